package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.ui.dialog.SatisfactionDialog;
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeTabShowsTheCommunityDayAndOpensAFunction() throws Exception {
        HouseSteps.loggedIn();
        StandInServer.user(AppHost.PHONE).put("attentionFunctions", new JSONArray().put("f-3"));
        MainActivity main = MainSteps.open();
        View home = MainSteps.tab(main, MainFragment.class).getView();

        until(() -> "22°C".equals(text(home, R.id.text_temperature)));
        until(() -> "Zhao Lei".equals(text(home, R.id.text_housekeeper)));
        until(() -> "Water cut on Friday".equals(text(home, R.id.text_bulletin)));
        until(() -> home.findViewById(R.id.layout_learning).getVisibility() == View.VISIBLE);
        assertEquals("Save water at home", text(home, R.id.text_learning_title));
        until(() -> HouseSteps.find(home.findViewById(R.id.recycler_activity), "Weekend market") != null);
        // The newest message has not been read: the badge shows.
        until(() -> home.findViewById(R.id.image_unread).getVisibility() == View.VISIBLE);
        // The quarter's satisfaction survey is offered once.
        until(() -> ShadowDialog.getLatestDialog() instanceof SatisfactionDialog);
        Dialog survey = ShadowDialog.getLatestDialog();
        assertEquals("Rate our service", ((TextView) survey.findViewById(R.id.text_title)).getText().toString());
        survey.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_satisfaction).getVisibility());

        // The grid holds the user's functions and "More"; a function opens its page.
        HouseSteps.clickItem(main, "Bulletins");
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        JumpPageEvent event = (JumpPageEvent) page.getSerializableExtra(ExtraKey.WEB_PAGE.getKey());
        assertTrue(event.getUrl(), event.getUrl().endsWith("#/bulletins?title=Bulletins"));
        HouseSteps.clickItem(main, "More");
        assertEquals("cn.obtelio.greenhome.ui.main.service.ServiceActivity",
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
