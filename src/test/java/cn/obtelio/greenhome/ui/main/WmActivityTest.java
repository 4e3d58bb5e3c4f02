package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import com.obtelio.gwh.pro.R;
import com.web.library.groups.webviewsdk.core.WebViewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import cn.obtelio.greenhomelib.BaseApplication;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WmActivityTest {

    @Test
    public void aMallCategoryWithALinkShowsItsPageInTheTab() {
        MainActivity main = MainSteps.main();
        until(() -> MainSteps.tab(main, WebFragment.class) != null);
        main.findViewById(R.id.button_mall).performClick();
        WebFragment mall = MainSteps.tab(main, WebFragment.class);
        until(() -> !mall.isHidden());
        String token = ((BaseApplication) AppHost.app()).getGhService().getInstanceId();
        assertEquals(StandInServer.url() + "/wm/shop?gwhtoken=" + token, shadowOf(mall.webBrowser).getLastLoadedUrl());
    }

    @Test
    public void withoutALinkTheMallPageLogsInToTheMallAndOpensTheShop() throws Exception {
        HouseSteps.loggedIn();
        StandInServer.categories().getJSONObject(3).put("link", "");
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_mall).performClick();
        // The tab stays where it was; the mall page opens over it.
        assertTrue(((RadioButton) main.findViewById(R.id.button_main)).isChecked());
        WmActivity page = (WmActivity) AppHost.next();
        until(() -> StandInServer.events("mallLogin").length() > 0);
        WebView web = page.findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(MainSteps.requested("GET /api/mall/accessToken"));
        assertEquals(StandInServer.events("mallLogin").getJSONObject(0).getString("appTicket"),
                WebViewSdk.getInstance().getAppTicket());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/shop/index"));
    }
}
