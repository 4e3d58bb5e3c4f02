/*
 * Reaches the smart home screen from the main screen. The More label opens the services list,
 * where "Smart home" starts AIHomeActivity. The test checks that the apartment name is shown and
 * that the device tab loads three zones. It also checks that the add button starts
 * AddDeviceActivity.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.device.AddDeviceActivity;
import cn.obtelio.greenhome.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AIHomeActivityTest {

    @Test
    public void theSmartHomeFunctionOpensTheSmartHomeScreen() {
        AppHost.loggedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        // The label is read from R.string.more, so the click finds whatever text the app shows for
        // it.
        AppHost.click(main, main.getString(R.string.more));
        Activity services = AppHost.next();
        AppHost.click(services, "Smart home");
        Activity opened = AppHost.next();
        assertTrue(opened instanceof AIHomeActivity);
        AIHomeActivity home = (AIHomeActivity) opened;
        assertTrue(AppHost.texts(home).contains("Green Garden Phase 1 Building 1 101"));

        home.findViewById(R.id.tab_device).performClick();
        // Both conditions are polled together because the zones load after the tab switch.
        // getCurrentTab is read only after the wait.
        waitFor(() -> home.deviceFragment.zones.size() == 3 && !home.deviceFragment.isHidden());
        assertEquals(1, home.getCurrentTab());
        home.findViewById(R.id.image_add).performClick();
        assertTrue(AppHost.next() instanceof AddDeviceActivity);
    }
}
