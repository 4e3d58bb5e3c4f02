/*
 * Checks the mall button of the main screen. When the mall category has a link, a WebFragment tab
 * loads that link with the service's instance id as gwhtoken. With an empty link, MainActivity
 * keeps its current tab and starts WmActivity. That screen logs in to the mall and loads a page
 * ending in /shop/index, with the login ticket passed to WebViewSdk.
 */
package cn.obtelio.greenhome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import com.obtelio.gwh.pro.R;
import com.web.library.groups.webviewsdk.core.WebViewSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.BaseApplication;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WmActivityTest {

    @Test
    public void aMallCategoryWithALinkShowsItsPageInTheTab() {
        MainActivity main = MainSteps.main();
        // The mall WebFragment is created with the tabs; tab() also requires its view, so the
        // button click below can reveal it.
        AppHost.waitFor(() -> MainSteps.tab(main, WebFragment.class) != null);
        main.findViewById(R.id.button_mall).performClick();
        WebFragment mall = MainSteps.tab(main, WebFragment.class);
        AppHost.waitFor(() -> !mall.isHidden());
        String token = ((BaseApplication) AppHost.app()).getGhService().getInstanceId();
        // The loaded url is the mall link plus gwhtoken set to the value getInstanceId returns.
        assertEquals(StandInServer.url() + "/wm/shop?gwhtoken=" + token, shadowOf(mall.webBrowser).getLastLoadedUrl());
    }

    @Test
    public void withoutALinkTheMallPageLogsInToTheMallAndOpensTheShop() throws Exception {
        AppHost.loggedIn();
        // Empties the link of the category at index 3 of the seed list; with a blank link the mall
        // button opens WmActivity instead of the tab.
        StandInServer.categories().getJSONObject(3).put("link", "");
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_mall).performClick();
        // The tab stays where it was; the mall page opens over it.
        assertTrue(((RadioButton) main.findViewById(R.id.button_main)).isChecked());
        WmActivity page = (WmActivity) AppHost.next();
        // The server records each mallLogin call, and waiting for one ensures its fields exist
        // before they are read.
        AppHost.waitFor(() -> StandInServer.events("mallLogin").length() > 0);
        WebView web = page.findViewById(R.id.webView);
        AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(MainSteps.requested("GET /api/mall/accessToken"));
        JSONObject login = StandInServer.events("mallLogin").getJSONObject(0);
        assertEquals("10001 Li Ming 13800000001", login.getString("openUserId") + " "
                + login.getString("nickname") + " " + login.getString("telephone"));
        // The login's appTicket is stored in the WebViewSdk singleton, which the mall web page
        // uses.
        assertEquals(login.getString("appTicket"), WebViewSdk.getInstance().getAppTicket());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/shop/index"));
    }
}
