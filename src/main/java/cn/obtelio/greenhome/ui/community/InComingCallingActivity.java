/*
 * Shows an incoming intercom video call taken from VoipManager. It lets the user answer, reject,
 * unlock the door or call the elevator, and toggles the microphone and video once the call
 * connects. The activity registers itself as the call's state callback: CONNECTED rearranges the
 * layout and starts a 180-second countdown, and END shows a toast for the reason and hangs up.
 * Each hang-up path runs hangUpTask on a new thread, which detaches the callback and clears the
 * call field, before the activity finishes. The device code, group and cid read from the remote
 * account's payload feed the unlock and elevator requests.
 */
package cn.obtelio.greenhome.ui.community;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseActivity;
import cn.obtelio.greenhome.util.ImageUtility;
import cn.obtelio.greenhome.util.NumberUtil;
import cn.obtelio.greenhome.util.ProgressUtil;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.evideo.voip.sdk.EVVideoView;
import com.evideo.voip.sdk.EVVoipCall;
import com.evideo.voip.sdk.EVVoipException;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.rxjava3.core.Observer;
import unnamed.PermissionChecker;

/**
 * 呼入界面
 */
public class InComingCallingActivity extends BaseActivity implements EVVoipCall.CallStateCallback
{

	@BindView(R.id.btn_answer)
	public Button btnAnswer;
	@BindView(R.id.btn_reject)
	public Button btnReject;
	@BindView(R.id.btn_unlock)
	public Button btnUnlock;

	@BindView(R.id.layout_root)
	public ConstraintLayout layoutRoot;

	@BindView(R.id.image_mic)
	public CheckBox imageMute;
	@BindView(R.id.text_mute)
	public TextView textMute;

	@BindView(R.id.image_video)
	public CheckBox imageVideo;
	@BindView(R.id.text_video)
	public TextView textVideo;
	@BindView(R.id.text_time)
	public TextView textTime;

	@BindView(R.id.image_incoming_bg)
	public ImageView imageIncomingBg;
	@BindView(R.id.image_thumb)
	public ImageView imageThumb;

	@BindView(R.id.text_address)
	public TextView textAddress;
	@BindView(R.id.text_call_elevator)
	public TextView textCallElevator;
	/**
	 * The call being shown. It is null when VoipManager had no incoming call, and hangUpTask sets
	 * it to null after hanging up, so each use checks it first.
	 */
	public EVVoipCall call;

	/**
	 * Subscription of the countdown ticker; onDestroy disposes it.
	 */
	public Disposable countdownDisposable;

	/**
	 * Read from the remote account's payload in initView. An empty deviceCode blocks unlocking,
	 * and an empty deviceCode or group blocks the elevator call.
	 */
	public String deviceCode;
	public String group;
	public int cid;

