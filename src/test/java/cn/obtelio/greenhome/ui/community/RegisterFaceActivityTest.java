/*
 * Tests face registration from the services tab. Confirming without accepting the face policy only
 * shows a toast. With the policy checked, the picker's Camera option leads to an upload under the
 * user's phone number in the server's private storage, and the face is registered. Deleting
 * through the confirm dialog clears both faceUrl and faceImageKey on the server.
 */
package cn.obtelio.greenhome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obtelio.gwh.pro.R;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFaceActivityTest {

    /** Job: read the notice, take a photo, upload it and register it as the face; then remove it. */
    @Test
    public void registersAPhotoAsTheFaceAndRemovesIt() throws Exception {
        CommunitySteps.loggedIn();
        RegisterFaceActivity a = CommunitySteps.fromServices("Face", RegisterFaceActivity.class);
        // An INVISIBLE delete button marks the screen as loaded with no face registered.
        AppHost.waitFor(() -> a.btnDelete.getVisibility() == View.INVISIBLE);

        a.btnSure.performClick();
        assertEquals(a.getString(R.string.please_read_face_policy), ShadowToast.getTextOfLatestToast());
        // Lets the looper run before the next click.
        AppHost.idle(50);

        a.checkPrivacy.setChecked(true);
        a.btnSure.performClick();
        Activity picker = AppHost.next();
        AppHost.click(picker, "Camera");
        // Waits for both the server's faceUrl and the visible delete button, so the upload and the
        // registration have both finished.
        AppHost.waitFor(() -> StandInServer.user(AppHost.PHONE).has("faceUrl") && a.btnDelete.getVisibility() == View.VISIBLE);
        String key = StandInServer.user(AppHost.PHONE).getString("faceImageKey");
        assertTrue(key, key.startsWith(AppHost.PHONE + "/"));
        // The uploaded object lies under private/<key> in the server's storage root and must not
        // be empty.
        assertTrue(Files.size(StandInServer.ossRoot().resolve("private").resolve(key)) > 0);
        assertEquals(a.getString(R.string.register_face_successfully), ShadowToast.getTextOfLatestToast());

        a.btnDelete.performClick();
        // Delete asks for confirmation in a dialog; its confirm button carries out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppHost.waitFor(() -> !StandInServer.user(AppHost.PHONE).has("faceUrl") && a.btnDelete.getVisibility() == View.INVISIBLE);
        assertFalse(StandInServer.user(AppHost.PHONE).has("faceImageKey"));
    }
}
