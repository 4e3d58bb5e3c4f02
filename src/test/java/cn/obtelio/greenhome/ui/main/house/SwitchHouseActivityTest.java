/*
 * Tests switching and following homes. Each test logs in first and keeps the returned GHService to
 * compare the app's account state with the server's. The first test picks another house, then a
 * community, then unfollows that community by long press and confirmation, which leads the app to
 * ask for SetHouseActivity. The second test walks from the switch screen to city and search
 * screens. It hands each child's result back with HouseSteps.returnTo, in the order Android would,
 * until the switch screen finishes.
 */
package cn.obtelio.greenhome.ui.main.house;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.returnTo;
import static cn.obtelio.greenhome.ui.main.house.HouseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obtelio.gwh.pro.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.house.SetHouseActivity;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchHouseActivityTest {

    /**
     * Set in setUp before each test; holds the account manager whose current apartment and
     * followed community are compared with the server.
     */
    private GHService service;

    @Before
    public void setUp() {
        service = AppHost.loggedIn();
    }

    @Test
    public void switchesHouseThenCommunityAndUnfollowsIt() throws Exception {
        SwitchHouseActivity screen = AppHost.launch(SwitchHouseActivity.class);

        AppHost.click(screen, "Green Garden Phase 1 Building 1 201");
        // the switch ends with a second request (the followed community reset): its progress dialog closes then
        AppHost.waitFor(() -> currentShown(screen, "Green Garden Phase 1 Building 1 201", R.id.text_current_house)
                && !ShadowDialog.getLatestDialog().isShowing());
        // The server keeps its own apartment id and the account manager its own id for the same
        // house, so both are checked.
        assertEquals("ap-201", StandInServer.currentApartmentId(AppHost.PHONE));
        assertEquals("ua-2", service.getAccountManager().getCurrentApartment().getId());

        // Choosing a community clears the server's current apartment and makes that community the
        // default followed one.
        AppHost.click(screen, "Lake View");
        AppHost.waitFor(() -> currentShown(screen, "Lake View", R.id.text_current_community));
        assertNull(StandInServer.currentApartmentId(AppHost.PHONE));
        assertTrue(attentions().getJSONObject(0).getBoolean("isDefault"));
        // The house row no longer carries the current mark after the community switch.
        assertFalse(currentShown(screen, "Green Garden Phase 1 Building 1 201", R.id.text_current_house));
        // the switch reloads the houses and the followed communities: their answers land before the long press
        AppHost.requestsEnded();

        HouseSteps.row(screen, "Lake View").performLongClick();
        // tap() runs the looper after the confirm, so the unfollow request can go out.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppHost.waitFor(() -> attentions().length() == 0);
        // The current community is gone: the house has to be set anew.
        AppHost.waitFor(() -> HouseSteps.asked(SetHouseActivity.class));
        // With no followed community left, the community list is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_community).getVisibility());
    }

    @Test
    public void followsACommunityChosenByCityAndSearch() throws Exception {
        SwitchHouseActivity switchHouse = AppHost.launch(SwitchHouseActivity.class);
        tap(switchHouse.findViewById(R.id.btn_see_community));
        Activity manage = AppHost.next();
        tap(manage.findViewById(R.id.text_switch_city));
        Activity cities = AppHost.next();
        AppHost.click(cities, "Shanghai");
        // returnTo waits for the city screen to finish and delivers its result to the manage
        // screen, which then lists that city's communities.
        returnTo(manage, cities);
        AppHost.waitFor(() -> AppHost.find(manage.getWindow().getDecorView(), "Green Garden") != null);

        tap(manage.findViewById(R.id.text_search));
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.edit_search)).setText("Gre");
        AppHost.click(search, "Green Garden");
        returnTo(manage, search);
        // Results flow back in order: search to manage, then manage to switchHouse, which then
        // finishes.
        returnTo(switchHouse, manage);

        AppHost.waitFor(switchHouse::isFinishing);
        JSONArray followed = attentions();
        // The new community is appended after the existing one and is the default, both on the
        // server and in the account manager.
        assertEquals(2, followed.length());
        assertEquals("c-1", followed.getJSONObject(1).getString("communityId"));
        assertTrue(followed.getJSONObject(1).getBoolean("isDefault"));
        assertEquals("c-1", service.getAccountManager().getAttentionCommunity().getCommunityId());
    }

    /** Whether the list row showing text marks itself as the current one. */
    private static boolean currentShown(Activity screen, String text, int label) {
        // HouseSteps.row waits for the text and climbs to its RecyclerView row. The label inside
        // that row is visible only on the current entry.
        return HouseSteps.row(screen, text).findViewById(label).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the user's followed communities from the server. A JSONException is rethrown as
     * AssertionError, so the lambdas passed to waitFor need no throws clause.
     */
    private static JSONArray attentions() {
        try {
            return StandInServer.user(AppHost.PHONE).getJSONArray("attentionCommunities");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
