/*
 * Stand-in for the Agora RTM signalling SDK (not served to this build). Only the members the app calls.
 * Every client of this process meets in one in-memory hub: a peer message, a call invitation and its
 * answers, and channel membership reach the other logged-in member on this machine, and every result
 * and event is delivered on the main looper as the SDK delivers it on its own thread.
 */
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private String response;
    final LocalInvitation origin;

    RemoteInvitation(String callerId, LocalInvitation origin) {
        this.callerId = callerId;
        this.channelId = origin.getChannelId();
        this.content = origin.getContent();
        this.origin = origin;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
