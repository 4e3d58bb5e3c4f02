/*
 * Attaches debouncing click listeners that send clicks on RegisterOKActivity's two buttons, browse
 * and authenticate, to its onViewClicked handler. Neither button is stored on the activity, so
 * unbind only detaches the two listeners before the base bindings are cleared. A second unbind
 * throws because the target is already null.
 */
package cn.obtelio.greenhome.ui.auth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class RegisterOKActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
    public RegisterOKActivity target;

    public View btnLookView;
    public View btnAuthenticateView;

    public RegisterOKActivity_ViewBinding(RegisterOKActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Finding a required view fails when the layout lacks the id, and the description names
        // the method for that failure message.
        view = Utils.findRequiredView(source, R.id.btn_look, "method 'onViewClicked'");
        btnLookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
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
        // A second call finds the target cleared and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnLookView.setOnClickListener(null);
        btnLookView = null;
        btnAuthenticateView.setOnClickListener(null);
        btnAuthenticateView = null;

        super.unbind();
    }
}
