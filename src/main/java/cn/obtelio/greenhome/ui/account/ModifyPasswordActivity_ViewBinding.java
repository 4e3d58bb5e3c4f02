/*
 * Binds ModifyPasswordActivity's three password fields and gives the confirm button a debouncing
 * click listener that forwards to onViewClicked. The button is kept only to detach its listener;
 * unbind clears the fields and listener and then calls the superclass, and a second unbind throws.
 */
package cn.obtelio.greenhome.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class ModifyPasswordActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {

    public ModifyPasswordActivity target;

    public View viewBtnSure;

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.editOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'editOldPassword'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        target.editPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_password_again, "field 'editPasswordAgain'", EditText.class);
        // The confirm button has no field on the activity; it is looked up only to attach the
        // click listener.
        View viewBtnSure = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
        this.viewBtnSure = viewBtnSure;
        viewBtnSure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editOldPassword = null;
        target.editPassword = null;
        target.editPasswordAgain = null;

        // Detaching the listener stops the view from calling back into the activity after
        // unbinding.
        this.viewBtnSure.setOnClickListener(null);
        this.viewBtnSure = null;

        super.unbind();
    }
}