	public EVVideoView videoView;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_incoming_calling;
	}

	@Override
	public int getMenuId()
	{
		return 0;
	}

	@Override
	public void initView(Bundle state)
	{
		// The video view is a fragment found through the framework fragment manager. The progress
		// dialog shown on answer closes when the first frame arrives.
		videoView = (EVVideoView) getFragmentManager().findFragmentById(R.id.eVideoView);
		videoView.setAlwaysVisible(true);
		videoView.setOnFirstFrameListener(ProgressUtil::dismissProgressDialog);
		if (call != null)
		{
			if (call.getRemoteAccount() != null)
			{
				String displayName = call.getRemoteAccount().getDisplayName();

				// Without a payload the three device fields keep their defaults (null strings,
				// zero cid), so unlock and elevator show their "empty" toasts.
				if (call.getRemoteAccount().getPayLoad() != null)
				{
					deviceCode = call.getRemoteAccount().getPayLoad().getDeviceCode();
					group = call.getRemoteAccount().getPayLoad().getGroup();
					cid = call.getRemoteAccount().getPayLoad().getCid();
				}

				if (TextUtils.isEmpty(displayName))
				{
					textAddress.setText(R.string.unknown_incoming);
				} else
				{
					textAddress.setText(displayName);
				}

			}

			Logger.d(className, "call state:" + call.getCallState());
		}

		// If any permission is refused, a toast is shown and the screen stays open.
		new PermissionChecker(this).requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(granted -> {
					if (!granted)
					{
						showToast(R.string.sip_failed1);

					}
				});
	}

	@Override
	public void initData(Bundle state)
	{

		// Keeps the screen on while the call screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		call = VoipManager.getInstance().getIncomingCall();
		// With no incoming call, no callback is registered; onResume then finishes the activity.
		if (call == null)
		{
			return;
		}
		call.setCallStateCallback(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Finishes when there is no call or the call ended before the screen resumed, so a stale
		// call screen is never left open.
		if (this.call == null || this.call.getCallState() == EVVoipCall.CallState.END)
		{
			finish();
		}

	}

	@Override
	public void onState(final EVVoipCall.CallState callState, final EVVoipCall.EndReason reason)
	{
		Logger.d(className, "call state:" + callState);
		// On END the callback is detached before handling, so no further states reach this
		// activity; handleEndReason then hangs up and finishes.
		if (callState.equals(EVVoipCall.CallState.END))
		{
			ProgressUtil.dismissProgressDialog();
			call.setCallStateCallback(null);
			handleEndReason(reason);

		} else if (callState.equals(EVVoipCall.CallState.CONNECTED))
		{
			// Layout changes go through runOnUiThread so they run on the UI thread whichever
			// thread delivers the callback. After connecting, the microphone starts off and the
			// speaker on, and the mute checkbox controls the microphone from then on through
			// switchMute.
			runOnUiThread(this::updateConnectedLayout);
			call.enableMicrophone(false);
			call.enableSpeaker(true);
		}
	}

	@OnClick(
	{ R.id.btn_answer, R.id.btn_reject, R.id.btn_unlock, R.id.text_call_elevator })
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_answer:
			// The dialog stays until the first video frame arrives or accept throws.
			ProgressUtil.showCancelableProgressDialog(this, true);

			if (call == null)
			{
				finish();
			} else
			{
				try
				{
					call.accept(videoView);
				} catch (EVVoipException e)
				{
					// A failed accept is logged, the wait ends and the user is told.
					e.printStackTrace();
					ProgressUtil.dismissProgressDialog();
					showToastMessage(e.getMessage());
				}
			}
			break;
		case R.id.btn_reject:

			// The hang-up runs on a separate thread so the activity can finish at once without
			// waiting for it.
			new Thread(hangUpTask).start();
			finish();
			break;
		case R.id.btn_unlock:

			if (TextUtils.isEmpty(deviceCode))
			{
				showToast(R.string.unlock_device_code_empty);
				return;
			}

			unlockDoor();

			break;
		case R.id.text_call_elevator:
			if (TextUtils.isEmpty(deviceCode) || TextUtils.isEmpty(group))
			{
				showToast(R.string.elevator_device_code_empty);
			} else
			{
				callElevator();
			}
			break;
		}
	}

	@OnCheckedChanged(R.id.image_mic)
	public void switchMute(boolean checked)
	{
		// A checked box turns the microphone off; the label still updates when there is no call.
		if (call != null)
		{
			call.enableMicrophone(!checked);
		}

		textMute.setText(checked ? R.string.mic_on : R.string.mic_off);
	}

	@OnCheckedChanged(R.id.image_video)
	public void switchVideo(boolean isChecked)
	{

		// Checked shows the live video view and hides the thumbnail; unchecked does the reverse.
		if (call != null)
		{
			call.enableVideo(isChecked);
		}

		textVideo.setText(isChecked ? R.string.video_on : R.string.video_off);
		imageThumb.setVisibility(isChecked?View.INVISIBLE:View.VISIBLE);
		videoView.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);

	}

	/**
	 * 呼梯
	 */
	public final void callElevator()
	{
		// The request runs on the io scheduler and reports on the main thread. The wait dialog
		// opens at subscription and closes on completion or error, and only completion counts as
		// success, since onNext ignores its value.
		service.callElevatorsWhenSip(group, cid, deviceCode)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Unit>()
				{

					@Override
					public void onSubscribe(Disposable d)
					{
						ProgressUtil.showWaitDialog(InComingCallingActivity.this);
					}

					@Override
					public void onError(Throwable e)
					{
						ProgressUtil.dismissProgressDialog();

						showToastMessage(e.getMessage());
					}

					@Override
					public void onComplete()
					{
						ProgressUtil.dismissProgressDialog();
						showToast(R.string.call_elevator_successfully);
					}

					@Override
					public void onNext(Unit unit)
					{

					}
				});
	}

	public final void unlockDoor()
	{
		// Sends cid as a string and handles the result on the main thread with the same
		// wait-dialog pattern as callElevator. A successful unlock is also recorded as an
		// analytics event.
		service.openDoor(deviceCode, group, String.valueOf(cid))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Unit>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{
						ProgressUtil.showWaitDialog(InComingCallingActivity.this);
					}

					@Override
					public void onError(Throwable e)
					{
						ProgressUtil.dismissProgressDialog();

						showToastMessage(e.getMessage());
					}

					@Override
					public void onComplete()
					{
						ProgressUtil.dismissProgressDialog();
						showToast(R.string.unlock_successfully);
						MobclickAgent.onEvent(InComingCallingActivity.this, "cloud_talk_open");
					}

					@Override
					public void onNext(Unit unit)
					{

					}
				});
	}

	@Override
	public void onBackPressed()
	{
		// Leaving with back hangs the call up first, on its own thread.
		new Thread(hangUpTask).start();

		super.onBackPressed();
	}

	public final void startCountdown()
	{
		// Ticks once a second starting from zero, so the first tick shows 180 seconds as 03:00,
		// and 179 prints as 02:59 (179 / 60 = 2, 179 % 60 = 59). At tick 180 the remaining time
		// reaches 0, so the call is hung up and the activity finishes. The ticker itself stops
		// only when onDestroy disposes it.
		countdownDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aLong ->
				{
					long surplusTime = 180 - aLong;
					textTime.setText(String.format("%s:%s",
							NumberUtil.formatNumber(surplusTime / 60, "00"),
							NumberUtil.formatNumber(surplusTime % 60, "00")));

					if (surplusTime <= 0)
					{
						new Thread(hangUpTask).start();
						finish();
					}
				});
	}

	/**
	 * 更新连接中的控制
	 */
	public final void updateConnectedLayout()
	{
		// Runs once the call connects. It hides the answer button and incoming background, shrinks
		// the elevator control and starts the countdown. It then moves the reject and unlock
		// buttons to either side of the guideline and the address text to the top-left corner.
		btnAnswer.setVisibility(View.GONE);
		imageIncomingBg.setVisibility(View.GONE);

		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textCallElevator
				.getLayoutParams();
		layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.general_margin_fifty);
		layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.general_margin_fifty);

		layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.general_margin_forty);
		layoutParams.rightMargin = getResources()
				.getDimensionPixelOffset(R.dimen.general_margin_twenty);

		textCallElevator.setLayoutParams(layoutParams);
		startCountdown();
		// 调整按钮与地址文字的位置

		ConstraintSet mConstraintSet = new ConstraintSet();
		// The constraint set is cloned from the current layout, so only the cleared and
		// reconnected constraints change when it is applied.
		mConstraintSet.clone(layoutRoot);

		mConstraintSet.clear(btnReject.getId(), ConstraintSet.END);
		mConstraintSet.connect(btnReject.getId(), ConstraintSet.END, R.id.guideline,
				ConstraintSet.START, getResources().getDimensionPixelOffset(R.dimen.general_margin_fifteen));

		mConstraintSet.clear(btnUnlock.getId(), ConstraintSet.START);
		mConstraintSet.connect(btnUnlock.getId(), ConstraintSet.START,
				R.id.guideline, ConstraintSet.END, getResources()
						.getDimensionPixelOffset(R.dimen.general_margin_fifteen));

		mConstraintSet.clear(textAddress.getId(), ConstraintSet.BOTTOM);
		mConstraintSet.clear(textAddress.getId(), ConstraintSet.RIGHT);

		mConstraintSet.connect(textAddress.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
				ConstraintSet.TOP, getResources().getDimensionPixelOffset(R.dimen.general_margin_fifteen));

		mConstraintSet.connect(textAddress.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
				ConstraintSet.START, getResources().getDimensionPixelOffset(R.dimen.general_margin_twenty));

		mConstraintSet.applyTo(layoutRoot);

		textAddress.setTextSize(16f);
		textAddress.setTextColor(Color.WHITE);

		imageMute.setVisibility(View.VISIBLE);
		imageVideo.setVisibility(View.VISIBLE);
		textVideo.setVisibility(View.VISIBLE);
		textMute.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 结束通话任务
	 */
	public Runnable hangUpTask = new Runnable()
	{
		// Detaching the callback before hangup keeps the resulting END state from calling
		// handleEndReason again. The call is nulled afterwards so a second run does nothing, and a
		// hangup failure is only logged.
		@Override
		public void run()
		{
			if (call != null)
			{
				call.setCallStateCallback(null);
				try
				{
					call.hangup();
				} catch (EVVoipException e)
				{
					e.printStackTrace();
				}
				call = null;
			}
		}
	};

	/**
	 * 处理对方结束原因
	 */
	public final void handleEndReason(EVVoipCall.EndReason reason)
	{
		// BUSY, TIMEOUT, NOTFOUND and REJECTED each get their own message. Any other reason except
		// NONE falls back to the busy message, and NONE shows nothing.
		if (reason == EVVoipCall.EndReason.BUSY)
		{
			showToast(R.string.busy_and_retry);

		} else if (reason == EVVoipCall.EndReason.TIMEOUT)
		{
			showToast(R.string.timeout_and_retry);

		} else if (reason == EVVoipCall.EndReason.NOTFOUND)
		{
			showToast(R.string.device_not_found);

		} else if (reason == EVVoipCall.EndReason.REJECTED)
		{
			showToast(R.string.hung_up);

		} else if (reason != EVVoipCall.EndReason.NONE)
		{
			showToast(R.string.busy_and_retry);
		}

		new Thread(hangUpTask).start();

		finish();
	}

	/**
	 * 收到推送后展示给用户
	 * 
	 * @param event 通话实体
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onIncomingEvent(CallEvent event)
	{
		// The sticky event is removed so it is handled once and not delivered again. The thumbnail
		// loads only when an image URL is present.
		EventBus.getDefault().removeStickyEvent(event);

		if (!TextUtils.isEmpty(event.getImageUrl()))
		{
			ImageUtility.displayImage(imageThumb, event.getImageUrl(), 1);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Stops the countdown ticker, which otherwise keeps updating the view after finish.
		if (countdownDisposable != null)
		{
			countdownDisposable.dispose();
		}
	}

}
