/*
 * Collects a camera's name, zone, 9-character serial and verification code, checks them, then asks
 * the camera SDK to probe the device before opening the second step. initView limits the name's
 * display width, loads the zone list and may show a one-time Xiaomi permission prompt. The next
 * button runs validateInput, which fills the name, sn and verifyCode fields, and then
 * fetchAccessToken, which stores the SDK token and calls probeDevice on a worker thread.
 * probeDevice returns to the UI thread for navigateToStep2, which packs those fields and the
 * selected zone into a bundle. Scanning a QR code fills the serial and code through
 * onActivityResult.
 */
package cn.obtelio.greenhome.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.ui.dialog.GridChooseDialog;
import cn.obtelio.greenhome.ui.widget.DrawableTextView;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.DeviceUtil;
import cn.obtelio.greenhome.util.StringUtil;
import cn.obtelio.greenhomelib.gen.GHDeviceZone;
import cn.obtelio.greenhomelib.gen.GHSaasListResult;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AccountStore;
import unnamed.AddModeValue;
import kotlin.Pair;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import unnamed.Listener;
import io.reactivex.rxjava3.core.Observer;

import zxing.activity.CaptureActivity;

/**
 * 添加摄像头第一步
 */
public class AddCameraStep1Activity extends BaseTopActivity implements Listener {

    @BindView(R.id.edit_name)
    public EditText editName;
    @BindView(R.id.text_zone)
    public TextView textZone;
    @BindView(R.id.edit_sn)
    public EditText editSn;
    @BindView(R.id.edit_code)
    public EditText editCode;
    @BindView(R.id.text_tips)
    public DrawableTextView textTips;

    /**
     * Filled by validateInput from the inputs, with the name trimmed, and read later by
     * probeDevice and navigateToStep2, so they hold the values from the last successful check.
     */
    public String name;
    public String sn;
    public String verifyCode;
    /**
     * Set by loadZones to the server list, or to an empty list on error, and handed to the zone
     * dialog when that dialog is first created.
     */
    public List<GHDeviceZone> zones;
    public GridChooseDialog zoneDialog;
    /**
     * Shared by validateInput and checkMiuiPermission; validateInput only builds a new dialog
     * while this is null, so after the Xiaomi prompt it reuses that instance and only changes its
     * message.
     */
    public ConfirmDialog locationDialog;
    /**
     * Set to an "all" zone when loadZones finishes and replaced by onConfirm when the user picks a
     * zone; passed on to step 2.
     */
    public GHDeviceZone selectedZone;

