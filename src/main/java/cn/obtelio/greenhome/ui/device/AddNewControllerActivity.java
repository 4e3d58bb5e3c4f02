/*
 * Builds an infrared controller device for one product and zone. initView reads the product from
 * the launching intent, sets which of the match and study buttons are enabled, shows the type
 * label and starts loading zones, while initData keeps the address extra. A click on the zone row
 * opens a grid dialog, and a click on match or study calls createDevice, which checks the name,
 * works out the product id, device type and template, and asks the service to create the device.
 * When creation completes with a device, a confirm dialog opens the device browser and closes this
 * screen. The fields product, zones, selectedZone and device carry state between the async
 * callbacks and the click handlers, so zones may still be null if the zone row is tapped before
 * loading finishes.
 */
package cn.obtelio.greenhome.ui.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.ui.dialog.GridChooseDialog;
import cn.obtelio.greenhome.ui.ir.DeviceController;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.EditTextUtil;
import cn.obtelio.greenhomelib.gen.GHCreateDeviceQ;
import cn.obtelio.greenhomelib.gen.GHDevice;
import cn.obtelio.greenhomelib.gen.GHDeviceType;
import cn.obtelio.greenhomelib.gen.GHDeviceZone;
import cn.obtelio.greenhomelib.gen.GHRcsDeviceTypeId;
import cn.obtelio.greenhomelib.gen.GHRcsProduct;
import cn.obtelio.greenhomelib.gen.GHSaasListResult;
import cn.obtelio.greenhomelib.gen.GHTemplateItem;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import unnamed.AddModeValue;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AddNewControllerActivity extends BaseTopActivity {

    @BindView(R.id.edit_name)
    public EditText editName;

    @BindView(R.id.text_type)
    public TextView textType;

    @BindView(R.id.text_zone_value)
    public TextView textZone;
    @BindView(R.id.btn_study)
    public Button studyBtn;
    @BindView(R.id.btn_match)
    public Button matchBtn;

    /**
     * Read from the intent in initView and dereferenced there with no null check, so the launching
     * intent must carry it under ExtraKey.DATA.
     */
    public GHRcsProduct product;
    /**
     * String form of the product's device type id, or null for a product without one, which is
     * then treated as a custom panel.
     */
    public String deviceTypeIdText;

    public List<GHDeviceZone> zones;
    /**
     * Created on the first zone click and reused afterwards; loadZones pushes fresh data into it
     * only if it already exists.
     */
    public GridChooseDialog zoneDialog;
    /**
     * Defaults to the first loaded zone, is replaced by a dialog choice, and is set to an "All"
     * placeholder with a null id by createDevice when nothing was loaded.
     */
    public GHDeviceZone selectedZone;

    public ConfirmDialog confirmDialog;

    /**
     * Holds the result of the last create call, read by onComplete and later by the confirm
     * dialog's action.
     */
    public GHDevice device;
    /**
     * Taken from the intent in initData and passed unchanged to the service's createDevice.
     */
    public String address;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        EditTextUtil.addInputLengthLimit(this, editName, 20);
        setTitleRes(R.string.add_controller);
        product = (GHRcsProduct) this.getIntent().getSerializableExtra(ExtraKey.DATA.getKey());
        Enum<?> typeId = product.getDeviceTypeId();
        // Button rule: no type id enables study only, AC enables match only, and any other type id
        // enables both; for example an AC product leaves study disabled.
        if (typeId != null) {
            deviceTypeIdText = typeId.toString();
        } else {
            deviceTypeIdText = null;
            matchBtn.setEnabled(false);
            studyBtn.setEnabled(true);
        }

        if (deviceTypeIdText != null) {

            if (GHRcsDeviceTypeId.AC.toString().equals(deviceTypeIdText)) {
                matchBtn.setEnabled(true);
                studyBtn.setEnabled(false);
            } else {
                matchBtn.setEnabled(true);
                studyBtn.setEnabled(true);
            }
        }
        // A product with no name is labelled with the custom panel text, and this label is also
        // used in the confirm message.
        String name = product.getName();
        if (name == null) {
            name = getString(R.string.ir_panel_custom);
        }
        textType.setText(name);
        loadZones();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        address = this.getIntent().getStringExtra(ExtraKey.ADDRESS.getKey());
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_add_new_controller;
    }

    public final void loadZones() {
        // Without a service no request is made, so zones and selectedZone stay null.
        if (service == null) {
            return;
        }
        service.getAllZoneList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> response) {
                        dismissProgressDialog();
                        // Copies the array into a mutable list; an empty array leaves selectedZone
                        // and the zone label unchanged.
                        zones = new ArrayList<>(Arrays.asList(response.getFirst()));
                        if (zones.size() > 0) {
                            selectedZone = zones.get(0);
                            textZone.setText(selectedZone.getName());
                            if (zoneDialog != null) {
                                zoneDialog.setData(zones);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the zone fields keep their previous values and no message is
                        // shown.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @OnClick({R.id.text_zone, R.id.btn_study, R.id.btn_match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_zone:
                // The dialog gets the zones list as it is at this moment; its callback updates
                // both the selection and the visible zone label.
                if (zoneDialog == null) {
                    zoneDialog = new GridChooseDialog(this, zones, zone -> {
                        selectedZone = zone;
                        textZone.setText(selectedZone.getName());
                    }, AddModeValue.CHOOSE_ZONE);
                }
                zoneDialog.show();
                // Called after show so the dialog highlights the current selection each time it
                // opens.
                zoneDialog.setSelected(selectedZone);
                break;
            case R.id.btn_study:
                createDevice(2);
                break;
            case R.id.btn_match:
                createDevice(1);
                break;
        }
    }

    // addMode: 1 = match, 2 = study
    public final void createDevice(int addMode) {
        String name = editName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_name);
            return;
        }
        // With no zone loaded (empty list or failed load) the device goes to "All", the zone the
        // screen shows, with no zone id.
        if (selectedZone == null) {
            selectedZone = new GHDeviceZone(null, getString(R.string.all));
        }
        String productId;
        // An Air_V3 product always gets codeValue142 whatever the mode; other products get
        // codeValue116 for study (2) and codeValue136 for match (1).
        if (product.getLoadDeviceTypeId() == GHDeviceType.Air_V3) {
            productId = DeviceController.codeValue142;
        } else {
            if (addMode == 2) {
                productId = DeviceController.codeValue116;
            } else {
                productId = DeviceController.codeValue136;
            }
        }
        GHDeviceType type;
        GHTemplateItem template;
        // A product with no type id becomes an IRPanel with a custom template; otherwise both the
        // type and the template come from the product's type ids.
        if (product.getDeviceTypeId() == null) {
            type = GHDeviceType.IRPanel;
            template = DeviceController.createCustomTemplate();
        } else {
            type = product.getLoadDeviceTypeId();
            template = DeviceController.getTemplate(product.getDeviceTypeId());
        }
        service.createDevice(productId, name, address, type,
                selectedZone.getId(), template, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHCreateDeviceQ>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(GHCreateDeviceQ response) {
                        // Copies the local name, zone, type and product id onto the returned
                        // device so the confirm dialog and device browser see them; a response
                        // with no device leaves the field null and no dialog is shown.
                        device = response.getDevice();
                        if (device != null) {
                            device.setName(name);
                            device.setZoneName(selectedZone.getName());
                            device.setZoneId(selectedZone.getId());
                            device.setType(type);
                            device.setProductId(productId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the progress dialog and show the error text; device
                        // keeps its earlier value.
                        dismissProgressDialog();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is shown here, after onNext has filled in the device, rather
                        // than in onNext itself.
                        dismissProgressDialog();
                        if (device != null) {
                            showConfirmDialog();
                        }
                    }
                });
    }

    public final void showConfirmDialog() {
        // Built once; its action always opens the device browser for whatever device holds at
        // click time and then finishes the activity.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, (dialog) -> {
                ActivityUtil.openDeviceBrowser(this, device,
                        false, false);
                finish();
            });
            confirmDialog.setAddMode(AddModeValue.ADD_CONTROLLER);
        }

        // Not cancelable, so back or an outside tap does not dismiss it and the user leaves
        // through its action.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        // The label set in initView: the product name, or the custom panel text.
        String typeText = textType.getText().toString();
        String message;
        // Product id codeValue116 (study) or codeValue136_ gets the plain success text; any
        // other id gets the match text. Both are formatted with the zone name, then the type
        // label.
        if (DeviceController.codeValue116.equals(device.getProductId()) ||
                DeviceController.codeValue136_.equals(device.getProductId())) {
            message = getString(R.string.add_controller_successfully);
        } else {
            message = getString(R.string.add_controller_match_successfully);
        }
        confirmDialog.setMessage(String.format(message, selectedZone.getName(), typeText));
    }
}
