/*
 * Opens the smart home tab through SmartHomeSteps and checks that the scene list shows its scenes
 * with the empty text hidden. It then taps "At home" and expects the toast, the control request
 * for s-1, and the device property changed on the server.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.HomeFragment;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhome.ui.scene.SmartHomeSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SceneFragmentTest {

    @Test
    public void listsTheScenesOfTheHomeAndRunsOne() {
        HomeFragment home = SmartHomeSteps.home();
        SceneFragment scenes = home.sceneFragment;
        View page = scenes.getView();
        assertNotNull(AppHost.find(page, "Away"));
        assertNotNull(AppHost.find(page, "Hall"));
        assertEquals(View.GONE, scenes.mEmptyTextView.getVisibility());
        // Device 00A1 starts with PowerSwitch "0"; reading "1" after the run shows the server
        // applied the scene.
        assertEquals("0", StandInServer.deviceProperty("00A1", "PowerSwitch"));

        // SmartHomeSteps.item returns the clickable row for the text, so the click reaches the
        // scene's run handler.
        SmartHomeSteps.item(page, "At home").performClick();
        waitFor(() -> "Scene started".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, MainSteps.requested("POST /api/smarthome/scenes/s-1/control"));
        assertEquals("1", StandInServer.deviceProperty("00A1", "PowerSwitch"));
    }
}
