/*
 * Checks the door-monitor screen reached from the services tab. Page 0 lists the entrance/exit
 * monitors, page 1 the public-area cameras. The intercom account must come online with the
 * expected SIP address. Tapping North gate must start MonitorCallingActivity with that monitor in
 * its intent.
 */
package cn.obtelio.greenhome.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evideo.voip.sdk.EVVoipAccount;
import com.evideo.voip.sdk.EVVoipSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.gen.GHMonitorInfo;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    /** Job (services → door monitor): the entrance/exit monitors and the public-area cameras, and opening one (a call to it). */
    @Test
    public void listsMonitorsAndCamerasAndOpensOne() throws Exception {
        CommunitySteps.loggedIn();
        MonitorActivity a = CommunitySteps.fromServices("Door monitor", MonitorActivity.class);
        AppHost.waitFor(() -> AppHost.texts(a).contains("North gate") && AppHost.texts(a).contains("Building 1 lobby"));
        // Waits for the account to reach ONLINE before checking its address.
        AppHost.waitFor(() -> EVVoipSdk.getAccountState() == EVVoipAccount.AccountState.ONLINE);
        assertEquals("sip-10001@127.0.0.1:5060", EVVoipSdk.getAccount());

        // Page 1 holds the cameras. The test returns to page 0 before tapping, so that tapRow
        // finds the monitor row there.
        a.monitorViewPager.setCurrentItem(1);
        AppHost.waitFor(() -> AppHost.texts(a).contains("Car park") && AppHost.texts(a).contains("Playground"));

        a.monitorViewPager.setCurrentItem(0);
        CommunitySteps.tapRow(a, "North gate");
        MonitorCallingActivity call = CommunitySteps.next(MonitorCallingActivity.class).get();
        // The monitor reaches the calling screen as a Serializable extra under ExtraKey.MONITOR.
        GHMonitorInfo monitor = (GHMonitorInfo) call.getIntent().getSerializableExtra(ExtraKey.MONITOR.getKey());
        assertEquals("DS0001", monitor.getDeviceCode());
        assertTrue(AppHost.texts(call).contains("North gate"));
    }
}
