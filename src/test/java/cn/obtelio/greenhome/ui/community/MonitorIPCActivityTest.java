/*
 * Tests a public-area camera's stream. The first IPC is given a 12-second stream lifetime, and Car
 * park is tapped on the camera page. The newest AliPlayer must then start on an RTSP URI that ends
 * with the stream code the server issued. The test waits for a renew event with the player still
 * started, and after destroying the screen, for a stop event with the player idle.
 */
package cn.obtelio.greenhome.ui.community;

import static org.junit.Assert.assertEquals;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.obtelio.gwh.pro.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.obtelio.greenhome.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorIPCActivityTest {

    /** Job: a public-area camera's stream: started on tap, shown, renewed before it expires, stopped on leaving. */
    @Test
    public void startsShowsRenewsAndStopsTheStream() throws Exception {
        CommunitySteps.loggedIn();
        // A 12-second lifetime makes the screen renew the stream while the test waits.
        StandInServer.ipcs().getJSONObject(0).put("streamSeconds", 12);
        MonitorActivity monitors = AppHost.launch(MonitorActivity.class);
        monitors.monitorViewPager.setCurrentItem(1);
        CommunitySteps.tapRow(monitors, "Car park");
        ActivityController<MonitorIPCActivity> screen = CommunitySteps.next(MonitorIPCActivity.class);
        // The screen's player is the last one AliPlayerFactory created.
        AliPlayer player = last(AliPlayerFactory.players());
        AppHost.waitFor(() -> player.getState() == IPlayer.started);
        String code = StandInServer.events("stream").getJSONObject(0).getString("streamCode");
        assertEquals("rtsp://127.0.0.1/live/ipc-1/" + code, player.getUri());
        assertEquals("Car park", ((android.widget.TextView) screen.get().findViewById(R.id.text_title)).getText().toString());

        AppHost.waitFor(() -> ops().contains("renew"));
        // After the renew the player must be started again, so playback goes on across the
        // renewal.
        AppHost.waitFor(() -> player.getState() == IPlayer.started);

        // Destroying the screen must send a stop request and leave the player idle.
        screen.pause().stop().destroy();
        AppHost.waitFor(() -> ops().contains("stop"));
        assertEquals(IPlayer.idle, player.getState());
    }

    /**
     * Joins each stream event's op with a trailing space. For example, ops renew and stop give
     * "renew stop ", which the contains checks then search.
     */
    private static String ops() {
        StringBuilder ops = new StringBuilder();
        JSONArray events = StandInServer.events("stream");
        for (int i = 0; i < events.length(); i++) {
            ops.append(events.optJSONObject(i).optString("op")).append(' ');
        }
        return ops.toString();
    }

    /**
     * On an empty list, get(-1) throws IndexOutOfBoundsException.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
