/*
 * Routes taps on btn_complete to CameraSuccessActivity.onViewClicked through a debouncing
 * listener. On unbind it detaches that listener, drops the view and then releases the base
 * binding. A second unbind throws because target is already null.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class CameraSuccessActivity_ViewBinding extends BaseTopActivity_ViewBinding {
  public CameraSuccessActivity target;

  /**
   * Kept only so unbind can clear the click listener; the activity has no field for this button.
   */
  public View viewComplete;

  public CameraSuccessActivity_ViewBinding(final CameraSuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CameraSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewComplete.setOnClickListener(null);
    viewComplete = null;

    super.unbind();
  }
}
