/*
 * Shows live video from one camera device, using the device's address as its serial, and lets the
 * user pan the camera, talk through it, mute, pause, change video quality and switch a hide scene.
 * initData reads the device from the launch bundle and builds a main-thread handler that receives
 * the video SDK's player messages. initView then asks for the microphone permission and calls
 * loadAndPlay, which fetches device info on a worker thread and creates the viewing and talk
 * players. Player messages decide whether enableControls or resetControls runs. Portrait and
 * landscape have separate copies of several controls, kept in step by mirrored checkbox handlers,
 * and onConfigurationChanged moves the layout between the two.
 */
package cn.obtelio.greenhome.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.VerifyCodeDialog;
import cn.obtelio.greenhome.ui.widget.ShadowLayout;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.gen.GHBoolEnum;
import cn.obtelio.greenhomelib.gen.GHDevice;
import cn.obtelio.greenhomelib.model.YSDeviceExtraCapacity;
import cn.obtelio.greenhomelib.model.YSDeviceScene;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PermissionChecker;
import unnamed.NameEvent;
import unnamed.AddModeValue;
import unnamed.ExtraKey;
import unnamed.YsDeviceApi.YsDeviceOps;
import io.reactivex.rxjava3.core.Observer;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Most fields are filled only after loadAndPlay's device lookup finishes. Handlers that read
 * deviceInfo, cameraInfo, player or videoQualityInfos therefore depend on their controls staying
 * disabled until playback has started.
 */
public class CameraActivity extends BaseTopActivity {

