/*
 * Stand-in for the Agora RTM signalling SDK (not served to this build). Only the members the app calls.
 * Every client of this process meets in one in-memory hub: a peer message, a call invitation and its
 * answers, and channel membership reach the other logged-in member on this machine, and every result
 * and event is delivered on the main looper as the SDK delivers it on its own thread.
 */
package io.agora.rtm;

public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    private void tell(final java.util.function.Consumer<RtmCallEventListener> event) {
        final RtmCallEventListener target = listener;
        if (target != null) RtmClient.post(() -> event.accept(target));
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId, this);
    }

    /**
     * An invitation to a member who is not logged in waits for the member's login, as a call push
     * wakes the callee, who logs in and then receives it.
     */
    public void sendLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        final String callerId = client.userId;
        Runnable deliver = () -> {
            RtmClient callee = RtmClient.ONLINE.get(invitation.getCalleeId());
            if (callee == null || !invitation.pending) return;
            RemoteInvitation remote = new RemoteInvitation(callerId, invitation);
            invitation.delivered = remote;
            callee.callManager.tell(l -> l.onRemoteInvitationReceived(remote));
            tell(l -> l.onLocalInvitationReceivedByPeer(invitation));
        };
        if (RtmClient.ONLINE.containsKey(invitation.getCalleeId())) {
            deliver.run();
        } else {
            RtmClient.hold(invitation.getCalleeId(), deliver);
        }
        RtmClient.succeed(callback, null);
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        if (!invitation.pending) {
            RtmClient.fail(callback, 1, "invitation already answered");
            return;
        }
        invitation.pending = false;
        final RemoteInvitation remote = invitation.delivered;
        if (remote != null) {
            RtmClient callee = RtmClient.ONLINE.get(invitation.getCalleeId());
            if (callee != null) callee.callManager.tell(l -> l.onRemoteInvitationCanceled(remote));
        }
        tell(l -> l.onLocalInvitationCanceled(invitation));
        RtmClient.succeed(callback, null);
    }

    public void acceptRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, callback, true);
    }

    public void refuseRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, callback, false);
    }

    private void answer(final RemoteInvitation invitation, ResultCallback<Void> callback, final boolean accepted) {
        final LocalInvitation origin = invitation.origin;
        if (!origin.pending) {
            RtmClient.fail(callback, 1, "invitation no longer pending");
            return;
        }
        origin.pending = false;
        final String response = invitation.getResponse() == null ? "" : invitation.getResponse();
        if (accepted) {
            origin.sender.tell(l -> l.onLocalInvitationAccepted(origin, response));
            tell(l -> l.onRemoteInvitationAccepted(invitation));
        } else {
            origin.sender.tell(l -> l.onLocalInvitationRefused(origin, response));
            tell(l -> l.onRemoteInvitationRefused(invitation));
        }
        RtmClient.succeed(callback, null);
    }
}