    @Override
    public int getMenuId() {
        return R.layout.activity_add_camera_step1;
    }


    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 限制名称长度（首尾空格在 validateInput 中去除，以便名称中间可以输入空格）
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position is saved first because characters are removed just before it
                // and the cursor is put back afterwards.
                int selectionStart = editName.getSelectionStart();
                int selectionEnd = editName.getSelectionEnd();
                // Detached while editing so that the delete and setText below do not call this
                // method again recursively.
                editName.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editName.getText())) {
                    // Removes one character before the cursor per pass, with a toast each time,
                    // until the display width is at most 20, so an overshooting paste is trimmed
                    // backwards from the cursor.
                    while (StringUtil.Companion.getDisplayWidth(s.toString()) > 20) {
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd--;
                        showToastMessage(service.getString(R.string.input_out_of_limit));
                    }
                }
                // Writes the trimmed text back and puts the cursor where the last deletion left
                // it.
                editName.setText(s);
                editName.setSelection(selectionStart);
                // Re-attached so that the next edit is checked again.
                editName.addTextChangedListener(this);
            }
        });
        setTitleRes(R.string.add_camera);
        loadZones();
        checkMiuiPermission();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String tips = getString(R.string.add_camera_type_tips);
        // The tips string marks its highlighted part between two '#' signs; secondIndex subtracts
        // one because removing the first '#' shifts the end left. For "ab#cd#e" the indexes are 2
        // and 4, and in "abcde" the span from 2 to 4 colours "cd".
        int firstIndex = tips.indexOf("#");
        int secondIndex = tips.indexOf("#", firstIndex + 1) - 1;
        spannableString.append(tips.replace("#", ""));
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.general_basic)), firstIndex, secondIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textTips.setText(spannableString);
    }

    /**
     * 校验智能设备输入信息
     *
     * @return 结果
     */
    public final boolean validateInput() {
        try {
            // Requires high-accuracy location mode; otherwise it shows a dialog whose confirm
            // opens the location settings, and stops. If the setting cannot be read, the check is
            // skipped and validation goes on.
            if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                if (locationDialog == null) {
                    locationDialog = new ConfirmDialog(this, o -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                }
                locationDialog.show();
                locationDialog.setMessage(R.string.switch_location_tips);
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Only the name is trimmed; the serial and code are taken as typed, so spaces count toward
        // their lengths.
        name = editName.getText().toString().trim();
        sn = editSn.getText().toString();
        verifyCode = editCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_name);
            return false;
        }
        // The serial must be exactly 9 characters, and the code must match the length in the
        // verification_code_length resource.
        if (TextUtils.isEmpty(sn) || sn.length() != 9) {
            showToast(R.string.please_scan_sn);
            return false;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != getResources().getInteger(R.integer.verification_code_length)) {
            showToast(R.string.please_input_code);
            return false;
        }
        return true;
    }

    @OnClick({R.id.text_zone, R.id.image_scan, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_zone:
                // Created on the first tap with the zones list current at that moment and reused
                // afterwards; the current selection is marked after the dialog is shown.
                if (zoneDialog == null) {
                    zoneDialog = new GridChooseDialog(this, zones, this, AddModeValue.CHOOSE_ZONE);
                }
                zoneDialog.show();
                zoneDialog.setSelectedItem(selectedZone);
                break;
            case R.id.image_scan:
                // Opens the QR scanner with the SN flag set; the request code is the ADD_CAMERA
                // value, which onActivityResult checks before reading the result.
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra(ExtraKey.SN.getValue(),true);
                ActivityUtil.startIntentWithCameraPermission(this, intent, AddModeValue.ADD_CAMERA.getValue());
                break;
            case R.id.btn_next:
                // A failed check has already shown its own dialog or toast, so this just returns;
                // on success the token request starts the probe chain.
                if (!validateInput()) {
                    return;
                }
                fetchAccessToken();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onConfirm(Object zone) {
        // Called by the zone dialog, which this activity registered itself with as listener; the
        // object is cast to a zone and its name is shown.
        selectedZone = (GHDeviceZone) zone;
        textZone.setText(selectedZone.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner request are handled. Both serial and code must be present;
        // if either is empty a toast is shown and the inputs stay unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == AddModeValue.ADD_CAMERA.getValue()) {
            if (data != null) {
                String snCode = data.getStringExtra(ExtraKey.SN.getValue());
                String code = data.getStringExtra(ExtraKey.VERIFY_CODE.getValue());
                if (TextUtils.isEmpty(snCode) || TextUtils.isEmpty(code)) {
                    showToast(R.string.invalid_qrcode);
                    return;
                }
                editSn.setText(snCode);
                editCode.setText(code);
            }
        }
    }

    /**
     * 在小米设备上提示一次开启应用权限
     */
    public final void checkMiuiPermission() {
        // Shown at most once and only on Xiaomi devices: the flag is saved right after the dialog
        // is displayed, whether or not the user confirms.
        if (!AccountStore.isMiuiNoticeShown() && DeviceUtil.isXiaomiDevice()) {
            locationDialog = new ConfirmDialog(this, o -> {
                locationDialog.dismiss();
                // 跳转至权限设置页面
                Intent intent = new Intent();
                // Confirm dismisses the dialog and opens the MIUI permission editor for this app's
                // package.
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("extra_pkgname","com.obtelio.gwh.pro");
                startActivity(intent);
            });
            locationDialog.show();
            locationDialog.setMessage(R.string.notify_miui_wifi);
            AccountStore.setMiuiNoticeShown(true);
        }
    }

    /**
     * 获取accessToken
     */
    public final void fetchAccessToken(){
        // The request runs on the io scheduler and results arrive on the main thread. The progress
        // dialog opened here is closed by probeDevice on success or by onError below.
        service.getYsAccessTokenFlow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(@NonNull String accessToken) {
                        // The token is stored in the shared SDK instance that probeDevice then
                        // uses.
                        EZOpenSDK.getInstance().setAccessToken(accessToken);
                        probeDevice();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载区域分组
     */
    public final void loadZones() {
        // Skipped when service is not yet available, which leaves zones and selectedZone null.
        if (service == null)
            return;
        service.getAllZoneList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(@NonNull Pair<GHDeviceZone[], GHSaasListResult> response) {
                        dismissProgressDialog();
                        // Copies the server array into a mutable list and resets the selection to
                        // an "all" zone built with a null first argument.
                        zones = new ArrayList<>(Arrays.asList(response.getFirst()));
                        selectedZone = new GHDeviceZone(null, getString(R.string.all));
                        textZone.setText(selectedZone.getName());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        // On failure the list is empty rather than null and the same "all" default
                        // is used, so the zone text is filled on either outcome.
                        zones = new ArrayList<>();
                        selectedZone = new GHDeviceZone(null, getString(R.string.all));
                        textZone.setText(selectedZone.getName());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 探测设备信息
     */
    public final void probeDevice() {
        // 耗时操作，使用线程
        new Thread(() -> {
            // The SDK probe blocks, so it runs on a new thread with the serial and an empty second
            // argument.
            EZProbeDeviceInfoResult probeDeviceInfoResult = EZOpenSDK.getInstance().probeDeviceInfo(sn, "");
            EZProbeDeviceInfo probeDeviceInfo = probeDeviceInfoResult.getEZProbeDeviceInfo();
            // The device info can be null; it is only logged here and is passed on unchanged.
            if (probeDeviceInfo != null) {
                Log.i("OblatixAPI", "getSupportAP: " + probeDeviceInfo.getSupportAP());
                Log.i("OblatixAPI", "getSupportWifi: " + probeDeviceInfo.getSupportWifi());
                Log.i("OblatixAPI", "getSupportSoundWave: " + probeDeviceInfo.getSupportSoundWave());
            }
            dismissProgressDialog();
            if (probeDeviceInfoResult.getBaseException() != null) {
                int errorCode = probeDeviceInfoResult.getBaseException().getErrorCode();

                // Two error codes are handled like success and continue to step 2, four others
                // mean the device is already added, and any other code shows the SDK's message, or
                // the code itself when the message is empty.
                switch (errorCode) {
                    case 120002:
                    case 120023:
                        runOnUiThread(() -> navigateToStep2(probeDeviceInfo));
                        break;
                    case 120020:
                    case 120022:
                    case 120024:
                    case 120029:
                        runOnUiThread(() -> showToast(R.string.device_is_added));
                        break;
                    default:
                        if (TextUtils.isEmpty(probeDeviceInfoResult.getBaseException().getMessage())) {
                            runOnUiThread(() -> showToastMessage(String.format(getString(R.string.third_platform_error_code),
                                    errorCode)));
                        } else {
                            runOnUiThread(() -> showToastMessage(
                                    String.format(getString(R.string.third_platform_error),
                                            probeDeviceInfoResult.getBaseException().getMessage())));
                        }
                }
            }
            // 请求成功
            else {
                Log.i("OblatixAPI", "result.getBaseException() == null");
                runOnUiThread(() -> navigateToStep2(probeDeviceInfo));
            }
        }).start();
    }

    /**
     * 跳转至第二步
     *
     * @param probeDeviceInfo 设备探测信息
     */
    public final void navigateToStep2(EZProbeDeviceInfo probeDeviceInfo) {
        Intent intent = new Intent(this, AddCameraStep2Activity.class);
        Bundle bundle = new Bundle();
        // Picks the network setup mode: a Wi-Fi support value of 3 selects "wifi_smart", otherwise
        // an AP support value of 2 selects "ap_smart". With neither, or with no probe info, no
        // mode is stored, yet step 2 is still started (after a toast in the first case).
        if (probeDeviceInfo != null) {
            if (probeDeviceInfo.getSupportWifi() == 3) {
                bundle.putString(ExtraKey.CONFIGURE_WIFI.getValue(), "wifi_smart");
            } else if (probeDeviceInfo.getSupportAP() == 2) {
                bundle.putString(ExtraKey.CONFIGURE_WIFI.getValue(), "ap_smart");
            } else {
                showToast(R.string.not_support_device_type);
            }
        }

        bundle.putString(ExtraKey.SN.getValue(), sn);
        bundle.putString(ExtraKey.NAME.getValue(), name);
        bundle.putString(ExtraKey.VERIFY_CODE.getValue(), verifyCode);
        bundle.putSerializable(ExtraKey.ZONE.getValue(), selectedZone);
        // All values travel in one bundle under the VALUE key, which AddCameraStep2Activity reads
        // with getBundleExtra.
        intent.putExtra(ExtraKey.VALUE.getValue(), bundle);
        startActivity(intent);
    }
}
