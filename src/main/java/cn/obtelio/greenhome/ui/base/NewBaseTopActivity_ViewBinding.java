/*
 * Binds NewBaseTopActivity's fields to views under source and routes taps on the five bar
 * controls, through debouncing listeners, to onTopViewClicked. unbind undoes both exactly once. It
 * follows BaseTopActivity_ViewBinding, except that imageLeft is an ImageView and the save button
 * is found by R.id.text_sure.
 */
package cn.obtelio.greenhome.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class NewBaseTopActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to reject a second call.
     */
    public NewBaseTopActivity target;

    /**
     * Kept only so unbind can detach the listeners; the title is not clickable and has no entry
     * here.
     */
    public View imageRightView;
    public View imageLeftView;
    public View subtitleView;
    public View cancelView;
    public View saveView;

    public NewBaseTopActivity_ViewBinding(NewBaseTopActivity target, View source) {
        this.target = target;

        View view;
        // An id absent from source, or a view of the wrong type, raises an exception naming the
        // field, so the layout must contain all six ids.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onTopViewClicked'");
        target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
        imageRightView = view;
        // Each listener forwards to the captured target parameter. The debouncing base ignores
        // repeat taps that arrive before its posted reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_left, "field 'imageLeft' and method 'onTopViewClicked'");
        target.imageLeft = Utils.castView(view, R.id.image_left, "field 'imageLeft'", ImageView.class);
        imageLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_subtitle, "field 'textSubtitle' and method 'onTopViewClicked'");
        target.textSubtitle = Utils.castView(view, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
        subtitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_cancel, "field 'textCancel' and method 'onTopViewClicked'");
        target.textCancel = Utils.castView(view, R.id.text_cancel, "field 'textCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });
        // The field textSave is filled from text_sure, the same id NewBaseTopActivity checks in
        // onTopViewClicked.
        view = Utils.findRequiredView(source, R.id.text_sure, "field 'textSave' and method 'onTopViewClicked'");
        target.textSave = Utils.castView(view, R.id.text_sure, "field 'textSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled first, so a second call fails fast with
        // IllegalStateException rather than dereferencing views that were already cleared.
        NewBaseTopActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textTitle = null;
        target.imageRight = null;
        target.imageLeft = null;
        target.textSubtitle = null;
        target.textCancel = null;
        target.textSave = null;

        // Listeners are detached because they keep a reference to the activity; after this, clicks
        // on these views trigger nothing.
        imageRightView.setOnClickListener(null);
        imageRightView = null;
        imageLeftView.setOnClickListener(null);
        imageLeftView = null;
        subtitleView.setOnClickListener(null);
        subtitleView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
