/*
 * Lists public-area cameras and opens the matching viewer when one is tapped. initView sets up the
 * list and an IPCListAdapter and calls loadIpcs, which keeps the last emitted camera array and
 * merges it into the fragment's data only when the stream completes, showing a network-error or
 * empty state on failure. A tap branches on the camera's video protocol. SIP cameras need an
 * online VoIP account and open MonitorCallingActivity; while the account is offline, the tap
 * triggers a login instead. Cloud cameras must report a nonzero online status, after which a video
 * stream is fetched behind a wait dialog and passed to MonitorIPCActivity; other protocols do
 * nothing.
 */
package cn.obtelio.greenhome.ui.community.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.obtelio.greenhome.ui.base.BaseListFragment;
import cn.obtelio.greenhome.ui.community.MonitorCallingActivity;
import cn.obtelio.greenhome.ui.community.MonitorIPCActivity;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHIpc;
import cn.obtelio.greenhomelib.gen.GHSaasListResult;
import cn.obtelio.greenhomelib.gen.GHVideoProtocolType;
import cn.obtelio.greenhomelib.gen.GHVideoStream;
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

public class PublicAreaFragment extends BaseListFragment<GHIpc> {

    /**
     * Latest array received from getIpcList, wrapped as a fixed-size list backed by that array; it
     * is read only in onComplete.
     */
    public List<GHIpc> ipcs;

    /**
     * Created in initView and null before that, which is why onRefreshData checks it.
     */
    public IPCListAdapter ipcAdapter;

    @Override
    public void onRefreshData() {
        // A refresh that arrives before initView has created the adapter is ignored.
        if (null == ipcAdapter) {
            return;
        }

        ipcAdapter.setItems(getData());
    }

