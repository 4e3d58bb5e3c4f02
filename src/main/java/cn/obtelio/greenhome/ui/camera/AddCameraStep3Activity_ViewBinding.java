/*
 * Connects AddCameraStep3Activity's two text fields and its click handler to the inflated layout.
 * The constructor looks up each view by id and fails if a view is missing or of the wrong type. It
 * assigns the EditTexts and routes clicks on the change-network text, the eye icon and the next
 * button to onViewClicked through debouncing listeners. unbind undoes all of this and then defers
 * to the base binding.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class AddCameraStep3Activity_ViewBinding extends BaseTopActivity_ViewBinding {
    /**
     * Non-null while bound. unbind uses it as a guard, so a second unbind throws
     * IllegalStateException.
     */
    public AddCameraStep3Activity target;

    public View viewChangeNetwork;
    public View viewVisible;
    public View viewNext;

    public AddCameraStep3Activity_ViewBinding(AddCameraStep3Activity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.edit_ssid, "field 'editSsid'");
        target.editSsid = Utils.castView(view, R.id.edit_ssid, "field 'editSsid'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
        target.editPassword = Utils.castView(view, R.id.edit_password, "field 'editPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.text_change_network, "method 'onViewClicked'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not trigger the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Kept so unbind can detach the listener.
        viewChangeNetwork = view;
        view = Utils.findRequiredView(source, R.id.img_visible, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewVisible = view;
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewNext = view;
    }

    @Override
    public void unbind() {
        AddCameraStep3Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editSsid = null;
        target.editPassword = null;

        // Each listener captures the activity, so removing the listeners and clearing the view
        // references lets the activity be released after unbind.
        viewChangeNetwork.setOnClickListener(null);
        viewChangeNetwork = null;
        viewVisible.setOnClickListener(null);
        viewVisible = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        super.unbind();
    }
}
