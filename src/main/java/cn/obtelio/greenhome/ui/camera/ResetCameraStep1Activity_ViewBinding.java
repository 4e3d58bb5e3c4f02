/*
 * Binds the reset step 1 views to ResetCameraStep1Activity. The image and tip text are plain typed
 * lookups, while the Next button is stored in btnNext and also wired to onViewClicked through a
 * debouncing listener. unbind nulls the three fields, detaches the listener and then releases the
 * base binding; calling it twice throws.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class ResetCameraStep1Activity_ViewBinding extends BaseTopActivity_ViewBinding {
  public ResetCameraStep1Activity target;

  /**
   * The same object as target.btnNext, kept so unbind can remove the listener after the activity
   * field is cleared.
   */
  public View viewNext;

  public ResetCameraStep1Activity_ViewBinding(final ResetCameraStep1Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imageCamera = Utils.findRequiredViewAsType(source, R.id.image_camera, "field 'imageCamera'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetCameraStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCamera = null;
    target.textTips = null;
    target.btnNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    super.unbind();
  }
}
