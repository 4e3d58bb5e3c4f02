/*
 * Version screen that shows a fixed version label and compares the server's version info against
 * the fixed code 2211241. initView first uses cached info from the account manager to set the
 * "new" marker, then calls checkUpdate. checkUpdate stores each emitted GHVersionInfo in
 * versionInfo. On completion it either toasts that the app is current or shows UpdateDialog, whose
 * choice comes back to onConfirm to open the download URL. Check subscriptions are collected in
 * checkDisposables and disposed in onDestroy.
 */
package cn.obtelio.greenhome.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.UpdateDialog;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhomelib.gen.GHBoolEnum;
import cn.obtelio.greenhomelib.gen.GHVersionInfo;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

import unnamed.ConstantsCode;
import unnamed.Listener;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Shows the app version and checks the server for a newer one, offering an update dialog. The
 * dialog's choice comes back through onConfirm.
 */
public class VersionActivity extends NewBaseTopActivity implements Listener<ConstantsCode> {

    @BindView(R.id.text_version)
    public TextView textVersion;
    @BindView(R.id.text_new)
    public TextView textNew;


    /**
     * Holds the cached info from initView until a check emits, then the latest server result;
     * onComplete and onConfirm both read it.
     */
    public GHVersionInfo versionInfo;
    public UpdateDialog updateDialog;
    /**
     * Collects each checkUpdate subscription so onDestroy can cancel any that are still running;
     * every layout_update tap adds another one.
     */
    private final CompositeDisposable checkDisposables = new CompositeDisposable();

    @Override
    public int getMenuId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTopBarTransparent();
        getBackgroundView().setBackgroundColor(getColor(R.color.general_app_bg));
        // The version shown is a fixed string here, not read from package info.
        textVersion.setText("2.3.0");
       
        if (service.getAccountManager() != null) {
            versionInfo = service.getAccountManager().getVersionInfo();
            if (versionInfo != null) {
            	// Example: a cached versionCode of 2211300 shows the marker; 2211241 or lower
            	// hides it with INVISIBLE, so the layout keeps its space. Without cached info the
            	// marker keeps its layout default.
            	textNew.setVisibility(versionInfo.getVersionCode() > 2211241 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        checkUpdate();
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }


    @OnClick({R.id.layout_update, R.id.text_policy, R.id.image_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_update:
                checkUpdate();
                break;
            case R.id.text_policy:
                ActivityUtil.openBrowserWithTitle(this, "https://www.appservice.example/apps/privacy-policy.html", getString(R.string.information_protection_policy_title));
                break;
            // image_app has no action and simply falls out of the switch.
            case R.id.image_app:
        }
    }

    @OnLongClick({R.id.image_app})
    public void onViewLongClicked(View view) {
        // Every id is a no-op here, but the binding still returns true, so a long press is
        // consumed.
        switch (view.getId()) {
            case R.id.image_app:
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy, so a pending check stops delivering callbacks to this
        // activity as it is destroyed.
        checkDisposables.dispose();
        super.onDestroy();
    }


    public final void checkUpdate() {
        service.getLatestVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHVersionInfo>() {
                    @Override
                    public void onSubscribe(Disposable handle) {
                        checkDisposables.add(handle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a message is shown; the marker and the dialog are left
                        // as they were.
                        VersionActivity.this.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // If this check emitted nothing, versionInfo still holds the cached value
                        // from initView, and that value decides the outcome. The app is reported
                        // as current when that value is null or its versionCode is 2211241 or
                        // lower.
                        if (versionInfo == null) {
                            VersionActivity.this.showToast(R.string.its_latest_version);
                        } else {
                            if (versionInfo.getVersionCode() <= 2211241) {
                                VersionActivity.this.showToast(R.string.its_latest_version);

                                textNew.setVisibility(View.INVISIBLE);
                            } else {
                                textNew.setVisibility(View.VISIBLE);
                                if (updateDialog == null) {
                                    updateDialog = new UpdateDialog(VersionActivity.this, VersionActivity.this);
                                }
                                // The dialog is created before this check but shown only if the
                                // activity is not finishing, since showing a dialog on a finishing
                                // activity can fail.
                                if (isFinishing()) {
                                    return;
                                }
                                updateDialog.show();
                                // For a forced update the cancel button reads exit instead of its
                                // default text.
                                if (Objects.equals(versionInfo.isForce(), GHBoolEnum.Yes)) {
                                    updateDialog.setCancelText(R.string.exit);
                                    // 强制更新
                                }
                                // The version details are passed to the dialog after show, on
                                // every check that finds a newer code.
                                updateDialog.setVersionInfo(versionInfo);
                            }
                        }
                    }

                    @Override
                    public void onNext(GHVersionInfo versionInfo) {
                        // RxJava 3 never emits null, so once a check emits, versionInfo stays
                        // non-null.
                        VersionActivity.this.versionInfo = versionInfo;
                    }
                });
    }

    @Override
    public void onConfirm(ConstantsCode message) {
        switch (message) {
            case UPDATE_VERSION:
                // The dialog only appears while versionInfo is non-null, and later assignments
                // come from onNext and are non-null too, so versionInfo is set here. Any other
                // code is ignored.
                ActivityUtil.openUrl(this, versionInfo.getUrl());
                break;
            default:
                break;
        }
    }

}
