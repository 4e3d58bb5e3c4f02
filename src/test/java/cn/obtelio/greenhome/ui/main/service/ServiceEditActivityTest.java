/*
 * Tests editing the followed functions. The shared edit() helper opens the main screen, taps More
 * to reach ServiceActivity, then its edit button to reach ServiceEditActivity, waiting for rows at
 * each step. One test drops a function, adds one and drags it first, then checks the saved order
 * on the server. The other empties the selection and checks that nothing is saved until the
 * ConfirmDialog is confirmed.
 */
package cn.obtelio.greenhome.ui.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhome.ui.main.MainSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceEditActivityTest {

    /** The all-services page, as the home tab's "More" opens it, then its edit page. */
    private static ServiceEditActivity edit() {
        MainActivity main = MainSteps.main();
        AppHost.click(main, "More");
        ServiceActivity all = (ServiceActivity) AppHost.next();
        AppHost.waitFor(() -> AppHost.find(all.getWindow().getDecorView(), "Property service") != null);
        // On the all-services screen, the header shows three followed functions with ▼.
        assertEquals("My services (3) ▼", ((TextView) all.findViewById(R.id.text_already_pack_up)).getText().toString());
        all.findViewById(R.id.text_edit).performClick();
        ServiceEditActivity edit = (ServiceEditActivity) AppHost.next();
        AppHost.waitFor(() -> AppHost.find(edit.getWindow().getDecorView(), "Parking") != null);
        return edit;
    }

    @Test
    public void editedFavouritesAreSavedInTheirNewOrder() throws Exception {
        ServiceEditActivity edit = edit();
        // Tap a favourite to drop it, a function of a category to add it, then drag the new one first.
        AppHost.click(edit, "Open door");
        AppHost.click(edit, "Parking");
        RecyclerView selected = edit.findViewById(R.id.recycler_fun);
        // After one is dropped and one added, three remain selected. The wait also requires the
        // holder at position 2 to be bound, because the drag needs it.
        AppHost.waitFor(() -> selected.getAdapter().getItemCount() == 3 && selected.findViewHolderForAdapterPosition(2) != null);
        // Calls the drag callback's onMove directly, moving position 2 to 0 as a drag gesture
        // would.
        new ItemDragAndSwipeCallback((BaseItemDraggableAdapter) selected.getAdapter())
                .onMove(selected, selected.findViewHolderForAdapterPosition(2), selected.findViewHolderForAdapterPosition(0));
        edit.findViewById(R.id.text_sure).performClick();
        AppHost.waitFor(edit::isFinishing);
        // The saved order is f-5, the function moved to the front, followed by f-1 and f-3.
        assertEquals("[\"f-5\",\"f-1\",\"f-3\"]", StandInServer.user(AppHost.PHONE).getJSONArray("attentionFunctions").toString());
    }

    @Test
    public void anEmptySelectionIsSavedOnlyAfterConfirming() throws Exception {
        ServiceEditActivity edit = edit();
        // Tapping the three followed functions drops each one, which leaves the selection empty.
        for (String name : new String[] {"Visitors", "Open door", "Bulletins"}) {
            AppHost.click(edit, name);
        }
        StandInServer.clearRequests();
        edit.findViewById(R.id.text_sure).performClick();
        // The 300 ms idle gives any save request time to go out, so its absence shows the save
        // waits for the confirm dialog.
        AppHost.idle(300);
        assertFalse(MainSteps.requested("POST /api/app/functions/attentions"));
        MainSteps.dialog(ConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
        AppHost.waitFor(edit::isFinishing);
        // The empty list is saved only after the confirm.
        assertEquals(0, StandInServer.user(AppHost.PHONE).getJSONArray("attentionFunctions").length());
    }
}
