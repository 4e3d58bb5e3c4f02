/*
 * Drives the camera's network reset from end to end. It starts from the hall camera playing and
 * goes through the camera's edit screen into the three reset steps. It then checks that the
 * success screen follows, that the camera SDK now records the new Wi-Fi name, and that all three
 * step screens are finishing.
 */
package cn.obtelio.greenhome.ui.camera;

import static cn.obtelio.greenhome.ui.account.AccountSteps.next;
import static cn.obtelio.greenhome.ui.camera.CameraSteps.tap;
import static cn.obtelio.greenhome.ui.account.AccountSteps.type;
import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtelio.gwh.pro.R;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetCameraStep1ActivityTest {

    /**
     * Runs CameraSteps.settle after each test. This tears down the smart-home screen, whose pages
     * poll on a timer, and lets pending work drain before the next test.
     */
    @After
    public void settle() {
        CameraSteps.settle();
    }

    @Test
    public void resetsTheCamerasNetworkThroughTheThreeSteps() {
        // Starts from a playing camera, so the verify code has already been given before the edit
        // screen is reached.
        CameraActivity camera = CameraSteps.hallCameraPlaying();
        tap(camera, R.id.text_subtitle);
        Activity edit = next();
        tap(edit, R.id.text_reset_network);
        Activity step1 = next();
        assertTrue(step1 instanceof ResetCameraStep1Activity);
        // btn_next is tapped twice before step 2 is expected. tap idles 50 ms around each click so
        // the second tap is not lost to the first one's debounce.
        tap(step1, R.id.btn_next);
        tap(step1, R.id.btn_next);
        ResetCameraStep2Activity step2 = (ResetCameraStep2Activity) next();
        // Waits until step 2 holds probed device info before typing and tapping next.
        waitFor(() -> step2.probeDeviceInfo != null);
        type(step2, R.id.edit_ssid, "NewNet");
        type(step2, R.id.edit_password, "secret77");
        tap(step2, R.id.btn_next);
        Activity step3 = next();
        assertTrue(step3 instanceof ResetCameraStep3Activity);

        // There is no tap on step 3: the flow reaches CameraSuccessActivity on its own.
        assertTrue(next() instanceof CameraSuccessActivity);
        assertEquals("NewNet", EZOpenSDK.camera("C12345678").wifiSsid);
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
    }
}
