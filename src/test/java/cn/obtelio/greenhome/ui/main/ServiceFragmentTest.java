/*
 * Tests the services tab of the main screen after the smart home category is removed, so that the
 * tab lists functions. The first test checks the followed-functions header, folding it, and a
 * linked function opening BrowserActivity with the full url. The second adds a function whose link
 * is a mini-program url. It checks the path that ActivityUtil logs and that no activity starts.
 */
package cn.obtelio.greenhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    @Test
    public void theServicesTabGroupsTheFunctionsByCategoryAndOpensOne() throws Exception {
        AppHost.loggedIn();
        MainSteps.noSmartHomeTab();
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_service).performClick();
        View services = MainSteps.tab(main, ServiceFragment.class).getView();
        // The user's own functions, then every function under its category.
        AppHost.waitFor(() -> AppHost.find(services, "Property service") != null);
        // The header counts the three followed functions; ▲ is shown while that list is open.
        assertEquals("My services (3) ▲", ((TextView) services.findViewById(R.id.text_pack_up)).getText().toString());
        assertNotNull(AppHost.find(services, "Access"));
        // Clicking the header folds the followed list, which sets recycler_fun to GONE.
        services.findViewById(R.id.text_pack_up).performClick();
        assertEquals(View.GONE, services.findViewById(R.id.recycler_fun).getVisibility());

        // A function with a link opens it in the in-app browser.
        AppHost.click(main, "Repairs");
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("cn.obtelio.greenhome.ui.BrowserActivity", browser.getComponent().getClassName());
        // The URL extra is the server's base url joined with the function's relative link.
        assertEquals(StandInServer.url() + "/h5/repair", browser.getStringExtra(ExtraKey.URL.getKey()));
    }

    @Test
    public void aMiniProgramLinkWithoutAQueryOpensItsPage() throws Exception {
        AppHost.loggedIn();
        MainSteps.noSmartHomeTab();
        // Adds a function under category 2 whose link is a wxmini url with a path and no query
        // string, with enable, isAuth and isNeedCertification all set to 1.
        StandInServer.functions().put(new JSONObject().put("id", "f-9").put("category", 2).put("categoryDictionaryId", "dic-2")
                .put("name", "Market").put("link", "wxmini://gh_market/pages/index").put("order", 9).put("enable", 1)
                .put("isAuth", 1).put("isNeedCertification", 1));
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_service).performClick();

        // The mini program is asked for its index page (WeChat is not on the device, so no screen opens).
        AppHost.click(main, "Market");
        // No screen opens, so the path is read from the ActivityUtil log. The newline right after
        // /pages/index shows that no query followed the path.
        assertTrue(ShadowLog.getLogsForTag("ActivityUtil").stream().anyMatch(log -> log.msg.contains("path:/pages/index\n")));
        // The started-activity queue is empty, so the link was not handed to the browser or any
        // other screen.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
