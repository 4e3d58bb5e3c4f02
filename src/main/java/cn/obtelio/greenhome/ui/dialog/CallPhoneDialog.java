/*
 * The dialog is filled in two ways: setHouseKeeper for the housekeeper, or setContractUnit
 * followed by setPhone for a service unit. Either way the number ends up in the phone field. The
 * confirm button reads that field only when it is tapped. setHouseKeeper builds its title through
 * setContractUnit, which hides the avatar, and then shows the avatar again.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obtelio.greenhome.util.ImageUtility;
import cn.obtelio.greenhomelib.gen.GHHouseKeeper;

import com.obtelio.gwh.pro.R;

import unnamed.Listener;

/**
 * Shows whom the user is about to call (the housekeeper, or a service unit) and the number; "call"
 * hands the number to the listener.
 */
public class CallPhoneDialog extends Dialog {

    private final Listener<String> listener;
    /**
     * Written only by setPhone. If it is still null or empty when confirm is tapped, the dialog
     * just closes and the listener is not called.
     */
    private String phone;

    public CallPhoneDialog(Activity activity, Listener<String> listener) {
        super(activity, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_phone);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dismiss();
            if (!TextUtils.isEmpty(phone)) {
                listener.onConfirm(phone);
            }
        });
    }

    public void setHouseKeeper(GHHouseKeeper houseKeeper) {
        if (houseKeeper == null) {
            return;
        }
        // A null name fills the title template with an empty string, so "null" never appears as
        // text.
        setContractUnit(getContext().getString(R.string.housekeeper_title,
                houseKeeper.getName() == null ? "" : houseKeeper.getName()));
        ImageView avatar = findViewById(R.id.image_avatar);
        // This must come after setContractUnit, because that call has just hidden the avatar.
        avatar.setVisibility(View.VISIBLE);
        // With no avatar URL, the default housekeeper picture is shown instead.
        if (TextUtils.isEmpty(houseKeeper.getAvatar())) {
            avatar.setImageResource(R.mipmap.ic_main_default_housekeeper);
        } else {
            ImageUtility.displayImage(avatar, houseKeeper.getAvatar(), 1);
        }
        setPhone(houseKeeper.getPhone());
    }

    public void setPhone(String phone) {
        this.phone = phone;
        ((TextView) findViewById(R.id.text_phone)).setText(phone);
    }

    /**
     * The unit answering the call, e.g. the estate service center.
     */
    public void setContractUnit(String unit) {
        // Hides the avatar, so a unit title shows no stale housekeeper picture.
        findViewById(R.id.image_avatar).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_title)).setText(unit);
    }
}
