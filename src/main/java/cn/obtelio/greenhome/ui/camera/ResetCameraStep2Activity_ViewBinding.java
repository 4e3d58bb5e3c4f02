/*
 * Binds the views of ResetCameraStep2Activity. The constructor looks up the SSID and password edit
 * fields and assigns them into the activity. It then attaches click listeners to three views, and
 * every one of them forwards to the single onViewClicked, so that method must tell the views apart
 * by the View it receives. The three clicked views are kept in fields only so that unbind can
 * detach their listeners. unbind works once; after it, target is null and a second call throws.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class ResetCameraStep2Activity_ViewBinding extends BaseTopActivity_ViewBinding {
  /**
   * Set to null by unbind, so a null value means the binding was already released.
   */
  public ResetCameraStep2Activity target;

  public View viewTextChangeNetwork;

  public View viewImgVisible;

  public View viewBtnNext;

  public ResetCameraStep2Activity_ViewBinding(ResetCameraStep2Activity target, View source) {
    super(target, source);
    this.target = target;

    target.editSsid = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'editSsid'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_change_network, "method 'onViewClicked'");
    viewTextChangeNetwork = view;
    // DebouncingOnClickListener ignores further clicks until its handling of the current one has
    // settled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_visible, "method 'onViewClicked'");
    viewImgVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetCameraStep2Activity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the views are released so that a repeated unbind hits the exception above
    // rather than dereferencing view fields that are already null.
    this.target = null;

    target.editSsid = null;
    target.editPassword = null;

    viewTextChangeNetwork.setOnClickListener(null);
    viewTextChangeNetwork = null;
    viewImgVisible.setOnClickListener(null);
    viewImgVisible = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    // The parent's bindings are released last, after this class's own views.
    super.unbind();
  }
}
