/*
 * Robolectric tests of adding a human behavior sensor. The helper goes from the add-device
 * screen's sensor category through the capture screen and returns the sensor form with the scanned
 * serial filled in. The first test names the sensor and picks a zone, then checks the device
 * record the server received and the Cordova page opened after confirming. The second test checks
 * that the server's error text comes back as a toast.
 */
package cn.obtelio.greenhome.ui.device;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import zxing.activity.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class AddHumanBehaviorSensorActivityTest {

    /** From the add-device screen's sensor category through the scan of sn to the sensor form. */
    private static Activity scanned(String sn) {
        AppHost.loggedIn();
        // CAMERA is granted before the flow starts, so the capture screen can open without asking
        // for the permission.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        AddDeviceActivity add = AppHost.launch(AddDeviceActivity.class);
        add.findViewById(R.id.button_sensor).performClick();
        AppHost.click(add, add.getString(R.string.human_behavior_sensor));
        Activity capture = AppHost.next();
        assertTrue(capture instanceof CaptureActivity);
        DeviceSteps.scan(capture, sn);
        Activity form = AppHost.next();
        assertTrue(form instanceof AddHumanBehaviorSensorActivity);
        assertEquals(sn, ((TextView) form.findViewById(R.id.text_sn)).getText().toString());
        // The zone label must settle on the "all" text before the test picks a zone; otherwise a
        // late load could overwrite the choice.
        waitFor(() -> form.getString(R.string.all).equals(((TextView) form.findViewById(R.id.text_zone)).getText().toString()));
        return form;
    }

    @Test
    public void addsAScannedSensorToTheChosenZone() throws Exception {
        Activity form = scanned("HS20240001");
        ((EditText) form.findViewById(R.id.edit_name)).setText("Hall sensor");
        form.findViewById(R.id.text_zone).performClick();
        DeviceSteps.clickInDialog("Living room");
        form.findViewById(R.id.btn_next).performClick();

        JSONObject sensor = AddDeviceActivityTest.created("Hall sensor");
        assertEquals("HS20240001", sensor.getString("address"));
        // These type and protocol values are pinned as sent; "z-1" is the id of the zone named
        // "Living room" that was picked in the dialog.
        assertEquals(55, sensor.getInt("type"));
        assertEquals(3, sensor.getInt("protocol"));
        assertEquals("z-1", sensor.getString("zoneId"));
        // Confirming the dialog opens the sensor's detail page; its URL must carry both the new
        // record's id and the scanned address.
        DeviceSteps.clickInDialog(form.getString(R.string.sure));
        String url = DeviceSteps.cordovaUrl();
        assertTrue(url, url.contains("humanBehaviorSensor?deviceId=" + sensor.getString("id") + "&address=HS20240001"));
    }

    @Test
    public void aSerialNumberInUseShowsTheServerMessage() {
        // "00B1" is a serial the server already knows, so submitting it is refused.
        Activity form = scanned("00B1");
        ((EditText) form.findViewById(R.id.edit_name)).setText("Second sensor");
        form.findViewById(R.id.btn_next).performClick();
        // The toast text is the server's own message, shown as received.
        waitFor(() -> "device already exists".equals(ShadowToast.getTextOfLatestToast()));
    }
}
