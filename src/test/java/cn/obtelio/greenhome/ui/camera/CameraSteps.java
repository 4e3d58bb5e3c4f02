package cn.obtelio.greenhome.ui.camera;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obtelio.gwh.pro.R;
import com.videogo.openapi.EZOpenSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.account.AccountSteps;
import cn.obtelio.greenhome.ui.device.DeviceSteps;
import cn.obtelio.greenhome.ui.device.PageDeviceFragment;
import cn.obtelio.greenhome.ui.main.aihome.AIHomeActivity;
import cn.obtelio.greenhomelib.db.DBInterfaceKt;
import cn.obtelio.greenhomelib.db.entry.DBYsToken;
import cn.obtelio.greenhomelib.service.GHService;
import cn.obtelio.greenhomelib.utils.WifiUtils;
import standin.StandInServer;
import unnamed.YsTokenStore;

/** Steps of the camera tests: the phone as a camera set-up needs it, taps, typing, the verify-code dialog. */
final class CameraSteps {

    private CameraSteps() {
    }

    /** Logged in as the launcher leaves it; location on (high accuracy), location and microphone allowed. */
    static GHService ready() {
        // a fresh app: no camera-cloud token or verify codes kept from an earlier test (the stand-in server was reset)
        YsTokenStore.INSTANCE.setToken(null);
        YsTokenStore.INSTANCE.getTokens().clear();
        DBInterfaceKt.removeAllFromDB(DBYsToken.class);
        EZOpenSDK before = EZOpenSDK.getInstance();
        GHService service = AppHost.loggedIn();
        // the camera SDK is set up from the app config the login loads
        waitFor(() -> EZOpenSDK.getInstance() != null && EZOpenSDK.getInstance() != before);
        Settings.Secure.putInt(AppHost.app().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return service;
    }

    /**
     * After a test: lets the main looper run what the test left (e.g. ButterKnife's re-enabling of clicks) and the
     * app's requests still on their way end, before the next test resets the stand-in server.
     */
    static void settle() {
        if (smartHome != null) {
            // the grid's pages poll device states on a timer until their views go
            smartHome.pause().stop().destroy();
            smartHome = null;
        }
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static ActivityController<AIHomeActivity> smartHome;

    /** The smart-home screen (the device grid's), ended by settle() after the test. */
    static AIHomeActivity smartHome() {
        smartHome = Robolectric.buildActivity(AIHomeActivity.class).setup();
        return smartHome.get();
    }

    /** Taps a view of the screen (letting the previous tap's debounce pass first). */
    static void tap(Activity activity, int id) {
        AppHost.idle(50);
        activity.findViewById(id).performClick();
        AppHost.idle(50);
    }

    /** Holds a view down (down = true) or lets it go. */
    static void touch(View view, boolean down) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The verify-code dialog, if it shows. */
    static Dialog verifyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.edit_code) != null ? dialog : null;
    }

    /** Types the code into the verify-code dialog once it shows, and confirms it. */
    static void enterVerifyCode(String code) {
        waitFor(() -> verifyDialog() != null);
        Dialog dialog = verifyDialog();
        ((EditText) dialog.findViewById(R.id.edit_code)).setText(code);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** The camera screen of the seed's "Hall camera", opened from the device grid (which gives the SDK its token). */
    static CameraActivity hallCamera() {
        ready();
        AIHomeActivity home = smartHome();
        home.findViewById(R.id.tab_device).performClick();
        PageDeviceFragment living = DeviceSteps.page(home, "Living room");
        // the camera is the page's last card: scroll down to it
        living.mRecyclerView.scrollToPosition(living.devices.size() - 1);
        DeviceSteps.card(living, "Hall camera").performClick();
        return (CameraActivity) AccountSteps.next();
    }

    /** The hall camera playing, once its verify code is given (the seed camera is encrypted; a code kept from before plays at once). */
    static CameraActivity hallCameraPlaying() {
        CameraActivity camera = hallCamera();
        waitFor(() -> (camera.player != null && camera.player.isPlaying()) || verifyDialog() != null);
        if (verifyDialog() != null) {
            enterVerifyCode("ABCDEF");
        }
        waitFor(() -> camera.player != null && camera.player.isPlaying() && camera.imageUp.isEnabled());
        return camera;
    }

    /** A state of the hall camera on the camera cloud stand-in (encrypt, scene, mobile, mirror). */
    static int cloud(String key) {
        org.json.JSONObject ys = StandInServer.device("C12345678").optJSONObject("ys");
        return ys == null ? -1 : ys.optInt(key, -1);
    }

    /** A camera's hotspot in the phone's Wi-Fi scan (the scan WifiUtils reads). */
    static void hotspotInScan(String ssid) throws Exception {
        java.lang.reflect.Field field = WifiUtils.class.getDeclaredField("wifiManager");
        field.setAccessible(true);
        shadowOf((WifiManager) field.get(null)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(ssid, "02:00:00:00:01:00", "[ESS]", -40, 2412)));
    }
}
