/*
 * Tests the incoming door-station call screen. ring logs the app in, logs the intercom account in
 * with the VoIP info fetched from GHService, and makes North gate ring. CommunitySteps.next then
 * starts InComingCallingActivity from the intent the app asked for. The tests then answer, unlock,
 * call the elevator and hang up; or reject the call; or try to unlock a door marked offline.
 * Results are read from the call's state, from StandInServer's recorded events and from toasts.
 */
package cn.obtelio.greenhome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evideo.voip.sdk.EVVoipCall;
import com.evideo.voip.sdk.EVVoipSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.voip.VoipManager;
import cn.obtelio.greenhomelib.gen.GHVoipInfo;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InComingCallingActivityTest {

    /** Job: a door station calls; answer, unlock its door, call the elevator, hang up. */
    @Test
    public void answersUnlocksCallsTheElevatorAndHangsUp() throws Exception {
        // next waits for the activity the ring makes the app start, and fails if that activity is
        // not InComingCallingActivity.
        EVVoipCall call = ring();
        InComingCallingActivity a = CommunitySteps.next(InComingCallingActivity.class).get();
        assertTrue(AppHost.texts(a).contains("North gate"));

        a.btnAnswer.performClick();
        // Lets the main looper run 50 ms so that answering reaches CONNECTED and the screen
        // switches to its video state.
        AppHost.idle(50);
        assertEquals(EVVoipCall.CallState.CONNECTED, call.getCallState());
        assertEquals(View.GONE, a.btnAnswer.getVisibility());
        assertTrue(AppHost.texts(a).contains("Video: North gate"));

        a.btnUnlock.performClick();
        // Waits for exactly one unlock event. The deviceCode it carries is the DS0001 that ring
        // passed.
        AppHost.waitFor(() -> StandInServer.events("unlock").length() == 1);
        assertEquals("DS0001", StandInServer.events("unlock").getJSONObject(0).getString("deviceCode"));
        // Lets the looper finish the unlock's work before the elevator click.
        AppHost.idle(50);
        a.textCallElevator.performClick();
        AppHost.waitFor(() -> StandInServer.events("elevator").length() == 1);
        // The group and communityId checked here are the building-1 and 7 passed to
        // EVVoipSdk.ring, so the elevator request carries the caller's fields.
        JSONObject elevator = StandInServer.events("elevator").getJSONObject(0);
        assertEquals("DS0001", elevator.getString("deviceCode"));
        assertEquals("building-1", elevator.getString("group"));
        assertEquals(7, elevator.getInt("communityId"));

        // Back acts as hang-up: the call must reach END and the screen must finish.
        a.onBackPressed();
        AppHost.waitFor(() -> call.getCallState() == EVVoipCall.CallState.END);
        assertTrue(a.isFinishing());
    }

    /** Refusing a ringing call ends it as refused and closes the screen. */
    @Test
    public void refusesTheCall() {
        EVVoipCall call = ring();
        InComingCallingActivity a = CommunitySteps.next(InComingCallingActivity.class).get();
        a.btnReject.performClick();
        AppHost.waitFor(() -> call.getCallState() == EVVoipCall.CallState.END);
        // The end reason must be REJECTED, which tells a refusal apart from other ways the call
        // ends.
        assertEquals(EVVoipCall.EndReason.REJECTED, call.getEndReason());
        assertTrue(a.isFinishing());
    }

    /** A door that does not answer the server: the unlock fails with the server's reason. */
    @Test
    public void unlockOfAnUnreachableDoorShowsWhy() throws Exception {
        ring();
        // Marks StandInServer's first monitor offline after ringing but before the screen opens,
        // so the unlock request meets an offline door.
        StandInServer.monitors().getJSONObject(0).put("online", false);
        InComingCallingActivity a = CommunitySteps.next(InComingCallingActivity.class).get();
        a.btnUnlock.performClick();
        // The expected toast is the server's own reason text, and no unlock event may be recorded.
        AppHost.waitFor(() -> "door device does not answer".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StandInServer.events("unlock").length());
    }

    /** The app as after start (its intercom account online, as the main screen logs it in); North gate rings. */
    private static EVVoipCall ring() {
        GHService service = CommunitySteps.loggedIn();
        // A failure fetching VoIP info or logging in is rethrown as an AssertionError, so the test
        // fails at this point.
        try {
            GHVoipInfo voip = service.fetchVoipInfo().blockingFirst();
            VoipManager.getInstance().login(voip.getUsername(), voip.getPassword(), voip.getDomain(), voip.getPort());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Rings as North gate with device code DS0001, group building-1 and community 7; the tests
        // assert these values later.
        return EVVoipSdk.ring("North gate", "DS0001", "building-1", 7);
    }
}
