/*
 * Runs the first screen of the camera Wi-Fi reset flow. It reads the camera serial number from the
 * intent and, where DeviceUtil.isMiui() holds, shows a one-time permission hint. Each Next tap
 * first requires the location mode to be high accuracy. The first passing tap swaps the tips,
 * image and button text. The second asks for location permission and, when it is granted, hands
 * the serial number to ResetCameraStep2Activity and closes.
 */
package cn.obtelio.greenhome.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.util.DeviceUtil;

import com.obtelio.gwh.pro.R;

import unnamed.PermissionChecker;
import unnamed.AccountStore;
import unnamed.ExtraKey;

public class ResetCameraStep1Activity extends BaseTopActivity {
    @BindView(R.id.image_camera)
    public ImageView imageCamera;
    @BindView(R.id.text_tips)
    public TextView textTips;
    @BindView(R.id.btn_next)
    public Button btnNext;
    public String serialNumber;
    /**
     * Only ever 0 or 1: the first passing tap raises it to 1, and nothing lowers it again.
     */
    public int step=0;
    public ConfirmDialog confirmDialog;
    /**
     * Created on the first tap that finds the wrong location mode and reused on later taps.
     */
    public ConfirmDialog locationDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_camera_step1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if(null==bundle){
            finish();
            return;
        }
        serialNumber = bundle.getString(ExtraKey.SN.getKey());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.reset_wifi);
        showMiuiPermissionDialog();
    }

    // On MIUI, asks once to open the app permission editor
    public final void showMiuiPermissionDialog() {
        // The stored flag is set as soon as the dialog is shown, whatever the user picks, so the
        // prompt appears at most once.
        if (!AccountStore.isMiuiWifiNotified() && DeviceUtil.isMiui()) {
            confirmDialog = new ConfirmDialog(this, view -> {
                confirmDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.putExtra("extra_pkgname", "com.obtelio.gwh.pro");
                startActivity(localIntent);

            });
            confirmDialog.show();
            confirmDialog.setContent(R.string.notify_miui_wifi);
            AccountStore.setMiuiWifiNotified(true);
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        try {
            // Every tap, in either step, is gated on the location mode; any mode other than high
            // accuracy opens the settings dialog and stops here.
            int mode=Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
            if (mode!=Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                if (locationDialog == null) {
                    locationDialog = new ConfirmDialog(this, view -> {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    });
                }
                locationDialog.show();
                locationDialog.setContent(R.string.switch_location_tips);
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        switch (step){
            case 0:
                // The first tap only changes the on-screen instructions; nothing is started yet.
                step++;
                textTips.setText(R.string.wait_tips);
                btnNext.setText(R.string.complete);
                imageCamera.setImageResource(R.mipmap.ic_reset_2);
                break;
            case 1:
                // Permission is asked only at the second step; a refusal shows a toast and leaves
                // step at 1, so the next tap asks again.
                new PermissionChecker(this).request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(accept -> {
                            if(accept){
                                Intent intent=new Intent(this,ResetCameraStep2Activity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString(ExtraKey.SN.getKey(),serialNumber);
                                intent.putExtra(ExtraKey.VALUE.getKey(),bundle);
                                startActivity(intent);
                                // This screen finishes, so Back from step 2 does not return to it.
                                finish();
                            }else {
                                showToast(R.string.access_failed1);
                            }
                        });
                break;
        }
    }
}
