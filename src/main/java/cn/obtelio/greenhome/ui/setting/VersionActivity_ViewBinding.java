/*
 * Binds VersionActivity's two text views and wires three click targets to onViewClicked, with
 * image_app also getting a long-click handler. unbind clears the fields and removes every listener
 * it set.
 */
package cn.obtelio.greenhome.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class VersionActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public VersionActivity target;

  public View viewUpdate;

  public View viewPolicy;

  public View viewImageApp;

  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These lookups are required and fail if the layout lacks either view, so initView can use
    // textVersion and textNew without null checks.
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
    target.textNew = Utils.findRequiredViewAsType(source, R.id.text_new, "field 'textNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_update, "method 'onViewClicked'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_policy, "method 'onViewClicked'");
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // image_app carries both a click listener and a long-click listener, so unbind must remove
    // both.
    view = Utils.findRequiredView(source, R.id.image_app, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewImageApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onViewLongClicked(p0);
        // Returning true consumes the long press, so the view's click listener does not also fire
        // for it.
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // A repeat unbind throws; target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVersion = null;
    target.textNew = null;

    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewImageApp.setOnClickListener(null);
    viewImageApp.setOnLongClickListener(null);
    viewImageApp = null;

    super.unbind();
  }
}
