// Stand-in for the door-station VoIP SDK (not served by any registry): the SIP account of the app
// (log in / out with the credentials the SaaS hands out), outgoing calls and the incoming-call listener.
// Door stations and cameras are plain stand-ins: a called station answers by itself after a second
// (an empty number is not found); ring(...) is a door station calling this account, for runs and tests.
package com.evideo.voip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EVVoipSdk {

    public interface IncomingCallListener {
        void onIncomingCall(EVVoipCall call);
    }

    /** How long a called station takes to answer. */
    public static final long ANSWER_DELAY_MS = 1000;

    private static final List<EVVoipCall> CALLS = new CopyOnWriteArrayList<>();
    private static volatile Context context;
    private static volatile EVVoipAccount.AccountState accountState = EVVoipAccount.AccountState.OFFLINE;
    private static volatile String account;
    private static volatile IncomingCallListener incomingCallListener;

    private EVVoipSdk() {
    }

    public static void init(Context context) {
        EVVoipSdk.context = context.getApplicationContext();
    }

    public static void setIncomingCallListener(IncomingCallListener listener) {
        incomingCallListener = listener;
    }

    /** Registers the account at domain:port; the account is ONLINE once this returns. */
    public static void login(String username, String password, String domain, int port) throws EVVoipException {
        if (context == null) {
            throw new EVVoipException("SDK not initialised");
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(domain) || port <= 0) {
            throw new EVVoipException("incomplete SIP account");
        }
        account = username + "@" + domain + ":" + port;
        accountState = EVVoipAccount.AccountState.ONLINE;
    }

    /** Unregisters the account; calls still going end. */
    public static void logout() {
        accountState = EVVoipAccount.AccountState.OFFLINE;
        account = null;
        for (EVVoipCall call : CALLS) {
            call.remoteHangup(EVVoipCall.EndReason.NONE);
        }
    }

    public static EVVoipAccount.AccountState getAccountState() {
        return accountState;
    }

    /** The registered account (user@domain:port), null while offline. */
    public static String getAccount() {
        return account;
    }

    public static EVVoipCall makeCall(String number, EVVoipCallParams params) throws EVVoipException {
        if (accountState != EVVoipAccount.AccountState.ONLINE) {
            throw new EVVoipException("account offline");
        }
        EVVoipCall call = new EVVoipCall(new EVVoipAccount(number, null), EVVoipCall.CallState.OUTGOING,
                params == null ? null : params.getDisplay());
        CALLS.add(call);
        if (TextUtils.isEmpty(number)) {
            call.remoteHangup(EVVoipCall.EndReason.NOTFOUND);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(call::remoteAnswer, ANSWER_DELAY_MS);
        }
        return call;
    }

    /**
     * A door station calls this account (display name, and the payload it sends: its device code,
     * building group, community id). Null when the account is offline: nobody is there to ring.
     */
    public static EVVoipCall ring(String displayName, String deviceCode, String group, int cid) {
        if (accountState != EVVoipAccount.AccountState.ONLINE) {
            return null;
        }
        EVVoipCall call = new EVVoipCall(new EVVoipAccount(displayName,
                deviceCode == null ? null : new EVVoipAccount.PayLoad(deviceCode, group, cid)),
                EVVoipCall.CallState.INCOMING, null);
        CALLS.add(call);
        new Handler(Looper.getMainLooper()).post(() -> {
            IncomingCallListener listener = incomingCallListener;
            if (listener != null) {
                listener.onIncomingCall(call);
            }
        });
        return call;
    }

    /** Every call made or received since start (oldest first). */
    public static List<EVVoipCall> calls() {
        return CALLS;
    }

    /** Back to a fresh SDK: offline, no calls (for runs and tests). */
    public static void reset() {
        logout();
        CALLS.clear();
        incomingCallListener = null;
        context = null;
    }
}
