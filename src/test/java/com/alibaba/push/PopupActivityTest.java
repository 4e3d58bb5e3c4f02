/*
 * Launches PopupActivity with a notice whose msgDetail names another apartment and a link. It
 * collects every activity the app starts until BrowserActivity appears. The checks then cover each
 * effect: the launcher is started, the current apartment becomes ap-201, and the browser opens the
 * link.
 */
package com.alibaba.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.BrowserActivity;
import cn.obtelio.greenhome.ui.LauncherActivity;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhomelib.BaseApplication;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    @Test
    public void aVendorNoticeForAnotherHouseSwitchesToItThenOpensItsPage() {
        MainSteps.main();
        // ap-201 is not the home the test logs in to, so opening the notice must switch homes
        // first.
        Intent notice = new Intent(AppHost.app(), PopupActivity.class).putExtra("title", "Bill").putExtra("summary", "Your bill is ready")
                .putExtra("msgType", "9001").putExtra("msgDetail", "{\"link\":\"http://127.0.0.1/h5/bill\",\"apartmentId\":\"ap-201\"}");
        AppHost.launch(PopupActivity.class, notice);
        List<String> started = new ArrayList<>();
        Intent[] browser = {null};
        AppHost.waitFor(() -> {
            // Keeps every started class name so the launcher start can be checked after the
            // browser is found.
            for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
                if (BrowserActivity.class.getName().equals(i.getComponent().getClassName())) {
                    browser[0] = i;
                }
            }
            return browser[0] != null;
        });
        assertTrue(started.contains(LauncherActivity.class.getName()));
        // The switch is a PUT on the user's apartment entry ua-2, after which the account
        // manager's current apartment is ap-201.
        assertTrue(MainSteps.requested("PUT /api/users/apartments/ua-2"));
        assertEquals("ap-201", ((BaseApplication) AppHost.app()).getGhService().getAccountManager().getCurrentApartment().getApartment().getId());
        assertEquals("http://127.0.0.1/h5/bill", browser[0].getStringExtra(ExtraKey.URL.getKey()));
    }
}
