/*
 * Shows a tabbed live-monitoring screen with entrance/exit and public-area pages and makes sure
 * the VoIP account is logged in. The title comes from the intent extra when present, otherwise
 * from a fixed string. Login uses stored VoIP credentials from the account manager when they are
 * available, otherwise it fetches them from the server first. Either path logs in only when a port
 * is given.
 */
package cn.obtelio.greenhome.ui.community;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.community.monitor.EntranceExitFragment;
import cn.obtelio.greenhome.ui.community.monitor.PublicAreaFragment;
import cn.obtelio.greenhome.ui.widget.viewpager.PagerSlidingTabStrip;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.gen.GHVoipInfo;

import com.evideo.voip.sdk.EVVoipAccount;
import com.evideo.voip.sdk.EVVoipException;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ExtraKey;
import unnamed.MonitorPagerAdapter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;

/**
 * 实时监控
 */
public class MonitorActivity extends BaseTopActivity
{

	@BindView(R.id.tabStrip_monitor)
	public PagerSlidingTabStrip tabStripMonitor;

	@BindView(R.id.monitor_view_pager)
	public ViewPager monitorViewPager;

	@Override
	public int getMenuId()
	{
		return R.layout.activity_monitor;
	}

	@Override
	public int getLayoutId()
	{
		return super.getLayoutId();
	}

	@Override
	public void initView(Bundle state)
	{
		super.initView(state);
		// An empty or missing title extra falls back to the default monitoring title.
		if (TextUtils.isEmpty(getIntent().getStringExtra(ExtraKey.TITLE.getKey())))
		{
			setTitleRes(R.string.real_time_monitoring);
		} else
		{
			setTitleText(getIntent().getStringExtra(ExtraKey.TITLE.getKey()));
		}

		List<Fragment> list = new ArrayList<>();
		list.add(new EntranceExitFragment());
		list.add(new PublicAreaFragment());

		// The titles are in the same order as the fragments, so tab 0 is entrance/exit and tab 1
		// is public area.
		String[] titles = new String[] { getString(R.string.entrance_and_exit), getString(R.string.public_area) };
		MonitorPagerAdapter monitorPagerAdapter = new MonitorPagerAdapter(getSupportFragmentManager(), list, titles);
		monitorViewPager.setAdapter(monitorPagerAdapter);
		tabStripMonitor.setViewPager(monitorViewPager);
		ensureVoipRegistered();
	}

	public final void ensureVoipRegistered()
	{
		// An account that is already online needs nothing more.
		if (VoipManager.getInstance().getAccountState() == EVVoipAccount.AccountState.ONLINE)
		{
			return;
		}

		// A missing service, account manager or stored info each fall back to fetching the info
		// from the server.
		if (service == null || service.getAccountManager() == null || service.getAccountManager().getVoipInfo() == null)
		{
			registerVoipFromServer();
			return;
		}
		GHVoipInfo ghVoipInfo = service.getAccountManager().getVoipInfo();
		try
		{
			// Info without a port is skipped with no message; a login failure shows the
			// video-service toast.
			if (ghVoipInfo.getPort() != null)
			{
				VoipManager.getInstance().login(
						ghVoipInfo.getUsername()
						, ghVoipInfo.getPassword()
						, ghVoipInfo.getDomain()
						, ghVoipInfo.getPort());
			}

		} catch (EVVoipException e)
		{
			e.printStackTrace();
			showToast(R.string.video_service_failure);
		}
	}

	public final void registerVoipFromServer()
	{
		// Without a service nothing is fetched and no message appears.
		if (service == null)
		{
			return;
		}

		// The request runs on the background scheduler; onNext logs in on the main thread. A
		// failed request only shows a toast.
		service.fetchVoipInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GHVoipInfo>()
		{
			@Override
			public void onSubscribe(Disposable d)
			{

			}

			@Override
			public void onNext(GHVoipInfo ghVoipInfo)
			{
				try
				{
					// Unlike the stored-info path, a login failure here is only logged, with no
					// toast.
					if (ghVoipInfo.getPort() != null)
					{
						VoipManager.getInstance().login(
								ghVoipInfo.getUsername(), ghVoipInfo.getPassword(),
								ghVoipInfo.getDomain(), ghVoipInfo.getPort());
					}

				} catch (EVVoipException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable e)
			{
				showToast(R.string.video_service_failure);
			}

			@Override
			public void onComplete()
			{

			}
		});

	}

	@Override
	public void initData(Bundle state)
	{
		super.initData(state);

	}

}
