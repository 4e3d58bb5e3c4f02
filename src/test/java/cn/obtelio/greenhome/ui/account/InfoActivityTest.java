/*
 * Checks two personal-info actions of InfoActivity against StandInServer: a camera photo becomes
 * the user's avatar, and agreeing in the share-info dialog sends a save request and hides the
 * entry. Each test logs in through AppHost, launches the activity and acts on its views. It then
 * polls the server's request log and user record with AppHost.waitFor.
 */
package cn.obtelio.greenhome.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obtelio.gwh.pro.R;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;

/** Personal info: a new avatar from the camera, and the share-info consent. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void avatarFromCameraIsUploadedAndSaved() {
        AppHost.loggedIn();
        // Waits until the app config has been requested and lets the looper run a little longer.
        // The camera and storage permissions are granted before the activity starts.
        AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.startsWith("GET /api/app/config")));
        AppHost.idle(500);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InfoActivity info = AppHost.launch(InfoActivity.class);
        assertTrue(AppHost.texts(info).contains(AppHost.PHONE));

        AccountSteps.tap(info, R.id.text_avatar_title);
        AccountSteps.tapInDialog(R.id.text_take_photo);

        // The upload completes later than the tap, so the test polls until the user record has a
        // non-empty avatar, then checks that it points under the server's /oss/ path.
        AppHost.waitFor(() -> !StandInServer.user(AppHost.PHONE).optString("avatar").isEmpty());
        assertTrue(StandInServer.user(AppHost.PHONE).optString("avatar").startsWith(StandInServer.url() + "/oss/"));
    }

    @Test
    public void shareInfoConsentIsSaved() {
        AppHost.loggedIn();
        InfoActivity info = AppHost.launch(InfoActivity.class);
        View share = info.findViewById(R.id.share_info_layout);
        // Waits for the judgeShare query and then for the share entry to become visible before
        // clicking it.
        AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("/userShare/judgeShare")));
        AppHost.waitFor(() -> share.getVisibility() == View.VISIBLE);

        share.performClick();
        Dialog dialog = AccountSteps.dialog(R.id.check_privacy);
        ((CheckBox) dialog.findViewById(R.id.check_privacy)).setChecked(true);
        dialog.findViewById(R.id.btn_agree).performClick();

        AppHost.waitFor(() -> share.getVisibility() == View.GONE);
        // The save request body must carry status 1, and the share entry must end up gone.
        assertTrue(StandInServer.requests().stream()
                .anyMatch(r -> r.startsWith("POST /api/users/apartments/userShare/save") && r.contains("\"status\":1")));
        assertEquals(View.GONE, share.getVisibility());
    }
}
