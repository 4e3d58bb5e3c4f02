/*
 * Drives CordovaActivity through the app's own navigation and calls its plugins directly, as a
 * page's script would. Answer is a callback context that keeps only the string of the last plugin
 * result, so each check reads what the most recent call sent. started() reads the next activity
 * the app asked Android for without starting it. The first test walks the data, view, image and
 * auth plugins; the second gives a device an unlisted product and checks the property answer.
 */
package cn.obtelio.greenhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obtelio.gwh.pro.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhome.ui.main.MainActivity;
import cn.obtelio.greenhome.ui.main.MainFragment;
import cn.obtelio.greenhome.ui.main.MainSteps;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;
import unnamed.AccountStore;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class CordovaActivityTest {

    /** What a page's callback receives. */
    static class Answer extends CallbackContext {
        String message;

        Answer(CordovaWebView webView) {
            super("cb-1", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            message = result.getStrMessage();
        }
    }

    private static String started() {
        // This takes the next queued start intent and fails with a null dereference if the app
        // asked for none, so call it only after an action that opens a screen.
        return shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPageOpensAtItsUrlAndThePluginsAnswerItsActions() throws Exception {
        MainActivity main = MainSteps.main();
        GHService service = AppHost.service();
        // The home tab's message icon opens the message page.
        MainSteps.tab(main, MainFragment.class).getView().findViewById(R.id.image_message).performClick();
        CordovaActivity page = (CordovaActivity) AppHost.next();
        // This lets the page load before its URL is read.
        AppHost.idle(300);
        WebView web = (WebView) page.cordovaWebView.getView();
        assertEquals("file:///android_asset/greenhome-vue-compress/index.html#/message", shadowOf(web).getLastLoadedUrl());

        PluginManager plugins = page.cordovaWebView.getPluginManager();
        Answer answer = new Answer(page.cordovaWebView);
        plugins.getPlugin("DataPlugin").execute("readLastMessage", new JSONArray("[{\"lastMessageId\":\"msg-9\"}]"), answer);
        assertEquals("msg-9", AccountStore.getLastMessageId());
        plugins.getPlugin("DataPlugin").execute("checkApp", new JSONArray("[{\"type\":1}]"), answer);
        assertEquals("{\"isInstalled\":false}", answer.message);

        plugins.getPlugin("ViewPlugin").execute("jumpPage",
                new JSONArray("[{\"jumpType\":\"browser\",\"url\":\"http://127.0.0.1/h5/a\",\"title\":\"A\"}]"), answer);
        // jumpPage with jumpType browser asks for BrowserActivity, carrying the page's url in the
        // URL extra; the intent is read from the queue, not started.
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/a", browser.getStringExtra(ExtraKey.URL.getKey()));
        plugins.getPlugin("ImagePlugin").execute("showImages", new JSONArray("[[\"/sdcard/a.jpg\",\"/sdcard/b.jpg\"],1]"), answer);
        assertEquals("cn.obtelio.greenhome.ui.image.ImageShowActivity", started());
        plugins.getPlugin("ViewPlugin").execute("finishView", new JSONArray(), answer);
        // finishView finishes the activity hosting the page.
        assertTrue(page.isFinishing());

        // A page that finds the login expired signs the user out and opens the login.
        assertTrue(plugins.getPlugin("AuthPlugin").execute("tokenOverdue", new JSONArray(), answer));
        // The token is already null right after execute returns, with no idle in between, so the
        // sign-out happens within the call.
        assertNull(service.getAccountManager().getToken());
        assertEquals("cn.obtelio.greenhome.ui.account.LoginBySMSActivity", started());
    }

    /** A device page asks for the properties of a device whose product the server does not list. */
    @Test
    public void aDeviceOfAnUnlistedProductIsAnsweredWithNoProperties() throws Exception {
        AppHost.loggedIn();
        // The device record is changed before the main screen loads, so the app's device list
        // picks up product 9999. The wait below makes sure the service holds it before the page
        // asks.
        StandInServer.device("00B2").put("productId", "9999");
        MainActivity main = MainSteps.open();
        AppHost.waitFor(() -> "9999".equals(AppHost.service().getDeviceProductId("00B2")));
        MainSteps.tab(main, MainFragment.class).getView().findViewById(R.id.image_message).performClick();
        CordovaActivity page = (CordovaActivity) AppHost.next();
        Answer answer = new Answer(page.cordovaWebView);
        page.cordovaWebView.getPluginManager().getPlugin("DataPlugin")
                .execute("getDeviceProperty", new JSONArray("[{\"address\":\"00B2\",\"accessMode\":1}]"), answer);
        // The property answer comes asynchronously, so the test waits for the callback. An empty
        // properties array is the expected answer for a product the server does not list.
        AppHost.waitFor(() -> answer.message != null);
        assertEquals("[]", new JSONObject(answer.message).getJSONArray("properties").toString());
    }
}
