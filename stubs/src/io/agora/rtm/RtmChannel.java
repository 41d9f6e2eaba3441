/*
 * Stand-in for the Agora RTM signalling SDK (not served to this build). Only the members the app calls.
 * Every client of this process meets in one in-memory hub: a peer message, a call invitation and its
 * answers, and channel membership reach the other logged-in member on this machine, and every result
 * and event is delivered on the main looper as the SDK delivers it on its own thread.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtmChannel {
    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    private List<RtmChannel> members() {
        List<RtmChannel> members = RtmClient.CHANNELS.get(channelId);
        if (members == null) {
            members = new ArrayList<>();
            RtmClient.CHANNELS.put(channelId, members);
        }
        return members;
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        List<RtmChannel> members = members();
        if (members.contains(this)) {
            RtmClient.fail(callback, 6, "already joined");
            return;
        }
        memberId = client.userId;
        members.add(this);
        final int count = members.size();
        RtmClient.succeed(callback, null);
        for (final RtmChannel other : members) {
            if (other == this) continue;
            final RtmChannelMember joined = new RtmChannelMember(memberId, channelId);
            final RtmChannelMember present = new RtmChannelMember(other.memberId, channelId);
            RtmClient.post(() -> {
                other.listener.onMemberJoined(joined);
                other.listener.onMemberCountUpdated(count);
                listener.onMemberJoined(present);
            });
        }
        RtmClient.post(() -> listener.onMemberCountUpdated(count));
        RtmClient.post(() -> listener.onAttributesUpdated(Collections.<RtmChannelAttribute>emptyList()));
    }

    public void leave(ResultCallback<Void> callback) {
        List<RtmChannel> members = RtmClient.CHANNELS.get(channelId);
        if (members == null || !members.remove(this)) {
            RtmClient.fail(callback, 1, "not in channel");
            return;
        }
        if (members.isEmpty()) RtmClient.CHANNELS.remove(channelId);
        final int count = members.size();
        final RtmChannelMember left = new RtmChannelMember(memberId, channelId);
        for (final RtmChannel other : members) {
            RtmClient.post(() -> {
                other.listener.onMemberLeft(left);
                other.listener.onMemberCountUpdated(count);
            });
        }
        RtmClient.succeed(callback, null);
    }

    public void release() {
        List<RtmChannel> members = RtmClient.CHANNELS.get(channelId);
        if (members != null && members.contains(this)) leave(null);
    }
}
