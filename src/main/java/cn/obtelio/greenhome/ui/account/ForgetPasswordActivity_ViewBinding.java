/*
 * ButterKnife binding for the set-password screen: the constructor looks up both password fields
 * and the confirm button in the source view and assigns them to the activity. It routes button
 * clicks to onViewClicked, and unbind reverses all of this.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class ForgetPasswordActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
    private ForgetPasswordActivity target;

    private View btnSureView;

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        target.editPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_password_again, "field 'editPasswordAgain'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
        btnSureView = view;
        // The debouncing listener drops a click that arrives too soon after the previous one,
        // which limits double submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Unbinding twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPassword = null;
        target.editPasswordAgain = null;

        btnSureView.setOnClickListener(null);
        btnSureView = null;

        super.unbind();
    }
}
