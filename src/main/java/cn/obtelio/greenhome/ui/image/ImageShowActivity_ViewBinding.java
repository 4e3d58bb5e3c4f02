/*
 * Looks up the activity's views by id, stores them in its public fields, and attaches debounced
 * click listeners to the two header images, both of which forward to onViewClicked. The
 * constructor must run before the activity touches any bound field, and unbind later clears those
 * fields and listeners.
 */
package cn.obtelio.greenhome.ui.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class ImageShowActivity_ViewBinding implements Unbinder {
    public ImageShowActivity target;

    public View imageRightView;
    public View imageLeftView;

    public ImageShowActivity_ViewBinding(final ImageShowActivity target, View source) {
        this.target = target;

        target.imgViewPager = Utils.findRequiredViewAsType(source, R.id.image_view_pager, "field 'imgViewPager'",
            ViewPager.class);
        // One lookup serves both the imageRight field and its click listener; ButterKnife fails
        // with this description if the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onViewClicked'");
        target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
        imageRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'",
            TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'textArea'", TextView.class);
        target.layoutTimeArea = Utils.findRequiredViewAsType(source, R.id.layout_time_area, "field 'layoutTimeArea'",
            RelativeLayout.class);
        // image_left has only a click handler and no field, so this view reference is kept solely
        // so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.image_left, "method 'onViewClicked'");
        imageLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ImageShowActivity target = this.target;
        // A second call to unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgViewPager = null;
        target.imageRight = null;
        target.textTitle = null;
        target.textTime = null;
        target.textArea = null;
        target.layoutTimeArea = null;

        // Clearing the listeners drops the anonymous callbacks, which hold a reference to the
        // activity through target.
        imageRightView.setOnClickListener(null);
        imageRightView = null;
        imageLeftView.setOnClickListener(null);
        imageLeftView = null;
    }
}
