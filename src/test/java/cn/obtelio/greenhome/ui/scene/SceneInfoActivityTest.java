/*
 * Drives the scene editor end to end under Robolectric. Each test opens the main screen's
 * smart-home tab through SmartHomeSteps, opens a new or listed scene, acts on its views, then
 * saves or deletes it. It then checks both the request log and the home data StandInServer holds.
 * The helpers newScene and open take the next started activity from AppHost, so each must follow
 * the click that starts that screen. Actions are added by answering the H5 action page through the
 * data plugin. drag replays a finger's touch stream on a paused choreographer so the reorder
 * settles before the save.
 */
package cn.obtelio.greenhome.ui.scene;

import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obtelio.gwh.pro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.device.DeviceSteps;
import cn.obtelio.greenhome.ui.main.HomeFragment;
import cn.obtelio.greenhome.ui.main.MainSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SceneInfoActivityTest {

    /** The scene editor for a new scene, opened with the smart-home tab's "+". */
    private static SceneInfoActivity newScene(HomeFragment home) {
        // The "+" starts the editor, and AppHost.next hands back the activity that click started,
        // cast to the editor it opens.
        home.getView().findViewById(R.id.image_add).performClick();
        return (SceneInfoActivity) AppHost.next();
    }

    /** The scene editor or viewer of a scene of the list, opened with a long press on its tile. */
    private static Activity open(HomeFragment home, String name) {
        // The screen that comes back depends on the scene: Away and Out open SceneInfoActivity and
        // Hall opens SceneInfoReadActivity, hence the plain Activity return type.
        SmartHomeSteps.item(home.sceneFragment.getView(), name).performLongClick();
        return AppHost.next();
    }

    private static void addAction(SceneInfoActivity editor, String address, String identifier, String value) throws Exception {
        editor.findViewById(R.id.addAction).performClick();
        // Adding an action opens an H5 page rather than a native screen, so the test checks its
        // URL and then answers as the page would.
        assertTrue(SmartHomeSteps.pageUrl().contains("scene/addAction"));
        SmartHomeSteps.pageAnswers("addAction", SmartHomeSteps.deviceAction(address, identifier, value));
    }

    /**
     * Drags the row at from by its handle onto the row at to. Frames come every 16 ms meanwhile (not at once), as on
     * a phone: ItemTouchHelper's auto-scroll asks for a frame from each frame.
     */
    private static void drag(RecyclerView list, int from, int to) {
        // Waits until the target row has a height and no layout is pending; otherwise the
        // positions read below could be stale or zero.
        waitFor(() -> list.findViewHolderForAdapterPosition(to).itemView.getHeight() > 0 && !list.isLayoutRequested());
        View handle = list.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.dragview);
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // Touch coordinates are relative to the list, so the handle's window position minus the
        // list's, plus half its size, gives the handle's centre in list coordinates.
        float x = at[0] - listAt[0] + handle.getWidth() / 2f;
        float y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // a little past the target's edge, as a finger moves
        float dy = target.getTop() - list.findViewHolderForAdapterPosition(from).itemView.getTop() + (to < from ? -10 : 10);
        // While paused, frames run only as AppHost.idle advances the clock, and they resume after
        // the drop.
        ShadowChoreographer.setPaused(true);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 16 ms apart, reach the full offset on the tenth move at +160
        // ms, before the UP at +200 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            AppHost.idle(16);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The 300 ms let the drop animation and the adapter's move finish before frames run freely
        // again.
        AppHost.idle(300);
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void createsASceneWithAnIconAndReorderedDeviceActions() throws Exception {
        HomeFragment home = SmartHomeSteps.home();
        SceneInfoActivity editor = newScene(home);
        ((EditText) editor.findViewById(R.id.scene_name)).setText("Read");
        editor.findViewById(R.id.scene_icon).performClick();
        // The icon screen was started for a result. forResult runs it, picks grid position 8,
        // saves, and delivers the result back to the editor.
        SmartHomeSteps.forResult(editor, icons -> {
            RecyclerView grid = icons.findViewById(R.id.icons_grid_layout);
            // The grid binds its rows after layout, so position 8 may have no holder yet.
            waitFor(() -> grid.findViewHolderForAdapterPosition(8) != null);
            grid.findViewHolderForAdapterPosition(8).itemView.performClick();
            icons.findViewById(R.id.text_save).performClick();
        });
        addAction(editor, "00A1", "PowerSwitch", "1");
        addAction(editor, "00A2", "Brightness", "60");
        RecyclerView actions = editor.findViewById(R.id.action_list);
        // Both added actions' rows must show before the drag, or drag would find no holder at
        // those positions.
        waitFor(() -> AppHost.find(actions, "Living room | Ceiling light") != null && AppHost.find(actions, "Bedroom | Bedside lamp") != null);

        // Dragging row 0 onto row 1 swaps them, so the brightness action on 00A2 now leads.
        drag(actions, 0, 1);
        assertEquals("00A2", editor.getAllActions().get(0).getTarget());
        // Clicking text_subtitle saves; the editor finishes only after the save has gone through.
        editor.findViewById(R.id.text_subtitle).performClick();
        waitFor(editor::isFinishing);

        JSONObject scene = SmartHomeSteps.named("scenes", "Read");
        assertNotNull(scene);
        // Grid position 8 is saved as icon 9, one above the position.
        assertEquals(9, scene.getInt("icon"));
        JSONArray saved = scene.getJSONArray("actions");
        // The saved order follows the drag, not the order in which the actions were added.
        assertEquals("00A2", saved.getJSONObject(0).getString("target"));
        assertEquals("60", saved.getJSONObject(0).getString("value"));
        assertEquals("00A1", saved.getJSONObject(1).getString("target"));
        // The list shows the new scene only once the main screen is back at the front.
        SmartHomeSteps.backHome();
        assertNotNull(SmartHomeSteps.item(home.sceneFragment.getView(), "Read"));
    }

    @Test
    public void editsOneSceneViewsAnotherReadOnlyAndDeletesOne() {
        HomeFragment home = SmartHomeSteps.home();
        // Away opens in the editor, filled in with its name and actions.
        SceneInfoActivity editor = (SceneInfoActivity) open(home, "Away");
        assertEquals("Away", ((EditText) editor.findViewById(R.id.scene_name)).getText().toString());
        waitFor(() -> AppHost.find(editor.findViewById(R.id.action_list), "Bedroom | Bedside lamp") != null);
        ((EditText) editor.findViewById(R.id.scene_name)).setText("Out");
        editor.findViewById(R.id.text_subtitle).performClick();
        waitFor(editor::isFinishing);
        // Renaming updates scene s-2 in place with a PUT. The second scene of ap-101 takes the new
        // name and keeps its three actions.
        assertTrue(MainSteps.requested("PUT /api/smarthome/scenes/s-2"));
        assertEquals("Out", StandInServer.home("ap-101").optJSONArray("scenes").optJSONObject(1).optString("name"));
        assertEquals(3, SmartHomeSteps.named("scenes", "Out").optJSONArray("actions").length());

        // Hall opens read-only, in SceneInfoReadActivity rather than the editor.
        Activity viewer = open(home, "Hall");
        assertTrue(viewer instanceof SceneInfoReadActivity);
        waitFor(() -> AppHost.find(viewer.findViewById(R.id.action_list), "Living room | Ceiling light") != null);
        assertTrue(AppHost.texts(viewer).contains("Hall"));
        viewer.finish();

        // Returns to the main screen so the list shows the renamed scene before it is opened
        // again.
        SmartHomeSteps.backHome();
        SceneInfoActivity out = (SceneInfoActivity) open(home, "Out");
        out.findViewById(R.id.automate_btn_delete).performClick();
        // Deleting asks for confirmation in a dialog first.
        DeviceSteps.clickInDialog(out.getString(R.string.sure));
        waitFor(out::isFinishing);
        assertTrue(MainSteps.requested("DELETE /api/smarthome/scenes/s-2"));
        assertNull(SmartHomeSteps.named("scenes", "Out"));
    }

    @Test
    public void aNameTakenByAnotherSceneShowsTheServersMessage() throws Exception {
        HomeFragment home = SmartHomeSteps.home();
        SceneInfoActivity editor = newScene(home);
        ((EditText) editor.findViewById(R.id.scene_name)).setText("Away");
        addAction(editor, "00A1", "PowerSwitch", "0");
        editor.findViewById(R.id.text_subtitle).performClick();
        // The server's error text is shown as a toast, and the editor stays open for the user to
        // change the name.
        waitFor(() -> "a scene with this name exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // The home still holds its three scenes, so nothing was added.
        assertEquals(3, StandInServer.home("ap-101").optJSONArray("scenes").length());
    }
}
