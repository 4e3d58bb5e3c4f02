/*
 * Connects SetPasswordActivity's two password fields and its confirm button to the layout. Each
 * field is looked up by id and cast, and the confirm button gets a debouncing listener that calls
 * onViewClicked. unbind nulls the fields, detaches the listener and throws if called twice.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class SetPasswordActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public SetPasswordActivity target;

  public View viewBtnSure;

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_password_again, "field 'editPasswordAgain'", EditText.class);
    // The confirm button is bound only for its click handler; it is not assigned to any field on
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // The first unbind clears target, so a repeat call fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.editPassword = null;
    target.editPasswordAgain = null;

    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;

    super.unbind();
  }
}
