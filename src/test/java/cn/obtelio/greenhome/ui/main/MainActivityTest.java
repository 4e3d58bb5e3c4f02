/*
 * Covers the main screen's start-up under Robolectric. Each test logs in through AppHost, shapes
 * the StandInServer data and opens MainActivity through MainSteps. It then reads the tab labels,
 * the requests the server recorded, the dialogs shown and the next started activity. Start-up
 * requests finish in the background, so the tests poll with waitFor or waitRequest before
 * asserting. The last test launches the activity a second time and checks that no further update
 * dialog appears.
 */
package cn.obtelio.greenhome.ui.main;

import static cn.obtelio.greenhome.ui.main.MainSteps.requested;
import static cn.obtelio.greenhome.ui.main.MainSteps.waitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.dialog.ShareInfoDialog;
import cn.obtelio.greenhome.ui.dialog.UpdateDialog;
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void onEntryTheTabsComeFromTheCategoriesAndTheChecksRun() throws Exception {
        AppHost.loggedIn();
        // Removing the smart home category makes the services tab the function list, as
        // MainSteps.noSmartHomeTab describes.
        MainSteps.noSmartHomeTab();
        MainActivity main = MainSteps.open();
        // The tab labels come with the categories answer, so the wait covers that round trip.
        // contentEquals compares the CharSequence without converting it.
        AppHost.waitFor(() -> "Service".contentEquals(((RadioButton) main.findViewById(R.id.button_service)).getText()));
        assertEquals("Mall", ((RadioButton) main.findViewById(R.id.button_mall)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.button_main)).isChecked());
        // These two requests are awaited. The loop below checks the other start-up requests once,
        // without waiting.
        waitRequest("GET /api/devices/voip");
        waitRequest("GET /api/satisfaction");
        for (String r : new String[] {"GET /api/app/functions/categories", "GET /api/versions/latest", "GET /api/versions/h5/latest",
                "GET /api/users/apartments/privacyPolicy/version", "POST /api/users/apartments/userShare/judgeShare"}) {
            assertTrue(r, requested(r));
        }
        // First run: the server's privacy version is taken as agreed; the share-info consent is asked.
        assertEquals("1", SharePreferenceUtils.INSTANCE.getPreferences().getString("privacy_version", null));
        AppHost.waitFor(() -> MainSteps.dialog(ShareInfoDialog.class) != null);

        // The unlock button opens the unlock function of the app's function list.
        main.findViewById(R.id.button_unlock).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each later call
        // sees the following start.
        Intent unlock = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("cn.obtelio.greenhome.ui.community.OwnerUnlockActivity", unlock.getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichOpensItsDownload() throws Exception {
        AppHost.loggedIn();
        // appVersion() returns the server's mutable version record. The chained puts set the
        // version code, name and download url that the update dialog and its confirm button use.
        StandInServer.appVersion().put("versionCode", 2211300).put("versionName", "2.4.0").put("url", "http://127.0.0.1/app-2.4.0.apk");
        MainSteps.open();
        AppHost.waitFor(() -> MainSteps.dialog(UpdateDialog.class) != null);
        Dialog dialog = MainSteps.dialog(UpdateDialog.class);
        assertEquals("New version 2.4.0", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // Confirming hands the url to the system as an ACTION_VIEW intent with that url as data.
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent open = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/app-2.4.0.apk", open.getDataString());
    }

    @Test
    public void aVersionTheUserPutOffIsNotOfferedAgain() throws Exception {
        AppHost.loggedIn();
        StandInServer.appVersion().put("versionCode", 2211300).put("versionName", "2.4.0");
        MainSteps.open();
        AppHost.waitFor(() -> MainSteps.dialog(UpdateDialog.class) != null);
        Dialog first = MainSteps.dialog(UpdateDialog.class);
        // Cancelling closes the dialog; the second launch below must not show another dialog for
        // the same version.
        first.findViewById(R.id.btn_cancel).performClick();
        assertFalse(first.isShowing());

        // Clearing the request log lets waitRequest match only the second launch's version check.
        StandInServer.clearRequests();
        MainActivity again = AppHost.launch(MainActivity.class);
        waitRequest("GET /api/versions/latest");
        // After the version request, half a second of idle gives any new dialog time to show
        // before the check.
        AppHost.idle(500);
        // MainSteps.dialog returns the last UpdateDialog shown, so getting the first one back
        // means no new one appeared.
        assertEquals(first, MainSteps.dialog(UpdateDialog.class));
    }
}
