/*
 * Checks BrowserActivity's script bridge. Each test logs the seed account in, opens a page with
 * the auth and third-web extras, reads the token the app appended to the URL and takes the
 * "Android" interface the activity registered. ask() calls gwhNativeRequest as the page script
 * would and waits for a new evaluated script. That script must be a gwhNativeResponse(...) call,
 * and its argument is parsed as the answer. request() builds the JSON with the capacity, a
 * requestId of "r" plus the capacity, and the token.
 */
package cn.obtelio.greenhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.obtelio.gwh.pro.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.service.GHService;
import standin.StandInServer;
import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private WebView web;
    private BrowserActivity.JsBridge bridge;
    private String token;

    private GHService open() {
        GHService service = AppHost.loggedIn();
        Intent intent = new Intent(AppHost.app(), BrowserActivity.class)
                .putExtra(ExtraKey.URL.getKey(), StandInServer.url() + "/h5/news?id=7")
                .putExtra(ExtraKey.AUTH.getKey(), true)
                .putExtra(ExtraKey.THIRD_WEB.getKey(), true);
        BrowserActivity browser = AppHost.launch(BrowserActivity.class, intent);
        web = browser.findViewById(R.id.web_browser);
        String url = shadowOf(web).getLastLoadedUrl();
        // The token follows "&gwhtoken=" in the loaded URL. The next assertion checks that it
        // equals the service's instance id, so the bridge requests below carry the value the app
        // expects.
        token = url.substring(url.indexOf("&gwhtoken=") + "&gwhtoken=".length());
        assertEquals(StandInServer.url() + "/h5/news?id=7&gwhtoken=" + service.getInstanceId(), url);
        bridge = (BrowserActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
        return service;
    }

    /** The page asks the app (as its script would) and gets the answer the app calls back with. */
    private JSONObject ask(String request) throws Exception {
        String before = shadowOf(web).getLastEvaluatedJavascript();
        bridge.gwhNativeRequest(request);
        // The check compares references, so a new answer counts even when its text matches the
        // previous one; the wait fails after thirty seconds if the app never calls back.
        AppHost.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null && shadowOf(web).getLastEvaluatedJavascript() != before);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertEquals("gwhNativeResponse(", js.substring(0, js.indexOf('(') + 1));
        // This strips the function name and the closing parenthesis: gwhNativeResponse({..})
        // leaves {..}.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    private String request(int capacity, String more) {
        return "{\"capacity\":" + capacity + ",\"requestId\":\"r" + capacity + "\",\"gwhtoken\":\"" + token + "\"" + more + "}";
    }

    @Test
    public void theBridgeAnswersThePagesRequests() throws Exception {
        GHService service = open();
        JSONObject user = ask(request(1, ""));
        assertEquals(0, user.getInt("code"));
        assertEquals("r1", user.getString("requestId"));
        assertEquals("Li Ming", user.getString("userName"));
        assertEquals("13800000001", user.getString("mobilePhone"));

        assertEquals(0, ask(request(3, ",\"title\":\"Saved\"")).getInt("code"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Capacity 18 stores a value under a key and capacity 19 reads it back, so the draft saved
        // here comes back as hello.
        ask(request(18, ",\"key\":\"draft\",\"value\":\"hello\""));
        assertEquals("hello", ask(request(19, ",\"key\":\"draft\"")).getString("value"));
        assertEquals(2211241, ask(request(20, "")).getInt("versionCode"));
        assertEquals(service.getAccountManager().getToken(), ask(request(22, "")).getString("userToken"));
        assertEquals("Green Garden", ask(request(10, "")).getString("communityName"));
        assertEquals("13900000009", ask(request(11, "")).getString("phone"));
    }

    @Test
    public void aRequestWithoutTheTokenTheCapacityOrARequiredFieldIsRefused() throws Exception {
        open();
        // A wrong token is expected to give 10001. A request with no capacity and capacity 5 sent
        // without further fields both give 10002.
        assertEquals(10001, ask("{\"capacity\":1,\"requestId\":\"r1\",\"gwhtoken\":\"other\"}").getInt("code"));
        assertEquals(10002, ask("{\"requestId\":\"r1\"}").getInt("code"));
        assertEquals(10002, ask(request(5, "")).getInt("code"));
    }

    @Test
    public void aLocationRequestWithNoKnownLocationIsAnsweredWhenOneArrives() throws Exception {
        open();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) web.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        // The fix is simulated five seconds later on another thread, so the request first finds no
        // known location and nothing is evaluated. The answer is sent only when the polling in
        // waitFor lets the fix arrive.
        Executors.newSingleThreadScheduledExecutor().schedule(() -> shadowOf(locations).simulateLocation(here), 5, TimeUnit.SECONDS);
        bridge.gwhNativeRequest(request(16, ""));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        AppHost.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertEquals("gwhNativeResponse({\"capacity\":16,\"requestId\":\"r16\",\"longitude\":121.5,\"latitude\":31.25,\"code\":0})",
                shadowOf(web).getLastEvaluatedJavascript());
    }
}
