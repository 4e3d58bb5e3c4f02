/*
 * Base fragment that builds its view from subclass layout ids, binds it with ButterKnife, fetches
 * the app service and polls on a 2-second timer. The poll calls onIdentifierPoll and onStatusPoll
 * at intervals taken from the account's basic settings. It does so only while paused is false,
 * which starts as true and is never cleared in this class. The poll is disposed in onDestroyView,
 * and EventBus registration spans onStart to onStop.
 */
package cn.obtelio.greenhome.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obtelio.greenhome.util.ToastUtil;
import cn.obtelio.greenhomelib.BaseApplication;
import cn.obtelio.greenhomelib.gen.GHBasic;
import cn.obtelio.greenhomelib.service.GHService;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.trello.rxlifecycle4.components.support.RxFragment;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import unnamed.IBaseView;

public abstract class BaseFragment<T> extends RxFragment implements IBaseView {
    public View rootView;
    public Unbinder unbinder;
    public GHService service;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T data;
    public String className = getClass().getSimpleName();
    public boolean paused = true;
    public int statusFetchInterval = 10;
    /**
     * Defaults until the account's settings replace them in onCreateView; the poll reads these
     * fields on every tick, so later changes take effect.
     */
    public int identifierFetchInterval = 2;

    public Disposable pollDisposable = null;

    public final void addLayout(int resId) {
        View v = getLayoutInflater().inflate(resId, null);
        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.container);
        parent.addView(v);
    }


    public void onRefreshData() {}
    public void onStatusPoll() {}
    public void onIdentifierPoll(){}

    public void showToast(int resId){
        if(this.getActivity() != null) {
            ToastUtil.showToastResource(this.getActivity().getApplicationContext(), resId);
        }
    }

    public void showToast(String message){
        if(this.getActivity() != null) {
            ToastUtil.showToastText(this.getActivity().getApplicationContext(), message);
        }
    }

    public void startPolling() {
        pollDisposable = Observable.interval(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
                    if(!paused) {
                        // intervals are halved into 2-second ticks; skip when that leaves no tick count
                        if (identifierFetchInterval / 2 != 0 && count % (identifierFetchInterval / 2) == 0) {
                            onIdentifierPoll();
                        }
                        if (statusFetchInterval / 2 != 0 && count % (statusFetchInterval / 2) == 0) {
                            onStatusPoll();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(className, "onCreateView");
        initData(savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), container, false);

        if(getContentLayoutId() != 0) {
            // Must run after rootView is set, since addLayout looks up the container inside it.
            this.addLayout(getContentLayoutId());
        }

        service = ((BaseApplication)getActivity().getApplication()).getGhService();
        unbinder = ButterKnife.bind(this, rootView);

        // Exceptions from initView are printed and swallowed, so the view is still returned and
        // polling still starts.
        try {
            initView(savedInstanceState);
        }catch (Exception e){
            e.printStackTrace();
        }

        startPolling();
        if(service != null && service.getAccountManager() != null) {
            GHBasic gh = service.getAccountManager().getBasic();
            if (gh != null) {
                statusFetchInterval = gh.getDeviceStatusFetchInterval();
                identifierFetchInterval = gh.getDeviceIdentifierFetchInterval();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        Logger.d(className, "onDestroyView");
        unbinder.unbind();
        if(pollDisposable != null && !pollDisposable.isDisposed()) {
            // Each onCreateView starts a fresh poll, so stopping it here keeps a recreated view
            // from running two timers.
            pollDisposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(@SuppressWarnings("unused") Fragment event) {

    }
}
