/*
 * Sends push broadcasts to the app with a title, summary and extraMap, and checks what the
 * receiver does with them. A plain notification relights the unread badge on the main tab, and an
 * opened one with a link starts BrowserActivity on that link.
 */
package cn.obtelio.greenhomelib.thirdService.aliMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtelio.gwh.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.BrowserActivity;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhome.ui.main.MainFragment;
import cn.obtelio.greenhome.ui.main.MainSteps;
import standin.StandInServer;
import unnamed.AccountStore;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class ALiMessageReceiverTest {

    private static void push(String action, String extraMap) {
        // The action is the push prefix plus NOTIFICATION or NOTIFICATION_OPENED, which selects
        // how the receiver handles it.
        AppHost.app().sendBroadcast(new Intent("com.alibaba.sdk.android.push.action." + action)
                .putExtra("title", "Notice").putExtra("summary", "Something new").putExtra("extraMap", extraMap));
    }

    @Test
    public void aReceivedNotificationLightsTheMessageBadge() throws Exception {
        AppHost.loggedIn();
        // Every message read so far: no badge.
        AccountStore.saveLastMessageId(StandInServer.user(AppHost.PHONE).getJSONArray("messages").getJSONObject(0).getString("id"));
        MainActivity main = MainSteps.open();
        View badge = MainSteps.tab(main, MainFragment.class).getView().findViewById(R.id.image_unread);
        // The badge follows the message list only after it is fetched, and the extra 300 ms let
        // the answer reach the view.
        AppHost.waitFor(() -> MainSteps.requested("GET /api/messages"));
        AppHost.idle(300);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Here msgDetail is a string holding JSON, while the opened push below carries it as an
        // object.
        push("NOTIFICATION", "{\"msgType\":\"201\",\"msgDetail\":\"{}\"}");
        AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anOpenedThirdPartyPushOpensItsPageInTheBrowser() {
        MainSteps.main();
        push("NOTIFICATION_OPENED", "{\"msgType\":\"9001\",\"msgDetail\":{\"link\":\"http://127.0.0.1/h5/news\"}}");
        Intent[] browser = {null};
        AppHost.waitFor(() -> {
            // Drains every started intent and keeps the browser's, skipping any other screens
            // started in between.
            for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                if (BrowserActivity.class.getName().equals(i.getComponent().getClassName())) {
                    browser[0] = i;
                }
            }
            return browser[0] != null;
        });
        assertEquals("http://127.0.0.1/h5/news", browser[0].getStringExtra(ExtraKey.URL.getKey()));
    }
}
