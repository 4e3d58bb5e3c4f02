/*
 * Runs the login screen where a user signs in with a mobile number and an SMS code. The code is
 * requested from the inherited service and starts a 60 second resend countdown. The login call
 * stores its result in onNext and acts on it in onComplete, which then picks the next screen from
 * that stored result and the account manager. A privacy checkbox gates every button, and the login
 * and code buttons are enabled only while the fields they need are non-empty. onDestroy cancels
 * the countdown and both network subscriptions.
 */
package cn.obtelio.greenhome.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.event.ApartmentNotFoundEvent;
import cn.obtelio.greenhome.event.TokenInvalidEvent;
import cn.obtelio.greenhome.ui.BrowserActivity;
import cn.obtelio.greenhome.ui.PrivacyAgreeActivity;
import cn.obtelio.greenhome.ui.base.BaseAnimTopActivity;
import cn.obtelio.greenhome.ui.house.SetHouseActivity;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhomelib.gen.GHLoginResult;
import cn.obtelio.greenhomelib.gen.GHVerifyType;

import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;

/**
 * Login screen whose view fields are filled by LoginBySMSActivity_ViewBinding before initView
 * runs.
 */
public class LoginBySMSActivity extends BaseAnimTopActivity {

    @BindView(R.id.edit_phone)
    public EditText editPhone;

    @BindView(R.id.edit_verification)
    public EditText editVerification;

    @BindView(R.id.lottie_bg)
    public MyLottieAnimationView mLottieBg;
    @BindView(R.id.lottie_logo)
    public MyLottieAnimationView mLottieLogo;

    @BindView(R.id.layout_verification)
    public FrameLayout mVerifyLayout;

    @BindView(R.id.btn_login)
    public Button mLoginBtn;
    @BindView(R.id.text_verification)
    public TextView btnVerification;

    @BindView(R.id.btn_login_by_password)
    public TextView mLoginPwd;
    @BindView(R.id.btn_authenticate)
    public TextView mAuthenticate;
    @BindView(R.id.layout)
    public LinearLayout bottomLayout;

    @BindView(R.id.layout_check)
    public LinearLayout layoutCheck;

    @BindView(R.id.check_privacy)
    public CheckBox checkPrivacy;

    @BindView(R.id.text_privacy)
    public TextView textPrivacy;

    /**
     * Runs the delayed entry animations on the main thread.
     */
    public Handler handler =  new Handler();

    /**
     * Created in initView and started only after a code has been sent successfully; onFinish makes
     * the code button clickable again.
     */
    public CountDownTimer countDownTimer;

    /**
     * Set by validatePhoneNumber or validateLoginInput and read by sendVerificationCode and login,
     * so a check must run before either request.
     */
    public String phoneNumber;

    public String verificationCode;

    /**
     * Written in login's onNext and read by checkPasswordAndNavigate after onComplete.
     */
    public GHLoginResult loginResult;

    /**
     * Both subscriptions are kept so onDestroy can dispose them and no callback touches views
     * after the screen is gone.
     */
    private Disposable smsDisposable;

    private Disposable loginDisposable;

    @Override
    public int getMenuId() {
        return R.layout.activity_login_by_sms;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        clearContainerBelowRule();

        setImageLeftVisible(false);
        // Records an analytics event each time this screen is set up.
        MobclickAgent.onEvent(this, "login_input_sms");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String privacy = getString(R.string.read_privacy);

        // The clickable part is enclosed in '#' markers
        int start = privacy.indexOf("#");
        // The end index is taken one position early because removing the first marker shifts the
        // enclosed text left. For "Read #Policy# now" the markers are at 5 and 12, so end is 11,
        // and after removal "Policy" spans [5, 11). The resource must hold both markers.
        int end = privacy.indexOf("#",start + 1) - 1;

        privacy = privacy.replace("#","");

        spannableStringBuilder.append(privacy);



        // Tapping the marked words opens the privacy policy page in BrowserActivity with a title.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginBySMSActivity.this, BrowserActivity.class);
                intent.putExtra(ExtraKey.TITLE.getKey(), getString(R.string.information_protection_policy_title));
                intent.putExtra(ExtraKey.URL.getKey(),"https://app.example/apps/privacy-policy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps link styling but drops the underline; the color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getColor(R.color.general_basic_text));

        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        textPrivacy.setText(spannableStringBuilder);


        // Lasts 60000 ms and ticks every 200 ms, so the shown seconds change soon after each whole
        // second passes.
        countDownTimer = new CountDownTimer(60000, 200) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds are truncated to whole seconds, so 59800 ms shows as "59
                // s".
                String second = String.valueOf(l / 1000);
                btnVerification.setText(String.format("%s s", second));
            }

            @Override
            public void onFinish() {

                btnVerification.setText(R.string.get_verification);
                // Only clickability is toggled here; enabled state is managed separately by the
                // phone TextWatcher.
                btnVerification.setClickable(true);
            }
        };

