package cn.obtelio.greenhome.ui.main.house;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.clickItem;
import static cn.obtelio.greenhome.ui.main.house.HouseSteps.returnTo;
import static cn.obtelio.greenhome.ui.main.house.HouseSteps.until;
import static org.junit.Assert.assertEquals;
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

    private GHService service;

    @Before
    public void setUp() {
        service = HouseSteps.loggedIn();
    }

    @Test
    public void switchesHouseThenCommunityAndUnfollowsIt() throws Exception {
        SwitchHouseActivity screen = AppHost.launch(SwitchHouseActivity.class);

        clickItem(screen, "Green Garden Phase 1 Building 1 201");
        until(() -> "ap-201".equals(StandInServer.currentApartmentId(AppHost.PHONE)));
        until(() -> "ua-2".equals(service.getAccountManager().getCurrentApartment().getId()));

        clickItem(screen, "Lake View");
        until(() -> StandInServer.currentApartmentId(AppHost.PHONE) == null
                && attentions().getJSONObject(0).getBoolean("isDefault"));
        assertEquals("at-1", service.getAccountManager().getAttentionCommunity().getId());

        clickItem(screen, "Lake View", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        until(() -> attentions().length() == 0);
        // The current community is gone: the house has to be set anew.
        until(() -> HouseSteps.asked(SetHouseActivity.class));
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_community).getVisibility());
    }

    @Test
    public void followsACommunityChosenByCityAndSearch() throws Exception {
        SwitchHouseActivity switchHouse = AppHost.launch(SwitchHouseActivity.class);
        switchHouse.findViewById(R.id.btn_see_community).performClick();
        Activity manage = AppHost.next();
        manage.findViewById(R.id.text_switch_city).performClick();
        Activity cities = AppHost.next();
        clickItem(cities, "Shanghai");
        returnTo(manage, cities);
        until(() -> HouseSteps.find(manage.getWindow().getDecorView(), "Green Garden") != null);

        manage.findViewById(R.id.text_search).performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.edit_search)).setText("Gre");
        clickItem(search, "Green Garden");
        returnTo(manage, search);
        returnTo(switchHouse, manage);

        until(switchHouse::isFinishing);
        JSONArray followed = attentions();
        assertEquals(2, followed.length());
        assertEquals("c-1", followed.getJSONObject(1).getString("communityId"));
        assertTrue(followed.getJSONObject(1).getBoolean("isDefault"));
        assertEquals("c-1", service.getAccountManager().getAttentionCommunity().getCommunityId());
    }

    private static JSONArray attentions() {
        try {
            return StandInServer.user(AppHost.PHONE).getJSONArray("attentionCommunities");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
