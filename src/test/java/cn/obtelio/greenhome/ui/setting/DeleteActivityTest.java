/*
 * Chains the screens of account deletion through AccountSteps.next, each step acting on the
 * activity the previous click started. The end state is checked both in the app, where the
 * launcher is started, and on the server, where the user is removed.
 */
package cn.obtelio.greenhome.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.LauncherActivity;
import cn.obtelio.greenhome.ui.account.AccountSteps;
import standin.StandInServer;

/** Delete account: read the agreement, confirm, the SMS code, then back to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DeleteActivityTest {

    @Test
    public void deleteAccount() {
        AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        AccountSteps.tap(setting, R.id.text_delete);
        DeleteAgreeActivity agreement = (DeleteAgreeActivity) AccountSteps.next();
        // Scrolls the agreement page before agreeing, as a reader would.
        agreement.webBrowser.scrollTo(0, 100);
        agreement.btnAgree.performClick();

        DeleteActivity delete = (DeleteActivity) AccountSteps.next();
        Button agree = delete.findViewById(R.id.btn_agree);
        // The button's label reaches the confirm text only after a delay, so the test polls for it
        // rather than clicking at once.
        AppHost.waitFor(() -> agree.getText().toString().equals(delete.getString(R.string.sure_to_delete_account)));
        agree.performClick();
        AccountSteps.tapInDialog(R.id.btn_confirm);
        ((EditText) AccountSteps.dialog(R.id.edit_code).findViewById(R.id.edit_code)).setText(AccountSteps.smsCode(AppHost.PHONE));
        AccountSteps.tapInDialog(R.id.btn_confirm);

        // A deleted account leaves the app on the launcher, not on a login screen.
        assertEquals(LauncherActivity.class.getName(), AccountSteps.started());
        assertNull(StandInServer.user(AppHost.PHONE));
    }
}
