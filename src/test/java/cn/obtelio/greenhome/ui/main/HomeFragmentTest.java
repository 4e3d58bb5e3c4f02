/*
 * Drives the smart home tab of the main screen under Robolectric. SmartHomeSteps.home() yields a
 * HomeFragment whose scene page is shown first. A click on its device tab reveals the
 * DeviceFragment. The test then waits for three zones, their tab strip and one PageDeviceFragment
 * per zone, and checks the living room page's zone id and its five devices.
 */
package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.device.PageDeviceFragment;
import cn.obtelio.greenhome.ui.main.aihome.DeviceFragment;
import cn.obtelio.greenhome.ui.scene.SmartHomeSteps;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void theSmartHomeTabShowsScenesThenOneDevicePagePerZone() {
        HomeFragment home = SmartHomeSteps.home();
        assertEquals("Green Garden Phase 1 Building 1 101", ((TextView) home.getView().findViewById(R.id.text_apartment)).getText().toString());
        assertEquals(0, home.getSelectedTab());
        assertTrue(home.deviceFragment.isHidden());

        home.mDeviceTab.performClick();
        DeviceFragment devices = home.deviceFragment;
        // Zones arrive asynchronously, so waitFor polls until the fragment is shown and all three
        // are present before zones is indexed.
        waitFor(() -> !devices.isHidden() && devices.zones.size() == 3);
        assertEquals("Living room", devices.zones.get(1).getName());
        assertEquals("z-2", devices.zones.get(2).getId());
        waitFor(() -> AppHost.find(devices.mTabStrip, "Bedroom") != null);
        // Each pages slot must be filled before pages[1] is read; otherwise living would be null
        // and the next asserts would throw.
        waitFor(() -> devices.pages[0] != null && devices.pages[1] != null && devices.pages[2] != null);
        PageDeviceFragment living = devices.pages[1];
        assertEquals("z-1", living.zoneId);
        waitFor(() -> living.devices.size() == 5);
        assertTrue(home.sceneFragment.isHidden());
        assertEquals(View.VISIBLE, devices.getView().getVisibility());
    }
}
