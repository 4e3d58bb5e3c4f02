/*
 * Shows a live video call to a monitor or camera for up to three minutes and can open a door from
 * the call screen. initData reads the call target from the launch intent. initView then shows the
 * address, binds the video view and starts callTask on a background thread once the camera and
 * microphone request returns. callTask, onState, the countdown and onDestroy all share voipCall:
 * whichever ends the call first detaches the state callback before hanging up, so the call is torn
 * down once.
 */
package cn.obtelio.greenhome.ui.community;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseActivity;
import cn.obtelio.greenhome.util.NumberUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.gen.GHIpc;
import cn.obtelio.greenhomelib.gen.GHMonitorInfo;

import com.evideo.voip.sdk.EVVideoView;
import com.evideo.voip.sdk.EVVoipCall;
import com.evideo.voip.sdk.EVVoipCallParams;
import com.evideo.voip.sdk.EVVoipException;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import unnamed.PermissionChecker;
import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 视频通话界面
 */

public class MonitorCallingActivity extends BaseActivity implements EVVoipCall.CallStateCallback {

    /**
     * Bound by MonitorCallingActivity_ViewBinding; the fields stay null until binding runs and are
     * cleared again by its unbind.
     */
    @BindView(R.id.text_address)
    public TextView textAddress;
    @BindView(R.id.btn_unlock)
    public Button btnUnlock;
    @BindView(R.id.text_time)
    public TextView textTime;

