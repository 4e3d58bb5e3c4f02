/*
 * Connects InComingCallingActivity to its layout. The constructor looks up each required view in
 * the given root, casts it and stores it in the activity's fields. It wires the answer, reject,
 * unlock and elevator views to onViewClicked and the two checkboxes to switchMute and switchVideo.
 * The extra view fields keep references so unbind can remove those listeners, and unbind reverses
 * everything and may run only once.
 */
package cn.obtelio.greenhome.ui.community;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtelio.gwh.pro.R;

public class InComingCallingActivity_ViewBinding implements Unbinder
{
	/**
	 * The bound activity. It is null after unbind, which is how a second unbind is detected.
	 */
	public InComingCallingActivity target;

	public View btnAnswerView;
	public View btnUnlockView;
	public View btnRejectView;
	public View imageMuteView;
	public View imageVideoView;
	public View textCallElevatorView;

	public InComingCallingActivity_ViewBinding(InComingCallingActivity target, View source)
	{
		this.target = target;

		// If a required view is missing or of another type, the lookup throws, and the quoted
		// description names the field and method involved.
		target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btn_answer, "field 'btnAnswer' and method 'onViewClicked'");
		target.btnAnswer = Utils.castView(view, R.id.btn_answer, "field 'btnAnswer'", Button.class);
		btnAnswerView = view;
		// Clicks go through ButterKnife's debouncing listener and are forwarded with the clicked
		// view, so onViewClicked can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnUnlock' and method 'onViewClicked'");
		target.btnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnUnlock'", Button.class);
		btnUnlockView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
		target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", Button.class);
		btnRejectView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onViewClicked(clickedView);
			}
		});
		target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.image_mic, "field 'imageMute' and method 'switchMute'");
		target.imageMute = Utils.castView(view, R.id.image_mic, "field 'imageMute'", CheckBox.class);
		imageMuteView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				target.switchMute(isChecked);
			}
		});
		target.textMute = Utils.findRequiredViewAsType(source, R.id.text_mute, "field 'textMute'", TextView.class);
		view = Utils.findRequiredView(source, R.id.image_video, "field 'imageVideo' and method 'switchVideo'");
		target.imageVideo = Utils.castView(view, R.id.image_video, "field 'imageVideo'", CheckBox.class);
		imageVideoView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				target.switchVideo(isChecked);
			}
		});
		target.textVideo = Utils.findRequiredViewAsType(source, R.id.text_video, "field 'textVideo'", TextView.class);
		target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
		target.imageIncomingBg = Utils.findRequiredViewAsType(source, R.id.image_incoming_bg, "field 'imageIncomingBg'", ImageView.class);
		target.imageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'imageThumb'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.text_call_elevator, "field 'textCallElevator' and method 'onViewClicked'");
		target.textCallElevator = Utils.castView(view, R.id.text_call_elevator, "field 'textCallElevator'", TextView.class);
		textCallElevatorView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	public void unbind()
	{
		InComingCallingActivity target = this.target;
		// A second unbind throws instead of clearing twice.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.textAddress = null;
		target.btnAnswer = null;
		target.btnUnlock = null;
		target.btnReject = null;
		target.layoutRoot = null;
		target.imageMute = null;
		target.textMute = null;
		target.imageVideo = null;
		target.textVideo = null;
		target.textTime = null;
		target.imageIncomingBg = null;
		target.imageThumb = null;
		target.textCallElevator = null;

		// The listeners are removed so the views no longer hold references back to the activity.
		btnAnswerView.setOnClickListener(null);
		btnAnswerView = null;
		btnUnlockView.setOnClickListener(null);
		btnUnlockView = null;
		btnRejectView.setOnClickListener(null);
		btnRejectView = null;
		((CompoundButton) imageMuteView).setOnCheckedChangeListener(null);
		imageMuteView = null;
		((CompoundButton) imageVideoView).setOnCheckedChangeListener(null);
		imageVideoView = null;
		textCallElevatorView.setOnClickListener(null);
		textCallElevatorView = null;
	}
}
