/*
 * Runs the startup screen. After a 3.5-second animation timer, it waits for the service and shows
 * the privacy dialog if the policy is not yet accepted. It then auto-logs in and routes the user,
 * by the outcome, to house setup, SMS login, the login/register landing or the main screen. When
 * checkIntentFlags has set fromDeepLink, initView skips the animation and the apartmentCode query
 * parameter of the intent data decides the target at once. Control runs initView, then
 * countdownTimer.onFinish, then checkPrivacyPolicy (or onActivityResult after the dialog), then
 * checkLoginState, then checkApartment or enterApartment, sharing the timer and the two flag
 * fields.
 */
package cn.obtelio.greenhome.ui;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.ui.account.LoginBySMSActivity;
import cn.obtelio.greenhome.ui.account.PrivacyPolicyToastActivity;
import cn.obtelio.greenhome.ui.base.BaseAnimActivity;
import cn.obtelio.greenhome.ui.house.SetHouseActivity;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieText;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhomelib.constant.Constants;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity;
import cn.obtelio.greenhomelib.gen.GHUserApartment;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Optional;

import kotlin.Unit;

import unnamed.GHError;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 启动页
 */
public class LauncherActivity extends BaseAnimActivity {
    /**
     * Handler bound to the main looper. The landing buttons post their navigation through it, and
     * handleMessage adds nothing beyond the default handling.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    @BindView(R.id.lottie_bg)
    public MyLottieAnimationView lottieBg;
    @BindView(R.id.lottie_video)
    public MyLottieAnimationView lottieVideo;
    @BindView(R.id.lottie_login)
    public MyLottieText lottieLogin;
    @BindView(R.id.lottie_register)
    public MyLottieText lottieRegister;
    @BindView(R.id.lottie_logo)
    public MyLottieAnimationView lottieLogo;

    @BindView(R.id.lottie_font)
    public MyLottieAnimationView lottieFont;


    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status mode is set before super.onCreate, so it is already in place for everything
        // the base class does during creation.
        Constants.AppUtils.INSTANCE.setStatus(Constants.INSTANCE.getDefaultMode());
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is only created on the animated path of initView, so it is null after the
        // deep-link branch. Cancelling it keeps a pending onFinish from running the privacy and
        // login chain after the activity is destroyed.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
    }

    @Override
    public void checkIntentFlags(Bundle bundle) {
        // 启动页被带到前台时，不播放启动动画，按链接参数直接跳转
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                != 0) {
            fromDeepLink = true;
        }
    }

    @Override
    public void initView(Bundle bundle) {
        if (fromDeepLink) {
            // A non-empty apartmentCode goes straight to that apartment, and without one the
            // launcher just closes. The return below means no timer or animation is set up in
            // either case.
            if (getIntent().getData() != null &&
                    !TextUtils.isEmpty(getIntent().getData().getQueryParameter("apartmentCode"))) {
                final String finalApartmentCode = getIntent().getData().getQueryParameter("apartmentCode");
                enterApartment(finalApartmentCode);
            } else {
                finish();
            }
            return;
        }
        // All three startup animations get the same rule string; setupLandingViews replaces these
        // rules later.
        lottieBg.setRule("s:0,p:3");
        lottieLogo.setRule("s:0,p:3");
        lottieVideo.setRule("s:0,p:3");
        // The login and register buttons stay hidden until showLanding runs.
        lottieLogin.setVisibility(View.INVISIBLE);
        lottieRegister.setVisibility(View.INVISIBLE);
        lottieLogin.animationView.setAnimation("lottie-start/button/data.json");
        lottieLogin.animationView.setImageAssetsFolder("lottie-start/button/images");
        lottieRegister.animationView.setAnimation("lottie-start/button/data2.json");
        lottieRegister.animationView.setImageAssetsFolder("lottie-start/button/images2");
        lottieRegister.textView.setTextColor(getColor(R.color.general_basic_text));
        // Sizes come from the display width in pixels. For a 1080-pixel-wide screen the logo
        // becomes 1080 × 1227 (1080 / 0.88 = 1227.27, truncated by the int cast).
        int width = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParamsLp = (RelativeLayout.LayoutParams) lottieLogo.getLayoutParams();
        layoutParamsLp.width = width;
        layoutParamsLp.height = (int) ((double) width / 0.88);
        lottieLogo.setLayoutParams(layoutParamsLp);

        RelativeLayout.LayoutParams layoutParamsLP = (RelativeLayout.LayoutParams) lottieFont.getLayoutParams();
        layoutParamsLP.width = width;
        // For the same 1080-pixel width, the font animation is 1080 × 765 (1080 / 1.41 = 765.96,
        // truncated).
        layoutParamsLP.height = (int) ((double) width / 1.41);
        lottieFont.setLayoutParams(layoutParamsLP);
        // The video is 80.4% of the display height with a width of 0.57 × its height. A
        // 1920-pixel-tall display gives 1543 high (1543.68 truncated) and 879 wide (1543 × 0.57 =
        // 879.51, truncated).
        int videoHeight = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.804);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieVideo.getLayoutParams();

        layoutParams.width = (int) (videoHeight * 0.57);
        layoutParams.height = videoHeight;
        lottieVideo.setLayoutParams(layoutParams);
        registerAnimations(lottieBg, lottieLogo, lottieVideo);
        // onFinish fires after 3500 ms, and the 200 ms ticks do nothing. Restarting this same
        // timer in onFinish makes it retry every 3.5 s until the service is available, calling
        // stopAnimations on each round.
        countdownTimer = new CountDownTimer(3500, 200) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                stopAnimations();
                // The service binds after this screen is created, so it is read again here.
                refreshService();
                // 服务未就绪时重新计时
                if (service != null) {
                    checkPrivacyPolicy();
                } else {
                    countdownTimer.start();
                }
            }
        };
        countdownTimer.start();
    }


    /**
     * Subscribes to autoLogin with the work on an io thread and the callbacks on the main thread;
     * onNext values are ignored. Completion moves on to checkApartment, and an error is routed by
     * its GHError code. Any error that is not a GHError, or that carries another code, falls
     * through to the SMS login page. Both callers run it only after onFinish has found the service
     * non-null.
     */
    public final void checkLoginState() {
        service.autoLogin().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Unit>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 没有默认小区，跳转到设置房屋页面
                        if (e instanceof GHError &&
                                ((GHError) e).getCode() == GHErrorCode.NO_DEFAULT_APARTMENT) {
                            goToSetHouse();
                        }
                        // 未设置密码，跳转到登录页面
                        else if (e instanceof GHError &&
                                ((GHError) e).getCode() == GHErrorCode.NO_SET_PASSWORD) {
                            goToLogin();
                        }
                        // 未登录，显示登录/注册入口
                        else if (e instanceof GHError &&
                                ((GHError) e).getCode() == GHErrorCode.NO_LOGIN_TOKEN) {
                            showLanding();
                        } else {
                            goToLogin();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 开始校验是否需要拉起到选择小区的页面
                        checkApartment();

                    }
                });
    }


    /**
     * 校验是否需要拉起到选择小区的页面
     */
    public final void checkApartment() {
        // 没有当前小区时去设置房屋，否则按链接参数进入小区或进入首页
        if (this.service.getAccountManager().getCurrentApartment() == null
                && this.service.getAccountManager().getAttentionCommunity() == null) {
            // House setup opens only when there is neither a current apartment nor an attention
            // community. This branch starts SetHouseActivity without calling finish, whereas
            // goToSetHouse does finish.
            final Intent addApartmentNotify = new Intent(LauncherActivity.this, SetHouseActivity.class);
            startActivity(addApartmentNotify);
        } else if (getIntent().getData() != null && !TextUtils.isEmpty(
                getIntent().getData().getQueryParameter("apartmentCode"))) {
            // An apartmentCode in the launching intent takes priority over the plain home screen.
            final String finalApartmentCode = getIntent().getData().getQueryParameter("apartmentCode");
            enterApartment(finalApartmentCode);
        } else {
            ActivityUtil.openMainHome(this);
        }
    }

    public final void showLanding() {
        setupLandingViews();
    }

    /**
     * 校验是否隐私策略弹窗
     */
    public final void checkPrivacyPolicy() {
        // The dialog is started with request code 0. Its return lands in onActivityResult, which
        // also continues to checkLoginState, so both branches end in the same login check.
        if (!service.isPrivacyPolicyAccepted()) {
            final Intent addApartmentNotify = new Intent(this, PrivacyPolicyToastActivity.class);
            startActivityForResult(addApartmentNotify, 0);
        } else {
            checkLoginState();
        }
    }


    /**
     * 初始化视图
     */
    public final void setupLandingViews() {


        lottieBg.setRule("s:0,");
        lottieLogo.setRule("s:0");
        // Each animation is capped at a fixed last frame before resetAnimations below replays
        // them.
        lottieLogo.setMaxFrame(275);
        lottieVideo.setRule("s:0");
        lottieVideo.setMaxFrame(630);
        lottieFont.setRule("s:0");
        lottieFont.setMaxFrame(125);


        lottieLogin.animationView.setRule("s:0");
        lottieLogin.animationView.setMaxFrame(125);
        // The login button stays disabled until its animation ends; this listener is what enables
        // it, so taps during playback are ignored.
        lottieLogin.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieLogin.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        lottieRegister.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieRegister.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lottieRegister.animationView.setRule("s:0");
        lottieRegister.animationView.setMaxFrame(125);
        // The buttons take part through their inner animation views, not their wrappers.
        resetAnimations(lottieBg, lottieLogo, lottieVideo, lottieLogin.animationView, lottieRegister.animationView,
                lottieFont);
        // Both buttons become visible but disabled; the animator listeners above enable each one
        // when its animation ends.
        lottieLogin.setEnabled(false);
        lottieRegister.setEnabled(false);
        lottieLogin.setVisibility(View.VISIBLE);
        lottieRegister.setVisibility(View.VISIBLE);
        // isNavigating drops repeat taps from the first tap until the posted runnable has started
        // the login activity. The flag is cleared inside that runnable, so later taps are accepted
        // again.
        lottieLogin.setOnClickListener(view -> {
            if (isNavigating) {
                return;
            }
            isNavigating = true;
            // 跳转完成后重置防连击标志位
            uiHandler.post(() -> {
                final Intent addApartmentNotify = new Intent(this, LoginBySMSActivity.class);
                startActivity(addApartmentNotify);
                isNavigating = false;
            });
        });


        // Registration goes through the privacy-agreement page, which opens RegisterActivity.
        // Because the isNavigating guard is shared with the login button, a tap on either button
        // blocks the other until the posted runnable runs.
        lottieRegister.setOnClickListener((view) -> {
            if (isNavigating) {
                return;
            }
            isNavigating = true;
            uiHandler.post(() -> {
                //路由到隐私策略页面
                final Intent addApartmentNotify = new Intent(this, PrivacyAgreeActivity.class);
                startActivity(addApartmentNotify);
                isNavigating = false;
            });
        });


    }

    /**
     * 拉起登录页
     */
    public final void goToLogin() {
        // Unlike the landing buttons, goToLogin and goToSetHouse finish the launcher after
        // starting the next screen.
        final Intent addApartmentNotify = new Intent(this, LoginBySMSActivity.class);
        startActivity(addApartmentNotify);
        finish();
    }

    /**
     * 拉起设置房屋页
     */
    public final void goToSetHouse() {
        final Intent addApartmentNotify = new Intent(LauncherActivity.this, SetHouseActivity.class);
        startActivity(addApartmentNotify);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Records both acceptance flags and calls initUmeng and initPush on the application. It
        // then resumes the login check that checkPrivacyPolicy deferred while the dialog was
        // shown.
        super.onActivityResult(requestCode, resultCode, data);
        // 同意隐私策略弹窗
        service.setPrivacyPolicyAccepted();
        service.setPrivacyAgreed();
        final MainApplication mainApplication = ((MainApplication) getApplicationContext());
        mainApplication.initUmeng();
        mainApplication.initPush();
        checkLoginState();
    }


    /**
     * There are three outcomes. If the code matches the active current apartment, the main screen
     * opens on the BILL tab. If the activity was brought to the front, the main screen gets the
     * code and the BILL tab. Otherwise the apartment is looked up among the user's apartments and
     * switched to. apartmentCode must be non-null because equals is called on it, and both callers
     * pass only a non-empty query parameter.
     */
    public final void enterApartment(final String apartmentCode) {
        //判断选择的小区code与当前登录的小区code是同一个
        if (service.getAccountManager().getCurrentApartment() != null &&
                apartmentCode.equals(service.getAccountManager().getCurrentApartment().getId()) &&
                service.getAccountManager().isCurrentApartmentActive()) {
            ActivityUtil.openMainWithType(LauncherActivity.this, ExtraKey.BILL.getValue());
        }
        // 启动页被带到前台时，带上小区编码跳转
        else if (fromDeepLink) {
            ActivityUtil.openMainWithId(LauncherActivity.this, apartmentCode, ExtraKey.BILL.getValue());
        }
        // 在已有房屋中查找该小区，切换后跳转
        else {
            // Takes the first user apartment whose apartment code equals the requested one; when
            // there is no match, the else branch below opens the home screen.
            final Optional<GHUserApartment> optional = this.service.getAccountManager().getApartments().stream()
                    .filter(userApartment -> {
                        return userApartment.getApartment().getCode().equals(apartmentCode);
                    })
                    .findFirst();
            if (optional.isPresent()) {
                // The flatMap body runs on the main thread because observeOn precedes it. It
                // clears the attention community, removes the default mark from every attention
                // community, then sends modifyAuthCommunity(null). Completion opens the BILL tab,
                // and an error anywhere in the chain opens the home screen instead.
                optional.get().modifyApartment().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).flatMap(aVoid -> {
                            LauncherActivity.this.service.getAccountManager()
                                    .setAttentionCommunity(null);
                            for (final GHAttentionCommunity ghAttentionCommunity : LauncherActivity.this.service
                                    .getAccountManager().getAttentionCommunities()) {
                                ghAttentionCommunity.setDefault(false);
                            }
                            return LauncherActivity.this.service.modifyAuthCommunity(null);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ActivityUtil.openMainHome(LauncherActivity.this);
                            }

                            @Override
                            public void onComplete() {
                                ActivityUtil.openMainWithType(LauncherActivity.this, ExtraKey.BILL.getValue());
                            }
                        });
            } else {
                ActivityUtil.openMainHome(LauncherActivity.this);
            }
        }
    }


    /**
     * Created in initView only on the animated path; onFinish restarts this same instance while
     * the service is missing.
     */
    public CountDownTimer countdownTimer;

    // 防连点标志位
    public boolean isNavigating = false;
    // 启动页被带到前台时为true，此时按链接参数跳转，否则直接结束
    public boolean fromDeepLink = false;


}
