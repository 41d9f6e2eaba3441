/*
 * Stand-in for the Agora RTM signalling SDK (not served to this build). Only the members the app calls.
 * Every client of this process meets in one in-memory hub: a peer message, a call invitation and its
 * answers, and channel membership reach the other logged-in member on this machine, and every result
 * and event is delivered on the main looper as the SDK delivers it on its own thread.
 */
package io.agora.rtm;

public class LocalInvitation {
    private final String calleeId;
    private String channelId;
    private String content;
    final RtmCallManager sender;
    /** The callee's copy once delivered; null while the invitation waits for the callee to log in. */
    RemoteInvitation delivered;
    /** Pending until accepted, refused or cancelled. */
    boolean pending = true;

    LocalInvitation(String calleeId, RtmCallManager sender) {
        this.calleeId = calleeId;
        this.sender = sender;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    String getContent() {
        return content;
    }

}
