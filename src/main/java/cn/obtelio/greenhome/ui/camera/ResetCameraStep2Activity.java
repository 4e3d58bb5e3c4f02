/*
 * Collects the Wi-Fi name and password for a camera reset and passes them on to
 * ResetCameraStep3Activity. initData reads the serial number and a WifiUtils instance. initView
 * pre-fills the SSID from the current connection, refills it whenever the connection subject emits
 * 1, and starts a background probe of the camera through EZOpenSDK. Next stays disabled until the
 * probe returns, and the probe's result picks the configuration mode sent to the next step. The
 * connection subscription is disposed in onDestroy.
 */
package cn.obtelio.greenhome.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhomelib.utils.WifiUtils;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.PermissionChecker;
import unnamed.ExtraKey;

public class ResetCameraStep2Activity extends BaseTopActivity {
    @BindView(R.id.edit_ssid)
    public EditText editSsid;
    @BindView(R.id.edit_password)
    public EditText editPassword;
    public String serialNumber;
    public WifiUtils wifiUtils;
    /**
     * Written by the probe thread and read when Next is tapped; it stays null if the probe yields
     * no info, and then no configuration mode is passed on.
     */
    public EZProbeDeviceInfo probeDeviceInfo;
    /**
     * Held so onDestroy can end the connection subscription; without disposal the lambda would
     * keep writing to editSsid after the screen is gone.
     */
    private Disposable connectionDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_camera_step3;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (null == bundle) {
            finish();
            return;
        }
        this.serialNumber = bundle.getString(ExtraKey.SN.getKey());
        wifiUtils = WifiUtils.Companion.getInstance(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.configure_network);
        editSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Smaller, normal text for the hint; larger, bold text for an entered name
                editSsid.setTextSize(s.length() == 0 ? 12.0F : 16.0F);
                // The typeface is taken from the password field, so both fields share one font
                // family.
                editSsid.setTypeface(editPassword.getTypeface(), s.length() == 0 ? Typeface.NORMAL : Typeface.BOLD);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When Wi-Fi is not connected, the SSID stays empty and a dialog offers to open the Wi-Fi
        // settings.
        if (wifiUtils.isWifiConnected()) {
            editSsid.setText(wifiUtils.getSsid());
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, view -> {
                openWifiSettings();
            });
            confirmDialog.show();
            confirmDialog.setContent(R.string.change_network_tip);
            confirmDialog.setConfirmText(R.string.connect_wifi);
        }
        // Each later event with value 1 overwrites the SSID field, including a name the user typed
        // by hand.
        connectionDisposable = wifiUtils.getConnectionSubject().subscribe(integer -> {
            if (integer == 1) {
                editSsid.setText(wifiUtils.getSsid());
            }
        });

        // The probe runs on its own thread. probeDeviceInfo is written there and read in the click
        // handler, so Next is enabled only once the probe has returned.
        findViewById(R.id.btn_next).setEnabled(false);
        new Thread(() -> {
            // The result may be null; the null check below only guards the logging, and the button
            // is re-enabled either way.
            probeDeviceInfo = EZOpenSDK.getInstance().probeDeviceInfo(serialNumber, "").getEZProbeDeviceInfo();
            if (null != probeDeviceInfo) {
                Log.i("OblatixAPI", "getSupportAP: " + probeDeviceInfo.getSupportAP());
                Log.i("OblatixAPI", "getSupportWifi: " + probeDeviceInfo.getSupportWifi());
                Log.i("OblatixAPI", "getSupportSoundWave: " + probeDeviceInfo.getSupportSoundWave());
            }
            // Re-enabling happens on the UI thread, whether or not the probe found anything.
            runOnUiThread(() -> findViewById(R.id.btn_next).setEnabled(true));
        }).start();

    }

    @OnClick({R.id.text_change_network, R.id.img_visible, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_change_network:
                openWifiSettings();
                break;
            case R.id.img_visible:
                // The eye icon's selected state records which of the two input types the password
                // field has; each tap flips both together.
                if (view.isSelected()) {
                    view.setSelected(false);
                    editPassword.setInputType(0x00000081);
                } else {
                    view.setSelected(true);
                    editPassword.setInputType(0x00000090);
                }
                break;
            case R.id.btn_next:
                String wifiName = editSsid.getText().toString();
                String password = editPassword.getText().toString();
                // Only the SSID is required; an empty password is passed on as it is.
                if (TextUtils.isEmpty(wifiName)) {
                    showToast(R.string.please_input_wifi_name);
                    return;
                }
                new PermissionChecker(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(accept -> {
                            if (accept) {
                                Intent intent = new Intent(this, ResetCameraStep3Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(ExtraKey.SN.getKey(), serialNumber);
                                bundle.putString(ExtraKey.SSID.getKey(), wifiName);
                                bundle.putString(ExtraKey.PASSWORD.getKey(), password);
                                // The Wi-Fi check is tested first, so when both values match,
                                // "wifi_smart" wins; when neither matches or the probe gave
                                // nothing, no CONFIGURE_WIFI entry is added.
                                if (probeDeviceInfo != null && probeDeviceInfo.getSupportWifi() == 3) {
                                    bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), "wifi_smart");
                                } else if (probeDeviceInfo != null && probeDeviceInfo.getSupportAP() == 2){
                                    bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), "ap_smart");
                                }
                                intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
                                // Unlike step 1, this screen does not finish, so Back from step 3
                                // returns here with the fields still filled.
                                startActivity(intent);
                            } else {
                                showToast(R.string.access_failed1);
                            }
                        });
                break;
        }
    }

    /**
     * Shared by the not-connected dialog and the change-network link.
     */
    public final void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onDestroy() {
        // Guarded because the subscription is created in initView and may not exist when the
        // activity is destroyed.
        if (connectionDisposable != null) {
            connectionDisposable.dispose();
        }
        super.onDestroy();
    }
}
