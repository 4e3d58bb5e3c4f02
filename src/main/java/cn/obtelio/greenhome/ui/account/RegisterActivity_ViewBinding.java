/*
 * Connects RegisterActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id and casts it to the field's type, assigning it to the
 * activity. The verification link and the next button each get a debouncing listener that forwards
 * the clicked view to onViewClicked, and both views are kept here so unbind can detach them.
 * unbind clears the activity's fields and the listeners exactly once, then lets the base binding
 * clean up.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class RegisterActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
  public RegisterActivity target;

  public View viewTextVerification;

  public View viewBtnNext;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editVerification = Utils.findRequiredViewAsType(source, R.id.edit_verification, "field 'editVerification'", EditText.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    // Looked up once and then cast separately, because the same view both fills textVerification
    // and receives the click listener.
    view = Utils.findRequiredView(source, R.id.text_verification, "field 'textVerification' and method 'onViewClicked'");
    target.textVerification = Utils.castView(view, R.id.text_verification, "field 'textVerification'", TextView.class);
    viewTextVerification = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.checkPrivacy = Utils.findRequiredViewAsType(source, R.id.check_privacy, "field 'checkPrivacy'", CheckBox.class);
    target.textPrivacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'textPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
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
    RegisterActivity target = this.target;
    if (target == null) {
      // A second unbind fails here because target was cleared by the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.editPhone = null;
    target.editVerification = null;
    target.textSubtitle = null;
    target.textVerification = null;
    target.editPassword = null;
    target.checkPrivacy = null;
    target.textPrivacy = null;
    target.btnNext = null;

    // Detaching the listeners keeps the views from holding a reference to the activity.
    viewTextVerification.setOnClickListener(null);
    viewTextVerification = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    super.unbind();
  }
}
