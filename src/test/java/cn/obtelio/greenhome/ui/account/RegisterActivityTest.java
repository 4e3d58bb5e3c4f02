/*
 * Covers registration from the landing screen. The register animation on LauncherActivity leads to
 * PrivacyAgreeActivity, then RegisterActivity, then RegisterOKActivity, where both the
 * authenticate and look-around buttons are tried. A second test requests a code for a phone that
 * is already registered. It checks that the server's message shows and that the code button's text
 * stays unchanged.
 */
package cn.obtelio.greenhome.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.LauncherActivity;
import cn.obtelio.greenhome.ui.PrivacyAgreeActivity;
import cn.obtelio.greenhome.ui.auth.AuthenticateActivity;
import cn.obtelio.greenhome.ui.auth.RegisterOKActivity;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhome.ui.main.UserFragment;
import standin.StandInServer;

/** Landing "Register": the policy page, the registration form, then "register OK". */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A phone used only by registerFromLanding; it differs from AppHost.PHONE, which the second
     * test expects to be registered already.
     */
    private static final String PHONE = "13900000021";

    @Test
    public void registerFromLanding() throws Exception {
        AccountSteps.loggedOut();
        LauncherActivity launcher = AppHost.launch(LauncherActivity.class);
        // Runs the launcher's timed start-up for 3.6 seconds of looper time, then waits for the
        // register animation to show.
        AppHost.idle(3600);
        AppHost.waitFor(() -> launcher.lottieRegister.getVisibility() == View.VISIBLE);
        launcher.lottieRegister.performClick();
        AppHost.idle(100);

        PrivacyAgreeActivity policy = (PrivacyAgreeActivity) AccountSteps.next();
        assertFalse(policy.btnAgree.isEnabled());
        // The agree button starts disabled and becomes enabled once the policy web view is
        // scrolled.
        policy.webBrowser.scrollTo(0, 100);
        assertTrue(policy.btnAgree.isEnabled());
        policy.btnAgree.performClick();

        RegisterActivity register = (RegisterActivity) AccountSteps.next();
        register.checkPrivacy.setChecked(true);
        AccountSteps.type(register, R.id.edit_phone, PHONE);
        AccountSteps.tap(register, R.id.text_verification);
        AccountSteps.type(register, R.id.edit_verification, AccountSteps.smsCode(PHONE));
        AccountSteps.type(register, R.id.edit_password, "secret88");
        AccountSteps.tap(register, R.id.btn_next);

        RegisterOKActivity ok = (RegisterOKActivity) AccountSteps.next();
        // Registration stores the MD5 of the typed password as the user's passwordMd5.
        assertEquals(AccountSteps.md5("secret88"), StandInServer.user(PHONE).getString("passwordMd5"));
        AccountSteps.tap(ok, R.id.btn_authenticate);
        // Only the class name of the started activity is checked, and ok is then tapped again for
        // the look-around button.
        assertEquals(AuthenticateActivity.class.getName(), AccountSteps.started());
        // "Look around first": the main screen of a user with no house and no followed community, and its tabs
        AccountSteps.tap(ok, R.id.btn_look);
        MainActivity main = (MainActivity) AccountSteps.next();
        // Taps each bottom tab in turn, ending on the main tab, then waits until MainSteps.tab
        // finds a UserFragment.
        for (int tab : new int[] {R.id.button_service, R.id.button_mall, R.id.button_user, R.id.button_main}) {
            AccountSteps.tap(main, tab);
        }
        AppHost.waitFor(() -> MainSteps.tab(main, UserFragment.class) != null);
    }

    @Test
    public void registeredPhoneGetsServersMessage() {
        AccountSteps.loggedOut();
        RegisterActivity register = AppHost.launch(RegisterActivity.class);
        register.checkPrivacy.setChecked(true);
        AccountSteps.type(register, R.id.edit_phone, AppHost.PHONE);
        AccountSteps.tap(register, R.id.text_verification);

        AccountSteps.waitToast("this phone is already registered");
        // After the refused request, the code button still reads get_verification, so no countdown
        // has started.
        assertEquals(register.getString(R.string.get_verification), register.textVerification.getText().toString());
    }
}
