/*
 * Robolectric tests of a zone's device page on the smart-home device tab. Each test opens the tab,
 * waits for a zone page and its device cards, and acts on a card. The first test switches a lamp
 * off and on, and checks both the server's PowerSwitch property and the switch's state; it then
 * marks the lamp offline on the server and waits through a status poll. Other tests check that a
 * refused switch shows the server's message and springs back, and that tapping cards opens the
 * light's Cordova page or the camera screen with the device attached.
 */
package cn.obtelio.greenhome.ui.device;

import static cn.obtelio.greenhome.ui.device.DeviceSteps.card;
import static cn.obtelio.greenhome.ui.device.DeviceSteps.desc;
import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.camera.CameraActivity;
import cn.obtelio.greenhome.ui.main.aihome.AIHomeActivity;
import cn.obtelio.greenhomelib.gen.GHDevice;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PageDeviceFragmentTest {

    /** A finger's tap: the switch is pressed while it toggles, released right after. */
    private static void press(CheckBox box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    @Test
    public void showsZoneDevicesSwitchesALightOnAndOffAndPollsItsState() throws Exception {
        AIHomeActivity home = DeviceSteps.deviceTab();
        // The page is fetched before its tab is clicked; the helper waits until the Bedroom page
        // has a view and a non-empty device list.
        PageDeviceFragment bedroom = DeviceSteps.page(home, "Bedroom");
        AppHost.find(home.deviceFragment.mTabStrip, "Bedroom").performClick();
        assertEquals(2, bedroom.devices.size());
        View lamp = card(bedroom, "Bedside lamp");
        waitFor(() -> desc(lamp).equals(home.getString(R.string.dev_online)));
        CheckBox lampSwitch = lamp.findViewById(R.id.switch_btn);
        // The lamp starts switched on, so the first press turns it off.
        waitFor(lampSwitch::isChecked);

        press(lampSwitch);
        // The server's property changes first; the switch's checked state is then awaited
        // separately, because it follows the server rather than the tap alone.
        waitFor(() -> "0".equals(StandInServer.deviceProperty("00A2", "PowerSwitch")));
        waitFor(() -> !lampSwitch.isChecked());
        press(lampSwitch);
        waitFor(() -> "1".equals(StandInServer.deviceProperty("00A2", "PowerSwitch")));
        waitFor(lampSwitch::isChecked);
        // The toggles must have gone through the device's control endpoint, not through some other
        // update.
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /api/smarthome/devices/00A2/control")));

        // The lamp goes offline at the device: the page's status poll (every 10 s, as the server sets it) shows it.
        StandInServer.device("00A2").put("status", 1);
        // waitForPoll allows up to about two 10 s poll periods of real time, since nothing but the
        // next poll can reveal the change.
        DeviceSteps.waitForPoll(() -> desc(lamp).equals(home.getString(R.string.dev_offline)));
        // An offline card hides its switch but keeps the space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, lampSwitch.getVisibility());
    }

    @Test
    public void aFailedSwitchShowsTheServerMessageAndTurnsBack() throws Exception {
        AIHomeActivity home = DeviceSteps.deviceTab();
        View light = card(DeviceSteps.page(home, "Living room"), "Ceiling light");
        waitFor(() -> light.findViewById(R.id.switch_btn).getVisibility() == View.VISIBLE);
        // The device is marked offline only after its switch is visible, so the card still offers
        // the switch while the server will refuse the command.
        StandInServer.device("00A1").put("status", 1);

        press(light.findViewById(R.id.switch_btn));
        waitFor(() -> "Ceiling light is offline".equals(ShadowToast.getTextOfLatestToast()));
        // The box was unchecked before the press, so going back means it ends unchecked again.
        assertFalse(((CheckBox) light.findViewById(R.id.switch_btn)).isChecked());
        // The server's value is still "0": the refused command changed nothing.
        assertEquals("0", StandInServer.deviceProperty("00A1", "PowerSwitch"));
    }

    @Test
    public void opensALightsDetailPageAndTheCameraScreen() {
        AIHomeActivity home = DeviceSteps.deviceTab();
        PageDeviceFragment living = DeviceSteps.page(home, "Living room");
        View light = card(living, "Ceiling light");
        waitFor(() -> light.findViewById(R.id.switch_btn).getVisibility() == View.VISIBLE);

        light.performClick();
        String url = DeviceSteps.cordovaUrl();
        // The query carries spaces encoded as '+', and isOpen=false matches the light's
        // PowerSwitch of "0".
        assertTrue(url, url.contains("rCSLight?deviceId=d-1&address=00A1&name=Ceiling+light&zoneName=Living+room&zoneId=z-1"
                + "&isOnline=true&isOpen=false"));

        card(living, "Hall camera").performClick();
        Intent[] camera = {null};
        // The intent is assigned inside the lambda, so the started camera intent is kept once it
        // appears.
        waitFor(() -> (camera[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null);
        assertEquals(CameraActivity.class.getName(), camera[0].getComponent().getClassName());
        // The device travels as a serializable under "device" inside the bundle extra "value"; its
        // address identifies the camera.
        GHDevice device = (GHDevice) camera[0].getBundleExtra("value").getSerializable("device");
        assertEquals("C12345678", device.getAddress());
    }
}
