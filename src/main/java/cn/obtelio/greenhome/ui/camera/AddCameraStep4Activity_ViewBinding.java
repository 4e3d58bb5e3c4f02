/*
 * Connects AddCameraStep4Activity's countdown text, tip image and tip text to the inflated layout
 * by id, and fails if a view is missing or of the wrong type. It has no click handling. unbind
 * clears the three fields, throws if called a second time, and then defers to the base binding.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;

import com.obtelio.gwh.pro.R;

public class AddCameraStep4Activity_ViewBinding extends BaseTopActivity_ViewBinding {
    /**
     * Cleared in unbind and checked there, so a second unbind is rejected.
     */
    public AddCameraStep4Activity target;

    public AddCameraStep4Activity_ViewBinding(AddCameraStep4Activity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.text_time, "field 'textTime'");
        target.textTime = Utils.castView(view, R.id.text_time, "field 'textTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_tip, "field 'imageTip'");
        target.imageTip = Utils.castView(view, R.id.image_tip, "field 'imageTip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_tips, "field 'textTips'");
        target.textTips = Utils.castView(view, R.id.text_tips, "field 'textTips'", TextView.class);
    }

    @Override
    public void unbind() {
        AddCameraStep4Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTime = null;
        target.imageTip = null;
        target.textTips = null;

        super.unbind();
    }
}
