/*
 * Pull-to-refresh list screen: a fixed layout holds the refreshable list and an empty-state panel
 * with a retry button. Subclasses fill in onRefresh, onLoadMore and onItemClick. New data goes
 * through mergeData, which replaces or merges the list on a new thread and reports it through
 * onDataLoaded. It then posts a message so onRefreshData runs on the main thread once an adapter
 * is set.
 */
package cn.obtelio.greenhome.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.widget.pulltorefresh.PullToRefreshListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtelio.gwh.pro.R;

import java.util.List;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.PullRefreshSupport;
import unnamed.PullToRefreshBase;

public class BaseListFragment<T> extends BaseFragment<List<T>> implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{
    @BindView(R.id.refreshListView)
    public PullToRefreshListView refreshListView;
    @BindView(R.id.img_empty)
    public ImageView imgEmpty;
    @BindView(R.id.text_empty)
    public TextView textEmpty;
    @BindView(R.id.layout_empty)
    public ConstraintLayout layoutEmpty;
    @BindView(R.id.btn_refresh)
    public Button btnRefresh;
    public BaseAdapter adapter;
    /**
     * Zero makes the next mergeData replace the list; any other value merges into it.
     */
    public int pendingRefresh;

    @Override
    public int getLayoutId(){
        return R.layout.layout_refresh_list;
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        new PullRefreshSupport(this.getContext());
        // Only pulling down from the top starts a refresh.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The ListView shows the empty panel itself whenever the adapter has no rows.
        refreshListView.getRefreshableView().setEmptyView(layoutEmpty);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);
        // Image loading is paused while the list scrolls and while it flings.
        refreshListView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    public ListView getListView() {
        return refreshListView.getRefreshableView();
    }

    public void setEmptyText(int resId) {
        textEmpty.setText(resId);
    }

    public void showNetworkError() {
        showEmptyImage(R.mipmap.ic_network_error);
        setEmptyText(R.string.network_error_and_retry);
        setRetryVisible(true);
    }

    public void showEmptyImage(int resId) {
        imgEmpty.setImageResource(resId);
    }

    public void setRetryVisible(boolean empty) {
        btnRefresh.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refreshListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @OnClick(R.id.btn_refresh)
    public void onViewClicked() {
        // Retry routes to the same handler as a pull down.
        onRefresh(refreshListView);
    }

    public void completeRefresh() {
        if (refreshListView != null) refreshListView.onRefreshComplete();
    }

    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped until setAdapter has run, so onRefreshData always has an
            // adapter.
            if(msg.what == 1 && adapter != null){
                onRefreshData();
            }
        }
    };

    public final void postRefreshMessage(){
        uiHandler.sendEmptyMessage(1);
    }

    public void onDataLoaded(List<T> data) {

    }

    public void mergeData(final List<T> newData){
        new Thread(){
            @Override
            public void run(){
                // Runs off the main thread, so onDataLoaded is called there too; only
                // onRefreshData is moved to the main thread. In this branch a null newData becomes
                // the data.
                if(pendingRefresh == 0 || getData() == null){
                    setData(newData);
                    onDataLoaded(getData());
                    postRefreshMessage();
                    return;
                }

                if(newData == null) return;

                // Example: with data [A, B, C] and new data [B, D], B is removed to give [A, C],
                // and the append gives [A, C, B, D]. Duplicates inside newData are all appended.
                int cnt = getData() == null ? 0 : getData().size();
                for(T nd : newData){
                    for(int i = 0; i < cnt; i++){
                        if(nd.equals(getData().get(i))){
                            getData().remove(i);
                            cnt--;
                            // Steps back so the element that slid into index i is checked too.
                            i--;
                        }
                    }
                }
                getData().addAll(newData);
                onDataLoaded(getData());
                postRefreshMessage();
            }
        }.start();
    }
}
