/*
 * Each test logs in, launches SettingActivity and follows one menu entry with AccountSteps. It
 * then checks both the screen shown and what the server or the preferences hold afterwards.
 * SettingActivity and PrivacyActivity stay open under the pages they start, so later taps can
 * reach them without going back.
 */
package cn.obtelio.greenhome.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.account.AccountSteps;
import cn.obtelio.greenhome.ui.account.LoginBySMSActivity;
import cn.obtelio.greenhome.ui.account.ModifyPasswordActivity;
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils;
import standin.StandInServer;

/** The settings menu: change password, version page, privacy settings, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void changePassword() throws Exception {
        AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        AccountSteps.tap(setting, R.id.text_modify);

        ModifyPasswordActivity modify = (ModifyPasswordActivity) AccountSteps.next();
        AccountSteps.type(modify, R.id.edit_old_password, AppHost.PASSWORD);
        AccountSteps.type(modify, R.id.edit_password, "changed7");
        AccountSteps.type(modify, R.id.edit_password_again, "changed7");
        AccountSteps.tap(modify, R.id.btn_sure);

        // Success shows a toast and closes the screen.
        AccountSteps.waitToast(modify.getString(R.string.modify_password_successfully));
        assertTrue(modify.isFinishing());
        // The server stores an MD5 of the password, so the new one is hashed the same way for the
        // comparison.
        assertEquals(AccountSteps.md5("changed7"), StandInServer.user(AppHost.PHONE).getString("passwordMd5"));
    }

    @Test
    public void versionAndPrivacyPages() {
        AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        AccountSteps.tap(setting, R.id.text_version);
        VersionActivity version = (VersionActivity) AccountSteps.next();
        // The toast appears once the version check has answered; the shown version is read only
        // after that.
        AccountSteps.waitToast(version.getString(R.string.its_latest_version));
        assertEquals("2.3.0", version.textVersion.getText().toString());

        // setting is still open under the version page, so its privacy entry can be tapped
        // directly.
        AccountSteps.tap(setting, R.id.text_privacy);
        PrivacyActivity privacy = (PrivacyActivity) AccountSteps.next();
        AccountSteps.tap(privacy, R.id.text_message_management);
        MessageManagementActivity messages = (MessageManagementActivity) AccountSteps.next();
        String status = ((TextView) messages.findViewById(R.id.text_status)).getText().toString();
        // Either label passes, so the test checks only that a status is shown, not which one.
        assertTrue(status.equals(messages.getString(R.string.opened)) || status.equals(messages.getString(R.string.unopened)));
        // Back on the privacy page, which stays open under the message page.
        AccountSteps.tap(privacy, R.id.text_permission_management);
        SystemPermissionActivity permissions = (SystemPermissionActivity) AccountSteps.next();
        // The permission list fills asynchronously, so the test polls until all five rows are
        // there.
        AppHost.waitFor(() -> ((RecyclerView) permissions.findViewById(R.id.recycle_permission)).getAdapter().getItemCount() == 5);
    }

    @Test
    public void signOut() {
        AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        AccountSteps.tap(setting, R.id.btn_sign_out);
        AccountSteps.tapInDialog(R.id.btn_confirm);

        assertEquals(LoginBySMSActivity.class.getName(), AccountSteps.started());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /api/users/logout")));
        // Signing out also removes the stored token from the shared preferences, so a restart
        // would not be logged in.
        assertNull(SharePreferenceUtils.INSTANCE.getPreferences().getString("token", null));
    }
}