    public final void loadIpcs() {
        // Callbacks run on the main thread. The Disposable is not stored, so the isAdded checks
        // keep late callbacks away from a detached fragment.
        service.getIpcList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Pair<GHIpc[], GHSaasListResult>>() {
                @Override
                public void onNext(Pair<GHIpc[], GHSaasListResult> response) {
                    // Only the device array from the pair is kept, and a later emission replaces
                    // an earlier one.
                    ipcs = Arrays.asList(response.getFirst());
                }

                @Override
                public void onSubscribe(Disposable wb) {

                }

                @Override
                public void onError(Throwable e) {
                    if (!isAdded()) {
                        return;
                    }

                    completeRefresh();

                    // A Timeout error code shows the network-error state; any other error shows
                    // the no-monitor empty state with retry hidden. The message toast follows in
                    // both cases.
                    if (e instanceof GHError && ((GHError) e).getCode().equals(GHErrorCode.Timeout)) {
                        showNetworkError();
                    } else {
                        showEmptyImage(R.mipmap.ic_no_monitor);
                        setEmptyText(R.string.no_monitor_tips);
                        setRetryVisible(false);
                    }

                    showToast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    if (!isAdded()) {
                        return;
                    }

                    completeRefresh();

                    // The empty state is prepared before merging, so it is already in place if no
                    // cameras come back.
                    showEmptyImage(R.mipmap.ic_no_monitor);
                    setEmptyText(R.string.no_monitor_tips);
                    setRetryVisible(false);

                    // Completion is the only point where fetched cameras reach the fragment's
                    // data.
                    mergeData(ipcs);
                }
            });
    }

    /**
     * Fetches VoIP details on the io scheduler and logs in on the main thread, returning at once
     * when service is null.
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
                        // With a null port no login is attempted; a login exception is only
                        // printed, while a fetch failure shows a toast.
                        if (voipInfo.getPort() != null) {
                            VoipManager.getInstance()
                                .login(voipInfo.getUsername(), voipInfo.getPassword(), voipInfo.getDomain(), voipInfo.getPort());
                        }
                    } catch (EVVoipException e) {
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
        // The tapped camera is read from the row view's tag, not from position.
        final GHIpc ipc = ((GHIpc) view.getTag());
        // Only the Sip and Cloud protocols are handled; a camera with any other protocol ignores
        // the tap.
        if (GHVideoProtocolType.Sip.equals(ipc.getVideoProtocol())) {
            // Without an online SIP account no call is possible; try to log in again instead
            if (VoipManager.getInstance().getAccountState() != EVVoipAccount.AccountState.ONLINE) {
                // While the account is offline, a SIP tap never opens a call; it tries a login so
                // that a later tap can succeed.
                showToast(R.string.sip_not_online);
                GHVoipInfo voipInfo = null;
                // Cached VoIP info is used first; any null link in this chain falls through to
                // connectVoip, which fetches the info from the network.
                if (service != null && service.getAccountManager() != null && service.getAccountManager().getVoipInfo() != null) {
                    voipInfo = service.getAccountManager().getVoipInfo();
                    try {
                        if (voipInfo.getPort() != null) {
                            VoipManager.getInstance()
                                .login(voipInfo.getUsername(), voipInfo.getPassword(), voipInfo.getDomain(),
                                    voipInfo.getPort());
                        }
                    } catch (EVVoipException e) {
                        e.printStackTrace();
                    }

                } else {
                    connectVoip();
                }
                // Returns whichever login path ran, so the call screen below is not opened on this
                // tap.
                return;
            }

            Intent intent = new Intent(getActivity(), MonitorCallingActivity.class);
            // SIP cameras go to MonitorCallingActivity under the IPC key, unlike the entrance
            // list, which uses the MONITOR key.
            intent.putExtra(ExtraKey.IPC.getKey(), ipc);
            startActivity(intent);
        } else if (GHVideoProtocolType.Cloud.equals(ipc.getVideoProtocol())) {
            // A null status and 0 both count as offline; any other value, such as 1, lets the
            // stream request go ahead.
            if (ipc.getOnlineStatus() == null || ipc.getOnlineStatus() == 0) {
                showToast(R.string.monitor_offline);
                return;
            }

            // The stream is requested by camera id, off the main thread, and delivered on the main
            // thread.
            service.getVideoStream(ipc.getId(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHVideoStream>() {
                    @Override
                    public void onSubscribe(Disposable wb) {
                        // The wait dialog appears as soon as the subscription starts and is
                        // dismissed in onComplete or onError, so each terminal path removes it.
                        ProgressUtil.showWaitDialog(getActivity());
                    }

                    @Override
                    public void onNext(GHVideoStream ghVideoStream) {
                        // If the fragment has left its activity, no screen is opened, but
                        // onComplete still dismisses the dialog.
                        if (!isAdded()) {
                            return;
                        }

                        // The viewer receives the stream together with the camera's location and
                        // id, which are taken from the tapped item rather than from the stream.
                        Intent intent = new Intent(getActivity(), MonitorIPCActivity.class);
                        intent.putExtra(ExtraKey.VALUE.getKey(), ghVideoStream);
                        intent.putExtra(ExtraKey.NAME.getKey(), ipc.getLocation());
                        intent.putExtra(ExtraKey.ID.getKey(), ipc.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before the toast so the message is not left
                        // behind an open dialog.
                        ProgressUtil.dismissProgressDialog();
                        showToast(e.getMessage());
                    }
                });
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

        showEmptyImage(R.mipmap.ic_no_monitor);
        setEmptyText(R.string.no_monitor_tips);

        ipcAdapter = new IPCListAdapter(getActivity());
        setAdapter(ipcAdapter);

        // The first load starts as soon as the adapter is attached.
        loadIpcs();
    }

    @Override
    public void onLoadMore(PullToRefreshBase e) {
        // Adds nothing to the base class behaviour; this fragment requests no extra page itself.
        super.onLoadMore(e);
    }

    @Override
    public void onRefresh(PullToRefreshBase e) {
        super.onRefresh(e);

        // Every pull-to-refresh fetches the full camera list again.
        loadIpcs();
    }

}
