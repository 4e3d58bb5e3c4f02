/*
 * Connects RegisterFaceActivity's fields and click handler to its layout. The constructor looks up
 * each required view by id, casts it into the activity field and gives both buttons debounced
 * listeners that call onViewClicked. unbind reverses this: it clears the fields and listeners,
 * then calls the base unbind.
 */
package cn.obtelio.greenhome.ui.community;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity_ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obtelio.gwh.pro.R;

public class RegisterFaceActivity_ViewBinding extends NewBaseTopActivity_ViewBinding {
    /**
     * A non-null value means the bindings are active.
     */
    public RegisterFaceActivity target;

    /**
     * Button views kept so that unbind can detach their listeners.
     */
    public View btnSureView;

    public View btnDeleteView;

    public RegisterFaceActivity_ViewBinding(final RegisterFaceActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A required view that is missing from the layout makes ButterKnife throw, with the quoted
        // description in the message.
        target.imageFace = Utils.findRequiredViewAsType(source, R.id.image_face, "field 'imageFace'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        btnSureView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.checkPrivacy = Utils.findRequiredViewAsType(source, R.id.check_privacy, "field 'checkPrivacy'", CheckBox.class);
        target.textPrivacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'textPrivacy'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterFaceActivity target = this.target;
        // A second call to unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageFace = null;
        target.btnSure = null;
        target.btnDelete = null;
        target.checkPrivacy = null;
        target.textPrivacy = null;

        btnSureView.setOnClickListener(null);
        btnSureView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;

        super.unbind();
    }
}
