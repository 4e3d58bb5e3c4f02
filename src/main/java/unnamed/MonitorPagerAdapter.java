/*
 * Serves a fixed fragment list with a parallel title array to a pager. The count follows the list,
 * so titles needs at least as many entries or getPageTitle throws.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the monitoring screen: page N is fragments[N] under titles[N].
 */
public class MonitorPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public MonitorPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Only the visible page is resumed; the others stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
