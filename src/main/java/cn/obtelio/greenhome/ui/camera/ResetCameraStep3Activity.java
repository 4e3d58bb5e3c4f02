/*
 * Runs the final step of putting a reset camera on Wi-Fi through EZOpenSDK. initData reads the
 * serial, target SSID, password and mode from the launching intent's bundle. initView then shows a
 * 60-second countdown and starts either smart Wi-Fi configuration or access-point configuration;
 * it starts a configuration only if initData has already filled the mode. In AP mode, a verify
 * code comes from YsDeviceOps or from a dialog before startApConfig finds the device hotspot and
 * hands everything to the SDK. The success and AP-error paths check resultHandled, so only the
 * first of them opens a result screen. onDestroy stops the running configuration, the timer and
 * the dialog.
 */
package cn.obtelio.greenhome.ui.camera;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.VerifyCodeDialog;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhomelib.utils.WifiUtils;

import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.wificonfig.APWifiConfig;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ExtraKey;
import unnamed.YsDeviceApi.YsDeviceOps;
import io.reactivex.rxjava3.disposables.Disposable;

public class ResetCameraStep3Activity extends BaseTopActivity {

    @BindView(R.id.text_time)
    public TextView textTime;
    @BindView(R.id.image_tip)
    public ImageView imageTip;
    @BindView(R.id.text_tips)
    public TextView textTips;
    public String deviceSn;
    public String ssid;
    public String password;

    /**
     * Countdown subscription; it is disposed in onDestroy so ticks stop updating a destroyed
     * screen.
     */
    public Disposable timer;

    /**
     * Seconds left before the failure screen opens. It starts at 60 and is set to 30 when the
     * device reports that it joined Wi-Fi, which gives the registration phase its own window.
     */
    public int countdownSeconds = 60;

