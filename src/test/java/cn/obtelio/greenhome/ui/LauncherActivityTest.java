/*
 * Drives LauncherActivity as on a first start. The server is reset, the app's services are created
 * by hand, and 3.6 seconds of app time pass so the splash can end before the privacy prompt,
 * started for a result, is read.
 */
package cn.obtelio.greenhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.account.PrivacyPolicyToastActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /** First run: after the splash the privacy prompt; once agreed, with no saved login, the landing buttons. */
    @Test
    public void firstRunAsksForPrivacyThenShowsLanding() {
        AppHost.standIns();
        LauncherActivity launcher = AppHost.launch(LauncherActivity.class);
        AppHost.runServices();
        AppHost.idle(3600);

        ShadowActivity.IntentForResult prompt = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyToastActivity.class.getName(), prompt.intent.getComponent().getClassName());
        // The login button stays invisible while the prompt is open; it shows only after the OK
        // result, which the waitFor below polls for.
        assertEquals(View.INVISIBLE, launcher.lottieLogin.getVisibility());

        shadowOf(launcher).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        AppHost.waitFor(() -> launcher.lottieLogin.getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(launcher).containsAll(java.util.Arrays.asList(
                launcher.lottieLogin.textView.getText().toString(), launcher.lottieRegister.textView.getText().toString())));
        // The OK result also records the acceptance in the service.
        assertTrue(AppHost.service().isPrivacyPolicyAccepted());
    }
}
