/*
 * Tests the outgoing video call to a door station. callNorthGate logs in, opens the monitor list,
 * waits for an intercom account, taps North gate and starts MonitorCallingActivity. It returns the
 * controller only once the screen's timer is set. lastCall picks the newest call the SDK recorded.
 * One test connects, unlocks and hangs up; the other has the station end the call as busy.
 */
package cn.obtelio.greenhome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evideo.voip.sdk.EVVoipCall;
import com.evideo.voip.sdk.EVVoipSdk;
import com.obtelio.gwh.pro.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorCallingActivityTest {

    /** Job: a video call to a door station, unlocking its door during the call, hanging up. */
    @Test
    public void callsTheDoorStationUnlocksAndHangsUp() throws Exception {
        // Keeps the controller so the test can drive the lifecycle down to destroy at the end.
        ActivityController<MonitorCallingActivity> screen = callNorthGate();
        MonitorCallingActivity a = screen.get();
        EVVoipCall call = lastCall();
        assertEquals("8001", call.getRemoteAccount().getDisplayName());
        // Idles for the SDK's answer delay so the station has picked up before CONNECTED is
        // checked.
        AppHost.idle(EVVoipSdk.ANSWER_DELAY_MS);
        assertEquals(EVVoipCall.CallState.CONNECTED, call.getCallState());
        // The connected view names the remote account, here 8001, as "Video: 8001".
        assertTrue(AppHost.texts(a).contains("Video: 8001"));

        a.btnUnlock.performClick();
        AppHost.waitFor(() -> StandInServer.events("unlock").length() == 1);
        assertEquals("DS0001", StandInServer.events("unlock").getJSONObject(0).getString("deviceCode"));
        // Success is shown only as a toast, so the test waits for that text.
        AppHost.waitFor(() -> a.getString(R.string.unlock_successfully).equals(ShadowToast.getTextOfLatestToast()));

        // The title bar's left image hangs up and finishes the screen.
        a.findViewById(R.id.image_left).performClick();
        AppHost.idle(50);
        assertTrue(a.isFinishing());
        // Destroy runs before the END check, so the assertion covers the call state after the full
        // teardown.
        screen.pause().stop().destroy();
        assertEquals(EVVoipCall.CallState.END, call.getCallState());
    }

    /** The station answers busy: the screen says so and closes. */
    @Test
    public void busyStationEndsTheCall() {
        MonitorCallingActivity a = callNorthGate().get();
        // Makes the station hang up with BUSY; a 10 ms idle lets the screen show its toast and
        // finish.
        lastCall().remoteHangup(EVVoipCall.EndReason.BUSY);
        AppHost.idle(10);
        assertEquals(a.getString(R.string.busy_and_retry), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** From the monitor list, as the user does: tap "North gate". */
    private static ActivityController<MonitorCallingActivity> callNorthGate() {
        CommunitySteps.loggedIn();
        MonitorActivity monitors = AppHost.launch(MonitorActivity.class);
        // Waits for an intercom account before tapping, so the call starts from a logged-in
        // account.
        AppHost.waitFor(() -> EVVoipSdk.getAccount() != null);
        CommunitySteps.tapRow(monitors, "North gate");
        ActivityController<MonitorCallingActivity> screen = CommunitySteps.next(MonitorCallingActivity.class);
        // Returns only once timerDisposable is set, so tests act on a screen that has started its
        // call timer.
        AppHost.waitFor(() -> screen.get().timerDisposable != null);
        return screen;
    }

    /**
     * Takes the last entry of EVVoipSdk.calls(). With no calls, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static EVVoipCall lastCall() {
        List<EVVoipCall> calls = EVVoipSdk.calls();
        return calls.get(calls.size() - 1);
    }
}