    public WifiUtils wifiUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_camera_step4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stop call matches whichever mode initView started.
        if ("wifi_smart".equals(configureWifiMode)) {
            EZOpenSDK.getInstance().stopConfigWiFi();
        } else if ("ap_smart".equals(configureWifiMode)) {
            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        }
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        if (verifyCodeDialog != null && verifyCodeDialog.isShowing()) {
            verifyCodeDialog.dismiss();
        }
    }

    /**
     * Set by the first success or AP error that is handled; later SDK callbacks see it and return,
     * so CameraSuccessActivity is not started twice.
     */
    public boolean resultHandled = false;
    /**
     * Only "wifi_smart" and "ap_smart" start a configuration; any other value, or null, leaves
     * just the countdown running.
     */
    public String configureWifiMode;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.configure_wifi);
        // Shows "60s" at once, because the interval's first tick arrives only after one second.
        textTime.setText(String.format("%ss", countdownSeconds));
        startCountdown();
        if ("wifi_smart".equals(configureWifiMode)) {
            Log.i("OblatixAPI", "startConfigWifi");
            EZOpenSDK.getInstance().startConfigWifi(this, deviceSn, ssid, password,
                    new EZOpenSDKListener.EZStartConfigWifiCallback() {
                        @Override
                        public void onStartConfigWifiCallback(final String deviceSerial, final EZConstants.EZWifiConfigStatus status) {
                            Log.i("OblatixAPI", status + "");
                            // The UI work is posted to the main thread, and isFinishing stops it
                            // from touching a screen that is already closing.
                            runOnUiThread(() -> {
                                if (isFinishing()) {
                                    return;
                                }
                                switch (status) {
                                    case DEVICE_WIFI_CONNECTED:
                                        setTitleRes(R.string.register_to_platform);
                                        imageTip.setImageResource(R.mipmap.ic_server);
                                        textTips.setText(R.string.register_to_platform_tip);
                                        // Restarts the countdown value instead of continuing from
                                        // what was left; for example, at 42s the display goes on
                                        // from 30 on the next ticks.
                                        countdownSeconds = 30;
                                        break;
                                    case DEVICE_PLATFORM_REGISTED:
                                        if (resultHandled) {
                                            return;
                                        }
                                        resultHandled = true;
                                        startActivity(new Intent(ResetCameraStep3Activity.this, CameraSuccessActivity.class));
                                        ActivityStackManager.getInstance().finishResetCameraActivities();
                                        break;
                                    case TIME_OUT:
                                        startActivity(new Intent(ResetCameraStep3Activity.this, CameraFailedActivity.class));
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                            });
                        }
                    });
        } else if ("ap_smart".equals(configureWifiMode)) {
            Log.i("OblatixAPI", "startAPConfigWifiWithSsid");
            // A stored verify code for this serial is tried first; the dialog is shown only when
            // it comes back empty.
            apPassword = YsDeviceOps.INSTANCE.getYsToken(service, deviceSn);
            if (TextUtils.isEmpty(apPassword)) {
                //弹出验证码输入框
                if (verifyCodeDialog == null) {
                    // Created once and reused on later calls; its callback stores the entered code
                    // and starts AP configuration.
                    verifyCodeDialog = new VerifyCodeDialog(this, result -> {
                        apPassword = (String) result;
                        startApConfig();
                    });
                    // If the dialog closes while no code is set, there is nothing to configure
                    // with, so the screen closes.
                    verifyCodeDialog.setOnDismissListener(dialogInterface -> {
                        if (TextUtils.isEmpty(apPassword)) {
                            finish();
                        }
                    });
                }
                verifyCodeDialog.show();
            } else {
                startApConfig();
            }
        }
    }

    public final void startCountdown() {
        // counts down once per second
        timer = Observable.interval(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            countdownSeconds--;
            textTime.setText(String.format("%ss", countdownSeconds));
            // Equality means this fires once, at 0; finish leads to onDestroy, which disposes the
            // timer.
            if (countdownSeconds == 0) {
                startActivity(new Intent(ResetCameraStep3Activity.this, CameraFailedActivity.class));
                finish();
            }
        });
    }

    public VerifyCodeDialog verifyCodeDialog;
    public String apPassword;

    public final void startApConfig() {
        List<ScanResult> scanResults = wifiUtils.getScanResults();
        // An empty scan list means the device hotspot cannot be found, so the step ends with a
        // toast.
        if (scanResults.isEmpty()) {
            showToastMessage("无法搜索到设备热点，请确认设备已启动并重试");
            finish();
            return;
        }
        String hotspotName = "";
        // The first SSID that contains the serial is taken as the hotspot; for example, serial
        // AB123 matches a network named Prefix_AB123.
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.contains(deviceSn)) {
                hotspotName = scanResult.SSID;
                break;
            }
        }
        if (TextUtils.isEmpty(hotspotName)) {
            showToastMessage("无法搜索到设备热点，请确认设备已启动并重试");
            finish();
            return;
        }
        // hotspot password: the SSID part before the serial number followed by the verify code
        String hotspotPwd = hotspotName.substring(0, hotspotName.indexOf(deviceSn)) + apPassword;
        Log.i("OblatixAPI", "hotspotName:" + hotspotName);
        // Passes the home network credentials, the serial with its verify code, and the hotspot
        // name and password found above.
        EZOpenSDK.getInstance().startAPConfigWifiWithSsid(ssid, password, deviceSn, apPassword,
                hotspotName, hotspotPwd, true,
                new APWifiConfig.APConfigCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("OblatixAPI", "onSuccess");
                    }

                    @Override
                    public void OnError(int errorCode) {
                        Log.i("OblatixAPI", "OnError:" + errorCode);
                        if (resultHandled) {
                            return;
                        }
                        resultHandled = true;
                        // AP configuration is stopped before the failure is reported, and
                        // resultHandled blocks later errors or a late success.
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                        String errorMsg = "";
                        // Codes 1, 2, 3, 4 and 15 pick specific string resources, and any other
                        // code falls back to error_msg_unknown; the chosen text is inserted into
                        // the third_platform_error format.
                        switch (errorCode) {
                            case 1:
                                errorMsg = getString(R.string.error_msg_param_illegal);
                                break;
                            case 2:
                                errorMsg = getString(R.string.error_custom_wisp_account_password_error);
                                break;
                            case 3:
                                errorMsg = getString(R.string.connect_ap_error);
                                break;
                            case 4:
                                errorMsg = getString(R.string.search_wifi_hotpot_error);
                                break;
                            case 15:
                                errorMsg = getString(R.string.error_msg_timeout);
                                break;
                            default:
                                errorMsg = getString(R.string.error_msg_unknown);
                                break;
                        }
                        showToastMessage(String.format(getString(R.string.third_platform_error), errorMsg));
                        startActivity(new Intent(ResetCameraStep3Activity.this, CameraFailedActivity.class));
                        finish();
                    }

                    @Override
                    public void onInfo(final int i, final String s) {
                        Log.i("OblatixAPI", "onInfo code:" + i + " message:" + s);
                        super.onInfo(i, s);
                        runOnUiThread(() -> {
                            // Only the platform-connected info code ends the step; other info
                            // codes are just logged.
                            if (i == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
                                if (resultHandled) {
                                    return;
                                }
                                resultHandled = true;
                                startActivity(new Intent(ResetCameraStep3Activity.this, CameraSuccessActivity.class));
                                ActivityStackManager.getInstance().finishResetCameraActivities();
                            }
                        });
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without the bundle there is nothing to configure, so the screen closes and the fields
        // stay null.
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (bundle == null) {
            finish();
            return;
        }
        deviceSn = bundle.getString(ExtraKey.SN.getKey());
        ssid = bundle.getString(ExtraKey.SSID.getKey());
        password = bundle.getString(ExtraKey.PASSWORD.getKey());
        configureWifiMode = bundle.getString(ExtraKey.CONFIGURE_WIFI.getKey());
        // startApConfig needs this instance later to read the Wi-Fi scan results.
        wifiUtils = WifiUtils.Companion.getInstance(this);
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }
}
