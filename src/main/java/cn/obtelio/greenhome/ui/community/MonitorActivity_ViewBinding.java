/*
 * Binds MonitorActivity's tab strip and view pager on top of the base top-bar bindings, which the
 * parent constructor sets up first. unbind clears these two fields and then lets the parent clear
 * its own.
 */
package cn.obtelio.greenhome.ui.community;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import cn.obtelio.greenhome.ui.base.BaseTopActivity_ViewBinding;
import cn.obtelio.greenhome.ui.widget.viewpager.PagerSlidingTabStrip;

import com.obtelio.gwh.pro.R;

public class MonitorActivity_ViewBinding extends BaseTopActivity_ViewBinding
{
	public MonitorActivity target;

	public MonitorActivity_ViewBinding(MonitorActivity target, View source)
	{
		super(target, source);

		this.target = target;

		target.tabStripMonitor = Utils.findRequiredViewAsType(source, R.id.tabStrip_monitor, "field 'tabStripMonitor'", PagerSlidingTabStrip.class);
		target.monitorViewPager = Utils.findRequiredViewAsType(source, R.id.monitor_view_pager, "field 'monitorViewPager'", ViewPager.class);
	}

	@Override
	public void unbind()
	{
		MonitorActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a repeated unbind throw.
		this.target = null;

		target.tabStripMonitor = null;
		target.monitorViewPager = null;

		super.unbind();
	}
}