    @BindView(R.id.group_portrait)
    public Group groupPortrait;
    @BindView(R.id.group_landscape)
    public Group groupLandscape;
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.layout_control)
    public ShadowLayout layoutControl;
    @BindView(R.id.image_sound)
    public CheckBox imageSound;
    @BindView(R.id.image_play)
    public CheckBox imagePlay;
    @BindView(R.id.image_ptz_up)
    public ImageView imageUp;
    @BindView(R.id.image_ptz_down)
    public ImageView imageDown;
    @BindView(R.id.image_ptz_left)
    public ImageView imageLeft;
    @BindView(R.id.image_ptz_right)
    public ImageView imageRight;
    @BindView(R.id.image_big_play)
    public ImageView imageBigPlay;
    @BindView(R.id.text_zone)
    public TextView textZone;
    @BindView(R.id.layout_control_inner)
    public ConstraintLayout layoutControlInner;
    @BindView(R.id.text_definition)
    public CheckBox textDefinition;
    @BindView(R.id.text_hide)
    public TextView textHide;
    @BindView(R.id.image_hide)
    public CheckBox imageHide;
    @BindView(R.id.image_full_screen)
    public ImageView imageFullScreen;
    @BindView(R.id.image_arrow_up_click)
    public ImageView imageArrowUpClick;
    @BindView(R.id.image_arrow_left_click)
    public ImageView imageArrowLeftClick;
    @BindView(R.id.image_arrow_right_click)
    public ImageView imageArrowRightClick;
    @BindView(R.id.image_arrow_down_click)
    public ImageView imageArrowDownClick;
    @BindView(R.id.layout_root)
    public ConstraintLayout layoutRoot;
    @BindView(R.id.layout_loading)
    public ConstraintLayout layoutLoading;
    @BindView(R.id.text_definition_full_screen)
    public CheckBox textDefinitionFullScreen;
    @BindView(R.id.image_sound_full_screen)
    public CheckBox imageSoundFullScreen;
    @BindView(R.id.image_play_full_screen)
    public CheckBox imagePlayFullScreen;
    @BindView(R.id.progress_green)
    public ProgressBar progressGreen;
    @BindView(R.id.text_talk)
    public TextView textTalk;
    @BindView(R.id.image_back_full_screen)
    public ImageView imageBackFullScreen;
    @BindView(R.id.text_failed)
    public TextView textFailed;

    /**
     * Both popups are built on first use and reused afterwards; only their item lists are
     * refreshed on each show.
     */
    public PopupWindow definitionPopup, fullScreenDefinitionPopup;
    /**
     * Row adapter for the portrait popup, built at the same time as definitionPopup. Its
     * full-screen twin below uses a different row layout.
     */
    public VideoQualityAdapter definitionAdapter;
    private VideoQualityAdapter fullScreenDefinitionAdapter;
    public Handler handler;
    /**
     * player renders video into surfaceView, and voiceTalkPlayer is used only for two-way talk.
     * Both are created for the same serial and camera number, share the same handler, and each
     * must be given the verify code separately.
     */
    public EZPlayer player, voiceTalkPlayer;
    public EZDeviceInfo deviceInfo;
    public String deviceSerial;
    public EZCameraInfo cameraInfo;
    /**
     * An empty or null value means no code is known yet. When playback starts with a non-empty
     * code, the handler saves it under deviceSerial so later sessions can reuse it.
     */
    public String verifyCode;
    /**
     * Quality options and the currently active level, read from the first camera. videoLevel
     * changes only after the SDK accepts a new level, and it is what the definition popups filter
     * out.
     */
    public List<EZVideoQualityInfo> videoQualityInfos;
    public VerifyCodeDialog verifyCodeDialog;
    public GHDevice device;
    /**
     * Stays null until loadDeviceScene's first fetch succeeds. While it is null, enableControls
     * leaves the hide switch's enabled state as it was.
     */
    public YSDeviceExtraCapacity deviceCapacity;
    /**
     * Set to true while loadDeviceScene checks imageHide in code, so switchHide ignores that
     * change and sends nothing back to the device.
     */
    public boolean hideSwitchLocked;
    public int videoLevel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    /**
     * The edit screen needs the camera number and encryption flag, so it opens only after
     * loadAndPlay has loaded both infos. Its result comes back in onActivityResult under the same
     * EDIT_CAMERA request code.
     */
    @Override
    public void onRightClicked() {
        super.onRightClicked();
        if (cameraInfo == null || deviceInfo == null) {
            showToast(R.string.can_not_edit);
            return;
        }
        Intent intent = new Intent(this, CameraEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.DEVICE.getValue(), device);
        bundle.putInt(ExtraKey.VALUE.getValue(), cameraInfo.getCameraNo());
        bundle.putInt(ExtraKey.ENCRYPT.getValue(), deviceInfo.getIsEncrypt());
        bundle.putBoolean(ExtraKey.MIRROR.getValue(), deviceInfo.isSupportMirrorCenter());
        intent.putExtra(ExtraKey.VALUE.getValue(), bundle);
        startActivityForResult(intent, AddModeValue.EDIT_CAMERA.getValue());
    }

    /**
     * Reads device, so it relies on initData having already stored it. loadAndPlay runs whether
     * the permission is granted or not; a denial only adds a toast, and the video still plays
     * without talk audio.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setSubtitleText(R.string.edit);
        setTitleText(device.getName());
        textZone.setText(device.getZoneName());
        bindControls();
        new PermissionChecker(this).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(result -> {
                    loadAndPlay();
                    if (!result) {
                        showToast(R.string.audio_failed1);
                    }
                });
    }

    /**
     * A missing bundle or device closes the screen at once. In that case handler and deviceSerial
     * stay unset.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getValue());
        if (bundle == null) {
            finish();
            return;
        }
        device = (GHDevice) bundle.getSerializable(ExtraKey.DEVICE.getValue());
        if (device == null) {
            finish();
            return;
        }
        deviceSerial = device.getAddress();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both players post their status messages here. Because the handler runs on the main
        // looper, every branch can touch views directly.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Logger.d("OblatixAPI", String.valueOf(msg.what));
                switch (msg.what) {
                    // playback started
                    case 102: {
                        enableControls();
                        imageBigPlay.setVisibility(View.INVISIBLE);
                        layoutLoading.setVisibility(View.INVISIBLE);
                        textFailed.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(verifyCode)) {
                            // Saves only a code that actually led to playback. This way a wrong
                            // code typed into the dialog is never stored.
                            YsDeviceOps.INSTANCE.saveYsToken(service, deviceSerial, verifyCode);
                        }
                        break;
                    }
                    // playback failed, the message carries an ErrorInfo
                    case 103: {
                        ErrorInfo info = (ErrorInfo) msg.obj;
                        Logger.d("OblatixAPI", info.toString());
                        int errCode = info.errorCode;
                        // For this code the handler first tries the code stored for this serial
                        // and restarts playback with it. Only when nothing is stored does it ask
                        // the user, with the dialog's error flag off.
                        if (errCode == 400035) {
                            verifyCode = YsDeviceOps.INSTANCE.getYsToken(service, deviceSerial);
                            if (TextUtils.isEmpty(verifyCode)) {
                                showVerifyCodeDialog(false);
                            } else {
                                if (player != null) {
                                    player.setPlayVerifyCode(verifyCode);
                                    player.startRealPlay();
                                }
                                if (voiceTalkPlayer != null) {
                                    voiceTalkPlayer.setPlayVerifyCode(verifyCode);
                                }
                            }
                        } else if (errCode == 400036) {
                            verifyCode = "";
                            showVerifyCodeDialog(true);
                        } else {
                            // While the hide switch is on, other failures neither show the failed
                            // text nor disable the controls.
                            if (imageHide.isChecked()) {
                                return;
                            }
                            layoutLoading.setVisibility(View.INVISIBLE);
                            textFailed.setVisibility(View.VISIBLE);
                            resetControls();
                        }
                        break;
                    }
                    // Closes the viewing player's sound and marks voice talk as active on the talk
                    // player. These calls assume both players already exist.
                    case 113: {
                        player.closeSound();
                        voiceTalkPlayer.setVoiceTalkStatus(true);
                        break;
                    }
                    // Sound is reopened only if the user had it on, so a muted stream stays muted.
                    case 114:
                    case 115: {
                        if (imageSound.isChecked()) {
                            player.openSound();
                        }
                        break;
                    }
                    // Expects a string of two integers joined by a colon. A malformed value only
                    // prints a stack trace.
                    case 134: {
                        try {
                            String mode = (String) msg.obj;
                            String[] sizes = mode.split(":");
                            Integer.parseInt(sizes[0]);
                            Integer.parseInt(sizes[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * A checked play box means paused. Unchecking it here calls switchVideo(false), which restarts
     * playback when the screen becomes visible again, unless the hide switch is on.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            if (!imageHide.isChecked()) {
                imagePlay.setChecked(false);
            }
        }
    }

    /**
     * Checking the play box stops playback through switchVideo(true) while the screen is not
     * visible. The hide-switch check mirrors onStart, so the two stay symmetric.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            if (!imageHide.isChecked()) {
                imagePlay.setChecked(true);
            }
        }
    }

    /**
     * Releases both players. Each is checked for null because playback may never have been set up,
     * for example when the device lookup failed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (voiceTalkPlayer != null) {
            voiceTalkPlayer.release();
        }
    }

    /**
     * In landscape, back returns to portrait instead of leaving. A second press then finishes the
     * activity.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Android calls this only for changes the activity declares it handles itself, so no
     * recreation happens and the players keep running. The layout is rebuilt by cloning the
     * current constraints, editing them for the new orientation and applying them back.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        ConstraintLayout.LayoutParams bigPlayParam = (ConstraintLayout.LayoutParams) imageBigPlay.getLayoutParams();
        ConstraintLayout.LayoutParams loadingParams = (ConstraintLayout.LayoutParams) progressGreen.getLayoutParams();
        // ConstraintSet sides: 3 top, 4 bottom, 6 start, 7 end; id 0 is the parent
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            groupPortrait.setVisibility(View.INVISIBLE);
            groupLandscape.setVisibility(View.VISIBLE);
            // Pushes the new group visibility onto the member views before clone. Otherwise the
            // cloned set would record the old visibility and restore it at applyTo.
            groupPortrait.updatePreLayout(layoutRoot);
            ConstraintSet set = new ConstraintSet();
            set.clone(layoutRoot);
            // Pins the video to the parent's top and bottom edges and drops the 16:9 ratio, so the
            // video fills the whole landscape screen.
            set.clear(surfaceView.getId(), 3);
            set.connect(surfaceView.getId(), 3, 0, 3);
            set.clear(surfaceView.getId(), 4);
            set.connect(surfaceView.getId(), 4, 0, 4);
            set.setDimensionRatio(surfaceView.getId(), null);
            // The control pad loses all its portrait anchors and sits at the bottom end corner.
            // Its height is 60% of the parent, and "W,1:1" makes its width equal to that height,
            // so on a 1080px-tall screen it is about 648 by 648px.
            set.clear(layoutControl.getId());
            set.connect(layoutControl.getId(), 7, 0, 7, getResources().getDimensionPixelOffset(R.dimen.general_margin_thirty));
            set.connect(layoutControl.getId(), 4, 0, 4, getResources().getDimensionPixelOffset(R.dimen.general_margin_forty));
            set.constrainPercentHeight(layoutControl.getId(), 0.6f);
            set.setDimensionRatio(layoutControl.getId(), "W,1:1");
            // In landscape the loading overlay is centred on the whole screen rather than on the
            // video.
            set.clear(layoutLoading.getId());
            set.connect(layoutLoading.getId(), 3, 0, 3);
            set.connect(layoutLoading.getId(), 4, 0, 4);
            set.connect(layoutLoading.getId(), 7, 0, 7);
            set.connect(layoutLoading.getId(), 6, 0, 6);
            set.applyTo(layoutRoot);
            // 68dp with 14dp padding on each side leaves 40dp for the icon, the same inner size as
            // the portrait 60dp with 10dp padding.
            bigPlayParam.width = ScreenUtil.dp2px(this, 68);
            bigPlayParam.height = ScreenUtil.dp2px(this, 68);
            imageBigPlay.setLayoutParams(bigPlayParam);
            imageBigPlay.setPadding(ScreenUtil.dp2px(this, 14), ScreenUtil.dp2px(this, 14),
                    ScreenUtil.dp2px(this, 14), ScreenUtil.dp2px(this, 14));
            loadingParams.width = ScreenUtil.dp2px(this, 44);
            loadingParams.height = ScreenUtil.dp2px(this, 44);
            progressGreen.setLayoutParams(loadingParams);
            layoutControlInner.setBackgroundResource(R.drawable.bg_control_full_screen);
            imageUp.setImageResource(R.drawable.ic_control_direction_full_screen);
            imageDown.setImageResource(R.drawable.ic_control_direction_full_screen);
            imageLeft.setImageResource(R.drawable.ic_control_direction_full_screen);
            imageRight.setImageResource(R.drawable.ic_control_direction_full_screen);
            textTalk.setBackgroundResource(R.drawable.bg_circle_gray_with_pressed);
            textTalk.setTextColor(getColorStateList(R.color.press_text_full));
            // Hides the status bar in landscape; the portrait branch clears the same bit.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            groupPortrait.setVisibility(View.VISIBLE);
            groupLandscape.setVisibility(View.INVISIBLE);
            groupLandscape.updatePreLayout(layoutRoot);
            groupPortrait.updatePreLayout(layoutRoot);
            ConstraintSet set = new ConstraintSet();
            set.clone(layoutRoot);
            set.clear(surfaceView.getId(), 3);
            // Places the video under the zone text. "H,16:9" derives its height from its width, so
            // a 1080px-wide video gets a height of about 608px.
            set.connect(surfaceView.getId(), 3, textZone.getId(), 4, getResources().getDimensionPixelOffset(R.dimen.general_margin_ten));
            set.clear(surfaceView.getId(), 4);
            set.setDimensionRatio(surfaceView.getId(), "H,16:9");
            // The control pad fills the space between the video's bottom and the parent's bottom.
            // Its width is 70% of the parent and its height matches through "H,1:1". A vertical
            // bias of 0.6 sets it slightly below centre in that space.
            set.connect(layoutControl.getId(), 3, surfaceView.getId(), 4);
            set.connect(layoutControl.getId(), 6, 0, 6);
            set.clear(layoutControl.getId(), 7);
            set.connect(layoutControl.getId(), 7, 0, 7);
            set.clear(layoutControl.getId(), 4);
            set.connect(layoutControl.getId(), 4, 0, 4);
            set.constrainPercentWidth(layoutControl.getId(), 0.7f);
            set.setDimensionRatio(layoutControl.getId(), "H,1:1");
            set.setVerticalBias(layoutControl.getId(), 0.6f);
            set.clear(layoutLoading.getId());
            // In portrait the loading overlay is tied to all four video edges, so it covers only
            // the video.
            set.connect(layoutLoading.getId(), 3, surfaceView.getId(), 3);
            set.connect(layoutLoading.getId(), 4, surfaceView.getId(), 4);
            set.connect(layoutLoading.getId(), 7, surfaceView.getId(), 7);
            set.connect(layoutLoading.getId(), 6, surfaceView.getId(), 6);
            set.applyTo(layoutRoot);
            bigPlayParam.width = ScreenUtil.dp2px(this, 60);
            bigPlayParam.height = ScreenUtil.dp2px(this, 60);
            imageBigPlay.setLayoutParams(bigPlayParam);
            imageBigPlay.setPadding(ScreenUtil.dp2px(this, 10), ScreenUtil.dp2px(this, 10),
                    ScreenUtil.dp2px(this, 10), ScreenUtil.dp2px(this, 10));
            loadingParams.width = ScreenUtil.dp2px(this, 25);
            loadingParams.height = ScreenUtil.dp2px(this, 25);
            progressGreen.setLayoutParams(loadingParams);
            layoutControlInner.setBackgroundResource(R.drawable.bg_control);
            imageUp.setImageResource(R.drawable.ic_control_direction);
            imageDown.setImageResource(R.drawable.ic_control_direction);
            imageLeft.setImageResource(R.drawable.ic_control_direction);
            imageRight.setImageResource(R.drawable.ic_control_direction);
            textTalk.setBackgroundResource(R.drawable.bg_circle_white_with_pressed);
            textTalk.setTextColor(getColorStateList(R.color.press_text));
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Rotating always hides the loading overlay and the big play button, whatever the playback
        // state.
        layoutLoading.setVisibility(View.INVISIBLE);
        imageBigPlay.setVisibility(View.INVISIBLE);
        super.onConfigurationChanged(config);
    }

    /**
     * The sticky event is removed once it has been handled, so a later registration does not apply
     * the same rename again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNameEvent(NameEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        device.setName(event.getName());
        setTitleText(event.getName());
    }

    /**
     * Controls stay disabled from the start until the handler reports playback started. The SDK
     * device lookup blocks, so it runs on a plain worker thread, and all player and view work then
     * moves back to the UI thread.
     */
    public final void loadAndPlay() {
        resetControls();
        new Thread(() -> {
            try {
                deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
                // Only the first camera in the device's list is used.
                cameraInfo = deviceInfo.getCameraInfoList().get(0);
                videoQualityInfos = cameraInfo.getVideoQualityInfos();
                videoLevel = cameraInfo.getVideoLevel().getVideoLevel();
                runOnUiThread(() -> {
                    // Shows the name of the quality whose level matches the current one. If none
                    // matches, both labels keep their previous text.
                    for (EZVideoQualityInfo info : videoQualityInfos) {
                        if (info.getVideoLevel() == videoLevel) {
                            textDefinition.setText(info.getVideoQualityName());
                            textDefinitionFullScreen.setText(info.getVideoQualityName());
                            break;
                        }
                    }
                    player = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraInfo.getCameraNo());
                    player.setHandler(handler);
                    voiceTalkPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraInfo.getCameraNo());
                    voiceTalkPlayer.setHandler(handler);
                    player.setSurfaceHold(surfaceView.getHolder());
                    // For an encrypted device with no stored code, the method returns without
                    // starting playback. The dialog's callback later starts playback and loads the
                    // scene instead.
                    if (deviceInfo.getIsEncrypt() == 1) {
                        verifyCode = YsDeviceOps.INSTANCE.getYsToken(service, deviceSerial);
                        if (TextUtils.isEmpty(verifyCode)) {
                            showVerifyCodeDialog(false);
                            return;
                        } else {
                            if (player != null) {
                                player.setPlayVerifyCode(verifyCode);
                            }
                            if (voiceTalkPlayer != null) {
                                voiceTalkPlayer.setPlayVerifyCode(verifyCode);
                            }
                        }
                    }
                    player.startRealPlay();
                    layoutLoading.setVisibility(View.VISIBLE);
                    loadDeviceScene();
                });
            } catch (BaseException e) {
                Log.i("OblatixAPI", e.getMessage());
                runOnUiThread(() -> textFailed.setVisibility(View.VISIBLE));
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Two chained requests run here: extra capacity first, which decides whether the hide switch
     * may be used, then the current scene status. The flatMap body runs after
     * observeOn(mainThread), so it may set the switch's enabled state directly.
     */
    public final void loadDeviceScene() {
        YsDeviceOps.INSTANCE.getDeviceExtraCapacity(service, deviceSerial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(it -> {
                    deviceCapacity = it;
                    imageHide.setEnabled(Objects.equals(it.getPtzCloseScene(), GHBoolEnum.Yes));
                    return YsDeviceOps.INSTANCE.getDeviceSceneStatus(service, deviceSerial);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<YSDeviceScene>() {
                    @Override
                    public void onNext(YSDeviceScene scene) {
                        // hideSwitchLocked is raised around setChecked so that switchHide does not
                        // send the status it just read back to the device.
                        boolean checked = Objects.equals(scene.getEnable(), GHBoolEnum.Yes);
                        hideSwitchLocked = true;
                        imageHide.setChecked(checked);
                        hideSwitchLocked = false;
                        textHide.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                        // With the scene on, every control is disabled except the hide switch
                        // itself, so the user can still turn the scene off.
                        if (checked) {
                            resetControls();
                            imageHide.setEnabled(true);
                        } else {
                            enableControls();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (deviceCapacity != null
                                && Objects.equals(deviceCapacity.getPtzCloseScene(), GHBoolEnum.Yes)) {
                            showToastMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Runs on its own thread because the SDK call blocks. Four error codes each map to their own
     * toast, and all other errors only print a stack trace.
     */
    public final void controlPtz(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        new Thread(() -> {
            try {
                EZOpenSDK.getInstance().controlPTZ(deviceSerial, cameraInfo.getCameraNo(), command, action, 1);
            } catch (BaseException e) {
                switch (e.getErrorCode()) {
                    case 160002:
                        runOnUiThread(() -> showToast(R.string.reach_up_limit));
                        break;
                    case 160003:
                        runOnUiThread(() -> showToast(R.string.reach_down_limit));
                        break;
                    case 160004:
                        runOnUiThread(() -> showToast(R.string.reach_left_limit));
                        break;
                    case 160005:
                        runOnUiThread(() -> showToast(R.string.reach_right_limit));
                        break;
                }
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * One touch listener serves the four direction buttons and the talk button. Press sends START
     * and release, cancel or outside sends STOP, so the camera moves only while a button is held.
     */
    public final void bindControls() {
        View.OnTouchListener listener = (v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.image_ptz_up:
                            imageUp.setPressed(true);
                            // Talk is disabled while a direction is held. The talk branch likewise
                            // disables the directions, so the two never overlap.
                            textTalk.setEnabled(false);
                            imageArrowUpClick.setVisibility(View.VISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.image_ptz_down:
                            imageDown.setPressed(true);
                            textTalk.setEnabled(false);
                            imageArrowDownClick.setVisibility(View.VISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.image_ptz_left:
                            imageLeft.setPressed(true);
                            textTalk.setEnabled(false);
                            imageArrowLeftClick.setVisibility(View.VISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.image_ptz_right:
                            imageRight.setPressed(true);
                            textTalk.setEnabled(false);
                            imageArrowRightClick.setVisibility(View.VISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        // Talk starts on press and ends on release, which gives push-to-talk
                        // behaviour on the shared talk player.
                        case R.id.text_talk:
                            imageUp.setEnabled(false);
                            imageDown.setEnabled(false);
                            imageLeft.setEnabled(false);
                            imageRight.setEnabled(false);
                            textTalk.setPressed(true);
                            if (voiceTalkPlayer != null) {
                                voiceTalkPlayer.startVoiceTalk();
                            }
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    switch (v.getId()) {
                        case R.id.image_ptz_up:
                            imageUp.setPressed(false);
                            textTalk.setEnabled(true);
                            imageArrowUpClick.setVisibility(View.INVISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.image_ptz_down:
                            imageDown.setPressed(false);
                            textTalk.setEnabled(true);
                            imageArrowDownClick.setVisibility(View.INVISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.image_ptz_left:
                            imageLeft.setPressed(false);
                            textTalk.setEnabled(true);
                            imageArrowLeftClick.setVisibility(View.INVISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.image_ptz_right:
                            imageRight.setPressed(false);
                            textTalk.setEnabled(true);
                            imageArrowRightClick.setVisibility(View.INVISIBLE);
                            controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.text_talk:
                            imageUp.setEnabled(true);
                            imageDown.setEnabled(true);
                            imageLeft.setEnabled(true);
                            imageRight.setEnabled(true);
                            textTalk.setPressed(false);
                            if (voiceTalkPlayer != null) {
                                voiceTalkPlayer.setVoiceTalkStatus(false);
                                voiceTalkPlayer.stopVoiceTalk();
                            }
                            break;
                    }
                    break;
            }
            // Consuming every event stops the views' own click and press handling. That is why the
            // pressed state is set by hand in each branch.
            return true;
        };
        imageUp.setOnTouchListener(listener);
        imageDown.setOnTouchListener(listener);
        imageLeft.setOnTouchListener(listener);
        imageRight.setOnTouchListener(listener);
        textTalk.setOnTouchListener(listener);
        // The SurfaceView's surface can be destroyed and recreated, for example when the screen is
        // left. These callbacks attach the new holder to the player, or detach it, each time.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.setSurfaceHold(holder);
                }
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHold(holder);
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHold(null);
                }
            }
        });
    }

    /**
     * A checked box means the scene is on. A user change is sent to the device, and a change made
     * by loadDeviceScene is skipped through hideSwitchLocked.
     */
    @OnCheckedChanged(R.id.image_hide)
    public void switchHide(boolean checked) {
        if (hideSwitchLocked) {
            return;
        }
        YsDeviceOps.INSTANCE.setDeviceSceneStatus(service, deviceSerial, cameraInfo.getCameraNo(), checked ? GHBoolEnum.Yes : GHBoolEnum.No)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The progress dialog opens as soon as the request is subscribed and
                        // closes on error, or 8000 ms after success.
                        showProgressDialog(checked ? R.string.hiding_camera : R.string.opening_camera);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The UI waits 8000 ms, that is 8 seconds, after the device accepts the
                        // change before the progress dialog closes and the controls are updated.
                        handler.postDelayed(() -> {
                            dismissProgressDialog();
                            textHide.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                            if (checked) {
                                resetControls();
                                imageHide.setEnabled(true);
                            } else {
                                enableControls();
                            }
                        }, 8000);
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }
                });
    }

    /**
     * Portrait and full-screen sound boxes mirror each other. The isChecked guard ends the
     * ping-pong: setting the twin fires its handler, which finds imageSound already matching and
     * stops, so openSound or closeSound runs twice per tap.
     */
    @OnCheckedChanged(R.id.image_sound)
    public void switchSound(boolean checked) {
        if (checked) {
            player.openSound();
        } else {
            player.closeSound();
        }
        if (imageSoundFullScreen.isChecked() != checked) {
            imageSoundFullScreen.setChecked(checked);
        }
    }

    @OnCheckedChanged(R.id.image_sound_full_screen)
    public void switchSoundFullScreen(boolean checked) {
        if (checked) {
            player.openSound();
        } else {
            player.closeSound();
        }
        if (imageSound.isChecked() != checked) {
            imageSound.setChecked(checked);
        }
    }

    /**
     * Checked means paused. Pausing stops the stream, shows the big play button and disables
     * everything except the two play boxes, so playback can be resumed.
     */
    @OnCheckedChanged(R.id.image_play)
    public void switchVideo(boolean checked) {
        if (checked) {
            player.stopRealPlay();
            imageBigPlay.setVisibility(View.VISIBLE);
            resetControls();
            imagePlay.setEnabled(true);
            imagePlayFullScreen.setEnabled(true);
        } else {
            player.startRealPlay();
            imageBigPlay.setVisibility(View.INVISIBLE);
            layoutLoading.setVisibility(View.VISIBLE);
        }
        // Syncs the full-screen play box. Its handler finds imagePlay already matching, so it
        // stops after one more start or stop call.
        if (imagePlayFullScreen.isChecked() != checked) {
            imagePlayFullScreen.setChecked(checked);
        }
    }

    /**
     * Has no big-play or loading handling of its own. Setting imagePlay afterwards runs
     * switchVideo with the same value, which adds those view changes.
     */
    @OnCheckedChanged(R.id.image_play_full_screen)
    public void switchVideoFullScreen(boolean checked) {
        if (checked) {
            player.stopRealPlay();
            resetControls();
            imagePlay.setEnabled(true);
            imagePlayFullScreen.setEnabled(true);
        } else {
            player.startRealPlay();
        }
        if (imagePlay.isChecked() != checked) {
            imagePlay.setChecked(checked);
        }
    }

    @OnClick({R.id.image_full_screen, R.id.image_back_full_screen,
            R.id.image_big_play, R.id.text_hide})
    @SuppressLint("SourceLockedOrientationActivity")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_full_screen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.image_back_full_screen:
                onBackPressed();
                break;
            // Unchecking the play box calls switchVideo(false), so tapping the big play button
            // resumes the stream.
            case R.id.image_big_play:
                imagePlay.setChecked(false);
                break;
            // Unchecking imageHide calls switchHide(false), which asks the device to turn the
            // scene off.
            case R.id.text_hide:
                imageHide.setChecked(false);
                break;
        }
    }

    /**
     * The definition box acts as a toggle for the popup. Closing the popup unchecks the box again,
     * so the next tap reopens it.
     */
    @OnCheckedChanged(R.id.text_definition)
    public void switchDefinition(boolean checked) {
        if (checked) {
            showDefinitionPopup();
        }
    }

    /**
     * Relies on loadAndPlay having filled videoQualityInfos; enableControls is the only code shown
     * that enables the box, and it runs only after that. Both building and showing the popup are
     * skipped below API 24, because the filtering uses streams.
     */
    public final void showDefinitionPopup() {
        if (definitionPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.camera_popup_list, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lists every quality except the active one; with levels 0, 1 and 2 and level 1
                // active, only 0 and 2 are shown.
                definitionAdapter = new VideoQualityAdapter(videoQualityInfos.stream().filter(it -> it.getVideoLevel() != videoLevel)
                        .collect(Collectors.toList()), R.layout.item_defintion);
                definitionAdapter.setOnItemClickListener((adapter, view1, position) -> {
                    EZVideoQualityInfo info = (EZVideoQualityInfo) adapter.getItem(position);
                    // setVideoLevel blocks, so it runs on a worker thread while the popup closes
                    // right away. videoLevel is stored only after the SDK accepts the new level.
                    new Thread(() -> {
                        try {
                            EZOpenSDK.getInstance()
                                    .setVideoLevel(deviceSerial, cameraInfo.getCameraNo(), info.getVideoLevel());
                            this.videoLevel = info.getVideoLevel();
                            runOnUiThread(() -> {
                                // Only a stream that is playing is restarted, so the new level
                                // takes effect. A paused stream picks it up on its next start.
                                if (!imagePlay.isChecked()) {
                                    player.stopRealPlay();
                                    player.startRealPlay();
                                    layoutLoading.setVisibility(View.VISIBLE);
                                }
                                textDefinitionFullScreen.setText(info.getVideoQualityName());
                                textDefinition.setText(info.getVideoQualityName());
                            });
                        } catch (BaseException e) {
                            e.printStackTrace();
                        }
                    }).start();
                    definitionPopup.dismiss();
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(definitionAdapter);
                definitionPopup = new PopupWindow(view,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                definitionPopup.setOnDismissListener(() -> textDefinition.setChecked(false));
            }
        }
        runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                definitionAdapter.setNewData(videoQualityInfos.stream().filter(it -> it.getVideoLevel() != videoLevel)
                        .collect(Collectors.toList()));
                // The popup opens above the box, moved up by 39dp for each row. With 2 rows on a
                // screen of density 2, that is 2 × 78 = 156px above the box's top.
                definitionPopup.showAtLocation(textDefinition, Gravity.START | Gravity.TOP,
                        textDefinition.getLeft(), textDefinition.getTop() - definitionAdapter.getData().size()
                                * ScreenUtil.dp2px(this, 39));
            }
        });
    }

    @OnCheckedChanged(R.id.text_definition_full_screen)
    public void switchDefinitionFullScreen(boolean checked) {
        if (checked) {
            showFullScreenDefinitionPopup();
        }
    }

    /**
     * Same flow as showDefinitionPopup, built for the full-screen box with a circular row layout.
     * The restart check here reads the full-screen play box.
     */
    public final void showFullScreenDefinitionPopup() {
        if (fullScreenDefinitionPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.camera_popup_list, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fullScreenDefinitionAdapter = new VideoQualityAdapter(videoQualityInfos.stream().filter(it -> it.getVideoLevel() != videoLevel)
                        .collect(Collectors.toList()), R.layout.item_circle_defintion);
                fullScreenDefinitionAdapter.setOnItemClickListener((adapter, view1, position) -> {
                    EZVideoQualityInfo info = (EZVideoQualityInfo) adapter.getItem(position);
                    new Thread(() -> {
                        try {
                            EZOpenSDK.getInstance()
                                    .setVideoLevel(deviceSerial, cameraInfo.getCameraNo(), info.getVideoLevel());
                            this.videoLevel = info.getVideoLevel();
                            runOnUiThread(() -> {
                                if (!imagePlayFullScreen.isChecked()) {
                                    player.stopRealPlay();
                                    player.startRealPlay();
                                }
                                textDefinitionFullScreen.setText(info.getVideoQualityName());
                                textDefinition.setText(info.getVideoQualityName());
                            });
                        } catch (BaseException e) {
                            e.printStackTrace();
                        }
                    }).start();
                    fullScreenDefinitionPopup.dismiss();
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(fullScreenDefinitionAdapter);
                fullScreenDefinitionPopup = new PopupWindow(view,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                fullScreenDefinitionPopup.setOnDismissListener(() -> textDefinitionFullScreen.setChecked(false));
            }
        }
        runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fullScreenDefinitionAdapter.setNewData(videoQualityInfos.stream().filter(it -> it.getVideoLevel() != videoLevel)
                        .collect(Collectors.toList()));
                // Each full-screen row counts as 75dp. With 3 rows at density 3, the popup opens 3
                // × 225 = 675px above the box's top.
                fullScreenDefinitionPopup.showAtLocation(textDefinitionFullScreen, Gravity.START | Gravity.TOP,
                        textDefinitionFullScreen.getLeft(), textDefinitionFullScreen.getTop()
                                - fullScreenDefinitionAdapter.getData().size() * ScreenUtil.dp2px(this, 75));
            }
        });
    }

    /**
     * The dialog is built once and reused, so its callbacks always write to this activity's
     * fields. setError runs after show; it receives true from the handler case that clears the old
     * code.
     */
    public final void showVerifyCodeDialog(boolean error) {
        if (verifyCodeDialog == null) {
            // A submitted code is applied to both players, playback restarts with the loading
            // overlay shown, and the scene is loaded again. The same steps follow in loadAndPlay
            // when a stored code is found.
            verifyCodeDialog = new VerifyCodeDialog(this, code -> {
                verifyCode = (String) code;
                if (player != null) {
                    player.setPlayVerifyCode(verifyCode);
                    player.startRealPlay();
                }
                if (voiceTalkPlayer != null) {
                    voiceTalkPlayer.setPlayVerifyCode(verifyCode);
                }
                layoutLoading.setVisibility(View.VISIBLE);
                loadDeviceScene();
            });
            // If no code is known when the dialog closes, the screen is finished, because an
            // encrypted stream cannot play without one.
            verifyCodeDialog.setOnDismissListener(dialog -> {
                if (TextUtils.isEmpty(verifyCode)) {
                    finish();
                }
            });
        }
        verifyCodeDialog.show();
        verifyCodeDialog.setError(error);
    }

    /**
     * Reads deviceInfo, so it may run only after the device lookup. Talk is enabled unless the
     * device reports no talkback, the direction buttons follow PTZ support, and the hide switch
     * follows the loaded capacity.
     */
    public final void enableControls() {
        Log.i("OblatixAPI", String.valueOf(deviceInfo.isSupportTalk()));
        textTalk.setEnabled(deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport);
        imageUp.setEnabled(deviceInfo.isSupportPTZ());
        imageDown.setEnabled(deviceInfo.isSupportPTZ());
        imageLeft.setEnabled(deviceInfo.isSupportPTZ());
        imageRight.setEnabled(deviceInfo.isSupportPTZ());
        imageSound.setEnabled(true);
        imageSoundFullScreen.setEnabled(true);
        imagePlay.setEnabled(true);
        imagePlayFullScreen.setEnabled(true);
        imageFullScreen.setEnabled(true);
        textDefinition.setEnabled(true);
        textDefinitionFullScreen.setEnabled(true);
        imageBigPlay.setVisibility(View.INVISIBLE);
        if (deviceCapacity != null) {
            imageHide.setEnabled(Objects.equals(deviceCapacity.getPtzCloseScene(), GHBoolEnum.Yes));
        }
    }

    /**
     * Disables every control, including the hide switch. Callers that must keep one usable, such
     * as the play boxes when paused or the hide switch when hidden, enable it again right after
     * this call.
     */
    public final void resetControls() {
        imageSound.setEnabled(false);
        imageSoundFullScreen.setEnabled(false);
        imageHide.setEnabled(false);
        imagePlayFullScreen.setEnabled(false);
        imagePlay.setEnabled(false);
        textTalk.setEnabled(false);
        imageFullScreen.setEnabled(false);
        textDefinitionFullScreen.setEnabled(false);
        textDefinition.setEnabled(false);
        imageUp.setEnabled(false);
        imageDown.setEnabled(false);
        imageLeft.setEnabled(false);
        imageRight.setEnabled(false);
    }

    /**
     * Takes the possibly changed encryption flag from the edit screen, using 0 when the extra is
     * missing. The FINISH extra closes this screen as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddModeValue.EDIT_CAMERA.getValue() && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                deviceInfo.setIsEncrypt(data.getIntExtra(ExtraKey.ENCRYPT.getValue(), 0));
                if (data.getBooleanExtra(ExtraKey.FINISH.getValue(), false)) {
                    finish();
                }
            }
        }
    }

    /**
     * Inner class, so each adapter keeps a reference to its activity. Both row layouts must
     * contain a text_definition view, because convert writes the quality name into that id.
     */
    public class VideoQualityAdapter extends BaseQuickAdapter<EZVideoQualityInfo, BaseViewHolder> {

        public VideoQualityAdapter(@Nullable List<EZVideoQualityInfo> data, int layoutId) {
            super(layoutId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, EZVideoQualityInfo item) {
            helper.setText(R.id.text_definition, item.getVideoQualityName());
        }
    }
}
