/*
 * Starts LauncherActivity after a completed login and checks where the saved token leads: home
 * when the server accepts it, the SMS login when it does not.
 */
package cn.obtelio.greenhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.account.AccountSteps;
import cn.obtelio.greenhome.ui.account.LoginBySMSActivity;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils;
import standin.StandInServer;

/** The next start after a login: the launcher logs in again with the saved token. */
@RunWith(RobolectricTestRunner.class)
public class LauncherAutoLoginTest {

    @Test
    public void savedTokenOpensHome() {
        AppHost.loggedIn();
        AppHost.service().setPrivacyPolicyAccepted();
        // Requests are cleared so the check below sees only the launcher's own; a PUT to
        // /api/token shows that the token was sent again.
        StandInServer.clearRequests();

        AppHost.launch(LauncherActivity.class);
        AppHost.idle(3600);

        assertEquals(MainActivity.class.getName(), AccountSteps.started());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("PUT /api/token")));
    }

    @Test
    public void refusedTokenOpensLogin() {
        AppHost.loggedIn();
        AppHost.service().setPrivacyPolicyAccepted();
        // the saved token is one the server no longer knows (signed out elsewhere)
        SharePreferenceUtils.INSTANCE.getPreferences().edit().putString("token", "revoked-token").commit();

        AppHost.launch(LauncherActivity.class);
        AppHost.idle(3600);

        assertEquals(LoginBySMSActivity.class.getName(), AccountSteps.started());
    }
}
