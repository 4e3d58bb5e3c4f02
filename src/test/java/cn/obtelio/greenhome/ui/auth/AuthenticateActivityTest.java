/*
 * Tests house authentication in AuthenticateActivity for the user that AppHost.loggedIn sets up,
 * checking results in StandInServer's user record. The first test walks the real community, group,
 * building and apartment screens and returns through each with HouseSteps.returnTo. The other two
 * feed those results in directly through choose, which answers the started intents with
 * receiveResult. Codes come from StandInServer.lastSmsCode through sendCode, and linkOf finds the
 * stored apartment link or returns null.
 */
package cn.obtelio.greenhome.ui.auth;

import static cn.obtelio.greenhome.ui.main.house.HouseSteps.returnTo;
import static cn.obtelio.greenhome.ui.main.house.HouseSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import cn.obtelio.greenhome.ui.main.house.ManageCommunityActivity;
import cn.obtelio.greenhome.ui.main.house.SwitchHouseActivity;
import cn.obtelio.greenhomelib.gen.GHAuthCommunity;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {

    /**
     * The logged-in service, kept so the first test can read the account manager's current
     * apartment.
     */
    private GHService service;

    @Before
    public void setUp() {
        service = AppHost.loggedIn();
    }

    @Test
    public void tenantAuthenticatesAHouseThatBecomesCurrent() throws Exception {
        // Starts from SwitchHouseActivity, so the path into authentication from the house switcher
        // is covered too.
        SwitchHouseActivity switchHouse = AppHost.launch(SwitchHouseActivity.class);
        tap(switchHouse.findViewById(R.id.btn_authenticate));
        AuthenticateActivity auth = (AuthenticateActivity) AppHost.next();

        tap(auth.findViewById(R.id.text_community));
        Activity communities = AppHost.next();
        AppHost.click(communities, "Green Garden");
        returnTo(auth, communities);
        tap(auth.findViewById(R.id.text_apartment));
        Activity groups = AppHost.next();
        AppHost.click(groups, "Phase 1");
        Activity buildings = AppHost.next();
        AppHost.click(buildings, "Building 2");
        Activity apartments = AppHost.next();
        AppHost.click(apartments, "301");
        tap(apartments.findViewById(R.id.text_subtitle));
        // Screens are returned from the innermost outward, so the apartment choice passes back
        // through buildings and groups before it reaches auth.
        returnTo(buildings, apartments);
        returnTo(groups, buildings);
        returnTo(auth, groups);
        // The apartment field joins the community, group, building and apartment names with
        // spaces.
        assertEquals("Green Garden Phase 1 Building 2 301", text(auth, R.id.text_apartment));

        tap(auth.findViewById(R.id.btn_tenant));
        tap(auth.findViewById(R.id.text_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = firstYearWheel(picker);
        // The expected expiry assumes the picker opens one year from today. One more year on the
        // wheel gives two years from today, shown in the same yyyy.MM.dd form.
        year.setValue(year.getValue() + 1);
        tap(AppHost.find(picker.getWindow().getDecorView(), auth.getString(android.R.string.ok)));
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 2);
        String shown = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(expiry.getTime());
        assertEquals(shown, text(auth, R.id.text_time));

        ((EditText) auth.findViewById(R.id.edit_name)).setText("Li Ming");
        sendCode(auth);
        tap(auth.findViewById(R.id.btn_authenticate));

        // Success is polled in three places: the server's current apartment, the stored link with
        // its type and expiry, and the service's current apartment. Finally MainActivity must have
        // been requested.
        AppHost.waitFor(() -> "ap-301".equals(StandInServer.currentApartmentId(AppHost.PHONE)));
        JSONObject link = linkOf("ap-301");
        assertEquals(2, link.getInt("type"));
        // expiredTime is a millisecond timestamp; formatted the same way, it must match the date
        // shown on screen.
        assertEquals(shown, new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(link.getLong("expiredTime")));
        AppHost.waitFor(() -> service.getAccountManager().getCurrentApartment() != null
                && "ap-301".equals(service.getAccountManager().getCurrentApartment().getApartment().getId()));
        AppHost.waitFor(() -> HouseSteps.asked(MainActivity.class));
    }

    @Test
    public void ownerNameNotOnRecordOpensTheFailureScreen() throws Exception {
        AuthenticateActivity auth = AppHost.launch(AuthenticateActivity.class);
        choose(auth, "R0102", "Green Garden Phase 1 Building 1 102");
        ((EditText) auth.findViewById(R.id.edit_name)).setText("Wang Lei");
        sendCode(auth);
        tap(auth.findViewById(R.id.btn_authenticate));

        // With the name Wang Lei, apartment 102 is expected to fail. The failure screen opens, no
        // link to ap-102 is stored, and the newest identify record, the last in the array, has
        // status 0.
        AppHost.waitFor(() -> HouseSteps.asked(AuthFailedActivity.class));
        assertNull(linkOf("ap-102"));
        JSONArray records = StandInServer.user(AppHost.PHONE).getJSONArray("identifyRecords");
        assertEquals(0, records.getJSONObject(records.length() - 1).getInt("status"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        AuthenticateActivity auth = AppHost.launch(AuthenticateActivity.class);
        choose(auth, "R0301", "Green Garden Phase 1 Building 2 301");
        ((EditText) auth.findViewById(R.id.edit_name)).setText("Li Ming");
        ((EditText) auth.findViewById(R.id.edit_verification)).setText("000000");
        tap(auth.findViewById(R.id.btn_authenticate));

        AppHost.waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(linkOf("ap-301"));
    }

    /** The results the community and apartment screens hand back, for Green Garden and the given apartment. */
    private static void choose(AuthenticateActivity auth, String apartmentCode, String apartmentName) {
        // Taps each field, takes the intent it started and answers it with RESULT_OK. The
        // community answer is a GHAuthCommunity under ExtraKey.VALUE. The apartment answer is the
        // code under VALUE and the display name under NAME. The community intent is also checked
        // to target ManageCommunityActivity.
        tap(auth.findViewById(R.id.text_community));
        Intent community = shadowOf(auth).getNextStartedActivity();
        assertEquals(ManageCommunityActivity.class.getName(), community.getComponent().getClassName());
        shadowOf(auth).receiveResult(community, Activity.RESULT_OK,
                new Intent().putExtra(ExtraKey.VALUE.getKey(), new GHAuthCommunity("c-1", "C001", "Green Garden")));
        tap(auth.findViewById(R.id.text_apartment));
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ExtraKey.VALUE.getKey(), apartmentCode).putExtra(ExtraKey.NAME.getKey(), apartmentName));
    }

    /**
     * Requests a code and polls until StandInServer has recorded one for AppHost.PHONE, then types
     * that code in; typing any earlier would read null.
     */
    private static void sendCode(AuthenticateActivity auth) {
        tap(auth.findViewById(R.id.btn_verification));
        AppHost.waitFor(() -> StandInServer.lastSmsCode(AppHost.PHONE) != null);
        ((EditText) auth.findViewById(R.id.edit_verification)).setText(StandInServer.lastSmsCode(AppHost.PHONE));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The picker's first wheel: content > [title bar, wheels] > [year, month, day]. */
    private static NumberPicker firstYearWheel(Dialog dialog) {
        // Assumes the dialog's first content child holds the wheels as its second child, with year
        // first; a different layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }

    /**
     * Scans the user's apartments array for the entry whose apartmentId matches. It returns the
     * first match, or null when none matches, which the failure tests assert.
     */
    private static JSONObject linkOf(String apartmentId) throws Exception {
        JSONArray links = StandInServer.user(AppHost.PHONE).getJSONArray("apartments");
        for (int i = 0; i < links.length(); i++) {
            if (apartmentId.equals(links.getJSONObject(i).getString("apartmentId"))) {
                return links.getJSONObject(i);
            }
        }
        return null;
    }
}
