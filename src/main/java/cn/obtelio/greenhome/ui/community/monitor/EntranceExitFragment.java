/*
 * Lists entrance and exit monitor devices and starts a call to one when it is tapped. initView
 * sets up the list and adapter, then loadMonitors fetches the device list: each emitted array is
 * kept in the monitors field and is handed to mergeData only when the stream completes, while an
 * error switches the list to a network-error or empty state. A tap first checks the VoIP account
 * state. If the account is not online, the tap is used for a fresh login, from cached account info
 * when present or through connectVoip otherwise. Only a later tap, with an online account and an
 * online device, opens MonitorCallingActivity; pull-to-refresh repeats loadMonitors.
 */
package cn.obtelio.greenhome.ui.community.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.obtelio.greenhome.ui.base.BaseListFragment;
import cn.obtelio.greenhome.ui.community.MonitorCallingActivity;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHMonitorInfo;
import cn.obtelio.greenhomelib.gen.GHSaasListResult;
import cn.obtelio.greenhomelib.gen.GHVoipInfo;

import com.evideo.voip.sdk.EVVoipAccount;
import com.evideo.voip.sdk.EVVoipException;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import unnamed.PullToRefreshBase;
import unnamed.GHError;
import kotlin.Pair;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class EntranceExitFragment extends BaseListFragment<GHMonitorInfo> {

    /**
     * Latest array received from getMonitorList, wrapped by Arrays.asList as a fixed-size list
     * backed by that array; it is read only in onComplete.
     */
    public List<GHMonitorInfo> monitors;

    /**
     * Created in initView and null before that, which is why onRefreshData checks it.
     */
    public MonitorListAdapter monitorAdapter;

    /**
     * Pushes the fragment's current data into the adapter; a refresh that arrives before initView
     * has created the adapter is ignored.
     */
    @Override
    public void onRefreshData() {
        if (null == monitorAdapter) {
            return;
        }

        monitorAdapter.setItems(getData());
    }

    public final void loadMonitors() {
        // Callbacks run on the main thread, so each one can touch views. The Disposable from
        // onSubscribe is not stored, so the isAdded checks below keep late callbacks away from a
        // detached fragment.
        service.getMonitorList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Pair<GHMonitorInfo[], GHSaasListResult>>() {
                @Override
                public void onNext(Pair<GHMonitorInfo[], GHSaasListResult> response) {
                    // Only the first element of the pair, the device array, is used, and a later
                    // emission replaces an earlier one rather than adding to it.
                    monitors = Arrays.asList(response.getFirst());
                }

                @Override
                public void onSubscribe(Disposable wb) {

                }

                @Override
                public void onError(Throwable e) {
                    // The response can arrive after the fragment has left its activity, when its
                    // views and resources are no longer usable, so nothing is done.
                    if (!isAdded()) {
                        return;
                    }

                    // Called on both terminal paths, so the refresh is finished whether the load
                    // succeeded or failed.
                    completeRefresh();

                    // A Timeout error code shows the network-error state; every other error,
                    // including exceptions that are not GHError, falls back to the no-monitor
                    // empty state with retry hidden.
                    if (e instanceof GHError && ((GHError) e).getCode().equals(GHErrorCode.Timeout)) {
                        showNetworkError();
                    } else {
                        showEmptyImage(R.mipmap.ic_no_monitor);
                        setEmptyText(R.string.no_monitor_tips);
                        setRetryVisible(false);
                    }

                    // The error message is shown in every error case, on top of whichever state
                    // was chosen.
                    showToast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    if (!isAdded()) {
                        return;
                    }

                    completeRefresh();

                    // The empty image and text are set before merging, so they are already in
                    // place if the merged list turns out empty.
                    showEmptyImage(R.mipmap.ic_no_monitor);
                    setEmptyText(R.string.no_monitor_tips);
                    setRetryVisible(false);

                    // Completion is the only point where fetched devices reach the fragment's
                    // data; monitors holds whatever onNext stored last.
                    mergeData(monitors);
                }
            });
    }

    /**
     * Fetches VoIP account details and logs in with them, returning at once when service is null.
     */
    public final void connectVoip() {
        if (null == service) {
            return;
        }

        service.fetchVoipInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<GHVoipInfo>() {
                @Override
                public void onNext(GHVoipInfo voipInfo) {
                    try {
                        // With a null port no login is attempted and no message is shown.
                        if (voipInfo.getPort() != null) {
                            VoipManager.getInstance()
                                .login(voipInfo.getUsername(), voipInfo.getPassword(), voipInfo.getDomain(), voipInfo.getPort());
                        }
                    } catch (EVVoipException e) {
                        // A login failure is only printed; unlike a failed fetch in onError, it
                        // raises no toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSubscribe(Disposable wb) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    showToast(R.string.video_service_failure);
                }
            });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without an online SIP account no call is possible; try to log in again instead
        if (VoipManager.getInstance().getAccountState() != EVVoipAccount.AccountState.ONLINE) {
            // While the account is offline, a tap never opens a call; it shows a notice and starts
            // a login so that a later tap can succeed.
            showToast(R.string.sip_not_online);
            GHVoipInfo voipInfo = null;
            // Cached VoIP info from the account manager is used first, which avoids a network
            // fetch; each link of the chain is null-checked, and any missing link falls through to
            // connectVoip.
            if (service != null && service.getAccountManager() != null && service.getAccountManager().getVoipInfo() != null) {
                voipInfo = service.getAccountManager().getVoipInfo();
                try {
                    if (voipInfo.getPort() != null) {
                        VoipManager.getInstance()
                            .login(voipInfo.getUsername(), voipInfo.getPassword(), voipInfo.getDomain(), voipInfo.getPort());
                    }
                } catch (EVVoipException e) {
                    e.printStackTrace();
                }

            } else {
                connectVoip();
            }
            // Returns whichever login path ran, so this tap never reaches the device lookup below.
            return;
        }
        // The tapped device is read from the row view's tag, not from position.
        GHMonitorInfo equipment = (GHMonitorInfo) view.getTag();
        // Offline devices get a toast instead of a call screen.
        if (equipment.getOnline()) {
            Intent intent = new Intent(getActivity(), MonitorCallingActivity.class);
            // The whole GHMonitorInfo goes into the intent under the MONITOR key, so the call
            // screen receives the device itself.
            intent.putExtra(ExtraKey.MONITOR.getKey(), equipment);
            startActivity(intent);
        } else {
            showToast(R.string.device_offline);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Rows are spaced by the general_margin_twenty_five dimension, with no dividers added
        // around header or footer rows.
        getListView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.general_margin_twenty_five));
        getListView().setFooterDividersEnabled(false);
        getListView().setHeaderDividersEnabled(false);

        // The empty-state content is set up front, so the list shows the no-monitor tips while the
        // first load is still pending.
        showEmptyImage(R.mipmap.ic_no_monitor);
        setEmptyText(R.string.no_monitor_tips);

        monitorAdapter = new MonitorListAdapter(getActivity());
        setAdapter(monitorAdapter);

        // The first load starts as soon as the adapter is attached.
        loadMonitors();
    }

    @Override
    public void onLoadMore(PullToRefreshBase e) {
        // Adds nothing to the base class behaviour; this fragment requests no extra page itself.
        super.onLoadMore(e);
    }

    @Override
    public void onRefresh(PullToRefreshBase e) {
        super.onRefresh(e);

        // Every pull-to-refresh fetches the full monitor list again.
        loadMonitors();
    }

}
