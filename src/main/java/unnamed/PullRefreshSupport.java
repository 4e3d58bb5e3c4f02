package unnamed;

import android.content.Context;

import com.obtelio.gwh.pro.R;

/**
 * Sets the pull-to-refresh labels from the app's strings (the current language).
 */
public class PullRefreshSupport {

    public PullRefreshSupport(Context context) {
        PullToRefreshBase.pullLabel = context.getString(R.string.pull_to_refresh);
        PullToRefreshBase.releaseLabel = context.getString(R.string.release_to_refresh);
        PullToRefreshBase.refreshingLabel = context.getString(R.string.refreshing);
    }
}
