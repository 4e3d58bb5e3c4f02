/*
 * Connects the camera settings screen's views to its CameraEditActivity and releases them again.
 * The constructor looks up each required view in the given root and stores the typed ones in the
 * activity's fields. It routes check changes of the two switches to onViewChecked and taps on four
 * views to onViewClicked. The views that carry listeners are also kept here, so unbind can detach
 * them. unbind must run at most once, after the constructor, and clears the activity's fields
 * before the base binding's own.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.OppositeSwitchButton;
import cn.obtelio.greenhome.ui.widget.ShadowLayout;

import com.obtelio.gwh.pro.R;

public class CameraEditActivity_ViewBinding extends BaseTopActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  public CameraEditActivity target;

  /**
   * The same View object as target.btnMotionTracking, kept so unbind can still remove its listener
   * after the activity field is nulled.
   */
  public View viewMotionTracking;

  public View viewVideoEncryption;

  public View viewName;

  public View viewResetNetwork;

  public View viewDelete;

  public View viewMirror;

  public CameraEditActivity_ViewBinding(final CameraEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string only feeds the error thrown when the id is absent, so a missing view
    // fails here at bind time rather than later on first use.
    view = Utils.findRequiredView(source, R.id.btn_motion_tracking, "field 'btnMotionTracking' and method 'onViewChecked'");
    target.btnMotionTracking = Utils.castView(view, R.id.btn_motion_tracking, "field 'btnMotionTracking'", OppositeSwitchButton.class);
    viewMotionTracking = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewChecked(p0, p1);
      }
    });
    // Both switches report to the same onViewChecked, so the activity must tell them apart by the
    // button it receives.
    view = Utils.findRequiredView(source, R.id.btn_video_encryption, "field 'btnVideoEncryption' and method 'onViewChecked'");
    target.btnVideoEncryption = Utils.castView(view, R.id.btn_video_encryption, "field 'btnVideoEncryption'", OppositeSwitchButton.class);
    viewVideoEncryption = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_name, "field 'textName' and method 'onViewClicked'");
    target.textName = Utils.castView(view, R.id.text_name, "field 'textName'", TextView.class);
    viewName = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are only looked up and typed; they get no listener, so no View reference
    // is kept for unbind.
    target.layoutMirror = Utils.findRequiredViewAsType(source, R.id.layout_mirror, "field 'layoutMirror'", ShadowLayout.class);
    target.imageArrowMirror = Utils.findRequiredViewAsType(source, R.id.image_arrow_mirror, "field 'imageArrowMirror'", ImageView.class);
    target.layoutMotionTracking = Utils.findRequiredViewAsType(source, R.id.layout_motion_tracking, "field 'layoutMotionTracking'", ShadowLayout.class);
    // Bound only for its click: the activity has no field for this view, so this binding holds the
    // only reference needed to detach the listener.
    view = Utils.findRequiredView(source, R.id.text_reset_network, "method 'onViewClicked'");
    viewResetNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_mirror, "method 'onViewClicked'");
    viewMirror = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraEditActivity target = this.target;
    // A second unbind fails fast here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree once bindings are
    // released.
    target.btnMotionTracking = null;
    target.btnVideoEncryption = null;
    target.textName = null;
    target.layoutMirror = null;
    target.imageArrowMirror = null;
    target.layoutMotionTracking = null;

    ((CompoundButton) viewMotionTracking).setOnCheckedChangeListener(null);
    viewMotionTracking = null;
    ((CompoundButton) viewVideoEncryption).setOnCheckedChangeListener(null);
    viewVideoEncryption = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewResetNetwork.setOnClickListener(null);
    viewResetNetwork = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMirror.setOnClickListener(null);
    viewMirror = null;

    // The base binding's fields are released last.
    super.unbind();
  }
}
