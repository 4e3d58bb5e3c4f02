/*
 * setVersionInfo stores the version and sets cancellability from its forced flag. Both buttons
 * read that flag through isForce when tapped. Without version info, an update counts as not
 * forced. When forced, "update" reports UPDATE_VERSION but leaves the dialog showing. The second
 * button closes every activity through ActivityStackManager and reports nothing.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.obtelio.greenhome.util.ActivityStackManager;
import cn.obtelio.greenhomelib.gen.GHBoolEnum;
import cn.obtelio.greenhomelib.gen.GHVersionInfo;

import com.obtelio.gwh.pro.R;

import unnamed.ConstantsCode;
import unnamed.Listener;

/**
 * Offers a newer app version: "update" reports UPDATE_VERSION; "not now" reports NEVER_REMIND. For a
 * forced update the second button exits the app instead, and the dialog cannot be dismissed.
 */
public class UpdateDialog extends Dialog {

    private final Listener<ConstantsCode> listener;
    private GHVersionInfo versionInfo;

    public UpdateDialog(Context context, Listener<ConstantsCode> listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // In a forced update the dialog stays on screen after reporting, so the old version
            // cannot be used past it.
            if (!isForce()) {
                dismiss();
            }
            listener.onConfirm(ConstantsCode.UPDATE_VERSION);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (isForce()) {
                // The listener never hears of this choice; the app's activities are finished
                // instead.
                ActivityStackManager.getInstance().finishAll();
                return;
            }
            dismiss();
            listener.onConfirm(ConstantsCode.NEVER_REMIND);
        });
    }

    private boolean isForce() {
        // Null version info counts as an optional update.
        return versionInfo != null && versionInfo.isForce() == GHBoolEnum.Yes;
    }

    public void setCancelText(int resId) {
        ((Button) findViewById(R.id.btn_cancel)).setText(resId);
    }

    public void setVersionInfo(GHVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        // Nothing to show. The stored null makes isForce false, and the texts and cancellable
        // state stay as they were.
        if (versionInfo == null) {
            return;
        }
        // A forced update turns off the back key and, with it, closing by an outside touch.
        // Otherwise the dialog can be cancelled.
        setCancelable(!isForce());
        ((TextView) findViewById(R.id.text_title)).setText(
                getContext().getString(R.string.update_version_title, versionInfo.getVersionName()));
        ((TextView) findViewById(R.id.text_content)).setText(versionInfo.getNotes());
    }
}
