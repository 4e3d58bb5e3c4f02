/*
 * Shows the smart-home devices of one zone, or of every zone when no zone id is given, as a
 * two-column grid of cards with an icon, a name, a status line and, for lights only, a power
 * checkbox. loadDevices fetches the device list, then the lights' power values, then the online
 * statuses, all through the GHService held by the base fragment. Those results go into two maps in
 * DeviceAdapter, keyed by device address, and the adapter reads them on every bind. The two poll
 * callbacks refresh the same maps later. Card taps and checkbox presses go back through
 * DeviceActionListener, which sends the power command or opens the device's controller screen.
 */
package cn.obtelio.greenhome.ui.device;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.BaseFragment;
import cn.obtelio.greenhome.ui.widget.GridRecyclerView;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHDevice;
import cn.obtelio.greenhomelib.gen.GHDeviceProperty;
import cn.obtelio.greenhomelib.gen.GHDeviceStatus;
import cn.obtelio.greenhomelib.gen.GHDeviceStatusPkg;
import cn.obtelio.greenhomelib.gen.GHDeviceType;
import cn.obtelio.greenhomelib.gen.GHGetDeviceRealPropertiesValQ;
import cn.obtelio.greenhomelib.gen.GHGetDeviceStatusQ;
import cn.obtelio.greenhomelib.gen.GHGetIrDeviceQ;
import cn.obtelio.greenhomelib.gen.GHGetSingleDeviceStatusQ;
import cn.obtelio.greenhomelib.gen.GHPhysicalDevice;
import cn.obtelio.greenhomelib.gen.GHProtocol;
import cn.obtelio.greenhomelib.service.GHService;

import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.EZOpenSDK;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import unnamed.GHError;
import io.reactivex.rxjava3.core.Observer;
import unnamed.PropertyName;
import unnamed.ResourceMapper;

/**
 * The base class supplies service, paused, showToast and bindToLifecycle, and calls initData,
 * initView and the two poll hooks. Most calls on service are guarded only in some places, so code
 * that runs before the service is set must check it first.
 */
public class PageDeviceFragment extends BaseFragment {
    /**
     * A null zone id means all zones. In that case each card's description line shows the device's
     * zone name instead of its online text.
     */
    public String zoneId = null;
    /**
     * Grid that holds one card per entry in devices. Its decoration and two-column layout are set
     * in initView.
     */
    @BindView(R.id.recyclerView)
    public GridRecyclerView mRecyclerView;
    /**
     * Shown when the device list is empty or the user is not logged in. It is hidden again on the
     * next load that returns devices.
     */
    @BindView(R.id.text_empty)
    public TextView mEmptyTextView;
    /**
     * Backing list for the adapter, which indexes it directly by position. It is replaced in place
     * by updateDevices so the adapter keeps the same list object. Both poll callbacks also iterate
     * it.
     */
    public List<GHDevice> devices;
    public DeviceAdapter adapter;
    /**
     * Created on the thread that builds the fragment. Callbacks that may arrive on a background
     * thread post their adapter refreshes through it.
     */
    public Handler mainHandler = new Handler();

    public int getTitleRes() {
        return 0;
    }

