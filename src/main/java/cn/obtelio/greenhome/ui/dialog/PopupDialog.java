package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.obtelio.gwh.pro.R;

import unnamed.AddModeValue;
import unnamed.Listener;

/**
 * A sheet at the bottom of the screen to choose where a picture comes from: the camera
 * (TAKE_PHOTO) or the gallery (SELECT_FORM_GALLERY). The choice goes to the listener.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context, Listener<AddModeValue> listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_popup);
        findViewById(R.id.text_take_photo).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(AddModeValue.TAKE_PHOTO);
        });
        findViewById(R.id.text_gallery).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(AddModeValue.SELECT_FORM_GALLERY);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
