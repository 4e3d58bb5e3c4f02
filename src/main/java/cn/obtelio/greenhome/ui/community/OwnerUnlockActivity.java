/*
 * Offers three ways to open a door: a QR code, an audio wave played through the speaker, and a
 * link to face registration. On each resume, onResume fetches fresh QR and wave content from the
 * service. The QR content is encrypted with the current time, wrapped in a URL and drawn as a
 * bitmap. The wave content is turned into a WAV file only when the wave image is tapped, then
 * played by the MediaPlayer this activity listens to. The radio buttons switch which of the two is
 * visible.
 */
package cn.obtelio.greenhome.ui.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.NewBaseTopActivity;
import cn.obtelio.greenhome.ui.dialog.ImageDialog;
import cn.obtelio.greenhome.util.EncodeHandler;
import cn.obtelio.greenhome.util.ScreenUtil;
import cn.obtelio.greenhomelib.gen.GHQRCode;
import cn.obtelio.greenhomelib.gen.GHWave;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;

import com.evideo.vtd.DtvUtil;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import unnamed.ExtraKey;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 业主开门界面
 */

public class OwnerUnlockActivity extends NewBaseTopActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {

    @BindView(R.id.image_qrcode)
    public ImageView imageQrcode;
    @BindView(R.id.text_type)
    public TextView textType;
    @BindView(R.id.text_tips)
    public TextView textTips;
    @BindView(R.id.bottom_bar)
    public RadioGroup bottomBar;
    @BindView(R.id.image_icon)
    public ImageView imageIcon;
    @BindView(R.id.image_wave)
    public ImageView imageWave;

    public String qrcodeContent;
    public String waveContent;
    public MediaPlayer wavePlayer;
    public String wavePath;
    public File waveFile;
    public ImageDialog qrcodeDialog;

    /**
     * The screen's own layout is supplied here, while getLayoutId keeps the base class's layout.
     */
    @Override
    public int getMenuId() {
        return R.layout.activity_owner_unlock;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTopBarTransparent();
        clearContainerBelowRule();
        initStatusBarLight();
        if(TextUtils.isEmpty(getIntent().getStringExtra(ExtraKey.TITLE.getKey()))){
            setTitleWithBackIconRes(R.string.owner_unlock);
        }else {
            setTitleWithBackIcon(getIntent().getStringExtra(ExtraKey.TITLE.getKey()));
        }
    }

