/*
 * Stand-in for the Agora RTM signalling SDK (not served to this build). Only the members the app calls.
 * Every client of this process meets in one in-memory hub: a peer message, a call invitation and its
 * answers, and channel membership reach the other logged-in member on this machine, and every result
 * and event is delivered on the main looper as the SDK delivers it on its own thread.
 */
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtmClient {

    /** Logged-in clients by user id. */
    static final Map<String, RtmClient> ONLINE = new HashMap<>();
    /** Work held for a user who is not logged in: offline messages and invitations. */
    static final Map<String, List<Runnable>> HELD = new HashMap<>();
    /** Joined channels by channel id. */
    static final Map<String, List<RtmChannel>> CHANNELS = new HashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final RtmClientListener listener;
    final RtmCallManager callManager;
    String userId;
    private final Set<String> subscribedPeers = new HashSet<>();

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
        this.callManager = new RtmCallManager(this);
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        // The context and app id are ignored, so any app id yields a client in this stub, unlike
        // the Agora RTM SDK, which rejects an invalid app id when the instance is created.
        return new RtmClient(listener);
    }

    public static String getSdkVersion() {
        // This stub always returns one fixed string, unlike the SDK, which reports its own
        // version.
        return "stand-in";
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) post(() -> callback.onSuccess(result));
    }

    static void fail(final ResultCallback<?> callback, final int code, final String description) {
        if (callback != null) post(() -> callback.onFailure(new ErrorInfo(code, description)));
    }

    boolean isLoggedIn() {
        return userId != null && ONLINE.get(userId) == this;
    }

    public int setLogFilter(int filter) {
        // The filter argument is ignored and 0 is always returned, whereas the SDK applies the
        // filter to its log output.
        return 0;
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        // The token is never checked here, so login succeeds with any token, unlike the SDK, which
        // can reject an invalid token.
        if (TextUtils.isEmpty(userId)) {
            fail(callback, 3, "invalid user id");
            return;
        }
        if (isLoggedIn()) {
            fail(callback, 8, "already logged in");
            return;
        }
        RtmClient previous = ONLINE.get(userId);
        if (previous != null) previous.dropLogin(5, 3);
        this.userId = userId;
        ONLINE.put(userId, this);
        post(() -> listener.onConnectionStateChanged(3, 1));
        succeed(callback, null);
        List<Runnable> held = HELD.remove(userId);
        if (held != null) {
            for (Runnable work : held) work.run();
        }
        notifySubscribers(userId, 0);
    }

    public void logout(ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, 101, "not logged in");
            return;
        }
        dropLogin(1, 8);
        succeed(callback, null);
    }

    private void dropLogin(final int state, final int reason) {
        String id = userId;
        ONLINE.remove(id);
        userId = null;
        post(() -> listener.onConnectionStateChanged(state, reason));
        notifySubscribers(id, 2);
    }

    private static void notifySubscribers(String peerId, int state) {
        for (final RtmClient client : new ArrayList<>(ONLINE.values())) {
            if (client.subscribedPeers.contains(peerId)) {
                final Map<String, Integer> status = new HashMap<>();
                status.put(peerId, state);
                post(() -> client.listener.onPeersOnlineStatusChanged(status));
            }
        }
    }

    public void release() {
        if (isLoggedIn()) dropLogin(1, 8);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        if (TextUtils.isEmpty(channelId)) return null;
        return new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(final String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, 102, "not logged in");
            return;
        }
        final String text = message.getText();
        final String from = userId;
        RtmClient peer = ONLINE.get(peerId);
        if (peer != null) {
            final RtmClient target = peer;
            post(() -> target.listener.onMessageReceived(new RtmMessage(text), from));
            succeed(callback, null);
        } else if (options != null && options.enableOfflineMessaging) {
            hold(peerId, () -> {
                final RtmClient target = ONLINE.get(peerId);
                if (target != null) post(() -> target.listener.onMessageReceived(new RtmMessage(text), from));
            });
            fail(callback, 4, "cached by server");
        } else {
            fail(callback, 3, "peer unreachable");
        }
    }

    static void hold(String userId, Runnable work) {
        List<Runnable> held = HELD.get(userId);
        if (held == null) {
            held = new ArrayList<>();
            HELD.put(userId, held);
        }
        held.add(work);
    }

    public void subscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, 102, "not logged in");
            return;
        }
        subscribedPeers.addAll(peerIds);
        final Map<String, Integer> status = new HashMap<>();
        for (String peer : peerIds) status.put(peer, ONLINE.containsKey(peer) ? 0 : 2);
        succeed(callback, null);
        post(() -> listener.onPeersOnlineStatusChanged(status));
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        if (!isLoggedIn()) {
            fail(callback, 102, "not logged in");
            return;
        }
        Map<String, Boolean> status = new HashMap<>();
        for (String peer : peerIds) status.put(peer, ONLINE.containsKey(peer));
        succeed(callback, status);
    }
}
