/*
 * Robolectric tests of the enable switches on the automation list. Each test finds an automation's
 * row and its CheckBox through SmartHomeSteps. The first toggles two automations and checks the
 * status the server stored and the switch state after the list updates. The second removes an
 * automation on the server first, then expects the server's message as a toast and the switch to
 * go back.
 */
package cn.obtelio.greenhome.ui.linkage;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.obtelio.gwh.pro.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.ui.main.HomeFragment;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhome.ui.scene.SmartHomeSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LinkageListFragmentTest {

    /** The enable switch of the automation's row on the smart-home tab's automation page. */
    private static CheckBox switchOf(HomeFragment home, String name) {
        // Finds the row by the automation's name and returns its enable CheckBox.
        return SmartHomeSteps.item(home.linkageFragment.getView(), name).findViewById(R.id.auto_switch_btn);
    }

    @Test
    public void listsTheAutomationsAndEnablesAndDisablesThem() {
        HomeFragment home = SmartHomeSteps.automations();
        CheckBox night = switchOf(home, "Lights off at 23:00");
        CheckBox door = switchOf(home, "Door opens: light on");
        assertFalse(night.isChecked());
        // Start states: "Lights off at 23:00" is disabled and "Door opens: light on" is enabled,
        // so each click flips it to the other state.
        assertTrue(door.isChecked());

        night.performClick();
        // The stored status is awaited on the server: 1 after enabling, 0 after disabling.
        waitFor(() -> SmartHomeSteps.named("reactors", "Lights off at 23:00").optInt("status") == 1);
        door.performClick();
        waitFor(() -> SmartHomeSteps.named("reactors", "Door opens: light on").optInt("status") == 0);
        assertTrue(MainSteps.requested("PUT /api/smarthome/reactors/r-1/status"));
        // The switches are looked up again because the list may rebuild its rows after the change.
        assertTrue(switchOf(home, "Lights off at 23:00").isChecked());
        assertFalse(switchOf(home, "Door opens: light on").isChecked());
    }

    @Test
    public void aSwitchTheServerRefusesGoesBackAndSaysWhy() {
        HomeFragment home = SmartHomeSteps.automations();
        CheckBox night = switchOf(home, "Lights off at 23:00");
        JSONArray reactors = StandInServer.home("ap-101").optJSONArray("reactors");
        reactors.remove(1); // deleted meanwhile on another phone

        night.performClick();
        // The server refuses the status change for the missing automation, and its message is
        // shown unchanged.
        waitFor(() -> "automation not found".equals(ShadowToast.getTextOfLatestToast()));
        // The switch goes back to unchecked and stays visible, so the user can try again.
        assertFalse(night.isChecked());
        assertEquals(View.VISIBLE, night.getVisibility());
    }
}
