/*
 * Binds MonitorCallingActivity's views when the layout is inflated and undoes the binding later.
 * The constructor looks up the address, unlock and time views and stores them in the activity's
 * fields. Clicks on the unlock button and the back image are sent to onViewClicked, and the two
 * clickable views are kept so unbind can remove their listeners.
 */
package cn.obtelio.greenhome.ui.community;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class MonitorCallingActivity_ViewBinding implements Unbinder {
  public MonitorCallingActivity target;

  public View btnUnlockView;

  public View imageLeftView;

  public MonitorCallingActivity_ViewBinding(final MonitorCallingActivity target, View source) {
    this.target = target;

    View view;
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    // The unlock button is both a field and a click source, so it is found once, cast, and then
    // kept for unbind. The back image is only a click source and gets no field.
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnUnlock' and method 'onViewClicked'");
    target.btnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnUnlock'", Button.class);
    btnUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_left, "method 'onViewClicked'");
    imageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is cleared first. It nulls the activity's
   * view fields and removes both click listeners.
   */
  @Override
  public void unbind() {
    MonitorCallingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddress = null;
    target.btnUnlock = null;
    target.textTime = null;

    btnUnlockView.setOnClickListener(null);
    btnUnlockView = null;
    imageLeftView.setOnClickListener(null);
    imageLeftView = null;
  }
}
