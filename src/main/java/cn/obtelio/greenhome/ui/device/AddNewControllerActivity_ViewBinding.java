/*
 * Wires AddNewControllerActivity's views by id: the constructor fills the activity's view fields
 * and attaches debouncing click listeners to the study button, the match button and the zone row,
 * all of which call onViewClicked. The three clicked views are kept so unbind can detach their
 * listeners and clear every reference before the base binding unbinds.
 */
package cn.obtelio.greenhome.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class AddNewControllerActivity_ViewBinding extends BaseTopActivity_ViewBinding {
    public AddNewControllerActivity target;

    /**
     * Stored only so unbind can remove the click listeners it attached.
     */
    public View studyView;
    public View matchView;
    public View zoneView;

    public AddNewControllerActivity_ViewBinding(final AddNewControllerActivity target, View source) {
        super(target, source);
        this.target = target;

        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
        target.textZone = Utils.findRequiredViewAsType(source, R.id.text_zone_value, "field 'textZone'", TextView.class);
        // Study and match are both bound fields and click targets, while the zone row (text_zone)
        // is only a click target; its value label is the separate text_zone_value view.
        View studyButton = Utils.findRequiredView(source, R.id.btn_study, "field 'studyBtn' and method 'onViewClicked'");
        target.studyBtn = Utils.castView(studyButton, R.id.btn_study, "field 'studyBtn'", Button.class);
        this.studyView = studyButton;
        studyButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view = Utils.findRequiredView(source, R.id.btn_match, "field 'matchBtn' and method 'onViewClicked'");
        target.matchBtn = Utils.castView(view, R.id.btn_match, "field 'matchBtn'", Button.class);
        this.matchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The local variable is reused for the zone row after the match button is done.
        view = Utils.findRequiredView(source, R.id.text_zone, "method 'onViewClicked'");
        this.zoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    public void unbind() {
        AddNewControllerActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.editName = null;
            target.textType = null;
            target.textZone = null;
            target.studyBtn = null;
            target.matchBtn = null;

            this.studyView.setOnClickListener(null);
            this.studyView = null;

            this.matchView.setOnClickListener(null);
            this.matchView = null;

            this.zoneView.setOnClickListener(null);
            this.zoneView = null;

            // The base binding is unbound last, after this class has cleared its own views.
            super.unbind();
        }
    }
}
