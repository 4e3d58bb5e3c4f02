/*
 * Shows device zones as swipeable tabs: a tab strip is tied to a pager whose adapter reads the
 * shared zone list and builds one PageDeviceFragment per zone. loadZones refills that list with a
 * leading "All" zone (null id) and, when an account is logged in, the zones returned by the
 * service, then resets the page cache and refreshes strip and adapter. The pages array caches
 * created pages by position, and currentPosition tracks the selected tab. Pages get setFlag(true)
 * when the pager changes page, this fragment is hidden or paused, or zones reload, and only the
 * selected page gets setFlag(false).
 */
package cn.obtelio.greenhome.ui.main.aihome;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.BaseFragment;
import cn.obtelio.greenhome.ui.device.PageDeviceFragment;
import cn.obtelio.greenhome.ui.widget.tab.SimplePagerSlidingTabStrip;
import cn.obtelio.greenhome.ui.widget.viewpager.MyCustomViewPager;
import cn.obtelio.greenhomelib.gen.GHDeviceZone;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class DeviceFragment extends BaseFragment {
    @BindView(R.id.tabStrip)
    public SimplePagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewPager)
    public MyCustomViewPager mViewPager;

    public ZonePagerAdapter pagerAdapter;

    /**
     * The same list instance is handed to ZonePagerAdapter, so clearing or adding here changes
     * what the adapter reports once notifyDataSetChanged is called.
     */
    public List<GHDeviceZone> zones = new ArrayList<>();

    /**
     * Indexed by pager position and replaced with an empty array of zones.size() on each reload;
     * stays null until loadZones has filled the zones.
     */
    public PageDeviceFragment[] pages;

    public int currentPosition = 0;

    @Override
    public void initData(Bundle bundle) {

    }

    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_device;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter must exist before loadZones runs, because loadZones calls
        // pagerAdapter.notifyDataSetChanged().
        pagerAdapter = new ZonePagerAdapter(getChildFragmentManager(), zones);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every cached page is flagged true first, then only the newly selected page is
                // flagged false, so at most one cached page ends with false.
                currentPosition = position;
                hideAllPages();
                PageDeviceFragment page = pages[currentPosition];
                if (page != null) {
                    page.setFlag(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupTabStrip(getContext(), mTabStrip);
        loadZones();
    }

    public final void setupTabStrip(Context context, SimplePagerSlidingTabStrip tabStrip) {
        styleTabStrip(context, tabStrip);
    }

    /**
     * The result is truncated by the int cast: 15 dp at density 1.5 gives 22.5, stored as 22 px.
     */
    public final int dpToPx(final Context context, final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public final void styleTabStrip(Context context, SimplePagerSlidingTabStrip tabStrip) {
        tabStrip.setTabPaddingLeftRight(dpToPx(context, 15));
        tabStrip.setDividerPadding(dpToPx(context, 15));
        tabStrip.setDividerColor(Color.TRANSPARENT);

        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(dpToPx(context, 0));

        // The size is converted from dp to pixels here before it is passed to the strip.
        tabStrip.setTextSize(dpToPx(context, 16));
        tabStrip.setSelectedTextColor(context.getResources().getColor(R.color.device_selected));
        tabStrip.setTabBackground(0);
    }

    public void loadZones() {
        // With no service nothing loads and the pager stays empty.
        if (service != null) {
            if (!service.getAccountManager().isLoggedIn()) {
                // Without a login only the "All" zone is shown and no request is made.
                zones.clear();
                GHDeviceZone allZone = new GHDeviceZone(null, getString(R.string.all));
                zones.add(allZone);
                hideAllPages();
                pages = new PageDeviceFragment[zones.size()];
                mTabStrip.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                // The limit is zone count minus one, so every zone page stays alive; 4 zones give
                // a limit of 3.
                mViewPager.setOffscreenPageLimit(zones.size() - 1);
                return;
            }

            Observer<GHDeviceZone[]> observer = new Observer<GHDeviceZone[]>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(GHDeviceZone[] pgZones) {
                    // The result can arrive after the fragment is detached, and getString needs an
                    // attached fragment, so late results are dropped.
                    if (!isAdded()) return;

                    zones.clear();
                    GHDeviceZone allZone = new GHDeviceZone(null, getString(R.string.all));
                    zones.add(allZone);
                    // The "All" zone always stays at position 0, and the service's zones follow in
                    // the order they arrived.
                    zones.addAll(Arrays.asList(pgZones));

                    hideAllPages();
                    // A new empty array makes getItem build fresh pages for the new zone positions
                    // instead of reusing pages made for the old ones.
                    pages = new PageDeviceFragment[zones.size()];
                    mTabStrip.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    mViewPager.setOffscreenPageLimit(zones.size() - 1);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the pager falls back to the single "All" zone, as when logged
                    // out.
                    if (!isAdded()) return;

                    zones.clear();
                    GHDeviceZone allZone = new GHDeviceZone(null, getString(R.string.all));
                    zones.add(allZone);

                    hideAllPages();
                    pages = new PageDeviceFragment[zones.size()];
                    mTabStrip.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    mViewPager.setOffscreenPageLimit(zones.size() - 1);
                }

                @Override
                public void onComplete() {

                }
            };
            // The zone request runs on the io scheduler and the observer callbacks run on the main
            // thread, where the views can be changed.
            service.getDeviceZones().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
        }
    }

    public class ZonePagerAdapter extends FragmentStatePagerAdapter {
        public List<GHDeviceZone> zones;

        public ZonePagerAdapter(FragmentManager fm, List<GHDeviceZone> zones) {
            super(fm);
            this.zones = zones;
        }

        @Override
        public int getCount() {
            return zones.size();
        }

        @Override
        public String getPageTitle(int position) {
            return zones.get(position).getName();
        }

        // Makes the pager recreate its pages on every data change
        @Override
        public int getItemPosition(Object object) {
            // Makes the pager recreate its pages on every data change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A page already cached at this position is returned as it is; otherwise one is built
            // with the zone id as its argument.
            PageDeviceFragment pageDeviceFragment = getPage(position);
            if (pageDeviceFragment == null) {
                Bundle args = new Bundle();
                String zoneId = zones.get(position).getId();
                args.putString(ExtraKey.ID.getKey(), zoneId);
                pageDeviceFragment = new PageDeviceFragment();
                pageDeviceFragment.setArguments(args);
                // Caches the page so the listener, hideAllPages and onHiddenChanged can reach it
                // by position.
                pages[position] = pageDeviceFragment;

                // A page built for the selected tab while this fragment is visible gets
                // setFlag(false) at once, because no page change event will come for it.
                if (currentPosition == position && !isHidden()) {
                    pageDeviceFragment.setFlag(false);
                }
            }

            return pageDeviceFragment;
        }
    }

    public final PageDeviceFragment getPage(int position) {
        // Positions outside the array return null, so getItem treats them as not yet created.
        if (position < 0 || position >= pages.length) {
            return null;
        } else {
            return pages[position];
        }
    }

    public final void hideAllPages() {
        if (pages == null) return;
        for (PageDeviceFragment page : pages) {
            if (page != null) {
                page.setFlag(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Before the first zone load there are no pages to update.
        if (pages == null) return;

        if (!hidden) {
            PageDeviceFragment page = pages[currentPosition];
            if (page != null) {
                page.setFlag(false);
            }
        } else {
            hideAllPages();
        }
    }

    /**
     * Flags every cached page true when the fragment pauses.
     */
    public void onPauseFragment() {
        hideAllPages();
    }
}
