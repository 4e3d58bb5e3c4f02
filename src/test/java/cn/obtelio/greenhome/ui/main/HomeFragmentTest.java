package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.device.PageDeviceFragment;
import cn.obtelio.greenhome.ui.main.aihome.DeviceFragment;
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void theSmartHomeTabShowsScenesThenOneDevicePagePerZone() throws Exception {
        HouseSteps.loggedIn();
        // The community's service tab is its smart home.
        StandInServer.categories().getJSONObject(2).put("functionCode", "FUN03007");
        MainActivity main = AppHost.launch(MainActivity.class);
        HomeFragment[] home = {null};
        until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null) {
                    home[0] = (HomeFragment) f;
                }
            }
            return home[0] != null;
        });
        main.findViewById(R.id.button_service).performClick();
        until(() -> !home[0].isHidden());
        assertEquals("Green Garden Phase 1 Building 1 101", ((TextView) home[0].getView().findViewById(R.id.text_apartment)).getText().toString());
        assertEquals(0, home[0].getSelectedTab());
        assertTrue(home[0].deviceFragment.isHidden());

        home[0].mDeviceTab.performClick();
        DeviceFragment devices = home[0].deviceFragment;
        until(() -> !devices.isHidden() && devices.zones.size() == 3);
        assertEquals("Living room", devices.zones.get(1).getName());
        assertEquals("z-2", devices.zones.get(2).getId());
        until(() -> HouseSteps.find(devices.mTabStrip, "Bedroom") != null);
        until(() -> devices.pages[0] != null && devices.pages[1] != null && devices.pages[2] != null);
        PageDeviceFragment living = devices.pages[1];
        assertEquals("z-1", living.zoneId);
        until(() -> living.devices.size() == 5);
        assertTrue(home[0].sceneFragment.isHidden());
        assertEquals(View.VISIBLE, devices.getView().getVisibility());
    }
}
