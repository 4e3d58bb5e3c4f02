/*
 * Second step of adding a camera: it receives the name, serial, code, zone and Wi-Fi mode bundle
 * from step 1, shows the name and serial, and leads the user through two screens with one next
 * button. The button is enabled only while the powered checkbox is ticked. The first press
 * switches to the tips, and the second requests location permissions and, if they are granted,
 * forwards the same values to step 3 and closes this screen.
 */
package cn.obtelio.greenhome.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhomelib.gen.GHDeviceZone;

import com.obtelio.gwh.pro.R;

import unnamed.ExtraKey;
import unnamed.PermissionChecker;

/**
 * 添加摄像头第二步
 */
public class AddCameraStep2Activity extends BaseTopActivity {

    @BindView(R.id.text_name)
    public TextView textName;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.text_tips)
    public TextView textTips;
    @BindView(R.id.btn_powered)
    public AppCompatCheckBox btnPowered;
    public String name;
    public String sn;
    public String verifyCode;
    public GHDeviceZone zone;

    public String wifiMode;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without the bundle the screen closes at once; wifiMode may be null when step 1 stored no
        // mode, and it is forwarded as is.
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getValue());
        if (bundle == null) {
            finish();
            return;
        }
        name = bundle.getString(ExtraKey.NAME.getValue());
        sn = bundle.getString(ExtraKey.SN.getValue());
        verifyCode = bundle.getString(ExtraKey.VERIFY_CODE.getValue());
        zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getValue());
        wifiMode = bundle.getString(ExtraKey.CONFIGURE_WIFI.getValue());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleRes(R.string.add_camera);
        textName.setText(String.format(getString(R.string.name_sn), name, sn));
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // step counts presses: 0 swaps the name and checkbox for the tips, and 1 asks for
        // permissions; step is not advanced past 1, so each later press asks again.
        switch (step) {
            case 0:
                step++;
                textName.setVisibility(View.INVISIBLE);
                textTips.setVisibility(View.VISIBLE);
                // The checkbox is hidden but keeps its checked state, so the next button stays
                // enabled for the second press.
                btnPowered.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // 申请定位权限
                new PermissionChecker(this)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe((allGranted) -> {
                            // Both fine and coarse location must be granted; otherwise only a
                            // toast is shown and the user stays on this screen.
                            if (allGranted) {
                                // 跳转至第三步
                                Intent intent = new Intent(AddCameraStep2Activity.this, AddCameraStep3Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(ExtraKey.SN.getValue(), sn);
                                bundle.putString(ExtraKey.NAME.getValue(), name);
                                bundle.putString(ExtraKey.VERIFY_CODE.getValue(), verifyCode);
                                bundle.putSerializable(ExtraKey.ZONE.getValue(), zone);
                                bundle.putString(ExtraKey.CONFIGURE_WIFI.getValue(), wifiMode);
                                intent.putExtra(ExtraKey.VALUE.getValue(), bundle);
                                startActivity(intent);
                                // Closed after starting step 3, so going back from step 3 skips
                                // this screen.
                                finish();
                            } else {
                                showToast(R.string.access_failed1);
                            }
                        });
                break;
        }
    }

    /**
     * Current screen of this step, 0 or 1, advanced only by onViewClicked.
     */
    public int step = 0;

    @OnCheckedChanged(R.id.btn_powered)
    public void onViewChecked(boolean isChecked) {
        // Ticking the powered box is required before next can be pressed.
        btnNext.setEnabled(isChecked);
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_add_camera_step2;
    }
}
