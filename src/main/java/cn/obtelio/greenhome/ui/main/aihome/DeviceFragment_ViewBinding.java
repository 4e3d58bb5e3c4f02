/*
 * Connects DeviceFragment to its layout: the constructor looks up the tab strip and the pager in
 * the root view and stores them in the fragment's fields. unbind sets those fields to null again.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.widget.tab.SimplePagerSlidingTabStrip;
import cn.obtelio.greenhome.ui.widget.viewpager.MyCustomViewPager;

import com.obtelio.gwh.pro.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  public DeviceFragment target;

  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
    // in its message.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'mTabStrip'", SimplePagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", MyCustomViewPager.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