    /**
     * Sets up the player once for the whole screen. The WAV path is fixed under the app's external
     * "wave" directory, so each tap overwrites the same file.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        wavePath = getExternalFilesDir("wave").getAbsolutePath().concat("/unlockWave.wav");
        waveFile = new File(wavePath);
        wavePlayer = new MediaPlayer();
        wavePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        wavePlayer.setOnPreparedListener(this);
        wavePlayer.setOnCompletionListener(this);
        wavePlayer.setOnErrorListener(this);
    }

    /**
     * onNext only stores the content, and the image is drawn in onComplete. An error leaves the
     * previous qrcodeContent in place and shows the message.
     */
    public final void loadQrcode() {
        service.getQRCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHQRCode>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(GHQRCode qrCode) {
                        qrcodeContent = qrCode.getContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        buildQrcodeImage();
                    }
                });
    }

    /**
     * Only stores the wave content; no audio is made until the wave image is tapped.
     */
    public final void loadWave(){
        service.getWave()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHWave>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(GHWave wave) {
                        waveContent = wave.getContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing when the content is empty. The same seconds value is passed to encryptQRCode
     * and written into the ts parameter. qrcodeContent is overwritten with the final URL, so it
     * must come straight from a fresh load. showQrcodeDialog reuses the stored URL.
     */
    public final void buildQrcodeImage() {
        if(TextUtils.isEmpty(qrcodeContent)){
            return;
        }
        int unix = (int) (System.currentTimeMillis() / 1000);
        qrcodeContent = DtvUtil.encryptQRCode(qrcodeContent, unix);
        qrcodeContent = String.format("qrcode://unlock.example?str=%s&ts=%s&type=4", qrcodeContent, unix);
        Bitmap bitmap = null;
        // If encoding fails, bitmap stays null and the image view is cleared rather than keeping
        // the old code.
        try {
            bitmap = EncodeHandler.createQrCodeBitmap(qrcodeContent,
                    getResources().getDimensionPixelSize(R.dimen.unlock_qrcode_img_length));
        } catch (WriterException e) {
            e.printStackTrace();
            Logger.d(className,e.getMessage());
        }
        imageQrcode.setImageBitmap(bitmap);
    }

    /**
     * Draws the already-built URL again at full screen width instead of the fixed dimension, so
     * the enlarged code carries the same timestamp. The dialog is created once and reused.
     */
    public final void showQrcodeDialog(){
        if(TextUtils.isEmpty(qrcodeContent)){
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = EncodeHandler.createQrCodeBitmap(qrcodeContent,
                    ScreenUtil.getScreenWidth(this));
        } catch (WriterException e) {
            e.printStackTrace();
            Logger.d(className,e.getMessage());
        }
        if(qrcodeDialog == null){
            qrcodeDialog = new ImageDialog(this);
        }
        qrcodeDialog.show();
        qrcodeDialog.setBitmap(bitmap);
    }

    /**
     * Playback finishing is counted as a wave door-open in the analytics event.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        imageWave.setImageResource(R.mipmap.ic_wave_play);
        HashMap<String,String> map = new HashMap<>();
        map.put("type",getString(R.string.wave));
        MobclickAgent.onEvent(this,"door_open",map);
    }

    /**
     * Returning false means Android also calls onCompletion after an error, so the icon resets and
     * the door-open event is still logged.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        imageWave.setImageResource(R.mipmap.ic_wave_play);
        return false;
    }

    /**
     * Called after prepareAsync in the wave tap handler; playback starts only from here.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        imageWave.setImageResource(R.mipmap.ic_wave_playing);
    }

    /**
     * The player is released before the base teardown and nulled, so no listener fires on this
     * activity afterward.
     */
    @Override
    public void onDestroy() {
        if (wavePlayer != null) {
            wavePlayer.release();
            wavePlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a service there is nothing to load, and the previous content stays as it was.
        if (service == null) {
            return;
        }
        loadQrcode();
        loadWave();
    }

    @OnCheckedChanged({R.id.button_qrcode, R.id.button_wave})
    public void onViewClicked(CompoundButton compoundButton,boolean isCheck) {
        // The radio group also reports the button being unchecked, so only the newly checked
        // button is handled. INVISIBLE keeps the hidden image's space in the layout so the swap
        // does not move other views.
        if(!isCheck){
            return;
        }
        switch (compoundButton.getId()){
            case R.id.button_qrcode:
                imageQrcode.setVisibility(View.VISIBLE);
                imageWave.setVisibility(View.INVISIBLE);
                imageIcon.setImageResource(R.mipmap.ic_unlock_qrcode_on);
                textType.setText(R.string.unlock_by_qrcode);
                textTips.setText(R.string.unlock_by_qrcode_tips);
                break;
            case R.id.button_wave:
                imageQrcode.setVisibility(View.INVISIBLE);
                imageWave.setVisibility(View.VISIBLE);
                imageIcon.setImageResource(R.mipmap.ic_unlock_wave_on);
                textType.setText(R.string.unlock_by_wave);
                textTips.setText(R.string.unlock_by_wave_tips);
                break;
        }
    }

    @OnClick({R.id.image_qrcode,R.id.button_face,R.id.image_wave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_face:
                startActivity(new Intent(this,RegisterFaceActivity.class));
                HashMap<String,String> map = new HashMap<>();
                map.put("entrance",getString(R.string.owner_unlock));
                MobclickAgent.onEvent(this,"face_id",map);
                break;
            case R.id.image_qrcode:
                showQrcodeDialog();
                break;
            case R.id.image_wave:
                // Nothing plays until wave content has loaded. If the old file cannot be deleted,
                // the tap is dropped rather than playing stale audio.
                if(TextUtils.isEmpty(waveContent)){
                    return;
                }
                if(waveFile.exists()){
                    boolean deleted = waveFile.delete();
                    if(!deleted){
                        return;
                    }
                }
                // toAudio writes the file at wavePath. Only a result of 0 leads to playback; any
                // other value silently does nothing. reset is needed before setDataSource because
                // the player may hold the previous tap's audio.
                int unix = (int) (System.currentTimeMillis() / 1000);
                int state = DtvUtil.toAudio(waveContent,unix,wavePath);
                if( state == 0 ){
                    try {
                        wavePlayer.reset();
                        wavePlayer.setDataSource(wavePath);
                        wavePlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