    public EVVideoView videoView;
    /**
     * Assigned on callTask's background thread and read on the main thread; it is set to null once
     * the call is hung up.
     */
    public EVVoipCall voipCall;
    public EVVoipCallParams callParams;
    public String sipNum;
    public String location;
    public String deviceCode;// 非空时展示开门按钮
    /**
     * Null until the call is set up, so onDestroy checks it before disposing.
     */
    public Disposable timerDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_monitor_calling;
    }

    /**
     * Relies on initData having already filled location and deviceCode; with no device code the
     * unlock button is hidden.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        textAddress.setText(location);
        btnUnlock.setVisibility(TextUtils.isEmpty(deviceCode) ? View.GONE : View.VISIBLE);
        videoView = (EVVideoView) getFragmentManager().findFragmentById(R.id.eVideoView);
        // The loading dialog stays up until the first video frame arrives, or until callTask
        // dismisses it on a failed call.
        videoView.setOnFirstFrameListener(ProgressUtil::dismissProgressDialog);
        callParams = new EVVoipCallParams();
        callParams.setDisplay(videoView);
        ProgressUtil.showCancelableProgressDialog(this,true);
        // callTask starts whether or not the permissions are granted; a denial only adds a toast,
        // and the call is still attempted.
        new PermissionChecker(this).request(Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    new Thread(callTask).start();
                    if(!granted){
                        showToast(R.string.sip_failed1);
                    }
                });
        MobclickAgent.onEvent(this,"video_monitoring");
    }

    /**
     * A MONITOR extra takes priority over an IPC extra, and only a monitor supplies a device code,
     * so the unlock button is never shown for a camera. With neither extra, sipNum and location
     * stay null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent().getSerializableExtra(ExtraKey.MONITOR.getKey()) != null) {
            GHMonitorInfo monitorInfo = (GHMonitorInfo) getIntent().getSerializableExtra(ExtraKey.MONITOR.getKey());
            sipNum = monitorInfo.getSipNum();
            location = monitorInfo.getLocation();
            deviceCode = monitorInfo.getDeviceCode();
        } else if (getIntent().getSerializableExtra(ExtraKey.IPC.getKey()) != null) {
            GHIpc ipc = (GHIpc) getIntent().getSerializableExtra(ExtraKey.IPC.getKey());
            sipNum = ipc.getSipNum();
            location = ipc.getLocation();
        }
    }

    /**
     * The wait dialog is shown on subscribe and closed on either error or completion. Success is
     * reported only on completion, because onNext carries no data.
     */
    public final void unlockDoor() {
        service.openDoor(deviceCode, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ProgressUtil.showWaitDialog(MonitorCallingActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.dismissProgressDialog();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ProgressUtil.dismissProgressDialog();
                        showToast(R.string.unlock_successfully);
                    }

                    @Override
                    public void onNext(Unit u) {

                    }
                });
    }

    /**
     * A null call, or one already in END, counts as failed: the progress dialog is dismissed, the
     * end reason is toasted and the screen finishes. A call set up after the screen was destroyed
     * is hung up. Otherwise this activity listens for state
     * changes, microphone and speaker are turned on and the countdown starts. Any exception
     * finishes the screen.
     */
    public Runnable callTask = new Runnable() {
        @Override
        public void run() {
            try {
                voipCall = VoipManager.getInstance().makeCall(sipNum,callParams);
                if (voipCall == null || voipCall.getCallState() == EVVoipCall.CallState.END) {
                    EVVoipCall.EndReason reason = voipCall != null ? voipCall.getEndReason() : null;
                    ProgressUtil.dismissProgressDialog();
                    runOnUiThread(() -> showEndReason(reason));
                } else if (isDestroyed()) {
                    voipCall.hangup();
                } else {
                    voipCall.setCallStateCallback(MonitorCallingActivity.this);
                    voipCall.enableMicrophone(true);
                    voipCall.enableSpeaker(true);
                    startCountdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    };

    /**
     * interval first emits 0 after one second, so the display starts at 180 seconds. For example,
     * tick 65 gives 115 seconds, shown as minutes 1 and seconds 55 with the "00" pattern. At tick
     * 180 it reaches 0, and the call is hung up and the screen closed.
     */
    public final void startCountdown() {
        timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> {
                    long seconds = 180 - num;
                    textTime.setText(String.format("%s:%s",
                            NumberUtil.formatNumber(seconds / 60,"00"),
                            NumberUtil.formatNumber(seconds % 60,"00")));
                    if (seconds <= 0){
                        // The callback is detached before the hangup so a later state change
                        // cannot reach onState and run showEndReason after this path has already
                        // finished.
                        if(voipCall != null){
                            voipCall.setCallStateCallback(null);
                        }
                        try {
                            if(voipCall != null){
                                voipCall.hangup();
                            }
                        } catch (EVVoipException e) {
                            e.printStackTrace();
                        }
                        voipCall = null;
                        finish();
                    }
                });
    }

    /**
     * A null reason, from a call that could not be created, falls to the last branch and shows the
     * busy message. NONE is treated as the monitoring time running out. Every branch finishes the
     * screen.
     */
    public final void showEndReason(EVVoipCall.EndReason reason){
        if (reason == EVVoipCall.EndReason.BUSY) {
            showToast(R.string.busy_and_retry);
        } else if (reason == EVVoipCall.EndReason.TIMEOUT) {
            showToast(R.string.timeout_and_retry);
        } else if (reason == EVVoipCall.EndReason.NOTFOUND) {
            showToast(R.string.device_not_found);
        } else if (reason == EVVoipCall.EndReason.REJECTED) {
            showToast(R.string.hung_up);
        } else if (reason == EVVoipCall.EndReason.NONE) {
            showToast(R.string.monitor_too_long);
        } else {
            showToast(R.string.busy_and_retry);
        }
        finish();
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    /**
     * Repeats the countdown's teardown: detach, hang up, then drop the call. It also disposes the
     * timer so no tick touches the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(voipCall != null){
            voipCall.setCallStateCallback(null);
        }
        try {
            if(voipCall != null){
                voipCall.hangup();
            }
        } catch (EVVoipException e) {
            e.printStackTrace();
        }
        voipCall = null;
        if(timerDisposable != null){
            timerDisposable.dispose();
        }
    }

    /**
     * Only END is handled. The callback is removed first so that showEndReason, which finishes the
     * screen, runs once.
     */
    @Override
    public void onState(EVVoipCall.CallState callState, EVVoipCall.EndReason endReason) {
        if (callState.equals(EVVoipCall.CallState.END)) {
            voipCall.setCallStateCallback(null);
            showEndReason(endReason);
        }
    }

    /**
     * The back image and the unlock button share this handler, and their ids are wired in
     * MonitorCallingActivity_ViewBinding.
     */
    @OnClick({R.id.image_left, R.id.btn_unlock})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                onBackPressed();
                break;
            case R.id.btn_unlock:
                unlockDoor();
                break;
        }
    }
}
