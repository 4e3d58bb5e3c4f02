/*
 * Collects and submits the details a user needs to authenticate against an apartment: community,
 * apartment, name, SMS code, identity type and, for tenants, an expiry date. Butter Knife binds
 * the views and routes the five clickable views to onViewClicked, and initView sets up defaults,
 * the phone number, the identity radio group and the resend countdown. Community and apartment
 * come back from two child screens through onActivityResult under request codes 1 and 2. The
 * countdown timer is created in initView and started only after a code request succeeds. The
 * submit button runs validateInput and then submitAuthentication, which chains the server calls
 * and opens the main home when the chain completes.
 */
package cn.obtelio.greenhome.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.main.house.ManageCommunityActivity;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity;
import cn.obtelio.greenhomelib.gen.GHAuthCommunity;
import cn.obtelio.greenhomelib.gen.GHIdentifyType;
import cn.obtelio.greenhomelib.gen.GHUserInfo;
import cn.obtelio.greenhomelib.gen.GHVerifyType;
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent;

import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.DateWheelBuilder;
import unnamed.DateWheelPicker;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import unnamed.GHError;
import io.reactivex.rxjava3.core.Observer;

public class AuthenticateActivity extends NewBaseTopActivity {

    /**
     * Set from the community picker (request code 1); the apartment picker refuses to open while
     * it is null.
     */
    public GHAuthCommunity community;
    /**
     * Set from the apartment picker (request code 2) and reset to "" whenever a new community is
     * chosen.
     */
    public String apartmentCode;
    /**
     * Filled from the cached user info, or later by the asynchronous user-info fetch in initView;
     * it stays empty if that fetch fails.
     */
    public String phone;
    public String name;
    public String verificationCode;
    /**
     * Set only by the radio-group listener in initView, so it depends on groupType.check running
     * there.
     */
    public GHIdentifyType identifyType;
    /**
     * Shared between the default expiry set in initView and the date picker, which preselects
     * whatever date this holds.
     */
    public Calendar calendar = Calendar.getInstance();
    public Date expiredDate;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    /**
     * Created in initView and started only by a successful code request, so the button stays
     * disabled for the countdown.
     */
    public CountDownTimer countDownTimer;
    private Disposable codeDisposable;

    @BindView(R.id.text_community)
    public TextView textCommunity;
    @BindView(R.id.text_apartment)
    public TextView textApartment;
    @BindView(R.id.edit_name)
    public EditText editName;
    @BindView(R.id.text_phone)
    public TextView textPhone;
    @BindView(R.id.edit_verification)
    public EditText editVerification;
    @BindView(R.id.btn_verification)
    public TextView btnVerification;
    @BindView(R.id.text_expired_time)
    public TextView textExpiredTime;
    @BindView(R.id.text_time)
    public TextView textTime;
    @BindView(R.id.divider)
    public View divider;
    @BindView(R.id.text_auth_title)
    public TextView textAuthTitle;
    @BindView(R.id.group_type)
    public RadioGroup groupType;

