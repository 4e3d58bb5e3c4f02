/*
 * Lets a signed-in user change their password from an old, a new and a repeated new password.
 * Pressing the confirm button runs validateForm, which reads and stores all three fields, and only
 * if it passes calls submitPasswordChange. That method asks the service's user info object to
 * change the password, showing a wait dialog during the call, a toast on success followed by
 * closing the screen, and the error text on failure.
 */
package cn.obtelio.greenhome.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.Validator;
import cn.obtelio.greenhomelib.gen.GHUserInfo;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public class ModifyPasswordActivity extends NewBaseTopActivity {

    @BindView(R.id.edit_old_password)
    public EditText editOldPassword;

    @BindView(R.id.edit_password)
    public EditText editPassword;

    @BindView(R.id.edit_password_again)
    public EditText editPasswordAgain;

    /**
     * Filled by validateForm and sent by submitPasswordChange, so validation must run first.
     */
    public String oldPassword;

    public String newPassword;

    public String confirmPassword;

    @Override
    public int getMenuId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBackgroundView().setBackgroundColor(this.getColor(R.color.general_app_bg));
        setTitleRes(R.string.modify_password);
    }

    @OnClick({ R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                if(validateForm()) {
                    submitPasswordChange();
                }
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast. All three must pass
     * Validator.isValidPassword, the old one must differ from both new fields, and the two new
     * fields must match. With old "abc12345", new "xyz12345" and confirm "abc12345", the second
     * check fails first, so the user sees the different-password toast rather than the mismatch
     * toast.
     */
    public final boolean validateForm() {

        oldPassword = editOldPassword.getText().toString().trim();
        newPassword = editPassword.getText().toString().trim();
        confirmPassword = editPasswordAgain.getText().toString().trim();

        if(!Validator.isValidPassword(newPassword) || ! Validator.isValidPassword(confirmPassword) || ! Validator.isValidPassword(oldPassword)) {
            showToast(R.string.input_correct_password);
            return false;
        }

        if(oldPassword.equals(newPassword) || oldPassword.equals(confirmPassword)) {
            showToast(R.string.input_different_password);
            return false;
        }

        if(!newPassword.equals(confirmPassword)) {
            showToast(R.string.input_same_password);
            return false;
        }

        return true;
    }

    public final void submitPasswordChange() {
        if(service.getUserInfo() ==  null) {

            // No user info yet: only request it, the password is not changed now
            service.getUserInfoObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GHUserInfo>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(GHUserInfo ghUserInfo) {

                }

                @Override
                public void onError(Throwable throwable) {
                    showToastMessage(throwable.getMessage());
                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });

            return;
        }
        // The confirm value is passed along as well as the new one.
        service.getUserInfo().changePassword(oldPassword, newPassword, confirmPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is not kept, so this request is not cancelled when the
                        // screen closes.
                        ProgressUtil.showWaitDialog(ModifyPasswordActivity.this);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ProgressUtil.dismissProgressDialog();
                        showMessage(ModifyPasswordActivity.this, error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        showMessageRes(ModifyPasswordActivity.this, R.string.modify_password_successfully);
                        // The screen closes only after a successful change; on error it stays open
                        // so the user can retry.
                        finish();

                    }
                });
    }

    private static void showMessageRes(ModifyPasswordActivity modifyPasswordActivity, int messageRes) {
        modifyPasswordActivity.showToast(messageRes);
    }

    private static void showMessage(ModifyPasswordActivity modifyPasswordActivity, String message) {
        modifyPasswordActivity.showToastMessage(message);
    }


}
