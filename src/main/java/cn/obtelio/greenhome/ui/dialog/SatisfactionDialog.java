/*
 * Each way of closing reports once. The sure button dismisses, which does not fire the cancel
 * listener, and then reports SUCCESS. The cancel button and the back key both go through cancel(),
 * whose listener reports FAIL.
 */
package cn.obtelio.greenhome.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.obtelio.gwh.pro.R;

import unnamed.Listener;
import unnamed.SatisfactionResult;

/**
 * Invites the user to the satisfaction survey: "rate now" reports SUCCESS, closing it reports FAIL.
 */
public class SatisfactionDialog extends Dialog {

    private final Listener<SatisfactionResult> listener;

    public SatisfactionDialog(Activity activity, Listener<SatisfactionResult> listener) {
        super(activity, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_satisfaction);
        // Touching outside no longer closes the dialog, so only the two buttons or the back key
        // end it.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(SatisfactionResult.SUCCESS);
        });
        // Calls cancel() rather than dismiss(), so that the FAIL report comes from the cancel
        // listener.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
        setOnCancelListener(d -> listener.onConfirm(SatisfactionResult.FAIL));
    }

    /**
     * Looks up views of the layout set in onCreate, so the dialog must already be created, that
     * is, shown.
     */
    public void setContent(String title, String content) {
        ((TextView) findViewById(R.id.text_title)).setText(title);
        ((TextView) findViewById(R.id.text_content)).setText(content);
    }
}
