/*
 * Sends real HTTP calls through the OkHttpClient behind the container's default Retrofit to a JDK
 * HttpServer on the loopback address. That server records the last query string, body and headers
 * it received. Before each test, setUp starts the server and stores a registered device and a
 * logged-in member in UserSessionStore, so the client's decoration has a session to draw on. Each
 * test then reads the recorded fields once its call has returned. The reply status is a field, so
 * a test can make every answer come back with a chosen code.
 */
package com.telmelia.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.telmelia.android.activities.JS;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.prdowntime.DisasterRecoveryWebviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What every API call of the app carries, and what an answer does on the way back: requests go through the
 * client the service container builds (its interceptors), to a local HTTP server that records them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDecorationTest {

    private HttpServer server;
    /**
     * Read by the server's handler thread and written by the test thread, hence volatile.
     */
    private volatile int status = 200;
    /**
     * Each request overwrites these, so only the latest request is ever kept.
     */
    private volatile String lastQuery;
    private volatile String lastBody;
    /**
     * Replaced whole on each request rather than mutated, so a reader never sees a half-filled
     * map.
     */
    private volatile Map<String, String> lastHeaders = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back, and backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            Map<String, String> headers = new HashMap<>();
            // Names are lowercased so lookups don't depend on the case the client sent, and only
            // the first value of each header is kept.
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            lastHeaders = headers;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                lastBody = out.toString(StandardCharsets.UTF_8.name());
            }
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            // The reply is always the two bytes of an empty JSON object with a declared length,
            // and only the status varies.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();

        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        // The profile checksum "chk-123" stored here is the value both profile headers are
        // expected to carry below.
        session.setDeviceRegistered(true, "AUTHKEY42");
        session.saveLoginDetails("member7", "2024-05-01", "chk-123", "F", null, true, true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private Response call(Request request) throws Exception {
        // Reuses the app's own client, with its interceptors, by casting Retrofit's call factory
        // instead of building a new client.
        OkHttpClient client = (OkHttpClient) JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit().callFactory();
        Call call = client.newCall(request);
        return call.execute();
    }

    /**
     * Splits a form-encoded string on "&" and "=" and URL-decodes both sides. For example,
     * "searchId=5&KEY=android" gives {searchId=5, KEY=android}. Null or empty input gives an empty
     * map, and a repeated name keeps its last value.
     */
    private static Map<String, String> params(String encoded) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    @Test
    public void aLoggedInMembersCallsCarryTheAuthParamsAndProfileHeaders() throws Exception {
        // The URL already carries searchId, and the checks show KEY, rtype and authToken are added
        // without dropping it.
        call(new Request.Builder().url(url("/api/v1/search/perform?searchId=5")).get().build()).close();
        Map<String, String> query = params(lastQuery);
        assertEquals("5", query.get("searchId"));
        assertEquals("android", query.get("KEY"));
        assertEquals("json", query.get("rtype"));
        // The token's value is not fixed; it only has to be present and non-empty.
        assertTrue(query.containsKey("authToken") && !query.get("authToken").isEmpty());
        assertEquals("chk-123", lastHeaders.get("jb-profile-identifier"));
        assertEquals("chk-123", lastHeaders.get("js-profile-identifier"));
        assertEquals("JsAndroid", lastHeaders.get("user-agent"));

        FormBody form = new FormBody.Builder().add("message", "hello").build();
        // For a form POST the same parameters are expected in the body, next to the form's own
        // field.
        call(new Request.Builder().url(url("/api/v1/contacts/postEOI")).post(form).build()).close();
        Map<String, String> body = params(lastBody);
        assertEquals("hello", body.get("message"));
        assertEquals("android", body.get("KEY"));
        assertTrue(body.containsKey("authToken") && !body.get("authToken").isEmpty());
    }

    @Test
    public void anHttp507OpensTheDisasterRecoveryPage() throws Exception {
        // Only the status changes; the body is still the empty object.
        status = 507;
        call(new Request.Builder().url(url("/api/v1/myjs/perform")).get().build()).close();
        // Runs the tasks queued on the main looper, so the activity start the 507 leads to is
        // recorded before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DisasterRecoveryWebviewActivity.class.getName(), started.getComponent().getClassName());
    }
}
