package cn.obtelio.greenhome.voip;

import android.content.Context;
import android.content.Intent;

import cn.obtelio.greenhome.ui.community.InComingCallingActivity;

import com.evideo.voip.sdk.EVVoipAccount;
import com.evideo.voip.sdk.EVVoipCall;
import com.evideo.voip.sdk.EVVoipCallParams;
import com.evideo.voip.sdk.EVVoipException;
import com.evideo.voip.sdk.EVVoipSdk;

/**
 * The app's door-station VoIP (intercom) account over the VoIP SDK: log in / out, outgoing
 * monitoring calls, and incoming calls, which open the incoming-call screen.
 */
public class VoipManager {

    private static final VoipManager instance = new VoipManager();

    private Context context;
    private EVVoipCall currentCall;
    private EVVoipCall incomingCall;

    public static VoipManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        EVVoipSdk.init(this.context);
        EVVoipSdk.setIncomingCallListener(call -> {
            incomingCall = call;
            currentCall = call;
            handleIncomingCall();
        });
    }

    public void login(String username, String password, String domain, int port) throws EVVoipException {
        EVVoipSdk.login(username, password, domain, port);
    }

    public void logout() {
        EVVoipSdk.logout();
        currentCall = null;
        incomingCall = null;
    }

    public EVVoipAccount.AccountState getAccountState() {
        return EVVoipSdk.getAccountState();
    }

    public EVVoipCall makeCall(String sipNum, EVVoipCallParams params) throws EVVoipException {
        currentCall = EVVoipSdk.makeCall(sipNum, params);
        return currentCall;
    }

    /** The call going on (outgoing or incoming); null when none has been made. */
    public EVVoipCall getCurrentCall() {
        return currentCall;
    }

    public EVVoipCall getIncomingCall() {
        return incomingCall;
    }

    /** Shows the incoming-call screen for the ringing call. */
    public void handleIncomingCall() {
        Intent intent = new Intent(context, InComingCallingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
