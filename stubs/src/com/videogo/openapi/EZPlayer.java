// Stand-in for the camera cloud SDK's player (not served by any registry): plays one camera of the stand-in
// device (no picture is drawn) and talks to it, reporting to the app's Handler as the SDK does: 102 playing,
// 103 failed (obj: ErrorInfo; 400035 = an encrypted camera needs the verify code, 400036 = the code is not the
// device's: the one on its record in the stand-in server), 113 talk started, 114 talk stopped.
package com.videogo.openapi;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import org.json.JSONObject;

import standin.StandInServer;

public class EZPlayer {
    static final int PLAY_SUCCESS = 102, PLAY_FAIL = 103, TALK_SUCCESS = 113, TALK_STOP = 114;

    private final EZOpenSDK.Camera camera;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private volatile boolean playing, sound, talking, speaking;

    EZPlayer(EZOpenSDK.Camera camera, int cameraNo) {
        this.camera = camera;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        if (cameraNo != 1) {
            report(PLAY_FAIL, new ErrorInfo(120017, "channel " + cameraNo + " does not exist"));
        } else if (camera.isEncrypt == 1 && TextUtils.isEmpty(verifyCode)) {
            report(PLAY_FAIL, new ErrorInfo(400035, "the stream is encrypted: verify code needed"));
        } else if (camera.isEncrypt == 1 && !verifyCode.equals(deviceCode())) {
            report(PLAY_FAIL, new ErrorInfo(400036, "the verify code is wrong"));
        } else {
            playing = true;
            report(PLAY_SUCCESS, null);
        }
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public void release() {
        playing = false;
        talking = false;
        handler = null;
    }

    public boolean openSound() {
        sound = true;
        return true;
    }

    public boolean closeSound() {
        sound = false;
        return true;
    }

    public boolean startVoiceTalk() {
        talking = true;
        report(TALK_SUCCESS, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        talking = false;
        speaking = false;
        report(TALK_STOP, null);
        return true;
    }

    /** Half-duplex talk: true while the phone speaks (the camera listens). */
    public void setVoiceTalkStatus(boolean speaking) {
        this.speaking = speaking;
    }

    /** State for checks. */
    public boolean isPlaying() {
        return playing;
    }

    public boolean isSoundOn() {
        return sound;
    }

    public boolean isTalking() {
        return talking;
    }

    private String deviceCode() {
        JSONObject device = StandInServer.device(camera.serial);
        return device == null ? null : device.optString("validateCode");
    }

    private void report(int what, Object obj) {
        Handler target = handler;
        if (target != null) target.obtainMessage(what, obj).sendToTarget();
    }
}