    @OnClick({R.id.btn_authenticate, R.id.text_community, R.id.text_apartment, R.id.btn_verification, R.id.text_time})
    public void onViewClicked(View view) {
        // Request codes 1 and 2 must match the cases in onActivityResult.
        switch (view.getId()) {
            case R.id.btn_authenticate:
                if (!validateInput()) {
                    return;
                }
                submitAuthentication();
                break;
            case R.id.text_community:
                Intent authCommunityIntent = new Intent(this, ManageCommunityActivity.class);
                // Marks the community screen as being opened for authentication, so it returns a
                // GHAuthCommunity as its result.
                authCommunityIntent.putExtra(ExtraKey.AUTH.getKey(), true);
                startActivityForResult(authCommunityIntent, 1);
                break;
            case R.id.text_apartment:
                if (community == null) {
                    showToast(R.string.please_choose_community);
                    return;
                }
                Intent chooseIntent = new Intent(this, ChooseGroupActivity.class);
                // The apartment list is scoped to the chosen community, so its id and name are
                // passed along.
                chooseIntent.putExtra(ExtraKey.ID.getKey(), community.getId());
                chooseIntent.putExtra(ExtraKey.NAME.getKey(), community.getName());
                startActivityForResult(chooseIntent, 2);
                break;
            case R.id.btn_verification:
                requestVerificationCode();
                break;
            case R.id.text_time:
                // The picker allows dates from now up to 50 years ahead.
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, 50);
                DateWheelBuilder pickerBuilder = new DateWheelBuilder(this, (date, v) -> {
                    expiredDate = date;
                    // Rebuilding the calendar from the chosen date makes the next opening of the
                    // picker start on that date.
                    calendar = Calendar.getInstance();
                    calendar.setTime(expiredDate);
                    textTime.setText(dateFormat.format(expiredDate));
                });
                pickerBuilder.setCancelColor(getColor(R.color.light_gray_text_color));
                pickerBuilder.setSubmitColor(getColor(R.color.general_basic));
                pickerBuilder.setContentTextSize(15);
                pickerBuilder.setTitleSize(18);
                pickerBuilder.setTitleColor(getColor(R.color.light_black_text_color));
                pickerBuilder.setTitleText(getString(R.string.please_choose_expired_time));
                pickerBuilder.setTitleBgColor(getColor(R.color.white));
                pickerBuilder.setItemVisibleCount(7);
                pickerBuilder.setDateRange(Calendar.getInstance(), maxDate);
                DateWheelPicker pickerView = pickerBuilder.build();
                // Opens on the last chosen date, or on the one-year default set in initView.
                pickerView.setDate(calendar);
                pickerView.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only tenants send the expiry, as epoch milliseconds; owners and family send null. The steps
     * run in order: authenticate, load the apartment by the returned id, reload the followed
     * communities, clear the current and default community, then reset the followed community on
     * the server (modifyAuthCommunity(null)).
     */
    public final void submitAuthentication() {
        Long expiredTimestamp = identifyType == GHIdentifyType.Tenant ? expiredDate.getTime() : null;
        service.identifyUserNew(phone, name, verificationCode, community.getCode(), apartmentCode, identifyType, expiredTimestamp)
                .flatMap(apartment -> service.modifyApartment(apartment.getId()))
                .flatMap(apartment -> service.getAttentionAuthCommunities())
                .flatMap(communitys -> {
            service.getAccountManager().setAttentionCommunity(null);
            // No community set, set all not default
            for (GHAttentionCommunity community : service.getAccountManager().getAttentionCommunities()) {
                community.setDefault(false);
            }
            return service.modifyAuthCommunity(null);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    // Only the auto-auth-failed error code opens the failure screen, and it still
                    // records the same "auth_submit" event as success; every other error is shown
                    // as a toast.
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        if (e instanceof GHError) {
                            if (((GHError) e).getErrorCode().equals(GHErrorCode.WISP_ESTATE_USER_APARTMENT_AUTO_AUTH_FAILED)) {
                                MobclickAgent.onEvent(AuthenticateActivity.this, "auth_submit");
                                Intent intent = new Intent(AuthenticateActivity.this, AuthFailedActivity.class);
                                startActivity(intent);
                            } else {
                                showToastMessage(e.getMessage());
                            }
                        } else {
                            showToastMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        ActivityUtil.openMainHome(AuthenticateActivity.this);
                        EventBus.getDefault().post(new ChangeApartmentEvent(true));
                        MobclickAgent.onEvent(AuthenticateActivity.this, "auth_submit");
                    }
                });
    }

    /**
     * Requires a phone, a community, an apartment, a name and a code, and shows the same toast for
     * any missing one. Whitespace-only input counts as empty. Expiry is not checked here.
     */
    public final boolean validateInput() {
        // Trimming here means the submitted name and code never carry surrounding whitespace.
        name = editName.getText().toString().trim();
        verificationCode = editVerification.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.confirm_certificate_info);
            return false;
        }
        if (community == null) {
            showToast(R.string.confirm_certificate_info);
            return false;
        }
        if (TextUtils.isEmpty(apartmentCode)) {
            showToast(R.string.confirm_certificate_info);
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.confirm_certificate_info);
            return false;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showToast(R.string.confirm_certificate_info);
            return false;
        }
        return true;
    }

    /**
     * Sends an SMS code for the phone loaded in initView and, on success, disables the button and
     * starts the countdown; a failure leaves the button usable.
     */
    public final void requestVerificationCode() {
        if (service == null) {
            return;
        }
        service.getSmsVerifyCode(phone, GHVerifyType.CertifiedApartment).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the request.
                        codeDisposable = d;
                        ProgressUtil.showWaitDialog(AuthenticateActivity.this);
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.dismissProgressDialog();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        showToast(R.string.send_verification_successfully);
                        btnVerification.setClickable(false);
                        countDownTimer.start();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Choosing a community clears the apartment, since apartment codes belong to one
                // community. If the result lacks the extra, the field becomes null and both labels
                // keep their old text.
                community = (GHAuthCommunity) data.getSerializableExtra(ExtraKey.VALUE.getKey());
                if (community != null) {
                    textCommunity.setText(community.getName());
                    textApartment.setText("");
                    apartmentCode = "";
                }
                break;
            case 2:
                // Stores the code used for submission and shows the name returned alongside it.
                apartmentCode = data.getStringExtra(ExtraKey.VALUE.getKey());
                textApartment.setText(data.getStringExtra(ExtraKey.NAME.getKey()));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A pending code request would otherwise restart the cancelled timer on completion.
        if (codeDisposable != null) {
            codeDisposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getMenuId() {
        // Returns the authentication screen's layout resource.
        return R.layout.activity_authenticate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The entrance extra, for example the one sent by RegisterOKActivity, is only reported to
        // analytics under "auth_input".
        if (getIntent().hasExtra(ExtraKey.ENTRANCE.getKey())) {
            HashMap<String, String> pageInput = new HashMap<>();
            pageInput.put("entrance", getIntent().getStringExtra(ExtraKey.ENTRANCE.getKey()));
            MobclickAgent.onEvent(this, "auth_input", pageInput);
        }
        clearContainerBelowRule();
        getBackgroundView().setBackgroundColor(getColor(R.color.general_app_bg));
        setTopBarTransparent();
        // Because the top bar is transparent, the title is pushed down by the status-bar height on
        // top of its layout margin.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textAuthTitle.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this) + layoutParams.topMargin;
        textAuthTitle.setLayoutParams(layoutParams);
        // Only the tenant choice shows the expiry label, value and divider, and only tenants send
        // the expiry on submit.
        groupType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_resident:
                    identifyType = GHIdentifyType.Owner;
                    textExpiredTime.setVisibility(View.GONE);
                    textTime.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    break;
                case R.id.btn_family:
                    identifyType = GHIdentifyType.Family;
                    textExpiredTime.setVisibility(View.GONE);
                    textTime.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    break;
                case R.id.btn_tenant:
                    identifyType = GHIdentifyType.Tenant;
                    textExpiredTime.setVisibility(View.VISIBLE);
                    textTime.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    break;
            }
        });
        // Default expiry is one year from now at 23:59:59 of that day. Opened at 10:15, it becomes
        // the same calendar day next year at 23:59:59, and the seconds field is set while the
        // milliseconds are left as they are.
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        expiredDate = calendar.getTime();
        textTime.setText(dateFormat.format(expiredDate));
        // Returning here also skips the default radio choice and the creation of the timer below,
        // so identifyType and countDownTimer stay null.
        if (service == null) {
            return;
        }
        // Set phone num
        if (service.getUserInfo() != null) {
            phone = service.getUserInfo().getMobilePhone();
            textPhone.setText(phone);
        } else {
            // With no cached user info, the info is fetched asynchronously. Errors are shown as a
            // toast, and the phone then stays empty.
            service.getUserInfoObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHUserInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GHUserInfo userInfo) {
                    phone = userInfo.getMobilePhone();
                    textPhone.setText(phone);
                }

                @Override
                public void onError(Throwable e) {
                    showToastMessage(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
        // This must run after the listener is registered, so that it sets Owner and hides the
        // expiry rows.
        groupType.check(R.id.btn_resident);
        // Runs for 60 seconds with a tick every 200 ms. Integer division shows whole seconds, so
        // 59800 ms left displays "59 s".
        countDownTimer = new CountDownTimer(60000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String second = String.valueOf(millisUntilFinished / 1000);
                btnVerification.setText(String.format("%s s", second));
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button once the 60 seconds are up.
                btnVerification.setText(R.string.get_verification);
                btnVerification.setClickable(true);
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
}
