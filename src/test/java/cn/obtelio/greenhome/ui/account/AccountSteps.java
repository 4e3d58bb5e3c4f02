package cn.obtelio.greenhome.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.constant.Constants;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;

/** Steps of the account tests: the app before and after a login, typing, dialogs, toasts. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** As the launcher leaves a first run once the privacy prompt is agreed: services running, nobody logged in. */
    public static GHService loggedOut() {
        AppHost.standIns();
        Constants.AppUtils.INSTANCE.setStatus(Constants.INSTANCE.getDefaultMode());
        AppHost.runServices();
        AppHost.waitFor(() -> AppHost.service() != null);
        AppHost.service().setPrivacyPolicyAccepted();
        return AppHost.service();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, then lets the app's time pass while the stand-in answers, until cond holds. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle(100);
    }

    /** The SMS code the stand-in sent to phone, once it has. */
    public static String smsCode(String phone) {
        AppHost.waitFor(() -> StandInServer.lastSmsCode(phone) != null);
        return StandInServer.lastSmsCode(phone);
    }

    /** The showing dialog that holds a view with this id (the latest one, past any wait dialog). */
    public static Dialog dialog(int viewId) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows view " + viewId);
    }

    /** Taps the view with this id in the showing dialog that holds it. */
    public static void tapInDialog(int viewId) {
        dialog(viewId).findViewById(viewId).performClick();
        AppHost.idle(100);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    public static void waitToast(String text) {
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app asks Android for a screen, and gives the class it asked for (not started). */
    public static String started() {
        Intent[] intent = {null};
        AppHost.waitFor(() -> (intent[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null);
        return intent[0].getComponent().getClassName();
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Waits until the app asks Android for a screen, then starts it as Android would. */
    public static Activity next() {
        AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.next();
    }
}
