/*
 * Settings menu that opens the account, password, version, privacy and deletion screens and
 * handles sign-out. The sign-out button shows a ConfirmDialog that reports back through onConfirm,
 * and onConfirm calls logout. logout runs the service call and shows a wait dialog while it is
 * pending. When the call completes, it also logs out of VoIP and opens the SMS login screen.
 */
package cn.obtelio.greenhome.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.obtelio.greenhome.ui.account.InfoActivity;
import cn.obtelio.greenhome.ui.account.ModifyPasswordActivity;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.voip.VoipManager;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import unnamed.Listener;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SettingActivity extends NewBaseTopActivity implements Listener {

    public ConfirmDialog logoutDialog;

    static {
        String[] sizeUnits = {"B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getBackgroundView().setBackgroundColor(getColor(R.color.general_app_bg));
        setTitleRes(R.string.setting);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }


    @OnClick({R.id.text_info, R.id.text_modify, R.id.text_version, R.id.text_privacy, R.id.text_delete})
    public void onViewClicked(View view) {
        // Stays null for an id not in the switch, and the null check below then starts nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.text_info:
                intent = new Intent(this, InfoActivity.class);
                break;
            case R.id.text_modify:
                intent = new Intent(this, ModifyPasswordActivity.class);
                break;
            case R.id.text_version:
                intent = new Intent(this, VersionActivity.class);
                break;
            case R.id.text_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                break;
            case R.id.text_delete:
                intent = new Intent(this, DeleteAgreeActivity.class);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    public final void logout() {
        // Results are observed on the main thread because every callback touches dialogs or starts
        // an activity.
        service.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable handle) {
                        // The wait dialog opens on subscription and is dismissed in both onError
                        // and onComplete, so it closes on either outcome.
                        ProgressUtil.showWaitDialog(SettingActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.dismissProgressDialog();
                        // On failure the user stays on this screen and VoIP is not logged out.
                        SettingActivity.this.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Unit unit) {
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        // VoIP logout happens only after the server logout completes, and then the
                        // SMS login screen opens.
                        VoipManager.getInstance().logout();
                        ActivityUtil.openLoginBySms(SettingActivity.this);
                    }
                });
    }

    @OnClick(R.id.btn_sign_out)
    public void onViewClicked() {
        if (logoutDialog == null) {
            // Created once and reused; this activity is passed as the listener so a confirmation
            // reaches onConfirm.
            logoutDialog = new ConfirmDialog(this, this);
        }
        logoutDialog.show();
        // The message and confirm text are applied on every show.
        logoutDialog.setMessage(R.string.confirm_to_logout);
        logoutDialog.setConfirmText(R.string.sure);
    }

    @Override
    public void onConfirm(Object event) {
        // The event is ignored, so any confirmation from the dialog starts a logout.
        logout();
    }

}
