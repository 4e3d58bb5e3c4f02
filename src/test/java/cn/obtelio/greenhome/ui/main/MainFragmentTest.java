/*
 * Checks the home tab of the main screen end to end. After login and seeded server data, MainSteps
 * opens MainActivity. The test waits for the weather, housekeeper, bulletin, learning and activity
 * sections, the unread badge and the satisfaction dialog. It then taps grid entries and reads the
 * intents they start. Finally it asks GHService for launch ads once the account manager holds the
 * banner ads, and expects only the launch ad back.
 */
package cn.obtelio.greenhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.ui.dialog.SatisfactionDialog;
import cn.obtelio.greenhomelib.gen.GHAdInfo;
import cn.obtelio.greenhomelib.gen.GHAdType;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Returns a TextView's text as a String. It throws ClassCastException if the id names another
     * view type, and NullPointerException if the id is not found.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeTabShowsTheCommunityDayAndOpensAFunction() throws Exception {
        AppHost.loggedIn();
        // Seeds the user's followed functions with f-3 alone; the grid shows the user's functions
        // followed by More.
        StandInServer.user(AppHost.PHONE).put("attentionFunctions", new JSONArray().put("f-3"));
        // A survey this apartment has not been asked about yet.
        StandInServer.satisfaction().put("evaluateId", (int) (System.nanoTime() % 100000) + 2);
        MainActivity main = MainSteps.open();
        // tab() returns a fragment only once its view exists, and open() already waited for that,
        // so getView() is not null here.
        View home = MainSteps.tab(main, MainFragment.class).getView();

        AppHost.waitFor(() -> "22°C".equals(text(home, R.id.text_temperature)));
        AppHost.waitFor(() -> "Zhao Lei".equals(text(home, R.id.text_housekeeper)));
        AppHost.waitFor(() -> "Water cut on Friday".equals(text(home, R.id.text_bulletin)));
        AppHost.waitFor(() -> home.findViewById(R.id.layout_learning).getVisibility() == View.VISIBLE);
        assertEquals("Save water at home", text(home, R.id.text_learning_title));
        // AppHost.find searches the recycler's children for the text, so the wait covers both the
        // request and the adapter binding the row.
        AppHost.waitFor(() -> AppHost.find(home.findViewById(R.id.recycler_activity), "Weekend market") != null);
        // The newest message has not been read: the badge shows.
        AppHost.waitFor(() -> home.findViewById(R.id.image_unread).getVisibility() == View.VISIBLE);
        // The quarter's satisfaction survey is offered once.
        AppHost.waitFor(() -> MainSteps.dialog(SatisfactionDialog.class) != null);
        Dialog survey = MainSteps.dialog(SatisfactionDialog.class);
        assertEquals("Rate our service", ((TextView) survey.findViewById(R.id.text_title)).getText().toString());
        survey.findViewById(R.id.btn_cancel).performClick();
        // After the survey is cancelled, its entry icon stays visible on the home tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_satisfaction).getVisibility());

        // The grid holds the user's functions and "More"; a function opens its page.
        AppHost.click(main, "Bulletins");
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        // The page travels as a serialized JumpPageEvent under the WEB_PAGE key. Its url ends with
        // the route and the function name as title.
        JumpPageEvent event = (JumpPageEvent) page.getSerializableExtra(ExtraKey.WEB_PAGE.getKey());
        assertTrue(event.getUrl(), event.getUrl().endsWith("#/bulletins?title=Bulletins"));
        // More starts ServiceActivity by class rather than through a page event.
        AppHost.click(main, "More");
        assertEquals("cn.obtelio.greenhome.ui.main.service.ServiceActivity",
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // The banner's ads are kept in memory; ads of another type are not taken from them.
        AppHost.waitFor(() -> !AppHost.service().getAccountManager().getAdInfos().isEmpty());
        List<String> launchAds = new ArrayList<>();
        // The result's first element holds the ad list. The error callback is empty, so only the
        // wait below can fail the test.
        AppHost.service().getAdvertisingList(GHAdType.Launch, true)
                .subscribe(ads -> { for (GHAdInfo ad : ads.getFirst()) launchAds.add(ad.getName()); }, e -> { });
        // The list is filled in the subscription callback, possibly later, so the test polls.
        // "[Welcome]" alone shows the banner ads were not returned for the Launch type.
        AppHost.waitFor(() -> !launchAds.isEmpty());
        assertEquals("[Welcome]", launchAds.toString());
    }
}
