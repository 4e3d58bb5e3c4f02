/*
 * ButterKnife binding for the phone verification screen: the constructor finds each annotated view
 * in the source view and assigns it to the activity. Clicks on the code link and the Next button
 * go to the shared onViewClicked. The two clickable views are kept in their own fields so that
 * unbind can remove their listeners after clearing the activity's view fields.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class ForgetPasswordPhoneActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
    private ForgetPasswordPhoneActivity target;

    private View textVerificationView;
    private View btnNextView;

    public ForgetPasswordPhoneActivity_ViewBinding(final ForgetPasswordPhoneActivity target, View source) {
        super(target, source);

        this.target = target;

        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.editVerification = Utils.findRequiredViewAsType(source, R.id.edit_verification, "field 'editVerification'", EditText.class);
        target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
        View view;
        // The code link is both a bound field and a click target. It is found once, cast to
        // TextView for the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.text_verification, "field 'textVerification' and method 'onViewClicked'");
        target.textVerification = Utils.castView(view, R.id.text_verification, "field 'textVerification'", TextView.class);
        textVerificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The name field and tips are bound even though the activity hides them, so the layout
        // must still contain both ids.
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // As with the code link, the debouncing listener drops a repeat click that comes too
        // quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordPhoneActivity target = this.target;
        // A second unbind throws because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhone = null;
        target.editVerification = null;
        target.textSubtitle = null;
        target.textVerification = null;
        target.editName = null;
        target.textTips = null;
        target.btnNext = null;

        // Listeners are removed from the kept views so they no longer call into the released
        // activity.
        textVerificationView.setOnClickListener(null);
        textVerificationView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;

        super.unbind();
    }
}
