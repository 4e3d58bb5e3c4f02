/*
 * Connects AddCameraStep2Activity's views and handlers to the layout. The constructor stores the
 * name text, next button, tips and checkbox in the activity, sends next taps through a debounced
 * listener to onViewClicked, and forwards checkbox changes to onViewChecked. unbind clears those
 * fields and listeners and then defers to the base class; calling it twice throws.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class AddCameraStep2Activity_ViewBinding extends BaseTopActivity_ViewBinding {
  public AddCameraStep2Activity target;
  public View viewBtnNext;
  public View viewBtnPowered;

  public AddCameraStep2Activity_ViewBinding(AddCameraStep2Activity target, View source) {
    super(target, source);
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
    // The checkbox is both a field and a handler source; it gets a checked-change listener rather
    // than a click listener, so every state change, including ones set from code, reaches
    // onViewChecked.
    View poweredView = Utils.findRequiredView(source, R.id.btn_powered, "field 'btnPowered' and method 'onViewChecked'");
    target.btnPowered = Utils.castView(poweredView, R.id.btn_powered, "field 'btnPowered'", AppCompatCheckBox.class);
    viewBtnPowered = poweredView;
    ((CompoundButton) poweredView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewChecked(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    AddCameraStep2Activity target = this.target;
    // target is set to null just below, so a second call fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.textName = null;
    target.btnNext = null;
    target.textTips = null;
    target.btnPowered = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    ((CompoundButton) viewBtnPowered).setOnCheckedChangeListener(null);
    viewBtnPowered = null;
    super.unbind();
  }

}
