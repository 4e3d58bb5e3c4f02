/*
 * Binds LoginBySMSActivity's views with ButterKnife. The constructor looks up each view by id in
 * the source view, casts it to the field's type and stores it on the activity. The four clickable
 * views also get a debouncing click listener that forwards to the activity's onViewClicked, and
 * are kept so their listeners can be removed later. unbind reverses all of this and may run only
 * once per binding.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;

import com.obtelio.gwh.pro.R;

public class LoginBySMSActivity_ViewBinding extends BaseTopActivity_ViewBinding {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public LoginBySMSActivity target;

    /**
     * The four clickable views are held so unbind can detach their listeners.
     */
    public View viewBtnLogin;

    public View viewTextVerification;

    public View viewBtnLoginByPassword;

    public View viewBtnAuthenticate;

    /**
     * The superclass binds the base screen's views first; every lookup here is required, so a
     * missing id or wrong type fails during construction with the quoted field name in the
     * message.
     */
    public LoginBySMSActivity_ViewBinding(final LoginBySMSActivity target, View source) {
        super(target, source);

        this.target = target;

        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.editVerification = Utils.findRequiredViewAsType(source, R.id.edit_verification, "field 'editVerification'", EditText.class);
        target.mLottieBg = Utils.findRequiredViewAsType(source, R.id.lottie_bg, "field 'mLottieBg'", MyLottieAnimationView.class);
        target.mLottieLogo = Utils.findRequiredViewAsType(source, R.id.lottie_logo, "field 'mLottieLogo'", MyLottieAnimationView.class);
        target.mVerifyLayout = Utils.findRequiredViewAsType(source, R.id.layout_verification, "field 'mVerifyLayout'", FrameLayout.class);
        // A view that is both a field and a click target is fetched once, then cast for the field
        // and reused for the listener.
        View viewBtnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onViewClicked'");
        target.mLoginBtn = Utils.castView(viewBtnLogin, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        this.viewBtnLogin = viewBtnLogin;
        // The debouncing listener drops rapid repeat clicks before calling onViewClicked, so one
        // tap does not start two requests.
        viewBtnLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View viewTextVerification = Utils.findRequiredView(source, R.id.text_verification, "field 'btnVerification' and method 'onViewClicked'");
        target.btnVerification = Utils.castView(viewTextVerification, R.id.text_verification, "field 'btnVerification'", TextView.class);
        this.viewTextVerification = viewTextVerification;
        viewTextVerification.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View viewBtnLoginByPassword = Utils.findRequiredView(source, R.id.btn_login_by_password, "field 'mLoginPwd' and method 'onViewClicked'");
        target.mLoginPwd = Utils.castView(viewBtnLoginByPassword, R.id.btn_login_by_password, "field 'mLoginPwd'", TextView.class);
        this.viewBtnLoginByPassword = viewBtnLoginByPassword;
        viewBtnLoginByPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View viewBtnAuthenticate = Utils.findRequiredView(source, R.id.btn_authenticate, "field 'mAuthenticate' and method 'onViewClicked'");
        target.mAuthenticate = Utils.castView(viewBtnAuthenticate, R.id.btn_authenticate, "field 'mAuthenticate'", TextView.class);
        this.viewBtnAuthenticate = viewBtnAuthenticate;
        viewBtnAuthenticate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'bottomLayout'", LinearLayout.class);
        target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", LinearLayout.class);
        target.checkPrivacy = Utils.findRequiredViewAsType(source, R.id.check_privacy, "field 'checkPrivacy'", CheckBox.class);
        target.textPrivacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'textPrivacy'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginBySMSActivity target = this.target;
        // A second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the old view tree.
        target.editPhone = null;
        target.editVerification = null;
        target.mLottieBg = null;
        target.mLottieLogo = null;
        target.mVerifyLayout = null;
        target.mLoginBtn = null;
        target.btnVerification = null;
        target.mLoginPwd = null;
        target.mAuthenticate = null;
        target.bottomLayout = null;
        target.layoutCheck = null;
        target.checkPrivacy = null;
        target.textPrivacy = null;

        // Listeners are detached so the views no longer call back into the activity.
        this.viewBtnLogin.setOnClickListener(null);
        this.viewBtnLogin = null;
        this.viewTextVerification.setOnClickListener(null);
        this.viewTextVerification = null;
        this.viewBtnLoginByPassword.setOnClickListener(null);
        this.viewBtnLoginByPassword = null;
        this.viewBtnAuthenticate.setOnClickListener(null);
        this.viewBtnAuthenticate = null;

        // The superclass clears its own bindings last, after this class's.
        super.unbind();
    }
}
