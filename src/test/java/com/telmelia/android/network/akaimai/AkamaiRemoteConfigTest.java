package com.telmelia.android.network.akaimai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.akamai.android.sdk.internal.AnaBitRateCalculator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.telmelia.android.contract.ServiceLocator;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With enable_akamai_sdk switched on in the remote-config project, the app's start fetches and activates it; the
 * service container of the next start reads it when it builds the API client, which then carries the Akamai
 * interceptor: an answer feeds the SDK's bitrate.
 */
@RunWith(RobolectricTestRunner.class)
public class AkamaiRemoteConfigTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theFlagFetchedAtStartJoinsTheApiClientToTheSdk() throws Exception {
        // The project's console setting (the stand-in's server side), before JS's start-up fetch answers.
        Field server = FirebaseRemoteConfig.class.getDeclaredField("server");
        server.setAccessible(true);
        ((Map<String, String>) server.get(FirebaseRemoteConfig.getInstance())).put("enable_akamai_sdk", "true");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            try { Thread.sleep(30); } catch (InterruptedException ignored) { }
            byte[] body = new byte[6000];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        http.start();
        try {
            AnaBitRateCalculator.getInstance().clear();
            OkHttpClient client = (OkHttpClient) new ServiceLocator(RuntimeEnvironment.getApplication()).getNetworkConfigHelper().getDefaultRetrofit().callFactory();
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v1/myjs/perform";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                response.body().bytes();
            }
            assertTrue(AnaBitRateCalculator.getInstance().getAverageBitRate() > 0);
        } finally {
            http.stop(0);
        }
    }
}
