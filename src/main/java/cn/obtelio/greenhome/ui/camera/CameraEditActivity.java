/*
 * Lets the user change one camera's settings: its name, video encryption, motion tracking, picture
 * flip, network reset and deletion. initData reads the device, channel, encryption state and
 * mirror flag from the launch bundle, and initView shows them and asks the device for its
 * motion-tracking state. Each setting change calls a YsDeviceOps request on an IO thread and
 * handles the result on the main thread, showing a loading indicator during the call. On failure
 * the switch is put back without firing its listener. Successful encryption changes and deletion
 * are reported back through setResult.
 */
package cn.obtelio.greenhome.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog;
import cn.obtelio.greenhome.ui.dialog.VerifyCodeDialog;
import cn.obtelio.greenhome.ui.widget.OppositeSwitchButton;
import cn.obtelio.greenhome.ui.widget.ShadowLayout;
import cn.obtelio.greenhomelib.gen.GHBoolEnum;
import cn.obtelio.greenhomelib.gen.GHDevice;
import cn.obtelio.greenhomelib.model.YSDeviceMobile;

import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import unnamed.ExtraKey;
import unnamed.FlipMode;
import unnamed.NameEvent;
import unnamed.YsDeviceApi.YsDeviceOps;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** @noinspection ALL*/
public class CameraEditActivity extends BaseTopActivity {
    /**
     * Loaded from the launch bundle in initData. It supplies the address and name, is renamed by
     * onNameEvent, and is passed to the name-editing screen.
     */
    public GHDevice device;

    @BindView(R.id.layout_mirror)
    public ShadowLayout layoutMirror;
    @BindView(R.id.layout_motion_tracking)
    public ShadowLayout layoutMotionTracking;
    @BindView(R.id.text_name)
    public TextView textName;
    @BindView(R.id.image_arrow_mirror)
    public ImageView imageArrowMirror;
    /**
     * The device address; every YsDeviceOps call uses it, and the reset screen receives it under
     * the SN key.
     */
    public String address;
    /**
     * Channel sent with the motion-tracking and mirror requests; it defaults to 1 when the bundle
     * lacks it.
     */
    public int channel;
    @BindView(R.id.btn_video_encryption)
    public OppositeSwitchButton btnVideoEncryption;
    @BindView(R.id.btn_motion_tracking)
    public OppositeSwitchButton btnMotionTracking;

    /**
     * A value of 1 shows the encryption switch as on; any other value shows it as off.
     */
    public int encryptStatus;
    /**
     * When false, the mirror row and its arrow are made invisible.
     */
    public boolean mirror;
    public ConfirmDialog deleteDialog;
    public VerifyCodeDialog verifyCodeDialog;
    /**
     * Filled in by the verification dialog and cleared as soon as the disable-encryption request
     * starts, so each code is sent only once.
     */
    public String verifyCode;
    /**
     * Kept so onDestroy can cancel the motion-tracking status query.
     */
    private Disposable mobileStatusDisposable;

    @Override
    public void initListener() {
        super.initListener();
    }

