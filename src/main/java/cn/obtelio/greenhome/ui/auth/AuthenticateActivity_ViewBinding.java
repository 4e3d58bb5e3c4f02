/*
 * Binds AuthenticateActivity's views by id and forwards clicks on five of them to its
 * onViewClicked handler through debouncing listeners. The constructor looks up each required view,
 * casts it to its field type and keeps the clickable views in fields, so that unbind can later
 * detach their listeners. unbind clears the activity's fields and listeners and then the base
 * bindings, and it can run only once.
 */
package cn.obtelio.greenhome.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class AuthenticateActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
    /**
     * Nulled by unbind, which uses this to detect a second call.
     */
    public AuthenticateActivity target;

    public View textCommunityView;
    public View textApartmentView;
    public View btnVerificationView;
    public View textTimeView;
    public View btnAuthenticateView;

    public AuthenticateActivity_ViewBinding(AuthenticateActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Required lookups fail when the id is missing from the layout, and the description names
        // the field and method for that failure message.
        view = Utils.findRequiredView(source, R.id.text_community, "field 'textCommunity' and method 'onViewClicked'");
        target.textCommunity = Utils.castView(view, R.id.text_community, "field 'textCommunity'", TextView.class);
        textCommunityView = view;
        // Every clickable view reaches the same onViewClicked handler, which tells them apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_apartment, "field 'textApartment' and method 'onViewClicked'");
        target.textApartment = Utils.castView(view, R.id.text_apartment, "field 'textApartment'", TextView.class);
        textApartmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
        target.editVerification = Utils.findRequiredViewAsType(source, R.id.edit_verification, "field 'editVerification'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_verification, "field 'btnVerification' and method 'onViewClicked'");
        target.btnVerification = Utils.castView(view, R.id.btn_verification, "field 'btnVerification'", TextView.class);
        btnVerificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.textExpiredTime = Utils.findRequiredViewAsType(source, R.id.text_expired_time, "field 'textExpiredTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_time, "field 'textTime' and method 'onViewClicked'");
        target.textTime = Utils.castView(view, R.id.text_time, "field 'textTime'", TextView.class);
        textTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.textAuthTitle = Utils.findRequiredViewAsType(source, R.id.text_auth_title, "field 'textAuthTitle'", TextView.class);
        target.groupType = Utils.findRequiredViewAsType(source, R.id.group_type, "field 'groupType'", RadioGroup.class);
        // The authenticate button has no field on the activity, so only its listener is bound
        // here.
        view = Utils.findRequiredView(source, R.id.btn_authenticate, "method 'onViewClicked'");
        btnAuthenticateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a second unbind
        // throws instead of touching views that were already released.
        AuthenticateActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textCommunity = null;
        target.textApartment = null;
        target.editName = null;
        target.textPhone = null;
        target.editVerification = null;
        target.btnVerification = null;
        target.textExpiredTime = null;
        target.textTime = null;
        target.divider = null;
        target.textAuthTitle = null;
        target.groupType = null;

        // Listeners are removed before the stored views are dropped, so that the views no longer
        // hold the listeners, which in turn hold the activity.
        textCommunityView.setOnClickListener(null);
        textCommunityView = null;
        textApartmentView.setOnClickListener(null);
        textApartmentView = null;
        btnVerificationView.setOnClickListener(null);
        btnVerificationView = null;
        textTimeView.setOnClickListener(null);
        textTimeView = null;
        btnAuthenticateView.setOnClickListener(null);
        btnAuthenticateView = null;

        super.unbind();
    }
}
