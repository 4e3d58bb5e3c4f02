/*
 * Exercises the two login activities against StandInServer. SMS login of a phone with no password
 * goes on to SetPasswordActivity, while a wrong SMS code and a wrong password each surface the
 * server's message as a toast. A correct password opens MainActivity. Passwords are compared in
 * the MD5 form that AccountSteps.md5 produces.
 */
package cn.obtelio.greenhome.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils;
import standin.StandInServer;

/** Logging in by SMS code and by password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void smsLoginOfUserWithoutPasswordSetsOne() throws Exception {
        // A phone other than AppHost.PHONE; the test expects its SMS login to lead to
        // SetPasswordActivity.
        String phone = "13900000031";
        AccountSteps.loggedOut();
        LoginBySMSActivity login = AppHost.launch(LoginBySMSActivity.class);
        // Lets the activity run for a second of looper time before the privacy box is ticked and
        // fields are typed.
        AppHost.idle(1000);
        login.checkPrivacy.setChecked(true);
        AccountSteps.type(login, R.id.edit_phone, phone);
        AccountSteps.tap(login, R.id.text_verification);
        String code = AccountSteps.smsCode(phone);
        // After the code is sent, the verification button counts down with text ending in " s" and
        // is no longer clickable.
        AppHost.waitFor(() -> login.btnVerification.getText().toString().endsWith(" s"));
        assertTrue(!login.btnVerification.isClickable());
        AccountSteps.type(login, R.id.edit_verification, code);
        AccountSteps.tap(login, R.id.btn_login);

        SetPasswordActivity set = (SetPasswordActivity) AccountSteps.next();
        AccountSteps.type(set, R.id.edit_password, "first123");
        AccountSteps.type(set, R.id.edit_password_again, "first123");
        AccountSteps.tap(set, R.id.btn_sure);

        assertEquals(MainActivity.class.getName(), AccountSteps.started());
        // The server's user record holds the password as passwordMd5, so the expected value is
        // AccountSteps.md5 of the typed text.
        assertEquals(AccountSteps.md5("first123"), StandInServer.user(phone).getString("passwordMd5"));
    }

    @Test
    public void wrongSmsCodeShowsServersMessage() {
        AccountSteps.loggedOut();
        LoginBySMSActivity login = AppHost.launch(LoginBySMSActivity.class);
        AppHost.idle(1000);
        login.checkPrivacy.setChecked(true);
        AccountSteps.type(login, R.id.edit_phone, AppHost.PHONE);
        AccountSteps.tap(login, R.id.text_verification);
        // Builds a code that is never the real one by adding 1, wrapping at a million and padding
        // to six digits: 123456 becomes 123457, and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(AccountSteps.smsCode(AppHost.PHONE)) + 1) % 1000000);
        AccountSteps.type(login, R.id.edit_verification, wrong);
        AccountSteps.tap(login, R.id.btn_login);

        AccountSteps.waitToast("wrong verification code");
    }

    @Test
    public void passwordLoginWrongThenRight() throws Exception {
        AccountSteps.loggedOut();
        LoginByPasswordActivity login = AppHost.launch(LoginByPasswordActivity.class);
        AppHost.idle(1000);
        AccountSteps.type(login, R.id.edit_phone, AppHost.PHONE);
        AccountSteps.type(login, R.id.edit_password, "wrong123");
        AccountSteps.tap(login, R.id.btn_login);
        AccountSteps.waitToast("wrong password");

        // The same activity is reused after the failed attempt; the password field is retyped and
        // login is tapped again.
        AccountSteps.type(login, R.id.edit_password, AppHost.PASSWORD);
        AccountSteps.tap(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), AccountSteps.started());
        // A successful password login stores the MD5 of the password under the "password"
        // preference key.
        assertEquals(AccountSteps.md5(AppHost.PASSWORD), SharePreferenceUtils.INSTANCE.getPreferences().getString("password", null));
    }
}
