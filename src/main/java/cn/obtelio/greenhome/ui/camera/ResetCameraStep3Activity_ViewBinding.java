/*
 * Binds ResetCameraStep3Activity's countdown text, tip image and tip text by id into the
 * activity's fields, checking the type of each. unbind sets them to null once and then releases
 * the parent bindings; a second call throws.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class ResetCameraStep3Activity_ViewBinding extends BaseTopActivity_ViewBinding {
  public ResetCameraStep3Activity target;

  public ResetCameraStep3Activity_ViewBinding(ResetCameraStep3Activity target, View source) {
    super(target, source);
    this.target = target;

    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.imageTip = Utils.findRequiredViewAsType(source, R.id.image_tip, "field 'imageTip'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetCameraStep3Activity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated unbind fails with the exception above instead of clearing the
    // fields again.
    this.target = null;

    target.textTime = null;
    target.imageTip = null;
    target.textTips = null;

    super.unbind();
  }
}
