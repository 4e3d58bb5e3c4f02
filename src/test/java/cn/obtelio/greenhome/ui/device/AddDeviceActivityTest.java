/*
 * Tests adding devices in three ways. The first adds by category from the device tab's add button;
 * the second by search from AddDeviceSearchActivity; the third checks the refusal when the home
 * has no zones. The category test names a new fan, moves it from its default zone to Bedroom and
 * presses study. It then reads the device back from the ap-101 home with created and waits for its
 * card on the Bedroom page. created polls that home's device list until a device with the name
 * appears, and requires a non-empty address.
 */
package cn.obtelio.greenhome.ui.device;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import cn.obtelio.greenhome.ui.main.aihome.AIHomeActivity;
import cn.obtelio.greenhomelib.gen.GHRcsProduct;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    @Test
    public void addsAControllerByCategoryAndItShowsInItsZone() throws Exception {
        AIHomeActivity home = DeviceSteps.deviceTab();
        // Selects the Bedroom page before tapping add.
        DeviceSteps.page(home, "Bedroom");
        home.findViewById(R.id.image_add).performClick();
        Activity add = AppHost.next();
        assertTrue(add instanceof AddDeviceActivity);

        AppHost.click(add, "Fan");
        Activity controller = AccountSteps.next();
        assertTrue(controller instanceof AddNewControllerActivity);
        // The zone first reads Living room, so the test waits for that value before changing it.
        waitFor(() -> "Living room".equals(((TextView) controller.findViewById(R.id.text_zone_value)).getText().toString()));
        ((EditText) controller.findViewById(R.id.edit_name)).setText("Desk fan");
        controller.findViewById(R.id.text_zone).performClick();
        // The zone is chosen in a dialog; picking Bedroom is what yields zoneId z-2 below.
        DeviceSteps.clickInDialog("Bedroom");
        // btn_study saves the controller; created then waits until the server holds it.
        controller.findViewById(R.id.btn_study).performClick();

        JSONObject fan = created("Desk fan");
        // The stored device keeps the chosen zone, the Fan product's id 116 and parent 00C1. The
        // search test sees the same 00C1 passed as the address extra.
        assertEquals("z-2", fan.getString("zoneId"));
        assertEquals("116", fan.getString("productId"));
        assertEquals("00C1", fan.getString("parent"));
        // Waits until the Bedroom page's own device list holds Desk fan before looking up its
        // card.
        waitFor(() -> DeviceSteps.page(home, "Bedroom").devices.stream().anyMatch(d -> "Desk fan".equals(d.getName())));
        DeviceSteps.card(DeviceSteps.page(home, "Bedroom"), "Desk fan");
    }

    @Test
    public void findsAProductBySearchAndGoesOnToItsController() {
        AppHost.loggedIn();
        AddDeviceSearchActivity search = AppHost.launch(AddDeviceSearchActivity.class);
        // Fan is listed before typing; the filter "Tele" must hide it, which shows that the search
        // narrows the list.
        waitFor(() -> AppHost.find(search.getWindow().getDecorView(), "Fan") != null);
        ((EditText) search.findViewById(R.id.edit_search)).setText("Tele");
        waitFor(() -> AppHost.find(search.getWindow().getDecorView(), "Fan") == null);

        AppHost.click(search, "Television");
        Activity controller = AccountSteps.next();
        assertTrue(controller instanceof AddNewControllerActivity);
        // The controller screen gets the address and the picked product as extras. TV is the
        // product's English name, while the type label shows Television.
        assertEquals("00C1", controller.getIntent().getStringExtra("address"));
        assertEquals("TV", ((GHRcsProduct) controller.getIntent().getSerializableExtra("data")).getEnName());
        assertEquals("Television", ((TextView) controller.findViewById(R.id.text_type)).getText().toString());
    }

    @Test
    public void aHomeWithoutZonesMayNotAddDevices() throws Exception {
        AppHost.loggedIn();
        // Empties the home's zones on the server before the screen loads them.
        StandInServer.home("ap-101").put("zones", new JSONArray());
        AddDeviceActivity add = AppHost.launch(AddDeviceActivity.class);

        AppHost.click(add, "Television");
        waitFor(() -> add.getString(R.string.no_authorization_add_device).equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast may follow the tap; no next screen is expected.
        assertNull(AppHost.next());
    }

    /** The device the stand-in holds under this name (waits for it). */
    static JSONObject created(String name) throws Exception {
        // The one-element array lets the polling lambda hand the match out.
        JSONObject[] found = {null};
        waitFor(() -> {
            // Rescans the ap-101 home's devices on each poll; the first device whose name is
            // exactly equal wins.
            JSONArray devices = StandInServer.home("ap-101").optJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                if (name.equals(devices.optJSONObject(i).optString("name"))) {
                    found[0] = devices.optJSONObject(i);
                    return true;
                }
            }
            return false;
        });
        // A created device must also have been given an address.
        assertFalse(found[0].getString("address").isEmpty());
        return found[0];
    }
}
