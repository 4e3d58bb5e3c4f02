/*
 * Tests the camera-adding wizard from AddCameraStep1Activity through AddCameraStep4Activity.
 * toWifiStep fills steps 1 to 3; each test then checks the device StandInServer records, the Wi-Fi
 * that EZOpenSDK.camera reports and the screen reached next. One path starts from the smart-home
 * device grid and AddDeviceActivity. Another starts at step 1 with the camera's hotspot put in the
 * scan for AP set-up. A third uses a serial already in the home and reaches CameraFailedActivity.
 * CameraSteps.settle runs after every test.
 */
package cn.obtelio.greenhome.ui.camera;

import static cn.obtelio.greenhome.ui.account.AccountSteps.next;
import static cn.obtelio.greenhome.ui.camera.CameraSteps.tap;
import static cn.obtelio.greenhome.ui.account.AccountSteps.type;
import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;
import com.videogo.openapi.EZOpenSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.device.AddDeviceActivity;
import cn.obtelio.greenhome.ui.device.DeviceSteps;
import cn.obtelio.greenhome.ui.main.aihome.AIHomeActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddCameraStep1ActivityTest {

    /** Steps 1 to 3: name, zone Bedroom, serial and code; the camera is powered; the Wi-Fi is typed in. Returns step 3. */
    private static Activity toWifiStep(Activity step1, String name, String sn, String code) {
        // Waits until the zone field reads the all string before typing, then picks Bedroom from
        // the zone dialog.
        waitFor(() -> step1.getString(R.string.all).equals(((TextView) step1.findViewById(R.id.text_zone)).getText().toString()));
        type(step1, R.id.edit_name, name);
        tap(step1, R.id.text_zone);
        DeviceSteps.clickInDialog("Bedroom");
        type(step1, R.id.edit_sn, sn);
        type(step1, R.id.edit_code, code);
        tap(step1, R.id.btn_next);
        Activity step2 = next();
        assertTrue(step2 instanceof AddCameraStep2Activity);
        tap(step2, R.id.btn_powered);
        // After the powered button, step 2 takes two taps on next before step 3 is expected.
        tap(step2, R.id.btn_next);
        tap(step2, R.id.btn_next);
        Activity step3 = next();
        assertTrue(step3 instanceof AddCameraStep3Activity);
        type(step3, R.id.edit_ssid, "HomeNet");
        type(step3, R.id.edit_password, "secret99");
        return step3;
    }

    private static JSONObject camera(String sn) throws Exception {
        // Polls until the server has a device with this serial, then returns its record.
        waitFor(() -> StandInServer.device(sn) != null);
        return StandInServer.device(sn);
    }

    @After
    public void settle() {
        CameraSteps.settle();
    }

    @Test
    public void addsACameraFromTheDeviceGridThroughSmartWifiSetUp() throws Exception {
        CameraSteps.ready();
        AIHomeActivity home = CameraSteps.smartHome();
        home.findViewById(R.id.tab_device).performClick();
        DeviceSteps.page(home, "Bedroom");
        tap(home, R.id.image_add);
        Activity add = next();
        assertTrue(add instanceof AddDeviceActivity);
        add.findViewById(R.id.button_camera).performClick();
        // A one-element array lets the lambda keep the view it finds. The polled text is the
        // ys_camera label in the device list, and the label's parent row takes the click.
        View[] item = {null};
        waitFor(() -> (item[0] = AppHost.find(add.findViewById(R.id.recycle_device), add.getString(R.string.ys_camera))) != null);
        ((View) item[0].getParent()).performClick();
        Activity step3 = toWifiStep(next(), "Porch camera", "D98765432", "QWERTY");
        tap(step3, R.id.btn_next);
        Activity step4 = next();
        assertTrue(step4 instanceof AddCameraStep4Activity);

        JSONObject camera = camera("D98765432");
        // Checks the saved record field by field, including the zone chosen in step 1 and the code
        // typed there, then checks that the SDK camera received the typed SSID.
        assertEquals("Porch camera", camera.getString("name"));
        assertEquals(28, camera.getInt("type"));
        assertEquals(1, camera.getInt("protocol"));
        assertEquals("z-2", camera.getString("zoneId"));
        assertEquals("QWERTY", camera.getString("validateCode"));
        assertEquals("HomeNet", EZOpenSDK.camera("D98765432").wifiSsid);
        // Two dialogs follow: one names the zone and the camera, then a confirmation whose sure
        // button opens CameraActivity for the new serial.
        DeviceSteps.clickInDialog("Camera added to Bedroom: Porch camera");
        DeviceSteps.clickInDialog(step4.getString(R.string.sure));
        Activity live = next();
        assertTrue(live instanceof CameraActivity);
        assertEquals("D98765432", ((CameraActivity) live).device.getAddress());
        // Once the live view has opened, steps 3 and 4 are expected to be finishing.
        assertTrue(step4.isFinishing() && step3.isFinishing());
    }

    @Test
    public void addsACameraThatOnlyTakesItsHotspotThroughApSetUp() throws Exception {
        CameraSteps.ready();
        Activity step3 = toWifiStep(AppHost.launch(AddCameraStep1Activity.class), "Garden camera", "A87654321", "ZXCVBN");
        // Puts a CAM_ hotspot for this serial in the Wi-Fi scan before next is tapped, as the AP
        // path expects.
        CameraSteps.hotspotInScan("CAM_A87654321");
        tap(step3, R.id.btn_next);
        Activity step4 = next();

        assertEquals("Garden camera", camera("A87654321").getString("name"));
        assertEquals("HomeNet", EZOpenSDK.camera("A87654321").wifiSsid);
        DeviceSteps.clickInDialog(step4.getString(R.string.sure));
        assertTrue(next() instanceof CameraActivity);
    }

    @Test
    public void aCameraAlreadyInTheHomeEndsOnTheFailureScreenWithTheServersMessage() throws Exception {
        CameraSteps.ready();
        // C12345678 is already in the home as Hall camera. The add ends in CameraFailedActivity
        // with the server's toast, step 4 finishing and the existing name unchanged.
        Activity step3 = toWifiStep(AppHost.launch(AddCameraStep1Activity.class), "Second hall camera", "C12345678", "ABCDEF");
        tap(step3, R.id.btn_next);
        Activity step4 = next();

        Activity failed = next();
        assertTrue(failed instanceof CameraFailedActivity);
        assertEquals("device already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(step4.isFinishing());
        assertEquals("Hall camera", StandInServer.device("C12345678").getString("name"));
    }
}
