/*
 * Tests CameraEditActivity, which edit opens from the hall camera's subtitle; edit waits for
 * motion tracking to show as on and asserts that encryption is on. One test turns encryption off
 * with a verify code and back on, turns tracking off, sets mirror, then renames and deletes the
 * camera. It checks CameraSteps.cloud values and StandInServer's device record along the way. The
 * other test shows that a wrong code keeps encryption on.
 */
package cn.obtelio.greenhome.ui.camera;

import static cn.obtelio.greenhome.ui.camera.CameraSteps.cloud;
import static cn.obtelio.greenhome.ui.account.AccountSteps.next;
import static cn.obtelio.greenhome.ui.camera.CameraSteps.tap;
import static cn.obtelio.greenhome.ui.account.AccountSteps.type;
import static cn.obtelio.greenhome.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtelio.gwh.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.ui.device.DeviceSteps;
import cn.obtelio.greenhome.ui.main.house.HouseSteps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CameraEditActivityTest {

    private static CameraEditActivity edit(CameraActivity camera) {
        tap(camera, R.id.text_subtitle);
        CameraEditActivity edit = (CameraEditActivity) next();
        waitFor(edit.btnMotionTracking::isReallyChecked);
        assertTrue(edit.btnVideoEncryption.isReallyChecked());
        return edit;
    }

    @After
    public void settle() {
        CameraSteps.settle();
    }

    @Test
    public void switchesEncryptionOffAndOnTrackingAndMirrorThenRenamesAndDeletesTheCamera() throws Exception {
        CameraActivity camera = CameraSteps.hallCameraPlaying();
        CameraEditActivity edit = edit(camera);

        edit.btnVideoEncryption.performClick();
        // Turning encryption off asks for the verify code, after which the cloud encrypt value
        // drops to 0 and the switch shows off; turning it back on is done without a code.
        CameraSteps.enterVerifyCode("ABCDEF");
        waitFor(() -> cloud("encrypt") == 0 && !edit.btnVideoEncryption.isReallyChecked());
        edit.btnVideoEncryption.performClick();
        waitFor(() -> cloud("encrypt") == 1);
        edit.btnMotionTracking.performClick();
        waitFor(() -> cloud("mobile") == 0);
        tap(edit, R.id.text_mirror);
        waitFor(() -> cloud("mirror") == 2);

        tap(edit, R.id.text_name);
        Activity rename = next();
        type(rename, R.id.edit_name, "Entrance camera");
        tap(rename, R.id.text_save);
        // The rename is confirmed in three places: the server record, the edit screen's name and
        // the camera screen's title.
        waitFor(() -> "Entrance camera".equals(StandInServer.device("C12345678").optString("name")) && rename.isFinishing());
        waitFor(() -> "Entrance camera".contentEquals(edit.textName.getText()));
        assertEquals("Entrance camera", camera.textTitle.getText().toString());

        tap(edit, R.id.btn_delete);
        DeviceSteps.clickInDialog(edit.getString(R.string.sure));
        // After delete is confirmed, the server no longer has the device, and returning from edit
        // finishes the camera screen too.
        waitFor(() -> StandInServer.device("C12345678") == null);
        HouseSteps.returnTo(camera, edit);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aWrongVerifyCodeLeavesEncryptionOnAndShowsTheCloudsMessage() {
        CameraEditActivity edit = edit(CameraSteps.hallCameraPlaying());

        edit.btnVideoEncryption.performClick();
        CameraSteps.enterVerifyCode("QQQQQQ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the cloud's message for a wrong code, and both the switch and the
        // cloud encrypt value stay on.
        assertEquals("verification code error", ShadowToast.getTextOfLatestToast());
        waitFor(edit.btnVideoEncryption::isReallyChecked);
        assertEquals(1, cloud("encrypt"));
    }
}
