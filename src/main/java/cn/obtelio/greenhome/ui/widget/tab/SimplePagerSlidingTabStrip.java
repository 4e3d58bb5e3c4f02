package cn.obtelio.greenhome.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import cn.obtelio.greenhome.ui.widget.viewpager.PagerSlidingTabStrip;

/**
 * The tab strip of the device tab's zone pages: the app's PagerSlidingTabStrip, styled by its user.
 */
public class SimplePagerSlidingTabStrip extends PagerSlidingTabStrip {

    public SimplePagerSlidingTabStrip(Context context) {
        super(context);
    }

    public SimplePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
