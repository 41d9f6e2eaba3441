/*
 * Sends OkHttp calls with AkaOkHttpInterceptor as the only interceptor to a local JDK server and
 * then reads the SDK's bitrate calculator. The server has two endpoints; each waits 30 ms and
 * sends 6000 zero bytes, one with a declared length and one chunked. The calculator is a shared
 * singleton, so setUp clears it before each test. get() also checks that the full body reaches the
 * caller.
 */
package com.telmelia.android.network.akaimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.akamai.android.sdk.internal.AnaBitRateCalculator;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Akamai interceptor that the OkHttp and Glide clients get when enable_akamai_sdk is on. */
public class AkaOkHttpInterceptorTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the shared calculator keeps one test's samples out of the next test's averages.
        AnaBitRateCalculator.getInstance().clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sized", exchange -> {
            // The 30 ms wait gives the round trip a floor that the first test asserts against.
            sleep();
            byte[] body = new byte[6000];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Length 0 makes the JDK server send the body chunked, without a Content-Length.
        server.createContext("/chunked", exchange -> {
            sleep();
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[6000]);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException ignored) {
        }
    }

    private String get(String path) throws Exception {
        // A new client per call, carrying only this interceptor, so nothing else feeds the
        // calculator.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AkaOkHttpInterceptor()).build();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // The body reaches the caller whole: the interceptor does not read it.
            assertEquals(6000, response.body().bytes().length);
            return url;
        }
    }

    @Test
    public void answersWithALengthFeedTheSdksBitrateAndRoundTrip() throws Exception {
        get("/sized");
        // The average round trip is at least 30 because the handler sleeps 30 ms before answering.
        assertTrue(AnaBitRateCalculator.getInstance().getAverageRTT() >= 30);
        assertTrue(AnaBitRateCalculator.getInstance().getAverageBitRate() > 0);
    }

    @Test
    public void answersWithoutALengthAreNotCounted() throws Exception {
        get("/chunked");
        // Both averages stay at the 0 that clear() left, as the chunked answer had no length to
        // measure.
        assertEquals(0, AnaBitRateCalculator.getInstance().getAverageRTT());
        assertEquals(0, AnaBitRateCalculator.getInstance().getAverageBitRate());
    }
}
