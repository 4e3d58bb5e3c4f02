/*
 * Password login screen: it reads a phone number and a password, logs in through service, and
 * routes to house setup or the main home. initView sizes and starts the Lottie animations,
 * staggers the slide-ins of the fields and the button through handler, and enables login only
 * while both fields are non-empty. initView prefills the phone only when phoneInfo is already set,
 * so initData must read it first for the prefill to happen. On a login click, validateInput stores
 * the trimmed phone and password that login() then sends. On completion, routeAfterLogin picks the
 * next screen.
 */
package cn.obtelio.greenhome.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obtelio.greenhome.event.PhoneInfo;
import cn.obtelio.greenhome.ui.base.BaseAnimTopActivity;
import cn.obtelio.greenhome.ui.house.SetHouseActivity;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.Validator;
import cn.obtelio.greenhomelib.gen.GHLoginResult;

import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class LoginByPasswordActivity extends BaseAnimTopActivity {

  @BindView(R.id.lottie_bg)
  public MyLottieAnimationView mLottieBg;
  @BindView(R.id.lottie_logo)
  public MyLottieAnimationView mLottieLogo;
  @BindView(R.id.edit_phone)
  public EditText mPhoneEdit;
  @BindView(R.id.edit_password)
  public EditText mPwdEdit;
  @BindView(R.id.btn_login)
  public Button mLoginBtn;
  @BindView(R.id.btn_login_by_sms)
  public TextView mSmsLoginBtn;
  @BindView(R.id.btn_forget_password)
  public TextView mForgetBtn;
  @BindView(R.id.layout)
  public LinearLayout bottomLayout;

  /**
   * Set by validateInput and read by login. Both are null until the first validation.
   */
  public String phone, password;
  /**
   * Read from the intent extra in initData. It is null when the extra is absent, and then no
   * prefill is scheduled.
   */
  public PhoneInfo phoneInfo;
  /**
   * Created with the activity on the main thread, so the delayed tasks posted in initView run on
   * the main thread.
   */
  public Handler handler = new Handler();


  @Override
  public int getMenuId() {
    return R.layout.activity_login_by_password;
  }


  @Override
  public void initView(Bundle savedInstanceState) {
    clearContainerBelowRule();
    setImageLeftVisible(false);
    MobclickAgent.onEvent(this, "login_input_pwd");
    // Width in pixels. The logo height is 0.428 of it, truncated by the cast: a width of 1080
    // gives 462.24, so the height is 462.
    int dw = getWindowManager().getDefaultDisplay().getWidth(); //得到屏幕宽度
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLottieLogo.getLayoutParams();
    params.width = dw;
    params.height = (int) (dw * 0.428); //按比例设置高度
    mLottieLogo.setLayoutParams(params);
    mLottieLogo.playAnimation();
    mLottieBg.playAnimation();

    // 子View动画
    Animation animation1 = AnimationUtils.loadAnimation(this.getApplicationContext(),
        R.anim.slide_in_from_left_login);
    Animation animation2 = AnimationUtils.loadAnimation(this.getApplicationContext(),
        R.anim.slide_in_from_left_login);
    Animation animation3 = AnimationUtils.loadAnimation(this.getApplicationContext(),
        R.anim.slide_in_from_left_login);
    Animation animation4 = AnimationUtils.loadAnimation(this.getApplicationContext(),
        R.anim.slide_in_from_bottom_login);

    // Fill-after keeps each view at the end state of its animation instead of snapping back.
    animation1.setFillAfter(true);
    animation2.setFillAfter(true);
    animation3.setFillAfter(true);
    animation4.setFillAfter(true);

    bottomLayout.setAnimation(animation4);
    mPhoneEdit.setAnimation(animation1);

    // The phone field animates at once, the password field after 400 ms and the login button after
    // 800 ms. Visibility is set inside the delayed task together with the animation.
    handler.postDelayed(() -> {
      mPwdEdit.setAnimation(animation2);
      mPwdEdit.setVisibility(View.VISIBLE);
    }, 400);

    handler.postDelayed(() -> {
      mLoginBtn.setAnimation(animation3);
      mLoginBtn.setVisibility(View.VISIBLE);
    }, 800);

    if (phoneInfo != null) {
      // The prefill lands at 2000 ms, after the staggered entrance. setText fires the phone
      // watcher, so the login button state is recomputed.
      handler.postDelayed(() -> {
        mPhoneEdit.setText(phoneInfo.getPhone());
      }, 2000);
    }

    mPhoneEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Emptiness is tested before trimming, so a field holding only spaces still counts as
        // filled. With phone "1" and an empty password the button stays disabled.
        boolean isValid = !s.toString().isEmpty() && !mPwdEdit.getText().toString().isEmpty();
        mLoginBtn.setEnabled(isValid);
      }
    });

    mPwdEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Mirrors the phone watcher, so typing in either field re-evaluates the same two-field
        // condition.
        boolean isValid = !s.toString().isEmpty() && !mPhoneEdit.getText().toString().isEmpty();
        mLoginBtn.setEnabled(isValid);
      }
    });

  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    phoneInfo = (PhoneInfo) getIntent().getSerializableExtra(ExtraKey.DATA.getKey());
  }


  @OnClick({R.id.btn_login, R.id.btn_forget_password, R.id.btn_login_by_sms})
  public void onViewClicked(View view) {
    // Only the forget-password case leaves intent set. The login and SMS cases handle navigation
    // themselves.
    Intent intent = null;
    switch (view.getId()) {
      case R.id.btn_login:
        // Validation must come first: it also fills phone and password, which login reads.
        if (!validateInput()) {
          return;
        }
        login();
        break;
      case R.id.btn_login_by_sms:
        startActivity(new Intent(this, LoginBySMSActivity.class));
        // Finishing here removes this screen from the back stack when switching to SMS login.
        finish();
        break;
      case R.id.btn_forget_password:
        intent = new Intent(this, ForgetPasswordPhoneActivity.class);
        break;
    }
    if (intent != null) {
      startActivity(intent);
    }
  }


  @OnLongClick(R.id.btn_login)
  public void onViewLongClicked() {
  }


  public final void login() {
    service.login(phone, password, false)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GHLoginResult>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            // The wait dialog appears when the subscription starts. It is dismissed in onError or
            // onComplete.
            ProgressUtil.showWaitDialog(LoginByPasswordActivity.this);
          }

          // The emitted result is not read. Success is handled only in onComplete, so a stream
          // that completes without emitting still counts as a login.
          @Override
          public void onNext(GHLoginResult result) {
          }

          @Override
          public void onError(Throwable e) {
            ProgressUtil.dismissProgressDialog();
            showError(LoginByPasswordActivity.this, e.getMessage());
          }

          @Override
          public void onComplete() {
            ProgressUtil.dismissProgressDialog();
            // Capacity 2 for a single entry: "type" set to the localized phone_pwd string, sent
            // with the login_success event.
            HashMap<String, String> map = new HashMap<>(2);
            map.put("type", getString(R.string.phone_pwd));
            MobclickAgent.onEvent(LoginByPasswordActivity.this, "login_success", map);
            onLoginSuccess(LoginByPasswordActivity.this);
          }
        });
  }

  public static void showError(LoginByPasswordActivity activity, String error) {
    activity.showToastMessage(error);
  }

  public static void onLoginSuccess(LoginByPasswordActivity activity) {
    activity.routeAfterLogin();
  }

  public final boolean validateInput() {
    phone = mPhoneEdit.getText().toString().trim();
    password = mPwdEdit.getText().toString().trim();

    // Only the length is checked, and it must be exactly 11 characters after trimming. "138 0013
    // 8000" has 13 and is rejected, and a non-digit of the right length passes this test.
    if (phone.length() != 11) {
      showToast(R.string.input_correct_mobile_phone_number);
      return false;
    }

    // Password rules live in Validator. A failure shows a toast and stops the login.
    if (!Validator.isValidPassword(password)) {
      showToast(R.string.input_correct_password);
      return false;
    }

    return true;
  }

  // Without any house the user is sent to pick one first
  public final void routeAfterLogin() {
    // Setup is shown only when both the current apartment and the attention community are null.
    // Either one present leads to the main home.
    if (service.getAccountManager().getCurrentApartment() == null && service.getAccountManager().getAttentionCommunity() == null) {
      startActivity(new Intent(this, SetHouseActivity.class));
    } else {
      ActivityUtil.openMainHome(this);
    }
  }


}