        int width = this.getWindowManager().getDefaultDisplay().getWidth();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLottieLogo.getLayoutParams();

        layoutParams.width = width;
        // The logo keeps a fixed aspect ratio: on a 1080 px wide display the height is (int)
        // 462.24 = 462 px.
        layoutParams.height = (int) (width * 0.428);

        mLottieLogo.setLayoutParams(layoutParams);

        mLottieLogo.playAnimation();
        mLottieBg.playAnimation();

        // Each view gets its own Animation instance so they run independently; fill-after keeps
        // every view at its final position.
        Animation in_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_left_login);
        Animation in_left_verify = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_left_login);
        Animation in_left_login = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_left_login);
        Animation in_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_bottom_login);
        Animation in_left_spare = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_left_login);

        in_left.setFillAfter(true);
        in_left_verify.setFillAfter(true);
        in_left_login.setFillAfter(true);
        in_bottom.setFillAfter(true);
        in_left_spare.setFillAfter(true);

        bottomLayout.setAnimation(in_bottom);
        editPhone.setAnimation(in_left);

        // The code row and then the login button slide in 400 ms and 800 ms later, staggered after
        // the phone field.
        handler.postDelayed(() -> {
            mVerifyLayout.setAnimation(in_left_verify);
            mVerifyLayout.setVisibility(View.VISIBLE);
        }, 400);

        handler.postDelayed(() -> {
            mLoginBtn.setAnimation(in_left_login);
            mLoginBtn.setVisibility(View.VISIBLE);
        }, 800);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty phone disables both buttons; a non-empty phone enables the code button
                // and enables login only if a code is also entered.
                if (editable.toString().isEmpty()) {
                    mLoginBtn.setEnabled(false);
                    btnVerification.setEnabled(false);
                } else {
                    btnVerification.setEnabled(true);
                    if (!editVerification.getText().toString().isEmpty()) {
                        mLoginBtn.setEnabled(true);
                    }
                }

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
                // Login is enabled only while both fields hold text; the phone watcher applies the
                // same rule from the other side.
                if (editable.toString().isEmpty()) {
                    mLoginBtn.setEnabled(false);
                } else {
                    if (!editPhone.getText().toString().isEmpty()) {
                        mLoginBtn.setEnabled(true);
                    }
                }
            }
        });


    }

    /**
     * Sticky events are removed once handled so they are not delivered again to a later registered
     * subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTokenInvalidEvent(TokenInvalidEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showToast(R.string.token_invalid);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onApartmentNotFoundEvent(ApartmentNotFoundEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showToast(R.string.not_found_bound_apartment);
    }

    @OnClick({R.id.btn_authenticate, R.id.btn_login, R.id.btn_login_by_password, R.id.text_verification})
    public void onViewClicked(View view) {

        // Every button, including the switch to password login, is blocked until the privacy box
        // is checked.
        if (!checkPrivacy.isChecked()) {
            showToast(R.string.check_privacy);
            return;
        }

        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_authenticate:
                intent = new Intent(this, PrivacyAgreeActivity.class);

                break;
            case R.id.btn_login:
                if(!validateLoginInput()) {
                    return;
                }
                login();
                break;
            case R.id.btn_login_by_password:
                intent = new Intent(this, LoginByPasswordActivity.class);
                startActivity(intent);
                // Finishes this screen and returns early so the shared startActivity below does
                // not start the same intent twice.
                finish();
                return;
            case R.id.text_verification:
                if(!validatePhoneNumber()) {
                    return;
                }
                sendVerificationCode();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Stores the trimmed number for sendVerificationCode. Only the length is checked: any 11
     * characters pass, anything else shows a toast and returns false.
     */
    public final boolean validatePhoneNumber() {
        phoneNumber = editPhone.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            showToast(R.string.input_mobile_phone_number);
            return false;
        }
        return true;
    }

    /**
     * Stores both trimmed values for login. The phone must have 11 characters and the code 6, for
     * example "12345" fails with the code toast.
     */
    public final boolean validateLoginInput() {
        phoneNumber = editPhone.getText().toString().trim();
        verificationCode = editVerification.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            showToast(R.string.input_correct_mobile_phone_number);
            return false;
        }

        if (verificationCode.length() != 6) {
            showToast(R.string.input_correct_verification_code);
            return false;
        }
        return true;
    }

    public final void sendVerificationCode() {
        // Without a service the request is silently skipped.
        if(service == null) {
            return;
        }
        service.getSmsVerifyCode(phoneNumber, GHVerifyType.Login)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The wait dialog shown here is dismissed in both onError and onComplete.
                        smsDisposable = disposable;
                        ProgressUtil.showWaitDialog(LoginBySMSActivity.this);
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        ProgressUtil.dismissProgressDialog();
                        showMessage(LoginBySMSActivity.this, error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        showMessageRes(LoginBySMSActivity.this, R.string.send_verification_successfully);
                        // Blocks resending until the countdown's onFinish makes the button
                        // clickable again.
                        btnVerification.setClickable(false);
                        countDownTimer.start();
                    }
                });
    }

    public final void login() {
        if(service == null) {
            return;
        }
        service.loginSms(phoneNumber, verificationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        loginDisposable = disposable;
                        ProgressUtil.showWaitDialog(LoginBySMSActivity.this);
                    }

                    @Override
                    public void onNext(GHLoginResult loginResult) {
                        // Kept in a field because navigation happens later, in onComplete, which
                        // carries no value.
                        LoginBySMSActivity.this.loginResult = loginResult;
                    }

                    @Override
                    public void onError(Throwable error) {
                        ProgressUtil.dismissProgressDialog();
                        showErrorMessage(LoginBySMSActivity.this, error);
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        // Reports a successful login tagged with the SMS login type, then moves on
                        // to navigation.
                        Map<String, String> map = new HashMap(2);
                        map.put("type", getString(R.string.phone_sms));
                        MobclickAgent.onEvent(LoginBySMSActivity.this, "login_success", map);
                        onLoginSuccess(LoginBySMSActivity.this);
                    }
                });
    }


    private void onLoginSuccess(LoginBySMSActivity activity) {
        checkPasswordAndNavigate();
    }

    /**
     * 检测用户是否设置过密码，没设置密码的话先引导用户设置密码。
     */
    public final void checkPasswordAndNavigate() {
        // Only a present user info with an empty password leads to SetPasswordActivity; a null
        // user info goes straight to navigateAfterLogin. This screen is not finished in either
        // branch.
        if (loginResult.getUserInfo() != null && TextUtils.isEmpty(loginResult.getUserInfo().getPassword())) {
            startActivity(new Intent(this, SetPasswordActivity.class));
        } else {
            navigateAfterLogin();
        }
    }

    private static void showErrorMessage(LoginBySMSActivity loginBySMSActivity, Throwable error) {
        loginBySMSActivity.showToastMessage(error.getMessage());
    }

    private static void showMessageRes(LoginBySMSActivity loginBySMSActivity, int messageRes) {
        loginBySMSActivity.showToast(messageRes);
    }

    private static void showMessage(LoginBySMSActivity loginBySMSActivity, String message) {
        loginBySMSActivity.showToastMessage(message);
    }

    public final void navigateAfterLogin() {
        // House setup opens only when both the attention community and the current apartment are
        // null; if either exists the main home opens.
        if (service.getAccountManager().getAttentionCommunity() == null && service.getAccountManager().getCurrentApartment() == null) {
            startActivity(new Intent(this, SetHouseActivity.class));
        } else {
            ActivityUtil.openMainHome(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and disposes both requests so no tick or callback reaches views
        // after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsDisposable != null) {
            smsDisposable.dispose();
        }
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }
}