    /**
     * Builds the adapter and its listener before attaching it to the grid. The grid must have an
     * adapter before loadDevices fills devices and calls notifyDataSetChanged.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        devices = new ArrayList<>();
        adapter = new DeviceAdapter(getContext());
        // By the time this listener runs, the checkbox already shows the new state. The command
        // below either confirms that state or rolls it back.
        adapter.setListener(new DeviceActionListener() {
            @Override
            public void onDeviceSwitched(GHDevice ghDevice, CompoundButton button, boolean checked) {
                if (service!=null) {
                    boolean enabled = checked;
                    // The request runs on the io scheduler and its callbacks run on the main
                    // thread, so the view and adapter calls below are allowed. The switch value is
                    // sent as the string "1" or "0".
                    ghDevice.controlDevice(PropertyName.PowerSwitch.toString(), enabled ? "1" : "0").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The progress dialog shown here is closed by either onError or
                            // onComplete, so it never stays up after the call ends.
                            ProgressUtil.show(getActivity());
                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressUtil.dismiss();
                            showToast(e.getMessage());
                            // Rolls the checkbox back to its old state. The adapter's listener
                            // ignores changes that are not from a press, so this call does not
                            // send another command.
                            button.setChecked(!checked);
                        }

                        @Override
                        public void onComplete() {
                            ProgressUtil.dismiss();
                            // The switch state is recorded only after the command completes. A
                            // redraw then repaints the card's background and text colours for the
                            // confirmed state.
                            adapter.putSwitchState(ghDevice.getAddress(), checked);
                            adapter.notifyDataSetChanged();
                            Map<String, String> params = new HashMap<>();
                            // Reports a control event tagged with the localized name of the device
                            // type. The name comes from ResourceMapper's string resource for that
                            // type.
                            params.put("device_type", getResources().getString(ResourceMapper.INSTANCE.deviceTypeToStringRes(ghDevice.getType())));
                            MobclickAgent.onEvent(getActivity(), "smart_home_control_device", params);
                        }
                    });
                }
            }

            @Override
            public void onDeviceClick(GHDevice device) {
                // Cameras need a fresh access token in the EZOpenSDK singleton before their
                // controller opens. The return keeps the non-camera path from also opening it.
                if (device.getType() == GHDeviceType.Camera) {
                    service.getYsAccessTokenFlow().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    ProgressUtil.show(getActivity());
                                }

                                @Override
                                public void onNext(String s) {
                                    // Each emitted token overwrites the one stored in the SDK.
                                    // Only the last value counts once the flow completes.
                                    EZOpenSDK.getInstance().setAccessToken(s);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ProgressUtil.dismiss();
                                    showToast(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    ProgressUtil.dismiss();
                                    // Navigation happens only on completion, so a failed token
                                    // fetch shows a toast and leaves the user on this page. A null
                                    // switch state compares unequal to TRUE and is passed as
                                    // false.
                                    ActivityUtil.openDeviceController(getActivity(), device, adapter.getStatus(device.getAddress()) == GHDeviceStatus.Online, adapter.getSwitchState(device.getAddress()) == Boolean.TRUE);
                                }
                            });
                    return;
                }

                // IR-controlled devices take the template and the product id of their parent hub
                if (device.getType() == GHDeviceType.Air || device.getType() == GHDeviceType.TV || device.getType() == GHDeviceType.IRPanel || device.getType() == GHDeviceType.Light || device.getType() == GHDeviceType.Air_V3 || device.getType() == GHDeviceType.TV_V3 || device.getType() == GHDeviceType.Light_V3 || device.getType() == GHDeviceType.Air_V2) {
                    GHPhysicalDevice physicalDevice = service.getPhysicalDevice(device.getAddress());
                    if (physicalDevice != null) {
                        device.setTemplate(physicalDevice.getTemplate());
                        String address = physicalDevice.getParent();
                        for (GHGetIrDeviceQ irDevice : service.getUserSession().getIrDevices()) {
                            if (irDevice.getAddress().equals(address)) {
                                device.setProductId(irDevice.getProductId());
                            }
                        }
                    }
                }
                // The online flag is true only when the last known status is Online. A device with
                // no status yet opens as offline.
                ActivityUtil.openDeviceController(getActivity(), device, adapter.getStatus(device.getAddress()) == GHDeviceStatus.Online, adapter.getSwitchState(device.getAddress()) == Boolean.TRUE);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Applies the 6dp side gaps and the 12dp row gaps described in SpacingDecoration.
        mRecyclerView.addItemDecoration(new SpacingDecoration());
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Loads the devices once when the view is built. The subscription below reloads them each
        // time the service reports a removed device. bindToLifecycle ends that subscription with
        // the fragment's lifecycle.
        loadDevices();
        if (service!=null) {
            service.getDeviceRemovedSubject().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> loadDevices());
        }
    }

    /**
     * Polls only the power switch of each light type, one property request per poll. This covers
     * Light, TempLight and ColorTempLight, as listed in isLightType.
     */
    @Override
    public void onIdentifierPoll() {
        ArrayList<GHDeviceProperty> lst = new ArrayList<>();
        for (GHDevice d : devices) {
            if (isLightType(d.getType())) {
                lst.add(new GHDeviceProperty(d.getAddress(), PropertyName.PowerSwitch.toString(), null));
            }
        }
        // No scheduler is chosen here, so the callbacks may run off the main thread. That is why
        // every adapter refresh is posted through mainHandler.
        service.getDeviceRealProperties(lst).subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GHGetDeviceRealPropertiesValQ ghGetDeviceRealPropertiesValQ) {
                for (GHDeviceProperty ghDeviceProperty : ghGetDeviceRealPropertiesValQ.getDeviceProperty()) {
                    // Only the exact value "1" counts as on. Any other value, including null, is
                    // stored as off.
                    adapter.putSwitchState(ghDeviceProperty.getAddress(), "1".equals(ghDeviceProperty.getValue()));
                }
                mainHandler.post(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onError(Throwable e) {
                // Only the offline-hub error is handled. It wipes all switch states, so every
                // light card falls back to the unswitched look. Any other error leaves the old
                // states in place.
                if (e instanceof GHError) {
                    if (((GHError) e).getErrorCode() == GHErrorCode.WISP_SMARTHOME_CPU_OFFLINE) {
                        adapter.clearSwitchStates();
                        mainHandler.post(() -> adapter.notifyDataSetChanged());
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Stores the flag in the inherited paused field.
     */
    public void setFlag(boolean flag) {
        this.paused = flag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_page_device;
    }

    @Override
    public void initData(Bundle arguments) {
        // Requires fragment arguments to be present. A missing ID extra leaves zoneId null, which
        // makes this an all-zones page.
        zoneId = getArguments().getString(ExtraKey.ID.getKey());
    }

    /**
     * Runs three requests in order: the device list, the power values of its lights, and the
     * online statuses of all listed devices. Each stage writes into the adapter maps before the
     * next one starts.
     */
    public final void loadDevices() {
        if (service!=null) {
            // A logged-out user gets the empty text and no request. The current devices list is
            // left as it is.
            if (!service.getAccountManager().isLoggedIn()) {
                mEmptyTextView.setVisibility(View.VISIBLE);
                return;
            }
            // Addresses are collected while the device list is handled in the first stage. The
            // last stage then reads them back to ask for statuses.
            ArrayList<String> lst = new ArrayList<>();
            // observeOn comes before the first flatMap, so that step runs on the main thread and
            // may touch views. The fetch itself is still subscribed on io.
            service.getDeviceList(zoneId, null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).flatMap(p -> {
                ArrayList<GHDeviceProperty> switchProps = new ArrayList<>();
                GHDevice[] world = p.getFirst();
                // Emptiness is judged from the first element of the returned pair. An empty array
                // shows the empty text and an empty grid.
                if (world.length == 0) {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTextView.setVisibility(View.GONE);
                }
                List<GHDevice> lstDevice = new ArrayList<>();
                for (GHDevice d : world) {
                    lstDevice.add(d);
                    lst.add(d.getAddress());
                    if (isLightType(d.getType())) {
                        switchProps.add(new GHDeviceProperty(d.getAddress(), PropertyName.PowerSwitch.toString(), null));
                    }
                }
                // Replaces the grid contents before any power value or status has arrived. Cards
                // therefore first draw with null status, which shows the offline look.
                updateDevices(lstDevice);
                // With no lights the request completes empty; an empty answer keeps the chain going
                // to the statuses.
                return service.getDeviceRealProperties(switchProps).defaultIfEmpty(new GHGetDeviceRealPropertiesValQ(new GHDeviceProperty[0]));
            }).flatMap(p -> {
                // This stage runs on whichever thread the property request emits on, so the
                // refresh is posted to the main handler. For example, a light reporting "1" at
                // address A makes getSwitchState(A) return TRUE on the next bind.
                for (GHDeviceProperty ghDeviceProperty : p.getDeviceProperty()) {
                    adapter.putSwitchState(ghDeviceProperty.getAddress(), "1".equals(ghDeviceProperty.getValue()));
                }
                mainHandler.post(() -> adapter.notifyDataSetChanged());
                // Statuses are fetched for every listed address with a null protocol argument. The
                // poll in onStatusPoll instead splits them by protocol.
                return service.getDeviceStatus(lst, null);
            }).subscribe(new Observer<GHGetDeviceStatusQ>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(GHGetDeviceStatusQ ghGetDeviceStatusQ) {
                    // Statuses for addresses missing from the reply keep their earlier values.
                    // Only an offline-hub error clears them all.
                    for (GHDeviceStatusPkg kv : ghGetDeviceStatusQ.getDeviceStatus()) {
                        adapter.putStatus(kv.getAddress(), kv.getStatus());
                    }
                    mainHandler.post(() -> adapter.notifyDataSetChanged());
                }

                @Override
                public void onError(Throwable e) {
                    // Other failures in any of the three stages end the chain with no visible
                    // change.
                    if (e instanceof GHError) {
                        if (((GHError) e).getErrorCode() == GHErrorCode.WISP_SMARTHOME_CPU_OFFLINE) {
                            adapter.clearStatuses();
                            mainHandler.post(() -> adapter.notifyDataSetChanged());
                        }
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Splits the devices by protocol and sends two independent requests: BZL devices go to the
     * single-status query and all others to the Paas group query. Both replies write into the same
     * statuses map, so they can arrive in either order.
     */
    @Override
    public void onStatusPoll() {
        ArrayList<String> indoors = new ArrayList<>();
        ArrayList<String> ipDevices = new ArrayList<>();
        for (GHDevice d : devices) {
            // Comparing with the constant first keeps a device with a null protocol from throwing.
            // Such a device lands in the Paas list.
            if (GHProtocol.BZL.equals(d.getProtocol_())) {
                indoors.add(d.getAddress());
            } else {
                ipDevices.add(d.getAddress());
            }
        }
        // Issued even when the list is empty. Whatever it returns for an empty list is handled
        // like any other reply.
        service.getSingleDeviceStatus(indoors, GHProtocol.BZL).subscribe(new Observer<GHGetSingleDeviceStatusQ>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GHGetSingleDeviceStatusQ singleStatus) {
                for (GHDeviceStatusPkg kv : singleStatus.getDeviceStatus()) {
                    adapter.putStatus(kv.getAddress(), kv.getStatus());
                }
                mainHandler.post(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof GHError) {
                    if (((GHError) e).getErrorCode() == GHErrorCode.WISP_SMARTHOME_CPU_OFFLINE) {
                        // An offline hub reported by either query clears every status, including
                        // those filled by the other query.
                        adapter.clearStatuses();
                        mainHandler.post(() -> adapter.notifyDataSetChanged());
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
        service.getDeviceStatus(ipDevices, GHProtocol.Paas).subscribe(new Observer<GHGetDeviceStatusQ>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GHGetDeviceStatusQ groupStatus) {
                for (GHDeviceStatusPkg kv : groupStatus.getDeviceStatus()) {
                    adapter.putStatus(kv.getAddress(), kv.getStatus());
                }
                mainHandler.post(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof GHError) {
                    if (((GHError) e).getErrorCode() == GHErrorCode.WISP_SMARTHOME_CPU_OFFLINE) {
                        adapter.clearStatuses();
                        mainHandler.post(() -> adapter.notifyDataSetChanged());
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Each item gets 6dp on the left and 6dp on the right, so neighbouring columns are 12dp apart.
     * Rows after the first get a 12dp top gap.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = ScreenUtil.dp2px(getContext(), 6.0F);
            outRect.right = ScreenUtil.dp2px(getContext(), 6.0F);
            int pos = parent.getChildAdapterPosition(view);
            // With two columns, positions 0 and 1 form the first row and get no top gap. Position
            // 2 and on get 12dp. A view with no adapter position returns -1 and also gets 0.
            if (pos >= 2) {
                outRect.top = ScreenUtil.dp2px(getContext(), 12.0F);
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Clears and refills the shared list rather than swapping it, because the adapter reads this
     * exact list. A null argument just empties the grid.
     */
    public final void updateDevices(List<GHDevice> devices) {
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Decides which cards show a power checkbox and which devices have their power switch polled.
     * Light_V3 is not in this set, although getDeviceIcon gives it the light icon.
     */
    public final boolean isLightType(GHDeviceType type) {
        if (type == GHDeviceType.Light || type == GHDeviceType.TempLight || type == GHDeviceType.ColorTempLight) {
            return true;
        }
        return false;
    }

    /**
     * Picks each type's off-style icon only when the device is Online and its switch is not TRUE.
     * Any other case, including an unknown status or an offline device, gets the on-style icon.
     * For example, Light, Online with a null switch gives ic_light_off, while Light with Offline
     * status gives ic_light_on.
     */
    public static int getDeviceIcon(GHDeviceType type, GHDeviceStatus status, Boolean switchStatus) {
        // A null type would throw in the switch below, so it is routed to the generic "other"
        // icons first.
        if (type == null) {
            if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                return R.mipmap.ic_other_off;
            } else {
                return R.mipmap.ic_other_on;
            }
        }
        switch (type) {
            case Curtain_Switch:
            case Curtain:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_curtain_off;
                } else {
                    return R.mipmap.ic_curtain_on;
                }
            case Light:
            case Light_V3:
            case TempLight:
            case ColorTempLight:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_light_off;
                } else {
                    return R.mipmap.ic_light_on;
                }
            case FreshAir:
            case FreshAir_Switch_Mode:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_fresh_air_off;
                } else {
                    return R.mipmap.ic_fresh_air_on;
                }
            case AirSensor:
            case AirSensorZ514:
            case AirSensorZ514_01:
            case AirSensorZ514_02:
            case AirSensorZ514_03:
            case AirSensorZ514_04:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_514_off;
                } else {
                    return R.mipmap.ic_514_on;
                }
            case Fan:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_fan_off;
                } else {
                    return R.mipmap.ic_fan_on;
                }
            case Air:
            case Air_V3:
            case Air_V2:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_ac_off;
                } else {
                    return R.mipmap.ic_ac_on;
                }
            case TV:
            case TV_V3:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_tv_off;
                } else {
                    return R.mipmap.ic_tv_on;
                }
            case FloorHeat:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_floor_heat_off;
                } else {
                    return R.mipmap.ic_floor_heat_on;
                }
            // Cameras use one icon whatever their status or switch state.
            case Camera:
                return R.mipmap.ic_camera_off;
            case HumanSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_behavior_sensor;
                } else {
                    return R.mipmap.ic_behavior_sensor_on;
                }
            case TempHumiSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_humi_temp_off;
                } else {
                    return R.mipmap.ic_sensor_humi_temp_on;
                }
            case IRBodySensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_body_off;
                } else {
                    return R.mipmap.ic_sensor_body_on;
                }
            case DoorSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_door_off;
                } else {
                    return R.mipmap.ic_sensor_door_on;
                }
            case FuelGasSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_gass_off;
                } else {
                    return R.mipmap.ic_sensor_gass_on;
                }
            case WaterSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_water_off;
                } else {
                    return R.mipmap.ic_sensor_water_on;
                }
            case SmokeSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_smoke_off;
                } else {
                    return R.mipmap.ic_sensor_smoke_on;
                }
            case PanelSensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_panel_off;
                } else {
                    return R.mipmap.ic_sensor_panel_on;
                }
            case AcoustoOpticSensor:
            case NormalDISensor:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_normal_off;
                } else {
                    return R.mipmap.ic_sensor_normal_on;
                }
            case SmartDoorLock:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_door_lock_off;
                } else {
                    return R.mipmap.ic_door_lock_on;
                }
            case EmergencyButton:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_sensor_button_off;
                } else {
                    return R.mipmap.ic_sensor_button_on;
                }
            case IRPanel:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_ir_panel;
                } else {
                    return R.mipmap.ic_ir_panel_white;
                }
            case Box:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_box;
                } else {
                    return R.mipmap.ic_box_white;
                }
            case AirPurifier:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_air_purifier;
                } else {
                    return R.mipmap.ic_air_purifier_white;
                }
            case DVD:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_dvd;
                } else {
                    return R.mipmap.ic_dvd_white;
                }
            case Power_Amplifier:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_power_amplifier;
                } else {
                    return R.mipmap.ic_power_amplifier_white;
                }
            case Projector:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_projector;
                } else {
                    return R.mipmap.ic_projector_white;
                }
            case SLR:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_slr;
                } else {
                    return R.mipmap.ic_slr_white;
                }
            case STB:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_stb;
                } else {
                    return R.mipmap.ic_stb_white;
                }
            case WaterHeater:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_add_water_heater;
                } else {
                    return R.mipmap.ic_water_heater_white;
                }
            // Any type without its own case shares the generic "other" pair, with the same online
            // and switch rule as the named types.
            default:
                if (status == GHDeviceStatus.Online && switchStatus != Boolean.TRUE) {
                    return R.mipmap.ic_other_off;
                } else {
                    return R.mipmap.ic_other_on;
                }
        }
    }

    /**
     * Binds cards from the fragment's devices list and the two address-keyed maps below. Writers
     * change the maps and then call notifyDataSetChanged, usually via mainHandler, for the cards
     * to update.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<PageDeviceFragment.DeviceAdapter.DeviceViewHolder> {
        public LayoutInflater inflater;
        public DeviceActionListener listener = null;
        /**
         * Last known online status per device address. A missing key reads as null, and cards
         * treat that like offline.
         */
        public Map<String, GHDeviceStatus> statuses = new HashMap<>();
        /**
         * Last known power state per address. Only lights get entries, from the initial load, the
         * identifier poll or a confirmed switch command.
         */
        public Map<String, Boolean> switchStates = new HashMap<>();
        public int itemWidth;
        public int itemHeight;

        public DeviceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Half of the shorter screen side minus 36dp, so cards stay square and the same size
            // in either orientation. For example, a 1080-pixel-wide screen with 36dp equal to 108
            // pixels gives 540 - 108 = 432 pixels per side.
            itemWidth = (Math.min(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext())) / 2) - ScreenUtil.dp2px(getContext(), 36.0F);
            itemHeight = itemWidth;
        }

        public void setListener(DeviceActionListener listener) {
            this.listener = listener;
        }

        /**
         * Keyed by device address, although the parameter is called deviceId. Every caller passes
         * getAddress().
         */
        public void putSwitchState(String deviceId, boolean enabled) {
            switchStates.put(deviceId, enabled);
        }

        public void clearStatuses() {
            statuses.clear();
        }

        public void clearSwitchStates() {
            switchStates.clear();
        }

        public void putStatus(String address, GHDeviceStatus status) {
            statuses.put(address, status);
        }

        public GHDeviceStatus getStatus(String address) {
            return statuses.get(address);
        }

        public Boolean getSwitchState(String address) {
            return switchStates.get(address);
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent. onBindViewHolder therefore sets the card's size through
            // explicit layout params on itemLayout.
            return new DeviceViewHolder(inflater.inflate(R.layout.item_adapter_device_page, null));
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            GHDevice device = devices.get(position);
            // Sets the square size worked out in the constructor on every bind, because recycled
            // views keep whatever params they had before.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            holder.itemLayout.setLayoutParams(layoutParams);
            // The listener must be set before the adapter binds any row, or a tap would throw on
            // the null listener.
            holder.itemLayout.setOnClickListener(v -> listener.onDeviceClick(device));
            holder.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // bindStatusView calls setChecked on recycled checkboxes. This guard makes only a
                // user press send a power command, not those programmatic changes.
                if (!buttonView.isPressed()) return;

                listener.onDeviceSwitched(device, buttonView, isChecked);
            });
            // In all-zones mode the description shows the zone name. Otherwise bindStatusView
            // fills it with the online text.
            if (zoneId == null) {
                holder.descView.setText(device.getZoneName());
            }
            holder.nameView.setText(device.getName());
            GHDeviceStatus ghDeviceStatus = getStatus(device.getAddress());
            Boolean switchStatus = getSwitchState(device.getAddress());
            // The status is bound before the icon. bindStatusView may show the switch for any
            // online device, and bindIcon then hides it again for non-light types.
            bindStatusView(holder, ghDeviceStatus, switchStatus, device.getType());
            bindIcon(device.getType(), holder, ghDeviceStatus, switchStatus);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        public final void bindIcon(GHDeviceType type, DeviceViewHolder holder, GHDeviceStatus status, Boolean switchStatus) {
            int iconId = getDeviceIcon(type, status, switchStatus);
            // Writes the icon only for an id other than -1. Otherwise the view keeps whatever
            // image it already had.
            if (iconId != -1) {
                holder.iconView.setImageResource(iconId);
            }
            GHDeviceType deviceType = type;
            // Only ever hides the switch. Showing it is left to bindStatusView, which runs first.
            if (!isLightType(deviceType)) {
                holder.switchView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Sets the background, text colours, switch state and zone-mode status text. Online
         * devices use the on or off style from switchStatus. Cameras that are not online get the
         * off style with no text. Every other device that is not online gets the offline style and
         * text.
         */
        public final void bindStatusView(DeviceViewHolder holder, GHDeviceStatus deviceStatus, Boolean switchStatus, GHDeviceType deviceType) {
            // A null status, meaning no status has been received yet, falls to the not-online
            // branch.
            if (deviceStatus == GHDeviceStatus.Online && deviceStatus != null) {
                if (zoneId != null) {
                    holder.descView.setText(R.string.dev_online);
                }
                holder.switchView.setVisibility(View.VISIBLE);
                // Compared by identity with Boolean.TRUE, so a null switch state gets the off
                // style and an unchecked box.
                if (switchStatus == Boolean.TRUE) {
                    holder.backgroundView.setImageResource(R.mipmap.bg_device_on);
                    holder.nameView.setTextColor(getContext().getColor(R.color.white));
                    holder.descView.setTextColor(getContext().getColor(R.color.white));
                    holder.switchView.setChecked(true);
                } else {
                    holder.backgroundView.setImageResource(R.mipmap.bg_device_off);
                    holder.nameView.setTextColor(getContext().getColor(R.color.black));
                    holder.descView.setTextColor(getContext().getColor(R.color.account_tips_text_color));
                    holder.switchView.setChecked(false);
                }
            } else {
                //未联网状态
                if (deviceType == GHDeviceType.Camera) {
                    // A camera that is not online uses the normal off look instead of the offline
                    // look. In zone mode its status text is cleared.
                    holder.backgroundView.setImageResource(R.mipmap.bg_device_off);
                    holder.nameView.setTextColor(getContext().getColor(R.color.black));
                    holder.descView.setTextColor(getContext().getColor(R.color.account_tips_text_color));
                    holder.switchView.setVisibility(View.INVISIBLE);
                    if (zoneId != null) {
                        holder.descView.setText("");
                    }
                } else {
                    holder.backgroundView.setImageResource(R.mipmap.bg_device_offline);
                    holder.nameView.setTextColor(getContext().getColor(R.color.white));
                    holder.descView.setTextColor(getContext().getColor(R.color.white));
                    holder.switchView.setVisibility(View.INVISIBLE);
                    if (zoneId != null) {
                        // In zone mode, UnActivation gets its own text. Every other non-online
                        // status, including null, reads as offline.
                        if (deviceStatus == GHDeviceStatus.UnActivation) {
                            holder.descView.setText(R.string.dev_unactivated);
                        } else {
                            holder.descView.setText(R.string.dev_offline);
                        }
                    }
                }
            }
        }

        /**
         * Caches the six child views of one card so binding skips repeated lookups.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout itemLayout;
            public ImageView iconView;
            public TextView nameView;
            public TextView descView;
            public CheckBox switchView;
            public ImageView backgroundView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                nameView = itemView.findViewById(R.id.item_name);
                descView = itemView.findViewById(R.id.item_desc);
                iconView = itemView.findViewById(R.id.item_image);
                switchView = itemView.findViewById(R.id.switch_btn);
                backgroundView = itemView.findViewById(R.id.image_bg);
            }
        }
    }

    /**
     * Callbacks from the cards: a tap on a card, and a user press on a light's power checkbox. The
     * checkbox is passed along so the handler can roll it back on failure.
     */
    public interface DeviceActionListener {
        void onDeviceClick(GHDevice device);

        void onDeviceSwitched(GHDevice ghDevice, CompoundButton buttonView, boolean isChecked);
    }
}
