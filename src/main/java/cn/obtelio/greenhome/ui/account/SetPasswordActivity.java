/*
 * Runs the set-login-password screen: the two entries must both be valid passwords and match
 * before setPassword is called. On success, the account's apartments and followed communities
 * decide whether the user goes to the main home or to apartment setup. For as long as the screen
 * is alive, it also listens for the service's re-login signal. When that signal arrives, it logs
 * out of VoIP, posts a sticky TokenInvalidEvent and opens SMS login.
 */
package cn.obtelio.greenhome.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.event.TokenInvalidEvent;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.house.SetHouseActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.Validator;
import cn.obtelio.greenhome.voip.VoipManager;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

/**
 * 设置登录密码页
 */
public class SetPasswordActivity extends NewBaseTopActivity {
    @BindView(R.id.edit_password)
    public EditText editPassword;
    @BindView(R.id.edit_password_again)
    public EditText editPasswordAgain;
    public String password;
    public String passwordAgain;
    /**
     * Holds the in-flight setPassword request so onDestroy can dispose it.
     */
    private Disposable submitDisposable;


    @Override
    public int getMenuId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without a service, the screen builds but never listens for re-login.
        if (service == null) {
            return;
        }
        service.getReLoginSubject()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token_expire -> {
                    VoipManager.getInstance().logout();
                    // The event is posted as sticky, so subscribers that register later still
                    // receive it.
                    EventBus.getDefault().postSticky(new TokenInvalidEvent());
                    ActivityUtil.openLoginBySms(this);
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
        super.onDestroy();
    }

    public final boolean checkPasswordInput() {
        password = editPassword.getText().toString().trim();
        passwordAgain = editPasswordAgain.getText().toString().trim();
        // Both entries are checked for validity first; a mismatch toast appears only when both are
        // valid, for example two valid but different passwords.
        if (!Validator.isValidPassword(password) || !Validator.isValidPassword(passwordAgain)) {
            showToast(R.string.input_correct_password);
            return false;
        } else if (! password.equals(passwordAgain)) {
            showToast(R.string.input_same_password);
            return false;
        }
        return true;
    }

    /**
     * 根据账户信息，跳转不同的下一页
     */
    public final void chooseNextPage() {
        // Goes to the main home when the account has neither apartments nor followed communities,
        // or when a current apartment or followed community is already chosen. Only an account
        // with options but no current choice is sent to SetHouseActivity.
        if ((service.getAccountManager().getApartments().isEmpty() &&
                service.getAccountManager().getAttentionCommunities().isEmpty())
                || service.getAccountManager().getCurrentApartment() != null
                || service.getAccountManager().getAttentionCommunity() != null) {
            ActivityUtil.openMainHome(this);
        } else {
            Intent intent = new Intent(this, SetHouseActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 提交设置的密码
     */
    public final void submitPassword() {
        // Reads the password and passwordAgain values stored by checkPasswordInput, so that check
        // must run first.
        service.setPassword(password, passwordAgain)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDisposable = d;
                        ProgressUtil.showWaitDialog(SetPasswordActivity.this);
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.dismissWaitDialog();
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissWaitDialog();
                        chooseNextPage();
                    }
                });
    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        if (!checkPasswordInput()) {
            return;
        }
        submitPassword();
    }
}
