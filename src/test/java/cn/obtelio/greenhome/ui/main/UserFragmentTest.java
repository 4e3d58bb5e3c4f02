/*
 * Checks the user tab of the main screen. After login and removal of the smart home category, the
 * test reads the name, masked phone, type and address. It then clicks each account entry and reads
 * the web route from the JumpPageEvent that was started. Finally it opens the butler dialog,
 * confirms the dial intent, and checks that settings starts SettingActivity. Clicks are separated
 * by AppHost.idle so that each one registers.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.cordova.event.JumpPageEvent;
import cn.obtelio.greenhome.ui.dialog.CallPhoneDialog;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * Clicks a view and returns the route of the page it started: the text after the first "#/" in
     * the event url. For example, ".../index.html#/recordList" gives "recordList". If the url has
     * no "#/", indexOf gives -1 and the url minus its first character comes back.
     */
    private static String openedPage(View root, int id) {
        // Idling first lets ButterKnife's click guard re-enable, as HouseSteps.tap describes, so
        // calls in a row each register.
        AppHost.idle(50);
        root.findViewById(id).performClick();
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        String url = ((JumpPageEvent) page.getSerializableExtra(ExtraKey.WEB_PAGE.getKey())).getUrl();
        return url.substring(url.indexOf("#/") + 2);
    }

    @Test
    public void theUserTabShowsTheIdentityAndOpensTheAccountPages() throws Exception {
        AppHost.loggedIn();
        // The function list (bills, houses, members) comes with the services tab.
        MainSteps.noSmartHomeTab();
        MainActivity main = MainSteps.open();
        main.findViewById(R.id.button_user).performClick();
        View user = MainSteps.tab(main, UserFragment.class).getView();
        assertEquals("Li Ming", ((TextView) user.findViewById(R.id.text_name)).getText().toString());
        assertEquals("138****0001", ((TextView) user.findViewById(R.id.text_phone)).getText().toString());
        assertEquals("Owner", ((TextView) user.findViewById(R.id.text_type)).getText().toString());
        // The address joins the community name and the apartment name with no separator, so "Green
        // Garden" appears twice.
        assertEquals("Green GardenGreen Garden Phase 1 Building 1 101",
                ((TextView) user.findViewById(R.id.text_address)).getText().toString());

        // Bills, pay records, houses and members are web pages.
        assertEquals("recordList", openedPage(user, R.id.text_pay_records));
        assertEquals("bill/billList?title=Bills", openedPage(user, R.id.layout_bill));
        assertEquals("houseList?title=My houses", openedPage(user, R.id.layout_house));
        assertEquals("tenantList?title=Members", openedPage(user, R.id.layout_management));

        // The butler: the housekeeper's number, dialled on confirm.
        AppHost.waitFor(() -> MainSteps.requested("GET /api/housekeeper"));
        // The housekeeper request has been sent, but its answer and binding need looper time
        // before the butler click can show the number.
        AppHost.idle(300);
        AppHost.idle(50);
        user.findViewById(R.id.layout_butler).performClick();
        // dialog() returns the last CallPhoneDialog shown, which is the one this click opened.
        Dialog call = MainSteps.dialog(CallPhoneDialog.class);
        assertEquals(View.VISIBLE, call.findViewById(R.id.image_avatar).getVisibility());
        assertEquals("13900000009", ((TextView) call.findViewById(R.id.text_phone)).getText().toString());
        call.findViewById(R.id.btn_sure).performClick();
        // Confirming sends ACTION_DIAL with a tel: uri, which opens the dialer with the number
        // filled in rather than placing the call.
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());

        // Idling again lets the click guard accept the settings click after the confirm.
        AppHost.idle(50);
        user.findViewById(R.id.text_setting).performClick();
        assertEquals("cn.obtelio.greenhome.ui.setting.SettingActivity",
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
