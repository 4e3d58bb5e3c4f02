/*
 * Second step of a password reset: it takes a phone number passed in by the previous screen,
 * checks the two password fields, and sends the phone and new password to service.forgetPassword.
 * checkPasswords fills the fields that submitNewPassword reads, so the check must run first, as
 * onViewClicked does. The request's disposable is kept so onDestroy can drop it. A completed
 * request opens password login.
 */
package cn.obtelio.greenhome.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.event.PhoneInfo;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.Validator;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;

public class ForgetPasswordActivity extends NewBaseTopActivity {


    /**
     * Read from the intent in initData. When the extra is missing the activity finishes, so the
     * later submit depends on this being set.
     */
    private PhoneInfo phoneInfo;

    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_password_again)
    EditText editPasswordAgain;
    private String password;
    private String passwordAgain;
    /**
     * Captured in onSubscribe. onDestroy disposes it so a pending request stops calling back into
     * a destroyed activity.
     */
    private Disposable submitDisposable;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getMenuId() {
        // Returns the content layout resource for this screen, while getLayoutId keeps the base
        // class value.
        return R.layout.activity_set_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // ForgetPasswordPhoneActivity.navigateToResetPassword writes this extra under the same
        // key.
        phoneInfo = (PhoneInfo) getIntent().getSerializableExtra(ExtraKey.DATA.getKey());
        if (phoneInfo == null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
        super.onDestroy();
    }

    private boolean checkPasswords() {
        password = editPassword.getText().toString().trim();
        passwordAgain = editPasswordAgain.getText().toString().trim();
        // Both entries must pass Validator before equality is checked. For example, "abc123 " and
        // "abc123" trim to the same text and pass. If either entry fails the validator, the
        // correct-password toast appears even when the two match.
        if (Validator.isValidPassword(password) && Validator.isValidPassword(passwordAgain)) {
            if (!password.equals(passwordAgain)) {
                showToast(R.string.input_same_password);
                return false;
            }
        } else {
            showToast(R.string.input_correct_password);
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked(View view) {
        if (!checkPasswords()) {
            return;
        }
        submitNewPassword();
    }

    private void submitNewPassword() {
        // Callbacks run on the main thread because they touch dialogs and toasts. onNext carries
        // only Unit, so onComplete is the success signal.
        service.forgetPassword(phoneInfo.getPhone(),password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {
                submitDisposable = d;
                ProgressUtil.showWaitDialog(ForgetPasswordActivity.this);
            }

            @Override
            public void onNext(Unit unit) {
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtil.dismissProgressDialog();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                ProgressUtil.dismissProgressDialog();
                showToast(R.string.set_password_successfully);
                ActivityUtil.openLoginByPassword(ForgetPasswordActivity.this);
            }
        });
    }

}
