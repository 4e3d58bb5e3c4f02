/*
 * The layout is set and the views are found in the constructor, so every setter can run before
 * show(). Both buttons pass their result through answer, which calls the listener, if there is
 * one, and then dismisses. The value is chosen from the mode field when the button is tapped, so
 * setMode can come at any point before the tap. Several setters only forward to another setter
 * under a second name.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import unnamed.AddModeValue;
import unnamed.Listener;

/**
 * A message with confirm and cancel buttons. Confirming tells the listener, then closes; cancelling
 * only closes. The mode changes the answer: ADD_AUTOMATE answers "t" or "f" and WEB_POP 1 or 0 for
 * both buttons, ADD_CAMERA and ADD_CONTROLLER (added-successfully notices) show the confirm button
 * alone; otherwise confirming answers "t".
 */
public class ConfirmDialog extends Dialog {

    private final Listener listener;
    /**
     * Null until setMode is called. With a null mode, confirm answers "t" and cancel only closes.
     */
    private AddModeValue mode;
    private final TextView textMessage;
    private final Button btnConfirm;
    private final Button btnCancel;

    public ConfirmDialog(Context context, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        textMessage = findViewById(R.id.text_message);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        // The cast to Object lets one conditional hand either the Integer 1 or the String "t" to
        // answer.
        btnConfirm.setOnClickListener(v -> answer(mode == AddModeValue.WEB_POP ? (Object) 1 : "t"));
        btnCancel.setOnClickListener(v -> {
            // Only ADD_AUTOMATE and WEB_POP report a refusal. Every other mode, null included,
            // closes without telling the listener.
            if (mode == AddModeValue.ADD_AUTOMATE) {
                answer("f");
            } else if (mode == AddModeValue.WEB_POP) {
                answer(0);
            } else {
                dismiss();
            }
        });
    }

    /**
     * The listener has a raw type, so passing an Object is unchecked. A null listener is skipped,
     * and the dialog still closes.
     */
    @SuppressWarnings("unchecked")
    private void answer(Object value) {
        if (listener != null) {
            listener.onConfirm(value);
        }
        dismiss();
    }

    public void setMode(AddModeValue mode) {
        this.mode = mode;
        // Any mode other than the two notice modes makes the cancel button visible again, so a
        // dialog reused after a notice gets its cancel button back.
        boolean notice = mode == AddModeValue.ADD_CAMERA || mode == AddModeValue.ADD_CONTROLLER;
        btnCancel.setVisibility(notice ? View.GONE : View.VISIBLE);
    }

    public void setAddMode(AddModeValue mode) {
        setMode(mode);
    }

    public void setMessage(String message) {
        textMessage.setText(message);
    }

    public void setMessage(int resId) {
        textMessage.setText(resId);
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setContent(int resId) {
        setMessage(resId);
    }

    public void setMessageGravity(int gravity) {
        textMessage.setGravity(gravity);
    }

    public void setConfirmText(int resId) {
        btnConfirm.setText(resId);
    }

    public void setConfirmTextRes(int resId) {
        setConfirmText(resId);
    }

    public void setCancelText(int resId) {
        btnCancel.setText(resId);
    }
}
