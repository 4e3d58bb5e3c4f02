package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.DrawableTextView;

import com.obtelio.gwh.pro.R;

/**
 * Connects AddCameraStep1Activity's fields and click handler to the inflated layout: the
 * constructor looks up each required view by id and stores it in the activity. The zone text, scan
 * image and next button each get a debounced listener that forwards the tapped view to
 * onViewClicked. unbind undoes this, clearing the activity fields and the listeners before the
 * base class unbinds.
 */
public class AddCameraStep1Activity_ViewBinding extends BaseTopActivity_ViewBinding {
  public AddCameraStep1Activity target;
  public View viewTextZone;
  public View viewImageScan;
  public View viewBtnNext;

  public AddCameraStep1Activity_ViewBinding(AddCameraStep1Activity target, View source) {
    super(target, source);
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    // The zone text is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.text_zone, "field 'textZone' and method 'onViewClicked'");
    target.textZone = Utils.castView(view, R.id.text_zone, "field 'textZone'", TextView.class);
    viewTextZone = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editSn = Utils.findRequiredViewAsType(source, R.id.edit_sn, "field 'editSn'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", DrawableTextView.class);
    viewImageScan = Utils.findRequiredView(source, R.id.image_scan, "method 'onViewClicked'");
    viewImageScan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    viewBtnNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddCameraStep1Activity target = this.target;
    // target is set to null on the first call, so a second unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.editName = null;
    target.textZone = null;
    target.editSn = null;
    target.editCode = null;
    target.textTips = null;
    // Listeners are removed so the views no longer refer back to the activity.
    viewTextZone.setOnClickListener(null);
    viewTextZone = null;
    viewImageScan.setOnClickListener(null);
    viewImageScan = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    super.unbind();
  }

}
