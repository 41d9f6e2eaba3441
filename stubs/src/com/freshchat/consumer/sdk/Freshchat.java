/*
 * Stand-in for the Freshchat support-chat SDK (not served by the package registry; its hosted service can't be
 * reached). Only the members the app calls. It keeps the configuration and the user the app hands it; the FAQ
 * screens and the support inbox of the hosted service are not rebuilt, so showFAQs opens nothing.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();
    private String pushToken;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public Freshchat init(FreshchatConfig config) {
        this.config = config;
        return this;
    }

    public Freshchat setNotificationConfig(FreshchatNotificationConfig config) {
        this.notificationConfig = config;
        return this;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
        return this;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        userProperties.putAll(properties);
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }

    public static void resetUser(Context context) {
        Freshchat f = getInstance(context);
        f.user = new FreshchatUser();
        f.userProperties.clear();
    }

    public static void showFAQs(Context context) {
    }

    public static void showFAQs(Context context, FaqOptions options) {
    }

    /** No message comes from the hosted service here. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return false;
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
    }
}
