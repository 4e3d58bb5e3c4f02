/*
 * Binds LoginByPasswordActivity's fields and click handlers to views in its layout, and detaches
 * them in unbind. The constructor runs the parent binding, then looks up each id; a missing view
 * or a wrong type throws. The login button gets a debounced click and a long click, and the SMS
 * and forget buttons send clicks to the same onViewClicked, which switches on view id. Views with
 * listeners are kept in this object's fields so unbind can remove the listeners after the
 * activity's references are cleared. A second unbind throws.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;

import com.obtelio.gwh.pro.R;

public class LoginByPasswordActivity_ViewBinding extends BaseTopActivity_ViewBinding {
  /**
   * Null after unbind. The null check in unbind depends on that.
   */
  public LoginByPasswordActivity target;

  public View loginBtnView;

  public View smsLoginBtnView;

  public View forgetBtnView;

  public LoginByPasswordActivity_ViewBinding(final LoginByPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLottieBg = Utils.findRequiredViewAsType(source, R.id.lottie_bg, "field 'mLottieBg'", MyLottieAnimationView.class);
    target.mLottieLogo = Utils.findRequiredViewAsType(source, R.id.lottie_logo, "field 'mLottieLogo'", MyLottieAnimationView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mPhoneEdit'", EditText.class);
    target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPwdEdit'", EditText.class);
    // One lookup serves the mLoginBtn field, the click handler and the long-click handler.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn', method 'onViewClicked', and method 'onViewLongClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Returning true consumes the long press, so Android does not also deliver a click to
    // onViewClicked when the press is released.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onViewLongClicked();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_by_sms, "field 'mSmsLoginBtn' and method 'onViewClicked'");
    target.mSmsLoginBtn = Utils.castView(view, R.id.btn_login_by_sms, "field 'mSmsLoginBtn'", TextView.class);
    smsLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'mForgetBtn' and method 'onViewClicked'");
    target.mForgetBtn = Utils.castView(view, R.id.btn_forget_password, "field 'mForgetBtn'", TextView.class);
    forgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bottomLayout only needs a field reference for its animation, so no listener is attached.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginByPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieBg = null;
    target.mLottieLogo = null;
    target.mPhoneEdit = null;
    target.mPwdEdit = null;
    target.mLoginBtn = null;
    target.mSmsLoginBtn = null;
    target.mForgetBtn = null;
    target.bottomLayout = null;

    // The long-click listener is removed too, because both anonymous listeners capture target.
    loginBtnView.setOnClickListener(null);
    loginBtnView.setOnLongClickListener(null);
    loginBtnView = null;
    smsLoginBtnView.setOnClickListener(null);
    smsLoginBtnView = null;
    forgetBtnView.setOnClickListener(null);
    forgetBtnView = null;

    // The parent binding is released after this subclass's own views.
    super.unbind();
  }
}
