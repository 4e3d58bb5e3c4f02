/*
 * Stacks a header label, the view from createRefreshableView and a footer label vertically, and
 * turns vertical drags into refresh or load-more calls. onInterceptTouchEvent uses drag direction,
 * mode and the subclass's edge checks to decide whether to take the gesture. onTouchEvent then
 * grows the matching label and, on release, calls setRefreshing or collapses through
 * onRefreshComplete. No gesture starts while refreshing. The labels are static, so setting them
 * affects every instance.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that the user pulls down at its start (or up at its end) to refresh it (or load more):
 * a label shows above (below) the refreshable view while pulling and until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2 {
        /** Pulled down at the start. */
        void onRefresh(PullToRefreshBase refreshView);

        /** Pulled up at the end. */
        void onLoadMore(PullToRefreshBase refreshView);
    }

    /** The labels: pulling, far enough to release, refreshing (PullRefreshSupport sets them). */
    static String pullLabel = "Pull to refresh";
    static String releaseLabel = "Release to refresh";
    static String refreshingLabel = "Loading...";

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;
    private boolean refreshing;
    private float downY;
    private int pulling; // 1 down from the start, -1 up from the end, 0 not pulling

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release distance is 64 dp in pixels, e.g. 128 px at density 2.
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        // Both labels start at height 0, so they are hidden, and weight 1 gives the refreshable
        // view the height they don't use.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Runs inside this constructor before subclass field initialisers, so implementations cannot
     * use their own fields yet.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        show(header, 0, null);
        show(footer, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs or mode is DISABLED, every touch goes to the children.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // A pull needs more than touch slop of travel and the child at its edge; PULL_FROM_END
            // rules out the start and PULL_FROM_START the end. E.g. slop 16, downY 100, y 130: dy
            // 30 starts a pull from the start.
            if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                pulling = 1;
            } else if (-dy > touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        // pulling keeps its value until the next ACTION_DOWN or onRefreshComplete, and while it is
        // non-zero touches are taken from the child.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) {
            return super.onTouchEvent(ev);
        }
        // Half the travel in the pull direction, never below 0 when the finger goes back. E.g.
        // pulling up (-1), downY 500, y 300: (300 - 500) * -1 / 2 = 100, below a 128 px threshold,
        // so pullLabel shows.
        int distance = (int) Math.max(0, (ev.getY() - downY) * pulling / 2);
        TextView label = pulling > 0 ? header : footer;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                show(label, distance, distance >= threshold ? releaseLabel : pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= threshold) {
                    setRefreshing(pulling > 0);
                } else {
                    // A short pull collapses both labels and ends the gesture.
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    /** Shows the refreshing label and tells the listener (start: refresh, end: load more). */
    public void setRefreshing(boolean fromStart) {
        refreshing = true;
        // The label stays at threshold height until onRefreshComplete collapses it.
        show(fromStart ? header : footer, threshold, refreshingLabel);
        if (listener != null) {
            if (fromStart) {
                listener.onRefresh(this);
            } else {
                listener.onLoadMore(this);
            }
        }
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Setting height through the layout params re-lays the label out; the cast holds because the
     * constructor added each label with LinearLayout params.
     */
    private static void show(TextView label, int height, String text) {
        label.setText(text);
        LayoutParams params = (LayoutParams) label.getLayoutParams();
        params.height = height;
        label.setLayoutParams(params);
    }
}
