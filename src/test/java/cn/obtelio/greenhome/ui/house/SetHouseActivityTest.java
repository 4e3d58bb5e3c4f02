/*
 * A Robolectric test that opens the house-picker logged in, waits for the house list, and taps the
 * first row. It checks that the main screen starts and that the choice was sent as a PUT to the
 * user's apartments endpoint.
 */
package cn.obtelio.greenhome.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.account.AccountSteps;
import cn.obtelio.greenhome.ui.main.MainActivity;
import standin.StandInServer;

/** Setting the house: one of the user's houses made current opens the main home. */
@RunWith(RobolectricTestRunner.class)
public class SetHouseActivityTest {

    @Test
    public void chooseHouseOpensHome() {
        AppHost.loggedIn();
        SetHouseActivity setHouse = AppHost.launch(SetHouseActivity.class);
        RecyclerView houses = setHouse.findViewById(R.id.recycler_house);
        // The rows arrive from the server asynchronously, so the test waits for at least one child
        // before tapping.
        AppHost.waitFor(() -> houses.getChildCount() > 0);
        // The request log is cleared so the PUT check can only match the tap's request.
        StandInServer.clearRequests();

        houses.getChildAt(0).performClick();

        assertEquals(MainActivity.class.getName(), AccountSteps.started());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("PUT /api/users/apartments/")));
    }
}
