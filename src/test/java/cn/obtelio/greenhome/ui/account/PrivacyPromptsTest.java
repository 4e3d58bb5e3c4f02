/*
 * Tests the privacy prompts: the exit path of PrivacyPolicyToastActivity, and the agree and
 * disagree buttons of PrivacyUpdateActivity. The update screen gets the new policy version through
 * the ExtraKey.DATA extra. The agreed version is read back from the "privacy_version" preference
 * by savedVersion, and process exit is detected with ShadowProcess.
 */
package cn.obtelio.greenhome.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.utils.SharePreferenceUtils;
import unnamed.ExtraKey;

/** The first-run privacy prompt's decline path, and the prompt for a changed privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPromptsTest {

    @Test
    public void declineAsksThenExits() {
        AccountSteps.loggedOut();
        PrivacyPolicyToastActivity prompt = AppHost.launch(PrivacyPolicyToastActivity.class);

        AccountSteps.tap(prompt, R.id.exit);
        // Exit first opens a confirmation dialog; confirming it finishes the prompt and kills the
        // process.
        AccountSteps.tapInDialog(R.id.btn_confirm);

        assertTrue(prompt.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void changedPolicyAgreedIsSaved() {
        AccountSteps.loggedOut();
        // The version "2.0" passed here is the value later expected under privacy_version.
        Intent intent = new Intent(AppHost.app(), PrivacyUpdateActivity.class).putExtra(ExtraKey.DATA.getKey(), "2.0");
        PrivacyUpdateActivity update = AppHost.launch(PrivacyUpdateActivity.class, intent);

        AccountSteps.tap(update, R.id.btn_agree);

        assertEquals("2.0", savedVersion());
        assertTrue(update.isFinishing());
    }

    @Test
    public void changedPolicyDisagreedExitsWithoutSaving() {
        AccountSteps.loggedOut();
        PrivacyUpdateActivity update = AppHost.launch(PrivacyUpdateActivity.class,
                new Intent(AppHost.app(), PrivacyUpdateActivity.class).putExtra(ExtraKey.DATA.getKey(), "2.0"));

        AccountSteps.tap(update, R.id.btn_disagree);
        // Disagree opens a dialog, and its cancel button is expected to end in the process exit
        // checked below.
        AccountSteps.tapInDialog(R.id.btn_cancel);

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Checks only that "2.0" was not saved, since the key may hold another value or none at
        // all.
        assertFalse("2.0".equals(savedVersion()));
    }

    private static String savedVersion() {
        return SharePreferenceUtils.INSTANCE.getPreferences().getString("privacy_version", null);
    }
}
