package cn.obtelio.greenhome.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.obtelio.gwh.pro.R;

/** One progress dialog at a time for the whole app; every dismiss form closes it. */
public class ProgressUtil {

    private static ProgressDialog dialog;

    public static void showProgressDialogWithResId(Context context, int resId) {
        showCancelableProgressDialog(context, false);
        dialog.setMessage(context.getString(resId));
    }

    public static void showCancelableProgressDialog(Context context, boolean cancelable) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.waiting));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showWaitDialog(Context context) {
        showCancelableProgressDialog(context, false);
    }

    public static void show(Context context) {
        showCancelableProgressDialog(context, false);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void dismissProgressDialog() {
        dismissDialog();
    }

    public static void dismissWaitDialog() {
        dismissDialog();
    }

    public static void dismiss() {
        dismissDialog();
    }
}
