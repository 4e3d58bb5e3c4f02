/*
 * Exercises WebApi.request against a MockWebServer queue. get enqueues one body and issues a GET,
 * and result subscribes and polls until either the value or the error arrives. errorOf turns an
 * envelope carrying a given code into the GHErrorCode the call fails with. Each enqueued response
 * answers the next request, so enqueues and requests must pair up one to one. The token and event
 * tests also watch StandInServer's request log and the app's event streams.
 */
package cn.obtelio.greenhomelib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obtelio.greenhome.AppHost;
import cn.obtelio.greenhomelib.constant.GHErrorCode;
import cn.obtelio.greenhomelib.gen.GHSaasListResult;
import cn.obtelio.greenhomelib.utils.JsonUtil;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Pair;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.StandInServer;
import unnamed.EnvUtils;
import unnamed.GHError;
import unnamed.HttpMethod;
import unnamed.ServiceType;

/** The rules every call rests on: the envelope, list results and the error codes. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, started in setUp and
     * shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        AppHost.loggedIn();
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private Observable<Object> get(String body, boolean isList) {
        server.enqueue(new MockResponse().setBody(body));
        // The mapper s -> s leaves the result payload as JSON text, which is what the assertions
        // compare.
        return WebApi.Companion.getInstance().request(ServiceType.Saas, HttpMethod.GET,
                server.url("/api").toString(), "/x", null, s -> s, isList);
    }

    private Object result(Observable<Object> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        // Value and error go into the same reference, so a non-null check ends the wait whichever
        // way the call ends.
        call.subscribe(out::set, out::set);
        AppHost.waitFor(() -> out.get() != null);
        return out.get();
    }

    private GHErrorCode errorOf(String code) {
        Object e = result(get("{\"code\":\"" + code + "\",\"desc\":\"no\"}", false));
        // Anything but a GHError, such as a success value, gives null here.
        return e instanceof GHError ? ((GHError) e).getCode() : null;
    }

    @Test
    public void envelopeResultAndListResult() {
        // Only the result field comes back, as JSON text, once code is "0".
        assertEquals("{\"a\":1}", result(get("{\"code\":\"0\",\"desc\":\"ok\",\"result\":{\"a\":1}}", false)));
        Pair<?, ?> list = (Pair<?, ?>) result(get(
                "{\"code\":\"0\",\"result\":{\"elements\":[{\"a\":1}],\"totalElements\":1}}", true));
        // With isList, the elements array comes first and the whole list result second.
        assertEquals("[{\"a\":1}]", list.getFirst());
        assertTrue(list.getSecond() instanceof GHSaasListResult);
    }

    @Test
    public void aGetValueWithAnAmpersandReachesTheServerWhole() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"result\":{}}"));
        result(WebApi.Companion.getInstance().request(ServiceType.Saas, HttpMethod.GET,
                server.url("/api").toString(), "/x", "{\"name\":\"R&D #2\"}", s -> s, false));
        // The value must be encoded so that & and # stay part of it and are not read as a
        // parameter separator or a fragment.
        assertEquals("R&D #2", server.takeRequest().getRequestUrl().queryParameter("name"));
    }

    @Test
    public void expiredTokenRefreshesThroughTheService() {
        // Clears the log so that the PUT found below comes from this call.
        StandInServer.clearRequests();
        assertEquals(GHErrorCode.ErrorTokenExpire, errorOf("SYS_0051"));
        // The token refresh happens after the error is delivered, so its request is polled for.
        AppHost.waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.startsWith("PUT /api/token")));
    }

    @Test
    public void reLoginAndUserRemovedFireTheirEvents() {
        int[] events = {0, 0};
        EnvUtils.getReLoginEvent().subscribe(u -> events[0]++);
        EnvUtils.getUserRemovedEvent().subscribe(u -> events[1]++);
        // Resets both flags so that each event can fire in this test.
        WebApi.Companion.getInstance().setTokenExpired(false);
        WebApi.Companion.getInstance().setUserRemoved(false);
        errorOf("SYS_0052");
        errorOf("SYS_0020");
        errorOf("WISP_ESTATE_1004");
        // The three error codes together fire re-login once and user-removed once.
        assertEquals(1, events[0]);
        assertEquals(1, events[1]);
        // A code outside the known set falls back to Unknown instead of failing.
        assertEquals(GHErrorCode.Unknown, errorOf("NOT_A_CODE"));
    }

    @Test
    public void httpFailureAndUnreachableServer() throws IOException {
        server.enqueue(new MockResponse().setResponseCode(500));
        Object e = result(WebApi.Companion.getInstance().request(ServiceType.Saas, HttpMethod.GET,
                server.url("/api").toString(), "/x", null, s -> s, false));
        assertEquals(GHErrorCode.HttpFail, ((GHError) e).getCode());
        // A non-2xx status becomes HttpFail, carrying the status number as its code text.
        assertEquals("500", ((GHError) e).getCode().getCode());
        String url = server.url("/api").toString();
        // After shutdown nothing listens at the URL, and the failed connection surfaces as Timeout
        // rather than HttpFail.
        server.shutdown();
        e = result(WebApi.Companion.getInstance().request(ServiceType.Saas, HttpMethod.GET, url, "/x", null, s -> s, false));
        assertEquals(GHErrorCode.Timeout, ((GHError) e).getCode());
    }
}
