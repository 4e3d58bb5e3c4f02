/*
 * Drives the camera's network configuration and then registers the camera with the account.
 * initView starts a 90-second countdown and, depending on configMode, either runs the SDK's smart
 * Wi-Fi configuration or finds the device's own hotspot in the phone's scan results and runs AP
 * configuration through it. When the SDK reports platform registration, that configuration is
 * stopped and createDevice calls the backend service. Success shows a dialog that leads to
 * CameraActivity, while a timeout, an SDK error or a service error leads to CameraFailedActivity.
 * The SDK callbacks, the service callback and onDestroy all share platformRegistered, the
 * countdown value and the timer subscription.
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
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.ui.dialog.VerifyCodeDialog;
import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHCreateDeviceQ;
import cn.obtelio.greenhomelib.gen.GHDevice;
import cn.obtelio.greenhomelib.gen.GHDeviceType;
import cn.obtelio.greenhomelib.gen.GHDeviceZone;
import cn.obtelio.greenhomelib.gen.GHProtocol;
import cn.obtelio.greenhomelib.utils.WifiUtils;

import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.wificonfig.APWifiConfig;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.GHError;
import unnamed.AddModeValue;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AddCameraStep4Activity extends BaseTopActivity {
    @BindView(R.id.text_time)
    public TextView textTime;
    @BindView(R.id.image_tip)
    public ImageView imageTip;
    @BindView(R.id.text_tips)
    public TextView textTips;

    public String deviceSn;
    public String deviceName;
    public String verifyCode;

    public String wifiSsid;
    public String wifiPassword;
    /**
     * "wifi_smart" or "ap_smart" selects a configuration path. Any other value starts only the
     * countdown, which ends on the failure screen.
     */
    public String configMode;

    /**
     * Set when the first platform-registration event, or an AP error, is handled. Repeated SDK
     * callbacks therefore neither call createDevice twice nor run the error path twice, and
     * whichever of the two arrives first wins.
     */
    public boolean platformRegistered = false;

    /**
     * Created on the first verification-code error and reused for any later retries.
     */
    public VerifyCodeDialog verifyCodeDialog;
    public ConfirmDialog confirmDialog;

    public Disposable timerDisposable;
    private Disposable createDeviceDisposable;
    /**
     * Seconds left, shown in textTime. startCountdown lowers it once per second, and it is reset
     * to 60 when the device joins Wi-Fi and whenever createDevice starts.
     */
    public int countdownSeconds = 90;

    public GHDevice device;
    public GHDeviceZone zone;
    public WifiUtils wifiUtils;

    /**
     * Ticks every 1000 ms on the main thread. Starting from 90, the text reads 89s after the first
     * second, and the 90th tick shows 0s and replaces this screen with the failure screen. The new
     * subscription overwrites timerDisposable, so createDevice calls this only after the previous
     * timer was disposed.
     */
    public final void startCountdown() {
        timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tot -> {
                    countdownSeconds--;
                    textTime.setText(String.format("%ss", countdownSeconds));
                    if (countdownSeconds == 0) {
                        Intent intent = new Intent(this, CameraFailedActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SDK configuration that matches configMode, even if it was already stopped
        // after registration. It then disposes the timer and the create-device request so their
        // callbacks no longer run against this finished activity.
        if ("wifi_smart".equals(configMode)) {
            EZOpenSDK.getInstance().stopConfigWiFi();
        } else if ("ap_smart".equals(configMode)) {
            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (createDeviceDisposable != null && !createDeviceDisposable.isDisposed()) {
            createDeviceDisposable.dispose();
        }
    }

    /**
     * Registers the device with the backend using the serial, name, zone id and verification code,
     * with results delivered on the main thread. The request gets a fresh 60 seconds: a running
     * timer simply continues from 60 (for example, at 45 seconds left it jumps back to 60), and a
     * timer disposed by a verification-code error is restarted.
     */
    public final void createDevice() {
        countdownSeconds = 60;
        if (timerDisposable.isDisposed()) {
            startCountdown();
        }

        service.createDevice(null, deviceName, deviceSn, GHDeviceType.Camera,
                zone.getId(), null, verifyCode, GHProtocol.Ys)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHCreateDeviceQ>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request.
                        createDeviceDisposable = d;
                    }

                    @Override
                    public void onNext(GHCreateDeviceQ response) {
                        // The returned device is kept for the success dialog; onComplete, not
                        // onNext, opens that dialog.
                        device = response.getDevice();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared first so that if the dialog is closed without a new code being
                        // submitted, the dismiss listener finds it empty and closes the screen.
                        verifyCode = "";
                        if (e instanceof GHError) {
                            GHError err = (GHError) e;
                            // Only the wrong-verification-code error is recoverable. The timer
                            // stops while the dialog asks for a new code, and submitting the code
                            // stores it and retries createDevice. Every other error, GHError or
                            // not, shows its message and moves to the failure screen.
                            if (err.getErrorCode() == GHErrorCode
                                    .WISP_SMARTHOME_YING_SHI_DEVICE_VERIFICATION_CODE_ERROR) {
                                if (verifyCodeDialog == null) {
                                    verifyCodeDialog = new VerifyCodeDialog(AddCameraStep4Activity.this, vc -> {
                                        verifyCode = (String) vc;
                                        createDevice();
                                    });
                                    verifyCodeDialog.setOnDismissListener(dialog -> {
                                        if (TextUtils.isEmpty(verifyCode)) {
                                            finish();
                                        }
                                    });
                                }
                                timerDisposable.dispose();
                                verifyCodeDialog.show();
                                verifyCodeDialog.showError(true);
                            } else {
                                showToastMessage(e.getMessage());
                                startActivity(new Intent(AddCameraStep4Activity.this, CameraFailedActivity.class));
                                finish();
                            }
                        } else {
                            showToastMessage(e.getMessage());
                            startActivity(new Intent(AddCameraStep4Activity.this, CameraFailedActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        showSuccessDialog();
                    }
                });
    }

    /**
     * Stops the countdown so it cannot open the failure screen behind the dialog, then shows a
     * confirm dialog. Confirming sets the device's name, its zone name (empty when the zone has no
     * id) and its serial as the address. It then opens CameraActivity with the device and finishes
     * the add-camera activities through ActivityStackManager.
     */
    public final void showSuccessDialog() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, v -> {
                Intent intent = new Intent(AddCameraStep4Activity.this, CameraActivity.class);
                Bundle bundle = new Bundle();

                device.setName(deviceName);
                device.setZoneName(zone.getId() == null ? "" : zone.getName());
                device.setAddress(deviceSn);
                bundle.putSerializable(ExtraKey.DEVICE.getKey(), device);

                intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
                startActivity(intent);

                ActivityStackManager.getInstance().finishAddCameraActivities();
            });
            confirmDialog.setAddMode(AddModeValue.ADD_CAMERA);
        }
        confirmDialog.show();
        // The message is set after show() on every call. The format string receives the zone name
        // first, then the device name.
        confirmDialog.setContent(String.format(getString(R.string.add_camera_successfully),
                zone.getName(), deviceName));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_camera_step4;
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The same nested VALUE bundle that step 3 builds. Without it the activity closes.
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (bundle == null) {
            finish();
            return;
        }
        deviceSn = bundle.getString(ExtraKey.SN.getKey());
        deviceName = bundle.getString(ExtraKey.NAME.getKey());
        verifyCode = bundle.getString(ExtraKey.VERIFY_CODE.getKey());
        wifiSsid = bundle.getString(ExtraKey.SSID.getKey());
        wifiPassword = bundle.getString(ExtraKey.PASSWORD.getKey());
        configMode = bundle.getString(ExtraKey.CONFIGURE_WIFI.getKey());
        zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getKey());
        wifiUtils = WifiUtils.Companion.getInstance(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.configure_wifi);

        // The initial 90 is displayed here because the first tick arrives only one second later.
        textTime.setText(String.format("%ss", countdownSeconds));
        startCountdown();

        if ("wifi_smart".equals(configMode)) {
            Log.i("OblatixAPI", "startConfigWifi");
            EZOpenSDK.getInstance().startConfigWifi(this,
                    deviceSn,
                    wifiSsid,
                    wifiPassword,
                    new EZOpenSDKListener.EZStartConfigWifiCallback() {
                        @Override
                        public void onStartConfigWifiCallback(String deviceId, EZConstants.EZWifiConfigStatus status) {
                            // SDK status callbacks are moved to the main thread because they touch
                            // views and fields. The isFinishing check skips events that arrive
                            // after the screen has begun to close.
                            runOnUiThread(() -> {
                                if (isFinishing()) {
                                    return;
                                }
                                switch (status) {
                                    case DEVICE_WIFI_CONNECTING:
                                        Log.i("OblatixAPI", "device wifi connecting");
                                        break;
                                    case DEVICE_WIFI_CONNECTED:
                                        Log.i("OblatixAPI", "device wifi connected");
                                        setTitleRes(R.string.register_to_platform);
                                        imageTip.setImageResource(R.mipmap.ic_server);
                                        textTips.setText(R.string.register_to_platform_tip);
                                        // Once the device is on Wi-Fi, the UI switches to the
                                        // registration stage and that stage gets a fresh 60
                                        // seconds.
                                        countdownSeconds = 60;
                                        break;
                                    case TIME_OUT:
                                        Log.i("OblatixAPI", "time out");
                                        Intent intent = new Intent(AddCameraStep4Activity.this, CameraFailedActivity.class);
                                        startActivity(intent);
                                        finish();
                                        break;

                                    case DEVICE_PLATFORM_REGISTED:
                                        Log.i("OblatixAPI", "device platform register");
                                        // Registration can be reported more than once. Only the
                                        // first report passes this check, stops smart
                                        // configuration and creates the device.
                                        if (platformRegistered) {
                                            break;
                                        }
                                        platformRegistered = true;
                                        setTitleRes(R.string.bind_account);
                                        imageTip.setImageResource(R.mipmap.ic_account);
                                        textTips.setText(R.string.bind_account_tip);
                                        EZOpenSDK.getInstance().stopConfigWiFi();

                                        createDevice();
                                        break;
                                }
                            });
                        }
                    });
        } else if ("ap_smart".equals(configMode)) {
            Log.i("OblatixAPI", "startAPConfigWifiWithSsid");
            List<ScanResult> scanResults = wifiUtils.getScanResults();
            String deviceHotspot = "";

            if (scanResults.isEmpty()) {
                // 如果扫描到wifi list为空，弹出toast，并返回到Step3页面
                showToastMessage("无法搜索到设备热点，请确认设备已启动并重试");
                finish();
                return;
            }

            // 在scanResult列表中，找到热点名字包含deviceSn的，拼接得到热点密码
            for (ScanResult scanResult : scanResults) {
                // The first scan result whose SSID contains the serial is taken, and later matches
                // are ignored.
                if (scanResult.SSID.contains(deviceSn)) {
                    deviceHotspot = scanResult.SSID;
                    break;
                }
            }

            // No hotspot matched the serial, so the screen closes with the same toast as an empty
            // scan.
            if (TextUtils.isEmpty(deviceHotspot)) {
                showToastMessage("无法搜索到设备热点，请确认设备已启动并重试");
                finish();
                return;
            }

            // The text before the serial is kept and the verification code is appended. For
            // example, SSID "pre_ABC" with serial "ABC" and code "XYZ" gives "pre_XYZ". indexOf
            // finds the first occurrence of the serial, which the contains check above guarantees
            // exists.
            String deviceHotspotPassword = deviceHotspot.substring(0, deviceHotspot.indexOf(deviceSn)) + verifyCode;
            Log.i("OblatixAPI", "hotspotName:" + deviceHotspot);

            EZOpenSDK.getInstance().startAPConfigWifiWithSsid(wifiSsid, wifiPassword, deviceSn,
                    verifyCode, deviceHotspot, deviceHotspotPassword,
                    true, new APWifiConfig.APConfigCallback() {
                        @Override
                        public void onInfo(int i, String s) {
                            Log.i("OblatixAPI", "onInfo code:" + i + " message:" + s);
                            super.onInfo(i, s);
                            runOnUiThread(() -> {
                                // Only the connected-to-platform info code is acted on. As on the
                                // smart path, it passes once, stops AP configuration and creates
                                // the device.
                                if (i == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
                                    if (platformRegistered) {
                                        return;
                                    }
                                    platformRegistered = true;
                                    setTitleRes(R.string.bind_account);
                                    imageTip.setImageResource(R.mipmap.ic_account);
                                    textTips.setText(R.string.bind_account_tip);
                                    EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();

                                    createDevice();
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            Log.i("OblatixAPI", "onSuccess");
                        }

                        @Override
                        public void OnError(int error) {
                            Log.i("OblatixAPI", "OnError:" + error);
                            // Shares the flag with registration, so an error after registration is
                            // ignored, and a registration after an error never reaches
                            // createDevice.
                            if (platformRegistered) {
                                return;
                            }
                            platformRegistered = true;
                            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                            String errorDescription;
                            // error codes reported by the AP config callback
                            switch (error) {
                                // Each listed code selects a description string, and any other
                                // code falls back to the unknown-error text. The description is
                                // then inserted into the third-platform error format for the
                                // toast.
                                case 3:
                                    errorDescription = getString(R.string.connect_ap_error);
                                    break;
                                case 4:
                                    errorDescription = getString(R.string.search_wifi_hotpot_error);
                                    break;
                                case 15:
                                    errorDescription = getString(R.string.error_msg_timeout);
                                    break;
                                case 2:
                                    errorDescription = getString(R.string.error_custom_wisp_account_password_error);
                                    break;
                                case 1:
                                    errorDescription = getString(R.string.error_msg_param_illegal);
                                    break;
                                default:
                                    errorDescription = getString(R.string.error_msg_unknown);
                                    break;
                            }
                            String errorMessage = String.format(getString(R.string.third_platform_error),
                                    errorDescription);

                            showToastMessage(errorMessage);
                            Intent gwhIntent = new Intent(AddCameraStep4Activity.this, CameraFailedActivity.class);
                            startActivity(gwhIntent);
                            finish();
                        }
                    });
        }
    }
}
