// Stand-in for the door-station VoIP SDK (not served by any registry): one call between this app's SIP
// account and a door station or camera. State changes reach the CallStateCallback on the main thread;
// the far end's side (answer, hang up) is there for the stand-in stations and for runs and tests.
package com.evideo.voip.sdk;

import android.os.Handler;
import android.os.Looper;

public class EVVoipCall {

    public enum CallState { OUTGOING, INCOMING, CONNECTED, END }

    public enum EndReason { NONE, BUSY, TIMEOUT, NOTFOUND, REJECTED }

    public interface CallStateCallback {
        void onState(CallState callState, EndReason endReason);
    }


    private final EVVoipAccount remoteAccount;
    private volatile CallState callState;
    private volatile EndReason endReason = EndReason.NONE;
    private volatile CallStateCallback callback;
    private volatile EVVideoView display;
    private volatile boolean microphone = true;
    private volatile boolean speaker;
    private volatile boolean video = true;

    EVVoipCall(EVVoipAccount remoteAccount, CallState callState, EVVideoView display) {
        this.remoteAccount = remoteAccount;
        this.callState = callState;
        this.display = display;
    }

    public EVVoipAccount getRemoteAccount() {
        return remoteAccount;
    }

    public CallState getCallState() {
        return callState;
    }

    public EndReason getEndReason() {
        return endReason;
    }

    public void setCallStateCallback(CallStateCallback callback) {
        this.callback = callback;
    }

    /** Answers an incoming call, showing the far end's video in display. */
    public void accept(EVVideoView display) throws EVVoipException {
        if (callState != CallState.INCOMING) {
            throw new EVVoipException("no incoming call to accept (" + callState + ")");
        }
        this.display = display;
        change(CallState.CONNECTED, EndReason.NONE);
    }

    /** Ends the call from this side; a call not yet answered is refused. */
    public void hangup() throws EVVoipException {
        if (callState != CallState.END) {
            change(CallState.END, callState == CallState.INCOMING ? EndReason.REJECTED : EndReason.NONE);
        }
    }

    public void enableMicrophone(boolean enable) {
        microphone = enable;
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    public void enableVideo(boolean enable) {
        video = enable;
    }

    /** The far end answers an outgoing call. */
    public void remoteAnswer() {
        if (callState == CallState.OUTGOING) {
            change(CallState.CONNECTED, EndReason.NONE);
        }
    }

    /** The far end ends the call (or the network does) for reason. */
    public void remoteHangup(EndReason reason) {
        if (callState != CallState.END) {
            change(CallState.END, reason);
        }
    }

    void change(CallState state, EndReason reason) {
        callState = state;
        endReason = reason;
        new Handler(Looper.getMainLooper()).post(() -> {
            EVVideoView view = display;
            if (view != null) {
                view.show(state == CallState.CONNECTED ? remoteAccount : null);
            }
            CallStateCallback cb = callback;
            if (cb != null) {
                cb.onState(state, reason);
            }
        });
    }
}