    @OnCheckedChanged({R.id.btn_video_encryption, R.id.btn_motion_tracking})
    public void onViewChecked(CompoundButton view, boolean checked) {
        // the switch reports the inverted state, so the real state is the opposite
        boolean newChecked = !checked;
        switch (view.getId()) {
            case R.id.btn_video_encryption:
                // Turning encryption on needs no code and is sent at once.
                if (newChecked) {
                    YsDeviceOps.INSTANCE.openDeviceEncrypt(service, address)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onComplete() {
                                    hideLoading();
                                    Intent intent = new Intent();
                                    // The result carries 1 when the switch now shows encryption on
                                    // and 0 otherwise.
                                    intent.putExtra(ExtraKey.ENCRYPT.getKey(), btnVideoEncryption.isReallyChecked() ? 1 : 0);
                                    setResult(Activity.RESULT_OK, intent);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoading();
                                    showMessage(e.getMessage());
                                    // A failed enable puts the switch back to off.
                                    btnVideoEncryption.setReallyCheckedImmediatelyNoEvent(false);
                                }

                                @Override
                                public void onNext(Unit unit) {}
                            });
                } else {
                    // Turning encryption off needs a verification code. The dialog is built once
                    // and reused on later taps.
                    if (verifyCodeDialog == null) {
                        // The dialog passes its value untyped, so it is cast to String and stored
                        // before saveEncryption reads the field.
                        verifyCodeDialog = new VerifyCodeDialog(this, verifyCode -> {
                            this.verifyCode = (String) verifyCode;
                            saveEncryption();
                        });
                        // closing the dialog without a code keeps encryption on
                        verifyCodeDialog.setOnDismissListener(dialog -> {
                            if (TextUtils.isEmpty(this.verifyCode)) {
                                btnVideoEncryption.setReallyCheckedImmediatelyNoEvent(true);
                            }
                        });
                    }
                    verifyCodeDialog.show();
                }
                break;
            case R.id.btn_motion_tracking:
                // The chosen state is sent as GHBoolEnum.Yes or No.
                YsDeviceOps.INSTANCE.setDeviceMobileStatus(service, address, channel, newChecked ? GHBoolEnum.Yes : GHBoolEnum.No)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading();
                            }

                            @Override
                            public void onComplete() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showMessage(e.getMessage());
                                // !newChecked is the state before the tap; for example, if
                                // enabling fails, the switch goes back to off.
                                btnMotionTracking.setReallyCheckedImmediatelyNoEvent(!newChecked);
                            }

                            @Override
                            public void onNext(Unit unit) {}
                        });
        }
    }

    /**
     * Sends the stored code to turn encryption off. On success the switch shows off and the result
     * reports 0; on failure the switch shows on again.
     */
    public final void saveEncryption() {
        YsDeviceOps.INSTANCE.closeDeviceEncrypt(service, address, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                        // Runs when the request is subscribed, before any reply arrives, so the
                        // field is already empty while the request is in flight.
                        verifyCode = "";
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showMessage(e.getMessage());
                        btnVideoEncryption.setReallyCheckedImmediatelyNoEvent(true);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        btnVideoEncryption.setReallyCheckedImmediatelyNoEvent(false);
                        Intent intent = new Intent();
                        intent.putExtra(ExtraKey.ENCRYPT.getKey(), btnVideoEncryption.isReallyChecked() ? 1 : 0);
                        setResult(Activity.RESULT_OK, intent);
                    }

                    @Override
                    public void onNext(Unit unit) {}
                });
    }

    @OnClick({R.id.text_name, R.id.text_reset_network, R.id.btn_delete, R.id.text_mirror})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.text_name:
                intent = new Intent(this, CameraEditNameActivity.class);
                // The device is serialized into an inner bundle, which is sent under the VALUE
                // key, the same shape initData expects.
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExtraKey.DEVICE.getKey(), device);
                intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
                break;
            case R.id.text_mirror:
                // Sends a single flip request with FlipMode.Center and reports the outcome with a
                // toast or a message.
                YsDeviceOps.INSTANCE.setPtzMirror(service, address, channel, FlipMode.Center)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading();
                            }

                            @Override
                            public void onComplete() {
                                hideLoading();
                                showToast(R.string.flip_successfully);
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showMessage(e.getMessage());
                            }

                            @Override
                            public void onNext(Unit unit) {}
                        });
                break;
            case R.id.text_reset_network:
                intent = new Intent(this, ResetCameraStep1Activity.class);
                bundle = new Bundle();
                bundle.putString(ExtraKey.SN.getKey(), address);
                intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
                break;
            case R.id.btn_delete:
                if (deleteDialog == null) {
                    // The confirm dialog is created on first use; confirming it calls
                    // deleteDevice.
                    deleteDialog = new ConfirmDialog(this, value -> deleteDevice());
                }
                deleteDialog.show();
                // The message is set after show, each time the dialog opens.
                deleteDialog.setMessage(R.string.are_u_sure_to_delete);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public final void deleteDevice() {
        // On success it shows a toast, sets a result with FINISH set to true, and closes this
        // screen. On failure it shows the error and stays open.
        device.deleteDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        showToast(R.string.delete_successfully);
                        Intent intent = new Intent();
                        intent.putExtra(ExtraKey.FINISH.getKey(), true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Unit unit) {}
                });
    }

    @Override
    public void onDestroy() {
        // Cancels the status query if it started; the field is null if that query was never
        // subscribed.
        if (mobileStatusDisposable != null) {
            mobileStatusDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getTopBarStyle() {
        return super.getTopBarStyle();
    }

    @Override
    public int getMenuId() {
        return R.layout.activity_camera_edit;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle b = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        // Without the bundle or the device the screen closes at once, and the rest of the data is
        // never read.
        if (b == null) {
            finish();
            return;
        }
        device = (GHDevice) b.getSerializable(ExtraKey.DEVICE.getKey());
        if (device == null) {
            finish();
            return;
        }
        address = device.getAddress();
        // The channel is read from the inner bundle under the VALUE key, the same key used for
        // that bundle in the intent.
        channel = b.getInt(ExtraKey.VALUE.getKey(), 1);
        encryptStatus = b.getInt(ExtraKey.ENCRYPT.getKey(), 1);
        mirror = b.getBoolean(ExtraKey.MIRROR.getKey(), false);
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setTitleRes(R.string.device_edit);
        // INVISIBLE hides the mirror row but keeps its space in the layout.
        layoutMirror.setVisibility(mirror ? View.VISIBLE : View.INVISIBLE);
        imageArrowMirror.setVisibility(mirror ? View.VISIBLE : View.INVISIBLE);
        textName.setText(device.getName());
        // Only this query's Disposable is stored. If the device cannot report motion tracking, the
        // row and the switch are removed from the layout.
        YsDeviceOps.INSTANCE.getDeviceMobileStatus(service, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YSDeviceMobile>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mobileStatusDisposable = d;

                    }

                    @Override
                    public void onError(Throwable e) {
                        layoutMotionTracking.setVisibility(View.GONE);
                        btnMotionTracking.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(YSDeviceMobile value) {
                        // Objects.equals tolerates a null enable value, which shows the switch as
                        // off; the no-event setter keeps onViewChecked from sending a request.
                        btnMotionTracking.setReallyCheckedImmediatelyNoEvent(Objects.equals(value.getEnable(), GHBoolEnum.Yes));
                    }
                });
        // Set without an event so that showing the starting state does not send an encrypt
        // request.
        btnVideoEncryption.setReallyCheckedImmediatelyNoEvent(encryptStatus == 1);
    }

    /**
     * The event is sticky, so a name posted before this screen registered is still delivered. It
     * runs on the main thread, so it can update textName. It is left in place for CameraActivity
     * below, which removes it once it has shown it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNameEvent(NameEvent event) {
        // Updating the device too means the name-editing screen, when opened again, receives the
        // new name.
        device.setName(event.getName());
        textName.setText(event.getName());
    }
}
