/*
 * Drives the forgot-password flow end to end under Robolectric. Each screen is reached through
 * AccountSteps.next() and filled in with AccountSteps.type and AccountSteps.tap. The casts fail
 * the test if the flow lands on an activity other than the one expected.
 */
package cn.obtelio.greenhome.ui.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.MainActivity;

/** Forgot password: phone and SMS code, a new password twice, then a login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void resetPasswordThenLogIn() {
        AccountSteps.loggedOut();
        LoginByPasswordActivity login = AppHost.launch(LoginByPasswordActivity.class);
        AccountSteps.tap(login, R.id.btn_forget_password);

        ForgetPasswordPhoneActivity phone = (ForgetPasswordPhoneActivity) AccountSteps.next();
        AccountSteps.type(phone, R.id.edit_phone, AppHost.PHONE);
        AccountSteps.tap(phone, R.id.text_verification);
        // The SMS code is read back for AppHost.PHONE after the tap that requests it.
        AccountSteps.type(phone, R.id.edit_verification, AccountSteps.smsCode(AppHost.PHONE));
        AccountSteps.tap(phone, R.id.btn_next);

        ForgetPasswordActivity reset = (ForgetPasswordActivity) AccountSteps.next();
        AccountSteps.type(reset, R.id.edit_password, "renewed9");
        AccountSteps.type(reset, R.id.edit_password_again, "renewed9");
        AccountSteps.tap(reset, R.id.btn_sure);

        // The second login uses the new password, so reaching MainActivity shows that the reset
        // took effect on the server.
        LoginByPasswordActivity again = (LoginByPasswordActivity) AccountSteps.next();
        AccountSteps.type(again, R.id.edit_phone, AppHost.PHONE);
        AccountSteps.type(again, R.id.edit_password, "renewed9");
        AccountSteps.tap(again, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), AccountSteps.started());
    }
}
