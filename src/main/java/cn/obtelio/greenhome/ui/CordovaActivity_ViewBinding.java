/*
 * Assigns CordovaActivity's layoutBase from the view with id layout_base and clears it again on
 * unbind.
 */
package cn.obtelio.greenhome.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class CordovaActivity_ViewBinding implements Unbinder {
  public CordovaActivity target;

  public CordovaActivity_ViewBinding(CordovaActivity target, View source) {
    this.target = target;

    // Throws if no RelativeLayout with that id is found in source, and names the field in the
    // message.
    target.layoutBase = Utils.findRequiredViewAsType(source, R.id.layout_base, "field 'layoutBase'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CordovaActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBase = null;
  }
}
