package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import unnamed.Listener;

/**
 * Asks for a camera's verify code (the six letters on its label). Confirm closes, then reports the
 * typed code to the listener (which thus sets it before the dismiss listener runs); cancel only
 * closes. setError marks the last code as wrong.
 */
public class VerifyCodeDialog extends Dialog {

    private final EditText editCode;
    private final TextView textError;

    public VerifyCodeDialog(Context context, Listener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_verify_code);
        editCode = findViewById(R.id.edit_code);
        textError = findViewById(R.id.text_error);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(editCode.getText().toString().trim());
        });
    }

    public void setError(boolean error) {
        textError.setVisibility(error ? View.VISIBLE : View.GONE);
        if (error) {
            editCode.setText("");
        }
    }

    public void showError(boolean error) {
        setError(error);
    }
}
