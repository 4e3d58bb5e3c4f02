/*
 * First step of a password reset: the user enters a phone number, requests an SMS code of type
 * Forget, then enters the code and taps Next. The two check methods store the trimmed phone and
 * code in fields that the service calls and the navigation read, so each request runs only after
 * its check succeeds. A successful code request locks the code link and starts a 60-second
 * countdown that unlocks it. A successful verification opens ForgetPasswordActivity carrying the
 * phone and code. The layout is shared, so the name field and tips are hidden here.
 */
package cn.obtelio.greenhome.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.event.PhoneInfo;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhomelib.gen.GHVerifyType;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;

public class ForgetPasswordPhoneActivity extends NewBaseTopActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_verification)
    EditText editVerification;
    @BindView(R.id.text_subtitle)
    TextView textSubtitle;
    @BindView(R.id.text_verification)
    TextView textVerification;
    /**
     * Built in initView, started only after a code is sent, and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * Kept so onDestroy can dispose a pending code request. The verify request's disposable is not
     * stored.
     */
    private Disposable sendCodeDisposable;
    private String phone;
    private String verificationCode;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.text_tips)
    TextView textTips;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        textSubtitle.setText(R.string.forget_password);
        textTips.setVisibility(View.GONE);
        editName.setVisibility(View.GONE);
        // Runs 60,000 ms with a tick every 200 ms. onTick shows whole seconds left by integer
        // division, so 59,800 ms reads "59 s" and the last 999 ms read "0 s".
        countDownTimer = new CountDownTimer(60 * 1000, 200) {
            @Override
            public void onTick(long l) {
                String s = String.valueOf(l / 1000);
                textVerification.setText(String.format("%s s", s));
            }

            @Override
            public void onFinish() {
                textVerification.setText(R.string.get_verification);
                // Restores the link that sendVerificationCode's onComplete made unclickable.
                textVerification.setClickable(true);
            }
        };
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next needs both fields non-empty, and the code link needs a phone. These checks
                // use the raw text, so spaces alone count as input until the trimmed length checks
                // reject them.
                btnNext.setEnabled(!editable.toString().isEmpty() && !editVerification.getText().toString().isEmpty());
                textVerification.setEnabled(!editable.toString().isEmpty());
            }
        });
        editVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the phone watcher, so Next tracks both fields whichever one changes.
                btnNext.setEnabled(!editable.toString().isEmpty() && !editPhone.getText().toString().isEmpty());
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick({R.id.text_verification,R.id.btn_next})
    public void onViewClicked(View view) {
        // Both views share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.text_verification:
                if (!checkPhone()) {
                    return;
                }
                sendVerificationCode();
                break;
            case R.id.btn_next:
                if (!checkPhoneAndCode()) {
                    return;
                }
                verifyCode();
                break;
        }
    }

    private boolean checkPhoneAndCode() {
        phone = editPhone.getText().toString().trim();
        verificationCode = editVerification.getText().toString().trim();
        // Only the length is checked, not the digits. For example, "138 0013 8000" trims to 13
        // characters and is rejected.
        if (phone.length() != 11) {
            showToast(R.string.input_correct_mobile_phone_number);
            return false;
        }
        // The code must be exactly 6 characters after trimming.
        if (verificationCode.length() != 6) {
            showToast(R.string.input_correct_verification_code);
            return false;
        }
        return true;
    }
    /**
     * Applies the same phone rule as checkPhoneAndCode, before asking for a code.
     */
    private boolean checkPhone() {
        phone = editPhone.getText().toString().trim();
        if (phone.length() != 11) {
            showToast(R.string.input_correct_mobile_phone_number);
            return false;
        }
        return true;
    }

    private void navigateToResetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setPhone(phone);
        phoneInfo.setVerifyCode(verificationCode);
        // ForgetPasswordActivity reads this extra back with getSerializableExtra and finishes when
        // it is missing.
        intent.putExtra(ExtraKey.DATA.getKey(), phoneInfo);
        startActivity(intent);
    }

    private void sendVerificationCode() {
        // The Forget verify type is also used by verifyCode, so the code is requested and checked
        // under the same type.
        service.getSmsVerifyCode(phone, GHVerifyType.Forget).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {
                sendCodeDisposable = d;
                ProgressUtil.showWaitDialog(ForgetPasswordPhoneActivity.this);
            }

            @Override
            public void onNext(Unit unit) {
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtil.dismissProgressDialog();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                ProgressUtil.dismissProgressDialog();
                showToast(R.string.send_verification_successfully);
                // The link stays locked until the countdown finishes. Because this runs only on
                // success, a failed request leaves the link usable for a retry.
                textVerification.setClickable(false);
                countDownTimer.start();
            }
        });
    }

    private void verifyCode() {
        service.verifySmsCode(phone, GHVerifyType.Forget, verificationCode).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {
                ProgressUtil.showWaitDialog(ForgetPasswordPhoneActivity.this);
            }

            @Override
            public void onNext(Unit unit) {
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtil.dismissProgressDialog();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                ProgressUtil.dismissProgressDialog();
                // Navigation happens only after the server accepts the code. This activity is not
                // finished, so it remains behind the next screen.
                navigateToResetPassword();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A pending code request would otherwise restart the cancelled timer on completion.
        if (sendCodeDisposable != null) {
            sendCodeDisposable.dispose();
        }
    }
}
