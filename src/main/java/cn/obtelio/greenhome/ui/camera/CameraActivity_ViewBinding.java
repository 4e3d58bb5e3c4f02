/*
 * Binds the camera screen's views to the fields of a CameraActivity and sends their click and
 * checked-change events to that activity's methods. The constructor looks up each view by id under
 * the given root view, stores it in the matching activity field, and attaches a listener where the
 * view has one. Views that carry a listener are also kept in this object's own View fields,
 * because unbind needs them to detach those listeners. The constructor must run before unbind, and
 * unbind may run only once: a second call throws.
 */
package cn.obtelio.greenhome.ui.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.ShadowLayout;

import com.obtelio.gwh.pro.R;

/** @noinspection ALL*/
public class CameraActivity_ViewBinding extends BaseTopActivity_ViewBinding {
    /**
     * The activity whose fields are filled in; unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    public CameraActivity target;

    /**
     * Held only so unbind can remove the click listener; each View field below plays the same role
     * for its own click or checked-change listener.
     */
    public View bigPlayView;

    public View playView;

    public View soundView;

    public View definitionView;

    public View fullScreenView;

    public View hideView;

    public View textHideView;

    public View playFullScreenView;

    public View soundFullScreenView;

    public View definitionFullScreenView;

    public View backFullScreenView;

