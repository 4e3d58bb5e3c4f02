/*
 * Drives the sign-up screen: the user enters a phone number, requests an SMS code, sets a password
 * and submits, and each step only proceeds once the privacy checkbox is ticked. Field edits feed
 * one shared TextWatcher that enables the code and submit controls, while clicks route through
 * onViewClicked into input checks that store the trimmed values into the phone, verificationCode
 * and password fields. The send and register methods then read those fields. A successful code
 * request starts a 60-second countdown that blocks re-requests until it finishes. A successful
 * registration records an analytics event and opens the success screen.
 */
package cn.obtelio.greenhome.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.BrowserActivity;
import cn.obtelio.greenhome.ui.auth.RegisterOKActivity;
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.Validator;
import cn.obtelio.greenhomelib.gen.GHLoginResult;
import cn.obtelio.greenhomelib.gen.GHVerifyType;

import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;

/**
 * 注册页面
 */
public class RegisterActivity extends NewBaseTopActivity{

    /**
     * View fields are filled by the generated RegisterActivity_ViewBinding and set back to null
     * when it unbinds, so they are only usable while bound.
     */
    @BindView(R.id.edit_phone)
    public EditText editPhone;
    @BindView(R.id.edit_verification)
    public EditText editVerification;
    @BindView(R.id.text_subtitle)
    public TextView textSubtitle;
    @BindView(R.id.text_verification)
    public TextView textVerification;
    @BindView(R.id.edit_password)
    public EditText editPassword;
    @BindView(R.id.check_privacy)
    public CheckBox checkPrivacy;
    @BindView(R.id.text_privacy)
    public TextView textPrivacy;
    @BindView(R.id.btn_next)
    public Button btnNext;

    /**
     * The next three fields are written by checkRegisterInput or checkPhoneInput just before a
     * request, and read by sendVerificationCode and submitRegistration.
     */
    public String phone;
    public String verificationCode;
    public String password;
    /**
     * Created in initView; started when a code is sent and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Holds the in-flight SMS code request so onDestroy can dispose it.
     */
    private Disposable sendCodeDisposable;



    @Override
    public int getMenuId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        textSubtitle.setText(R.string.authenticate);
        // Records the 'reg_input' analytics event each time the screen is built.
        MobclickAgent.onEvent(this, "reg_input");

        // 可点击的隐私条款
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacy = getString(R.string.read_privacy);
        // The privacy string must contain two '#' markers around the clickable part; for example,
        // in "Read #Policy# now" the markers sit at 5 and 12.
        int firstIndex = privacy.indexOf("#");
        // The end index subtracts 1 because the first marker is removed before this point. In the
        // example, 12 - 1 = 11, so after the markers are stripped the span [5, 11) covers exactly
        // "Policy".
        int secondIndex = privacy.indexOf("#", firstIndex + 1) - 1;
        String privacyReplaced = privacy.replace("#", "");
        builder.append(privacyReplaced);
        ClickableSpan clickableCopyLeft = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, BrowserActivity.class);
                intent.putExtra(ExtraKey.TITLE.getKey(), getString(R.string.information_protection_policy_title));
                intent.putExtra(ExtraKey.URL.getKey(), "https://privacy.example/apps/privacy-policy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour but drops the underline that ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan color = new ForegroundColorSpan(getColor(R.color.general_basic_text));
        builder.setSpan(clickableCopyLeft, firstIndex, secondIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(color, firstIndex, secondIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        textPrivacy.setText(builder);

        // 验证码倒计时，60s
        countDownTimer = new CountDownTimer(60000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59800 ms shows "59 s" and the final partial
                // second shows "0 s".
                String seconds = String.valueOf(millisUntilFinished / 1000);
                textVerification.setText(String.format("%s s", seconds));
            }

            @Override
            public void onFinish() {
                textVerification.setText(R.string.get_verification);
                // Clicks are allowed again only here, after onComplete of a code request disabled
                // them.
                textVerification.setClickable(true);
            }
        };

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                textVerification.setEnabled(!editPhone.getText().toString().isEmpty());
                btnNext.setEnabled(!editPhone.getText().toString().isEmpty()
                        && !editVerification.getText().toString().isEmpty()
                        && !editPassword.getText().toString().isEmpty());
            }
        };
        editPhone.addTextChangedListener(textWatcher);
        editPassword.addTextChangedListener(textWatcher);
        editVerification.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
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

    /**
     * Checks run in order: password validity, then an 11-character phone, then a 6-character code.
     * Only the first failure shows a toast, and the fields are stored even when a check fails.
     */
    public final boolean checkRegisterInput() {
        phone = editPhone.getText().toString().trim();
        verificationCode = editVerification.getText().toString().trim();
        password = editPassword.getText().toString().trim();
        if (!Validator.isValidPassword(password)) {
            showToast(R.string.input_correct_password);
            return false;
        }
        if (phone.length() != 11) {
            showToast(R.string.input_correct_mobile_phone_number);
            return false;
        }
        if (verificationCode.length() != 6) {
            showToast(R.string.input_correct_verification_code);
            return false;
        }
        return true;
    }

    /**
     * Stores only the phone field, which is all that sendVerificationCode needs.
     */
    public final boolean checkPhoneInput() {
        phone = editPhone.getText().toString().trim();
        if (phone.length() != 11) {
            showToast(R.string.input_correct_mobile_phone_number);
            return false;
        }
        return true;
    }

    @OnClick({R.id.text_verification, R.id.btn_next})
    public void onViewClicked(View view) {
        // Ticking the privacy box is required before both the code request and the submission.
        if (!checkPrivacy.isChecked()) {
            showToast(R.string.check_privacy);
            return;
        }
        switch (view.getId()) {
            case R.id.text_verification:
                if (checkPhoneInput()) {
                    sendVerificationCode();
                }
                break;
            case R.id.btn_next:
                if (checkRegisterInput()) {
                    submitRegistration();
                }
                break;
        }
    }


    /**
     * 获取手机号的验证码
     */
    public final void sendVerificationCode() {
        // When the base class has no service, the method returns silently with no toast.
        if (service == null) {
            return;
        }
        service.getSmsVerifyCode(phone, GHVerifyType.Register)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sendCodeDisposable = d;
                        ProgressUtil.showWaitDialog(RegisterActivity.this);
                    }

                    @Override
                    public void onNext(Unit none) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.dismissWaitDialog();
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissWaitDialog();
                        showToast(R.string.send_verification_successfully);
                        // Blocks repeated requests until countDownTimer.onFinish makes the link
                        // clickable again.
                        textVerification.setClickable(false);
                        countDownTimer.start();
                    }
                });
    }

    /**
     * 上传注册资料
     */
    public final void submitRegistration() {
        if (service == null) {
            return;
        }
        // Subscribes on Schedulers.io() and delivers every callback on the main thread, because the
        // callbacks touch views.
        service.register(phone, verificationCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GHLoginResult loginResult) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressUtil.dismissWaitDialog();
                        showMessage(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissWaitDialog();
                        MobclickAgent.onEvent(RegisterActivity.this, "reg_success");
                        Intent intent = new Intent(RegisterActivity.this, RegisterOKActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
