/*
 * Robolectric tests of adding a remote controller from the add-device screen. The helper picks a
 * product and waits until the controller screen has filled in a zone. Each test then presses match
 * or study and checks the device record the server received, the success dialog's formatted text
 * and the Cordova page that follows. A separate case empties the home's zones while the screen
 * opens, so the device is filed under "All". The last test checks that an unnamed controller sends
 * no create request.
 */
package cn.obtelio.greenhome.ui.device;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.account.AccountSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddNewControllerActivityTest {

    /**
     * Opens the controller screen for the named product and returns it once the zone label no
     * longer reads the "all" text, that is, once a real zone has been filled in.
     */
    private static Activity controllerFor(String product) {
        AppHost.loggedIn();
        AddDeviceActivity add = AppHost.launch(AddDeviceActivity.class);
        AppHost.click(add, product);
        Activity controller = AccountSteps.next();
        waitFor(() -> !((TextView) controller.findViewById(R.id.text_zone_value)).getText().toString()
                .equals(controller.getString(R.string.all)));
        return controller;
    }

    @Test
    public void matchesAnAirConditionerAndOpensItsBrandList() throws Exception {
        Activity controller = controllerFor("Air conditioner");
        // Study stays disabled for an air conditioner, so match is the only way forward here.
        assertFalse(controller.findViewById(R.id.btn_study).isEnabled());
        ((EditText) controller.findViewById(R.id.edit_name)).setText("Bedroom AC");
        controller.findViewById(R.id.btn_match).performClick();

        JSONObject ac = AddDeviceActivityTest.created("Bedroom AC");
        assertEquals("142", ac.getString("productId"));
        assertEquals(68, ac.getInt("type"));
        // The record must name the "AC" template that the matched brand list is built on.
        assertEquals("AC", ac.getJSONObject("template").getString("templateId"));
        // The expected dialog text is built from the app's own format string with zone and product
        // names, for example "Living room" and "Air conditioner", and is then searched for in the
        // latest dialog's views.
        String message = String.format(controller.getString(R.string.add_controller_match_successfully), "Living room", "Air conditioner");
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && AppHost.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        DeviceSteps.clickInDialog(controller.getString(R.string.sure));
        String url = DeviceSteps.cordovaUrl();
        assertTrue(url, url.contains("device/rCSBandsLists?deviceId=" + ac.getString("id")));
        // After the brand-list page is opened, the controller screen finishes itself.
        waitFor(controller::isFinishing);
    }

    @Test
    public void withNoZonesLeftTheControllerIsAddedUnderAll() throws Exception {
        AppHost.loggedIn();
        AddDeviceActivity add = AppHost.launch(AddDeviceActivity.class);
        AppHost.click(add, "Television");
        // The test waits only until a start is queued, not until the screen runs, so the zones can
        // be cleared before the controller screen loads them.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // The home's zones are removed while the controller screen opens.
        StandInServer.home("ap-101").put("zones", new JSONArray());
        Activity controller = AppHost.next();
        // The test waits for the screen's requests to end; otherwise the zone label could still
        // change after the check.
        AppHost.requestsEnded();
        assertEquals(controller.getString(R.string.all), ((TextView) controller.findViewById(R.id.text_zone_value)).getText().toString());
        ((EditText) controller.findViewById(R.id.edit_name)).setText("Hall TV");
        controller.findViewById(R.id.btn_study).performClick();

        JSONObject tv = AddDeviceActivityTest.created("Hall TV");
        // With no zone left, the record is sent with zoneId null rather than with a made-up zone.
        assertTrue(tv.isNull("zoneId"));
        // "All" is passed literally, so the dialog is expected to show this exact label.
        String message = String.format(controller.getString(R.string.add_controller_successfully), "All", "Television");
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && AppHost.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
    }

    @Test
    public void aControllerNeedsAName() {
        Activity controller = controllerFor("Television");
        // Requests are cleared so that the later check sees only what the empty-name click sent.
        StandInServer.clearRequests();
        controller.findViewById(R.id.btn_match).performClick();
        // A short idle lets any request the click might queue actually start before the log is
        // checked.
        AppHost.idle(50);
        assertEquals(controller.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
        assertFalse(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /api/smarthome/devices")));
    }
}
