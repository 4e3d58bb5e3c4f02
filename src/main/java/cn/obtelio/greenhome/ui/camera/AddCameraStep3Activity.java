/*
 * Collects the Wi-Fi name and password that the camera being added should join, then passes them
 * on to the next step. initData reads the device serial, name, verification code, zone and
 * configuration mode from the incoming bundle. initView fills the SSID from the phone's current
 * connection, or offers to open Wi-Fi settings, and keeps the SSID updated from the connection
 * subject. The next button checks location permission and then forwards all of these values, plus
 * the typed credentials, to AddCameraStep4Activity.
 */
package cn.obtelio.greenhome.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhomelib.gen.GHDeviceZone;
import cn.obtelio.greenhomelib.utils.WifiUtils;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.PermissionChecker;
import unnamed.ExtraKey;

public class AddCameraStep3Activity extends BaseTopActivity {
    @BindView(R.id.edit_ssid)
    public EditText editSsid;
    @BindView(R.id.edit_password)
    public EditText editPassword;

    /**
     * Passed through unchanged to step 4, which compares it with "wifi_smart" and "ap_smart" to
     * choose a configuration path.
     */
    public String configWifiMode;

    public String deviceSn;
    public String deviceName;
    public String verifyCode;

    public GHDeviceZone zone;
    public WifiUtils wifiUtils;
    /**
     * Kept so onDestroy can dispose it, which stops connection updates from writing into a
     * destroyed activity's views.
     */
    private Disposable connectionDisposable;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_camera_step3;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // All inputs arrive inside one nested bundle under the VALUE key. Without that bundle the
        // screen has nothing to forward, so it closes at once.
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (bundle == null) {
            finish();
            return;
        }
        deviceSn = bundle.getString(ExtraKey.SN.getKey());
        deviceName = bundle.getString(ExtraKey.NAME.getKey());
        verifyCode = bundle.getString(ExtraKey.VERIFY_CODE.getKey());
        zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getKey());
        configWifiMode = bundle.getString(ExtraKey.CONFIGURE_WIFI.getKey());
        wifiUtils = WifiUtils.Companion.getInstance(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTitleRes(R.string.configure_network);

        editSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows its hint at 12sp in normal weight, and any typed text
                // switches it to 16sp bold. The base typeface is taken from the password field.
                editSsid.setTextSize(s.length() == 0 ? 12 : 16);
                editSsid.setTypeface(editPassword.getTypeface(), s.length() == 0 ? Typeface.NORMAL : Typeface.BOLD);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The field is filled only when Wi-Fi is already connected. Otherwise a confirm dialog
        // offers the system Wi-Fi settings, and the subscription below fills the field once a
        // connection comes up.
        if (wifiUtils.isWifiConnected()) {
            editSsid.setText(wifiUtils.getSsid());
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this, v -> {
                openWifiSettings();
            });
            dialog.show();
            dialog.setMessage(R.string.change_network_tip);
            dialog.setConfirmText(R.string.connect_wifi);
        }

        // 1 means the wifi connection is up again
        connectionDisposable = wifiUtils.getConnectionSubject().subscribe(state -> {
            if (state.intValue() == 1) {
                editSsid.setText(wifiUtils.getSsid());
            }
        });
    }

    /**
     * Opens the system Wi-Fi settings screen without finishing this activity, so going back
     * returns here and the connection subscription can refresh the SSID.
     */
    public final void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where no subscription was ever made.
        if (connectionDisposable != null) {
            connectionDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    /**
     * One handler serves three views; the binding class routes each view's click here.
     */
    @OnClick({R.id.text_change_network, R.id.img_visible, R.id.btn_next})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.text_change_network:
                openWifiSettings();
                break;

            case R.id.img_visible:
                // The eye icon's selected state tracks visibility, and selected means plain text.
                // Deselecting restores the class-text password type; selecting switches to
                // visible-password input.
                if (v.isSelected()) {
                    v.setSelected(false);
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    v.setSelected(true);
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;

            case R.id.btn_next:
                String ssid, password;
                ssid = editSsid.getText().toString();
                password = editPassword.getText().toString();

                // Only the SSID is required. An empty password is forwarded as an empty string.
                if (TextUtils.isEmpty(ssid)) {
                    showToast(R.string.please_input_wifi_name);
                    return;
                }

                // 检查位置权限合法性
                PermissionChecker checker = new PermissionChecker(this);
                // Fine and coarse location are requested together, and the callback receives one
                // boolean for the pair.
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                checker.request(permissions).subscribe(result -> {
                    if (result) {
                        // Every value from the incoming bundle plus the typed SSID and password
                        // goes into a new nested bundle. Step 4 reads them back with the same
                        // ExtraKey names and finishes if the VALUE bundle is missing.
                        Intent intent = new Intent(AddCameraStep3Activity.this, AddCameraStep4Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(ExtraKey.SN.getKey(), deviceSn);
                        bundle.putString(ExtraKey.NAME.getKey(), deviceName);
                        bundle.putString(ExtraKey.VERIFY_CODE.getKey(), verifyCode);
                        bundle.putString(ExtraKey.SSID.getKey(), ssid);
                        bundle.putString(ExtraKey.PASSWORD.getKey(), password);
                        bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), configWifiMode);
                        bundle.putSerializable(ExtraKey.ZONE.getKey(), zone);

                        intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
                        startActivity(intent);
                    } else {
                        // A denied permission leaves the user on this screen with a toast;
                        // pressing next asks again.
                        showToast(R.string.access_failed1);
                    }
                });
                break;
        }
    }
}