    /**
     * The base binding is built first from the same activity and root. Each Utils lookup throws an
     * IllegalStateException that quotes the description string when the id is missing or the view
     * is of another type, so the layout must contain every view named here.
     */
    public CameraActivity_ViewBinding(final CameraActivity activity, View subtarget) {
        super(activity, subtarget);
        this.target = activity;
        activity.textZone = Utils.findRequiredViewAsType(subtarget, R.id.text_zone, "field 'textZone'", TextView.class);
        activity.surfaceView = Utils.findRequiredViewAsType(subtarget, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        // The untyped lookup is split from castView so the same View can be cast into the activity
        // field and also kept here for its listener.
        View view = Utils.findRequiredView(subtarget, R.id.image_big_play, "field 'imageBigPlay' and method 'onViewClicked'");
        activity.imageBigPlay = Utils.castView(view, R.id.image_big_play, "field 'imageBigPlay'", ImageView.class);
        this.bigPlayView=view;
        // The debouncing listener drops further clicks that arrive before the current one is
        // handled. Four views route to the same onViewClicked, so the activity has to tell them
        // apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.image_play, "field 'imagePlay' and method 'switchVideo'");
        activity.imagePlay = Utils.castView(view, R.id.image_play, "field 'imagePlay'", CheckBox.class);
        this.playView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchVideo(isChecked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.image_sound, "field 'imageSound' and method 'switchSound'");
        activity.imageSound = Utils.castView(view, R.id.image_sound, "field 'imageSound'", CheckBox.class);
        this.soundView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchSound(isChecked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.text_definition, "field 'textDefinition' and method 'switchDefinition'");
        activity.textDefinition = Utils.castView(view, R.id.text_definition, "field 'textDefinition'", CheckBox.class);
        this.definitionView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchDefinition(isChecked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.image_full_screen, "field 'imageFullScreen' and method 'onViewClicked'");
        activity.imageFullScreen = Utils.castView(view, R.id.image_full_screen, "field 'imageFullScreen'", ImageView.class);
        this.fullScreenView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.image_hide, "field 'imageHide' and method 'switchHide'");
        activity.imageHide = Utils.castView(view, R.id.image_hide, "field 'imageHide'", CheckBox.class);
        this.hideView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchHide(isChecked);
            }
        });
        // These views get no listener here and so are not kept in a field of this class.
        activity.textTalk = Utils.findRequiredViewAsType(subtarget, R.id.text_talk, "field 'textTalk'", TextView.class);
        activity.imageUp = Utils.findRequiredViewAsType(subtarget, R.id.image_ptz_up, "field 'imageUp'", ImageView.class);
        activity.imageLeft = Utils.findRequiredViewAsType(subtarget, R.id.image_ptz_left, "field 'imageLeft'", ImageView.class);
        activity.imageDown = Utils.findRequiredViewAsType(subtarget, R.id.image_ptz_down, "field 'imageDown'", ImageView.class);
        activity.imageRight = Utils.findRequiredViewAsType(subtarget, R.id.image_ptz_right, "field 'imageRight'", ImageView.class);
        activity.textFailed = Utils.findRequiredViewAsType(subtarget, R.id.text_failed, "field 'textFailed'", TextView.class);
        view = Utils.findRequiredView(subtarget, R.id.text_hide, "field 'textHide' and method 'onViewClicked'");
        activity.textHide = Utils.castView(view, R.id.text_hide, "field 'textHide'", TextView.class);
        this.textHideView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
        activity.layoutLoading = Utils.findRequiredViewAsType(subtarget, R.id.layout_loading, "field 'layoutLoading'", ConstraintLayout.class);
        activity.progressGreen = Utils.findRequiredViewAsType(subtarget, R.id.progress_green, "field 'progressGreen'", ProgressBar.class);
        activity.groupPortrait = Utils.findRequiredViewAsType(subtarget, R.id.group_portrait, "field 'groupPortrait'", Group.class);
        activity.layoutRoot = Utils.findRequiredViewAsType(subtarget, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
        activity.imageArrowUpClick = Utils.findRequiredViewAsType(subtarget, R.id.image_arrow_up_click, "field 'imageArrowUpClick'", ImageView.class);
        activity.imageArrowDownClick = Utils.findRequiredViewAsType(subtarget, R.id.image_arrow_down_click, "field 'imageArrowDownClick'", ImageView.class);
        activity.imageArrowLeftClick = Utils.findRequiredViewAsType(subtarget, R.id.image_arrow_left_click, "field 'imageArrowLeftClick'", ImageView.class);
        activity.imageArrowRightClick = Utils.findRequiredViewAsType(subtarget, R.id.image_arrow_right_click, "field 'imageArrowRightClick'", ImageView.class);
        activity.layoutControl = Utils.findRequiredViewAsType(subtarget, R.id.layout_control, "field 'layoutControl'", ShadowLayout.class);
        activity.groupLandscape = Utils.findRequiredViewAsType(subtarget, R.id.group_landscape, "field 'groupLandscape'", Group.class);
        // The full-screen controls repeat the portrait play, sound and definition boxes but call
        // their own methods, so each set reports separately.
        view = Utils.findRequiredView(subtarget, R.id.image_play_full_screen, "field 'imagePlayFullScreen' and method 'switchVideoFullScreen'");
        activity.imagePlayFullScreen = Utils.castView(view, R.id.image_play_full_screen, "field 'imagePlayFullScreen'", CheckBox.class);
        this.playFullScreenView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchVideoFullScreen(isChecked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.image_sound_full_screen, "field 'imageSoundFullScreen' and method 'switchSoundFullScreen'");
        activity.imageSoundFullScreen = Utils.castView(view, R.id.image_sound_full_screen, "field 'imageSoundFullScreen'", CheckBox.class);
        this.soundFullScreenView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchSoundFullScreen(isChecked);
            }
        });
        view = Utils.findRequiredView(subtarget, R.id.text_definition_full_screen, "field 'textDefinitionFullScreen' and method 'switchDefinitionFullScreen'");
        activity.textDefinitionFullScreen = Utils.castView(view, R.id.text_definition_full_screen, "field 'textDefinitionFullScreen'", CheckBox.class);
        this.definitionFullScreenView=view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                activity.switchDefinitionFullScreen(isChecked);
            }
        });
        activity.layoutControlInner = Utils.findRequiredViewAsType(subtarget, R.id.layout_control_inner, "field 'layoutControlInner'", ConstraintLayout.class);
        view = Utils.findRequiredView(subtarget, R.id.image_back_full_screen, "field 'imageBackFullScreen' and method 'onViewClicked'");
        activity.imageBackFullScreen = Utils.castView(view, R.id.image_back_full_screen, "field 'imageBackFullScreen'", ImageView.class);
        this.backFullScreenView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then cleared, so the target's fields are released
        // while a second unbind still finds null.
        CameraActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.textZone = null;
            target.surfaceView = null;
            target.imageBigPlay = null;
            target.imagePlay = null;
            target.imageSound = null;
            target.textDefinition = null;
            target.imageFullScreen = null;
            target.imageHide = null;
            target.textTalk = null;
            target.imageUp = null;
            target.imageLeft = null;
            target.imageDown = null;
            target.imageRight = null;
            target.textFailed = null;
            target.textHide = null;
            target.layoutLoading = null;
            target.progressGreen = null;
            target.groupPortrait = null;
            target.layoutRoot = null;
            target.imageArrowUpClick = null;
            target.imageArrowDownClick = null;
            target.imageArrowLeftClick = null;
            target.imageArrowRightClick = null;
            target.layoutControl = null;
            target.groupLandscape = null;
            target.imagePlayFullScreen = null;
            target.imageSoundFullScreen = null;
            target.textDefinitionFullScreen = null;
            target.layoutControlInner = null;
            target.imageBackFullScreen = null;
            // Listeners are removed before the references are dropped; the stored fields are typed
            // View, so each checked-change view is cast back to CompoundButton.
            this.bigPlayView.setOnClickListener(null);
            this.bigPlayView = null;
            ((CompoundButton)this.playView).setOnCheckedChangeListener(null);
            this.playView = null;
            ((CompoundButton)this.soundView).setOnCheckedChangeListener(null);
            this.soundView = null;
            ((CompoundButton)this.definitionView).setOnCheckedChangeListener(null);
            this.definitionView = null;
            this.fullScreenView.setOnClickListener(null);
            this.fullScreenView = null;
            ((CompoundButton)this.hideView).setOnCheckedChangeListener(null);
            this.hideView = null;
            this.textHideView.setOnClickListener(null);
            this.textHideView = null;
            ((CompoundButton)this.playFullScreenView).setOnCheckedChangeListener(null);
            this.playFullScreenView = null;
            ((CompoundButton)this.soundFullScreenView).setOnCheckedChangeListener(null);
            this.soundFullScreenView = null;
            ((CompoundButton)this.definitionFullScreenView).setOnCheckedChangeListener(null);
            this.definitionFullScreenView = null;
            this.backFullScreenView.setOnClickListener(null);
            this.backFullScreenView = null;
            // The base binding is cleared last, after this class has released its own views.
            super.unbind();
            return;
        }
        // Reached only when target is already null, meaning unbind has run before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
