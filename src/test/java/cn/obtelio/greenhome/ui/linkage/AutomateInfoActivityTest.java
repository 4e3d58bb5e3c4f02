/*
 * Robolectric tests of the automation editor reached from the smart-home tab's automation page.
 * Conditions and actions are added by clicking a button, checking the Cordova page URL it opens,
 * and handing back that page's answer through SmartHomeSteps.pageAnswers. The tests then read the
 * editor's summaries and the reactor the server stored. They cover creating with if and and
 * conditions, editing and then deleting, an action edit that replaces the tapped row after an add
 * was abandoned, and the refusal to save without an if condition.
 */
package cn.obtelio.greenhome.ui.linkage;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obtelio.gwh.pro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.device.DeviceSteps;
import cn.obtelio.greenhome.ui.main.HomeFragment;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhome.ui.scene.SmartHomeSteps;

@RunWith(RobolectricTestRunner.class)
public class AutomateInfoActivityTest {

    /** The automation editor for a new automation, opened with the automation page's "+". */
    private static AutomateInfoActivity newAutomation(HomeFragment home) {
        home.getView().findViewById(R.id.image_add).performClick();
        // The "+" starts the editor with no automation loaded, so its fields start empty.
        return (AutomateInfoActivity) AppHost.next();
    }

    /**
     * Opens an existing automation by tapping its row, and returns the editor only once its name
     * field shows that name, which means the automation has loaded.
     */
    private static AutomateInfoActivity open(HomeFragment home, String name) {
        SmartHomeSteps.item(home.linkageFragment.getView(), name).performClick();
        AutomateInfoActivity editor = (AutomateInfoActivity) AppHost.next();
        waitFor(() -> name.equals(((EditText) editor.findViewById(R.id.custom_name)).getText().toString()));
        return editor;
    }

    /**
     * Clicks the given add button, checks that the page URL carries the matching domain, then
     * answers that page with the condition tagged with the same domain.
     */
    private static void addCondition(AutomateInfoActivity editor, int button, String domain, JSONObject condition) throws Exception {
        editor.findViewById(button).performClick();
        assertTrue(SmartHomeSteps.pageUrl().contains("auto/addLimitation?domain=" + domain));
        SmartHomeSteps.pageAnswers("addCondition", condition.put("domain", domain));
    }

    @Test
    public void createsAnAutomationWithIfAndConditionsAndAnAction() throws Exception {
        HomeFragment home = SmartHomeSteps.automations();
        AutomateInfoActivity editor = newAutomation(home);
        ((EditText) editor.findViewById(R.id.custom_name)).setText("Door 22h");
        // The if condition compares property DoorState of device "00B2" with "1" using "==".
        addCondition(editor, R.id.btn_add_condition_if, "if", new JSONObject().put("type", 0).put("propertyCondition",
                new JSONObject().put("targetType", 1).put("target", "00B2").put("identifier", "DoorState").put("value", "1").put("operator_", "==")));
        addCondition(editor, R.id.btn_add_condition_and, "and", new JSONObject().put("type", 1)
                .put("timeCondition", "{\"day\":[1,2,3,4,5],\"time\":[\"22:00\"]}"));
        editor.findViewById(R.id.btn_add_action).performClick();
        assertTrue(SmartHomeSteps.pageUrl().contains("auto/addAction"));
        SmartHomeSteps.pageAnswers("addAction", SmartHomeSteps.deviceAction("00A2", "PowerSwitch", "1"));
        View form = editor.findViewById(R.id.automate_info_layout);
        // All four summaries must show before saving; each has the form "zone | device", or is a
        // day or time label.
        waitFor(() -> AppHost.find(form, "Living room | Door sensor") != null && AppHost.find(form, "Workdays") != null
                && AppHost.find(form, "22:00") != null && AppHost.find(form, "Bedroom | Bedside lamp") != null);

        editor.findViewById(R.id.text_save).performClick();
        // Choosing enable-now in the save dialog is what makes the stored status 1.
        DeviceSteps.clickInDialog(editor.getString(R.string.enable_now));
        waitFor(editor::isFinishing);
        assertTrue(MainSteps.requested("POST /api/smarthome/reactors"));
        JSONObject saved = SmartHomeSteps.named("reactors", "Door 22h");
        assertEquals(1, saved.getInt("status"));
        JSONObject condition = saved.getJSONObject("condition");
        // The stored condition is nested: a top-level type with two children, the first wrapping
        // the property condition and the second wrapping the time condition.
        assertEquals(2, condition.getInt("type"));
        JSONObject ifCondition = condition.getJSONArray("children").getJSONObject(0);
        assertEquals(3, ifCondition.getInt("type"));
        assertEquals("00B2", ifCondition.getJSONArray("children").getJSONObject(0).getJSONObject("propertyCondition").getString("target"));
        assertEquals("22:00", condition.getJSONArray("children").getJSONObject(1).getJSONArray("children").getJSONObject(0)
                .getJSONObject("timeCondition").getJSONArray("time").getString(0));
        assertEquals("00A2", saved.getJSONArray("actions").getJSONObject(0).getString("target"));
        // The saved automation must also appear as a row on the automation page.
        SmartHomeSteps.item(home.linkageFragment.getView(), "Door 22h");
    }

