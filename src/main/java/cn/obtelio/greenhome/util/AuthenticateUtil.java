package cn.obtelio.greenhome.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.obtelio.greenhome.ui.auth.AuthenticateActivity;

import com.obtelio.gwh.pro.R;

/**
 * Tells a user without a verified house that a function needs one, and offers the house
 * verification page.
 */
public class AuthenticateUtil {

    public static void showAuthenticateDialog(Context context) {
        show(context, context.getString(R.string.authenticate_dialog_tips));
    }

    public static void showAuthenticateDialogWithText(Context context, String text) {
        show(context, context.getString(R.string.authenticate_dialog_tips_with_text, text));
    }

    private static void show(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.authenticate_now,
                        (dialog, which) -> context.startActivity(new Intent(context, AuthenticateActivity.class)))
                .show();
    }
}
