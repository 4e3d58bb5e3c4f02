/*
 * Binds the rename screen's text field to CameraEditNameActivity.editName and clears it again on
 * unbind; a second unbind throws because target is already null.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class CameraEditNameActivity_ViewBinding extends BaseTopActivity_ViewBinding {
  public CameraEditNameActivity target;

  public CameraEditNameActivity_ViewBinding(CameraEditNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout lacks edit_name or that view is not an EditText.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
  }

  @Override
  public void unbind() {
    CameraEditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;

    super.unbind();
  }
}