    @Test
    public void editsAnAutomationThenDeletesIt() {
        HomeFragment home = SmartHomeSteps.automations();
        AutomateInfoActivity editor = open(home, "Door opens: light on");
        // Waits for the loaded action row before renaming, so the save sends the full automation
        // and not half-loaded fields.
        waitFor(() -> AppHost.find(editor.findViewById(R.id.automate_action_list), "Living room | Ceiling light") != null);
        ((EditText) editor.findViewById(R.id.custom_name)).setText("Door on");
        editor.findViewById(R.id.text_save).performClick();
        waitFor(editor::isFinishing);
        assertTrue(MainSteps.requested("PUT /api/smarthome/reactors/r-1"));
        // The rename keeps the existing condition on door sensor "00B2".
        assertTrue(SmartHomeSteps.named("reactors", "Door on").optJSONObject("condition").toString().contains("\"target\":\"00B2\""));

        AutomateInfoActivity again = open(home, "Door on");
        again.findViewById(R.id.automate_btn_delete).performClick();
        DeviceSteps.clickInDialog(again.getString(R.string.sure));
        waitFor(again::isFinishing);
        // The delete uses the same id, r-1, that the edit was sent to.
        assertTrue(MainSteps.requested("DELETE /api/smarthome/reactors/r-1"));
        assertNull(SmartHomeSteps.named("reactors", "Door on"));
        // After deleting, the row disappears from the list once the list is reloaded.
        waitFor(() -> AppHost.find(home.linkageFragment.getView(), "Door on") == null);
    }

    @Test
    public void anEditAfterABackedOutAddReplacesTheTappedRow() throws Exception {
        HomeFragment home = SmartHomeSteps.automations();
        AutomateInfoActivity editor = open(home, "Door opens: light on");
        View actions = editor.findViewById(R.id.automate_action_list);
        // The add page opens and the user backs out of it without a choice.
        editor.findViewById(R.id.btn_add_action).performClick();
        assertTrue(SmartHomeSteps.pageUrl().contains("auto/addAction"));
        SmartHomeSteps.item(actions, "Living room | Ceiling light").performClick();
        // Tapping an action row opens the device chooser with the row's current address
        // preselected.
        assertTrue(SmartHomeSteps.pageUrl().contains("chooseDevice?selectedAddress=00A1"));
        SmartHomeSteps.pageAnswers("addAction", SmartHomeSteps.deviceAction("00A2", "PowerSwitch", "1"));
        waitFor(() -> AppHost.find(actions, "Bedroom | Bedside lamp") != null);
        // The tapped row was replaced, not kept next to the new one.
        assertNull(AppHost.find(actions, "Living room | Ceiling light"));

        ((EditText) editor.findViewById(R.id.custom_name)).setText("Door on");
        editor.findViewById(R.id.text_save).performClick();
        waitFor(editor::isFinishing);
        JSONObject saved = SmartHomeSteps.named("reactors", "Door on");
        // Only one action is stored, which proves the abandoned add left nothing behind.
        assertEquals(1, saved.getJSONArray("actions").length());
        assertEquals("00A2", saved.getJSONArray("actions").getJSONObject(0).getString("target"));
    }

    @Test
    public void anAutomationNeedsAnIfCondition() throws Exception {
        HomeFragment home = SmartHomeSteps.automations();
        AutomateInfoActivity editor = newAutomation(home);
        ((EditText) editor.findViewById(R.id.custom_name)).setText("Lamp");
        editor.findViewById(R.id.btn_add_action).performClick();
        SmartHomeSteps.pageAnswers("addAction", SmartHomeSteps.deviceAction("00A2", "PowerSwitch", "1"));
        editor.findViewById(R.id.text_save).performClick();
        // The save is refused on the spot with a toast, and no create request goes out.
        assertEquals(editor.getString(R.string.auto_no_condition), ShadowToast.getTextOfLatestToast());
        assertFalse(MainSteps.requested("POST /api/smarthome/reactors"));
        // The idle lets queued work drain before the test ends.
        AppHost.idle(100);
    }
}
