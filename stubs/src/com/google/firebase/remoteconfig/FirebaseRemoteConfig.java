/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served to this build).
 * It holds only the members that network/JSRemoteConfig calls. It behaves as a Remote Config project whose
 * server holds the defaults that JSRemoteConfig names: fetch() reads the server's values, its answer arriving
 * later on the main thread as a network call's does, activate() makes the fetched values current, and until then
 * getString answers "" and getBoolean false, as the SDK does for a key with no value.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    /** The application whose activated values these are (the SDK keeps them in the app's storage). */
    private final Object app = currentApplication();

    /** The values the project's server answers with: the defaults JSRemoteConfig names. */
    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
        server.put("logged_out_flow", "H");
        server.put("enable_akamai_sdk", "false");
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.app != currentApplication()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        TaskCompletionSource<Void> answer = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                fetched = new HashMap<>(server);
            }
            answer.setResult(null);
        });
        return answer.getTask();
    }

    /** Answers false when nothing new was fetched since the last activation. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(done -> activate());
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("y") || value.equals("on");
    }
}
