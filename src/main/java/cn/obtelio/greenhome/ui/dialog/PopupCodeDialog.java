package cn.obtelio.greenhome.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import cn.obtelio.greenhome.util.ToastUtil;

import com.obtelio.gwh.pro.R;

import unnamed.AddModeValue;
import unnamed.Listener;

/**
 * Asks for the SMS code sent to a phone. The listener gets the 6-digit code the user entered, or
 * AddModeValue.RESEND_CODE when the user asks for a new code. The resend label counts down 60 s
 * once the caller reports the code as sent (dismissLoading).
 */
public class PopupCodeDialog extends Dialog {

    private String phoneNumber;
    private final TextView textPhone;
    private final TextView textResend;
    private final CountDownTimer countDownTimer;

    public PopupCodeDialog(Context context, Listener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_popup_code);
        textPhone = findViewById(R.id.text_phone);
        textResend = findViewById(R.id.text_resend);
        EditText editCode = findViewById(R.id.edit_code);
        countDownTimer = new CountDownTimer(60000, 200) {
            @Override
            public void onTick(long l) {
                textResend.setText(String.format("%s s", l / 1000));
            }

            @Override
            public void onFinish() {
                textResend.setText(R.string.get_verification);
                textResend.setEnabled(true);
            }
        };
        textResend.setOnClickListener(v -> {
            textResend.setEnabled(false);
            listener.onConfirm(AddModeValue.RESEND_CODE);
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String code = editCode.getText().toString().trim();
            if (code.length() != 6) {
                ToastUtil.showToastResource(getContext(), R.string.input_correct_verification_code);
                return;
            }
            listener.onConfirm(code);
        });
        setOnDismissListener(d -> countDownTimer.cancel());
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        textPhone.setText(getContext().getString(R.string.code_sent_to, phoneNumber));
    }

    /**
     * The code was sent: the resend label starts its 60 s countdown.
     */
    public void dismissLoading() {
        textResend.setEnabled(false);
        countDownTimer.start();
    }
}
