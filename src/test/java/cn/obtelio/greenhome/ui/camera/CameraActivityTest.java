/*
 * Tests CameraActivity on the hall camera that CameraSteps prepares. It covers pan-tilt by holding
 * a direction, two-way talk by holding the talk button, choosing HD from the quality popup, and
 * hiding the camera. Each is confirmed on the EZOpenSDK camera state or on CameraSteps.cloud. A
 * second test checks that a wrong verify code brings the verify dialog back with its error shown.
 */
package cn.obtelio.greenhome.ui.camera;

import static cn.obtelio.greenhome.ui.camera.CameraSteps.cloud;
import static cn.obtelio.greenhome.ui.camera.CameraSteps.touch;
import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.obtelio.gwh.pro.R;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import unnamed.YsDeviceApi.YsDeviceOps;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @After
    public void settle() {
        CameraSteps.settle();
    }

    @Test
    public void playsTurnsTheHeadTalksChangesQualityAndHidesTheCamera() {
        CameraActivity camera = CameraSteps.hallCameraPlaying();
        EZOpenSDK.Camera device = EZOpenSDK.camera("C12345678");
        assertEquals("ABCDEF", YsDeviceOps.INSTANCE.getYsToken(AppHost.service(), "C12345678"));

        // touch presses with true and releases with false; holding up sets tilt to 1 with a moving
        // state that clears on release.
        touch(camera.imageUp, true);
        waitFor(() -> device.tilt == 1 && device.ptzMoving != null);
        touch(camera.imageUp, false);
        waitFor(() -> device.ptzMoving == null);
        // Talking lasts only while the talk button is held; release ends it.
        touch(camera.textTalk, true);
        waitFor(() -> camera.voiceTalkPlayer.isTalking());
        touch(camera.textTalk, false);
        waitFor(() -> !camera.voiceTalkPlayer.isTalking());

        camera.textDefinition.performClick();
        // The popup content is measured and laid out by hand at 600 by 600 pixels, so its views
        // have bounds before HD is looked up.
        View popup = camera.definitionPopup.getContentView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 600, 600);
        View hd = AppHost.find(popup, "HD");
        // Climbs from the HD text view to the popup's direct child, the row that takes the click.
        while (!(hd.getParent() instanceof ViewGroup && hd.getParent() == popup)) {
            hd = (View) hd.getParent();
        }
        hd.performClick();
        // Choosing HD should set videoLevel to 2 on the SDK camera and change the label to HD.
        waitFor(() -> device.videoLevel == 2 && "HD".contentEquals(camera.textDefinition.getText()));

        // Waits for the hide button to be enabled before clicking. Afterwards the cloud scene
        // value is 1, the hidden notice shows and the up button is disabled.
        waitFor(camera.imageHide::isEnabled);
        camera.imageHide.performClick();
        waitFor(() -> cloud("scene") == 1);
        waitFor(() -> camera.textHide.getVisibility() == View.VISIBLE);
        assertFalse(camera.imageUp.isEnabled());
    }

    @Test
    public void aWrongVerifyCodeAsksAgainMarkedWrong() {
        CameraActivity camera = CameraSteps.hallCamera();
        // The first code is wrong, so the test waits for the verify dialog to reappear with
        // text_error visible; the right code then starts playback.
        CameraSteps.enterVerifyCode("QQQQQQ");
        waitFor(() -> CameraSteps.verifyDialog() != null
                && CameraSteps.verifyDialog().findViewById(R.id.text_error).getVisibility() == View.VISIBLE);
        CameraSteps.enterVerifyCode("ABCDEF");
        waitFor(() -> camera.player.isPlaying());
    }
}
