/*
 * Exercises voice calls under Robolectric. The test server holds the call rows, and signalling and
 * media clients created in the test act as the other member. Outgoing tests start
 * CallInitiateActivity and wait for the pre-check to queue the call screen. They build CallService
 * by hand and register its binder for bindService before building CallActivity, so the screen
 * binds to that instance; the start command then drives the call. Incoming tests insert a Dial
 * row, create a Caller that sends the invitation, deliver the push to the messaging service, and
 * build CallService from the service intent it requests.
 */
package com.telmelia.android.videoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.telmelia.stubserver.Json;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.gcm.JSFirebaseMessagingService;
import com.telmelia.android.models.JsCallPushNotificationModel;
import com.telmelia.android.ui.JsProgressDialog;
import com.telmelia.android.videoCall.initiator.CallInitiateActivity;
import com.telmelia.android.videoCall.receiver.NativeCallReceiver;
import com.telmelia.android.videoCall.service.CallService;
import com.telmelia.android.videoCall.ui.CallActivity;
import com.telmelia.android.activities.Screens;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * A voice call to a match, as the chat window starts it (CallInitiateActivity.start): the server's pre-check
 * gives the call, the call screen binds CallService, the match answers on the other end of this machine's
 * signalling, both join the call's channel, and the end button ends it for both; the server keeps the CDRs.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {

    /** The other member: logs in to signalling, answers the first invitation and joins its channel. */
    private static class Callee implements RtmCallEventListener {
        /**
         * Signalling client logged in as the other member. Caller reuses it to send its
         * invitation, and othersLeave releases it after each test.
         */
        final RtmClient client;
        /**
         * Media engine, created only after an accepted invitation. It stays null if the test ends
         * before that, which othersLeave checks before leaving the channel.
         */
        RtcEngine media;
        /**
         * Set by the media handler when the member's side goes offline. The outgoing test waits on
         * it to show that the hang-up reached the other end.
         */
        boolean remoteLeft;
        /**
         * Boxed so that null means no mute event has arrived. Otherwise it holds the last
         * audio-mute state the media engine reported for the member.
         */
        Boolean callerMuted;

        Callee(Application app, String profileId) {
            OTHERS.add(this);
            client = RtmClient.createInstance(app, "", new RtmClientListener() {
                @Override public void onConnectionStateChanged(int state, int reason) { }
                @Override public void onMessageReceived(RtmMessage message, String peerId) { }
                @Override public void onPeersOnlineStatusChanged(Map<String, Integer> status) { }
                @Override public void onTokenExpired() { }
            });
            // This object receives the call manager's invitation events. Callee acts only on a
            // received invitation; the other callbacks do nothing, and Caller overrides two of
            // them.
            client.getRtmCallManager().setEventListener(this);
            client.login("token", profileId, null);
        }

        /**
         * Accepts every invitation it receives. Only after the accept succeeds does it create the
         * media engine and join the channel named in the invitation, so both sides end up in the
         * channel the caller chose.
         */
        @Override public void onRemoteInvitationReceived(RemoteInvitation invitation) {
            client.getRtmCallManager().acceptRemoteInvitation(invitation, new ResultCallback<Void>() {
                @Override public void onSuccess(Void result) {
                    // The handler records two events from the member's side: going offline, and
                    // the audio mute state.
                    media = RtcEngine.create(null, "", new IRtcEngineEventHandler() {
                        @Override public void onUserOffline(int uid, int reason) { remoteLeft = true; }
                        @Override public void onUserMuteAudio(int uid, boolean muted) { callerMuted = muted; }
                    });
                    media.joinChannel(invitation.getChannelId(), "key", "", 0);
                }
                @Override public void onFailure(ErrorInfo errorInfo) { }
            });
        }
        @Override public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) { }
        @Override public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) { }
        @Override public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) { }
        @Override public void onLocalInvitationCanceled(LocalInvitation localInvitation) { }
        @Override public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) { }
        @Override public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) { }
        @Override public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) { }
        @Override public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) { }
        @Override public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) { }
    }

    /**
     * Application context used by the helpers; Robolectric sets up a fresh application for each
     * test.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void grantCallPermissions() {
        // Grants microphone, camera and phone-state permissions before each test, so the call
        // code's permission checks find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** The other members of this test; they leave signalling and media when it ends. */
    private static final List<Callee> OTHERS = new ArrayList<>();

    /**
     * Leaves the media channel where one was joined, releases each signalling client, then empties
     * the static list so the next test starts with none. The list is static because Callee's
     * constructor adds to it.
     */
    @After
    public void othersLeave() {
        for (Callee other : OTHERS) {
            if (other.media != null) other.media.leaveChannel();
            other.client.release();
        }
        OTHERS.clear();
    }

    /**
     * Outgoing paid call. The pre-check queues the call screen with a call_info whose call id
     * finds the server's row. The test waits for IN_CALL and the row's state Rec, then taps
     * hang-up and waits for both the other side's offline event and the state Fin.
     */
    @Test
    public void paidMemberCallsAMatchWhoAnswersAndHangsUp() throws Exception {
        // seed.json: SF1003 is a paid member; VK1002 is the match she calls.
        Screens.logIn("SF1003");
        // Created before the call starts, so the other member is logged in to signalling when the
        // invitation is sent.
        Callee callee = new Callee(app, "1002");

        // The model carries the logged-in member's profile id 1003 and the match's 1002. The
        // server row checked below must name 1002 as its to field.
        JsCallPushNotificationModel match = new JsCallPushNotificationModel();
        match.pgProfileID = "1003";
        match.pogProfileID = "1002";
        match.setNameOfUser("Vikram Kapoor");
        CallInitiateActivity.Companion.start(app,
                new CallInfo(CallConstantsHolder.CallBehaviour.OUTGOING, CallConstantsHolder.CallType.AUDIO, match), -1);
        // start only queues the intent under Robolectric, so the test builds the activity from it
        // itself.
        Intent initiate = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(CallInitiateActivity.class, initiate).setup();

        Intent[] callScreen = new Intent[1];
        // peek leaves the call-screen intent in the queue. The pre-check answers asynchronously,
        // so the queue is polled until the intent appears.
        waitFor(() -> (callScreen[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertNotNull("the pre-check opens the call screen", callScreen[0]);
        assertEquals(CallActivity.class.getName(), callScreen[0].getComponent().getClassName());
        CallInfo call = (CallInfo) callScreen[0].getSerializableExtra("call_info");
        // The waits below read this row's state again, so they rely on find returning the store's
        // own object, which the server updates.
        JsonObject stored = TestServer.store().find("calls", "callId", call.getCallId());
        assertEquals("1002", stored.get("to").getAsString());

        Intent serviceIntent = new Intent(app, CallService.class).putExtra("call_info", call);
        // The service is created here rather than by the system. Its binder is registered for the
        // CallService component, so the call screen's bindService reaches this instance.
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, serviceIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallService.class), service.get().onBind(serviceIntent));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, callScreen[0]).setup().get();
        // The start command is delivered only after the screen has been built and bound to the
        // service.
        service.startCommand(0, 1);

        // The service status and the row state are each polled until they change, then asserted
        // again.
        waitFor(() -> service.get().getCallInfo().getmCallStatus() == CallConstantsHolder.CallStatus.IN_CALL);
        assertEquals(CallConstantsHolder.CallStatus.IN_CALL, service.get().getCallInfo().getmCallStatus());
        waitFor(() -> "Rec".equals(stored.get("state").getAsString()));
        assertEquals("Rec", stored.get("state").getAsString());
        assertEquals(app.getString(R.string.in_call),
                ((TextView) screen.findViewById(R.id.tv_calling_call_status)).getText().toString());

        // The hang-up button must show its drawable before it is pressed.
        assertNotNull("the hang-up shows its icon", ((ImageView) screen.findViewById(R.id.call_button_hangup)).getDrawable());
        screen.findViewById(R.id.call_button_hangup).performClick();
        // Ends only when the other side has seen the member go offline and the server row reads
        // Fin, so both ends of the hang-up are checked.
        waitFor(() -> callee.remoteLeft && "Fin".equals(stored.get("state").getAsString()));
        assertEquals(CallConstantsHolder.CallStatus.CALL_END, service.get().getCallInfo().getmCallStatus());
        assertTrue("the match sees the call end", callee.remoteLeft);
        assertEquals("Fin", stored.get("state").getAsString());
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    /** A phone call holds the call; the match stays unheard although the member turns her microphone back on meanwhile. */
    @Test
    public void aCallHeldForAPhoneCallStaysSilentWhenTheMicIsTurnedOn() throws Exception {
        // Same setup as the outgoing test, up to IN_CALL, then a phone call arrives while the
        // member's microphone is off.
        Screens.logIn("SF1003");
        Callee callee = new Callee(app, "1002");
        JsCallPushNotificationModel match = new JsCallPushNotificationModel();
        match.pgProfileID = "1003";
        match.pogProfileID = "1002";
        match.setNameOfUser("Vikram Kapoor");
        CallInitiateActivity.Companion.start(app,
                new CallInfo(CallConstantsHolder.CallBehaviour.OUTGOING, CallConstantsHolder.CallType.AUDIO, match), -1);
        Robolectric.buildActivity(CallInitiateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent[] callScreen = new Intent[1];
        waitFor(() -> (callScreen[0] = shadowOf(app).peekNextStartedActivity()) != null);
        CallInfo call = (CallInfo) callScreen[0].getSerializableExtra("call_info");
        Intent serviceIntent = new Intent(app, CallService.class).putExtra("call_info", call);
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, serviceIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallService.class), service.get().onBind(serviceIntent));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, callScreen[0]).setup().get();
        service.startCommand(0, 1);
        waitFor(() -> service.get().getCallInfo().getmCallStatus() == CallConstantsHolder.CallStatus.IN_CALL);

        View mic = screen.findViewById(R.id.btn_mic_disable_audio);
        // The wait confirms the other side's media engine saw the mute before the hold begins.
        mic.performClick(); // microphone off
        waitFor(() -> Boolean.TRUE.equals(callee.callerMuted));
        // The receiver is called directly rather than through a broadcast. It is given IDLE and
        // then RINGING, the state change an incoming phone call makes.
        NativeCallReceiver phone = new NativeCallReceiver();
        phone.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        phone.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Runs the work the receiver posted before the hold flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.get().getCallInfo().isLocalHold());
        // Second press turns the microphone on while the call is held. The assertion requires the
        // other side's last reported mute state to stay true.
        mic.performClick(); // microphone on, the call still held
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the match hears nothing while the call is held", Boolean.TRUE, callee.callerMuted);
        // The hand-built service is destroyed when the test ends.
        service.destroy();
    }

    /**
     * Unpaid member. The server refuses the pre-check, so no call screen is queued and no calls
     * row from 1001 exists. Closing the upgrade prompt must finish the start screen.
     */
    @Test
    public void unpaidMemberIsOfferedTheUpgradeInsteadOfACall() throws Exception {
        // seed.json: AR1001 has no paid membership.
        Screens.logIn("AR1001");
        JsCallPushNotificationModel match = new JsCallPushNotificationModel();
        match.pgProfileID = "1001";
        match.pogProfileID = "1002";
        CallInitiateActivity.Companion.start(app,
                new CallInfo(CallConstantsHolder.CallBehaviour.OUTGOING, CallConstantsHolder.CallType.VIDEO, match), -1);
        // The activity is kept so the test can check that it finishes once the prompt is closed.
        CallInitiateActivity initiate = Robolectric.buildActivity(CallInitiateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The server's answer may come back while the screen starts; the prompt replaces the progress dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof JsProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        // The wait's condition is asserted once more, with a message.
        assertTrue("the upgrade prompt shows once the server refuses", ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof JsProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        // Null shows the refused pre-check queued no call screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // No calls row may name 1001 as its caller.
        assertTrue(TestServer.store().where("calls", c -> "1001".equals(Json.str(c, "from"))).isEmpty());
        // the prompt's close icon closes it, and with it the call's start screen
        assertFalse(initiate.isFinishing());
        // The close icon is part of the prompt's own layout, so it is looked up on the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_icon).performClick();
        assertTrue(initiate.isFinishing());
    }

    /** The caller on the other end: logs in to signalling and invites the member to a channel. */
    private static final class Caller extends Callee {
        /**
         * Response text of a refused invitation; null until a refusal arrives.
         */
        String refusal;

        /**
         * Logs in as profileId through Callee, then invites calleeId to the given channel. The
         * send passes a null callback, so its result is not observed.
         */
        Caller(Application app, String profileId, String calleeId, String channel) {
            super(app, profileId);
            LocalInvitation invitation = client.getRtmCallManager().createLocalInvitation(calleeId);
            invitation.setChannelId(channel);
            client.getRtmCallManager().sendLocalInvitation(invitation, null);
        }

        /**
         * Replaces Callee's no-op to keep the refusal's response, which both decline tests compare
         * with Decline.
         */
        @Override public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
            refusal = response;
        }

        /**
         * When the member accepts, the caller joins the same channel with a handler that reacts to
         * nothing.
         */
        @Override public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
            media = RtcEngine.create(null, "", new IRtcEngineEventHandler() { });
            media.joinChannel(localInvitation.getChannelId(), "key", "", 0);
        }
    }

    /**
     * Incoming call declined from the ringing notification's Decline action. The test checks the
     * end reason, the caller's refusal and the server row's Decline state.
     */
    @Test
    public void incomingCallFromAPushIsDeclinedFromItsNotification() throws Exception {
        Screens.logIn("VK1002");
        // SF1003 dialled VK1002: the server holds the call and its push reaches VK1002's phone.
        TestServer.store().insert("calls", Json.obj("callId", "c77", "parentCallId", "c77", "from", "1003",
                "to", "1002", "type", "Audio", "channelId", "1003_1002", "state", "Dial"));
        // The invitation is sent before the push is delivered.
        Caller caller = new Caller(app, "1003", "1002", "1003_1002");
        // The push makes the messaging service ask for a service start. That request is captured
        // and built into a service by hand.
        Intent serviceIntent = ringFromSF1003("c77");
        assertEquals(CallService.class.getName(), serviceIntent.getComponent().getClassName());
        // create and then startCommand run the service's incoming path, which is polled until
        // RINGING.
        CallService service = Robolectric.buildService(CallService.class, serviceIntent).create().startCommand(0, 1).get();
        waitFor(() -> service.getCallInfo().getmCallStatus() == CallConstantsHolder.CallStatus.RINGING);
        assertEquals(CallConstantsHolder.CallStatus.RINGING, service.getCallInfo().getmCallStatus());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The first posted notification is taken as the ringing one. Its Decline action is found
        // by the localized title.
        Notification ringing = shadowOf(notifications).getAllNotifications().get(0);
        Notification.Action decline = null;
        for (Notification.Action action : ringing.actions) {
            if (app.getString(R.string.call_notification_decline).contentEquals(action.title)) decline = action;
        }
        assertNotNull("the ringing notification offers Decline", decline);
        // Sending the action's PendingIntent runs the decline as a tap on the notification would.
        decline.actionIntent.send();

        JsonObject stored = TestServer.store().find("calls", "callId", "c77");
        // Waits for both the caller's refusal and the server row's Decline state.
        waitFor(() -> caller.refusal != null && "Decline".equals(stored.get("state").getAsString()));
        assertEquals(CallConstantsHolder.CallEndReason.LOCAL_DECLINED, service.getCallInfo().getmCallEndReason());
        assertEquals("the caller hears the refusal", "Decline", caller.refusal);
        assertEquals("Decline", stored.get("state").getAsString());
    }

    /**
     * Answered from the notification's Answer action. The action starts CallActivity, which is
     * bound to the hand-built service, and the test waits for IN_CALL and Rec.
     */
    @Test
    public void incomingCallFromAPushIsAnsweredFromItsNotification() throws Exception {
        Screens.logIn("VK1002");
        TestServer.store().insert("calls", Json.obj("callId", "c78", "parentCallId", "c78", "from", "1003",
                "to", "1002", "type", "Audio", "channelId", "1003_1002", "state", "Dial"));
        new Caller(app, "1003", "1002", "1003_1002");
        Intent serviceIntent = ringFromSF1003("c78");
        assertEquals(CallService.class.getName(), serviceIntent.getComponent().getClassName());
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, serviceIntent).create().startCommand(0, 1);
        waitFor(() -> service.get().getCallInfo().getmCallStatus() == CallConstantsHolder.CallStatus.RINGING);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification.Action answer = null;
        for (Notification.Action action : shadowOf(notifications).getAllNotifications().get(0).actions) {
            if (app.getString(R.string.call_notification_answer).contentEquals(action.title)) answer = action;
        }
        assertNotNull("the ringing notification offers Answer", answer);
        answer.actionIntent.send();

        // The answer queues the call screen on the application.
        Intent callScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), callScreen.getComponent().getClassName());
        // The binder is registered after the answer and before the screen is built, so the screen
        // binds to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallService.class), service.get().onBind(callScreen));
        // The ringing screen's accept button animates without end: its frames are held, and the screen is
        // not made visible (a visible window's held frame would hold back the main looper's messages).
        ShadowChoreographer.setPaused(true);
        // Unlike setup, this stops at resume and skips the visible step, as the comment above
        // requires.
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, callScreen).create().start().postCreate(null).resume().get();

        JsonObject stored = TestServer.store().find("calls", "callId", "c78");
        // Both the service status and the server row must reach their in-call values.
        waitFor(() -> service.get().getCallInfo().getmCallStatus() == CallConstantsHolder.CallStatus.IN_CALL
                && "Rec".equals(stored.get("state").getAsString()));
        assertEquals(CallConstantsHolder.CallStatus.IN_CALL, service.get().getCallInfo().getmCallStatus());
        assertEquals("Rec", stored.get("state").getAsString());
        assertEquals(app.getString(R.string.in_call),
                ((TextView) screen.findViewById(R.id.tv_calling_call_status)).getText().toString());
        service.destroy();
    }

    /**
     * Declined by dragging the call screen's red handle. A tap on the notification's content opens
     * CallActivity, and the handle is dragged up and released.
     */
    @Test
    public void incomingCallFromAPushIsDeclinedByDraggingTheCallScreensHandle() throws Exception {
        Screens.logIn("VK1002");
        TestServer.store().insert("calls", Json.obj("callId", "c79", "parentCallId", "c79", "from", "1003",
                "to", "1002", "type", "Audio", "channelId", "1003_1002", "state", "Dial"));
        Caller caller = new Caller(app, "1003", "1002", "1003_1002");
        Intent serviceIntent = ringFromSF1003("c79");
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, serviceIntent).create().startCommand(0, 1);
        waitFor(() -> service.get().getCallInfo().getmCallStatus() == CallConstantsHolder.CallStatus.RINGING);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send(); // the member taps the notification

        Intent callScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), callScreen.getComponent().getClassName());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallService.class), service.get().onBind(callScreen));
        ShadowChoreographer.setPaused(true); // the ringing handles animate without end (see the answer's test)
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, callScreen).create().start().postCreate(null).resume().get();
        View handle = screen.findViewById(R.id.iv_disconnect);
        // The handle is polled until it becomes visible on the ringing screen.
        waitFor(() -> handle.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, handle.getVisibility());

        // the red handle dragged up past its mark and let go
        View button = handle.findViewById(R.id.btn);
        // Every event shares this down time and an event time 100 ms later, at x 50. The finger
        // goes down at y 1000, moves to y 700 and lifts at 700: a 300-pixel upward drag.
        long down = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_UP, 700}}) {
            button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, step[0], 50, step[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the screen declines 200 ms after the release

        JsonObject stored = TestServer.store().find("calls", "callId", "c79");
        // The decline goes through the service, so the caller's refusal and the row's Decline
        // state are both awaited.
        waitFor(() -> caller.refusal != null && "Decline".equals(stored.get("state").getAsString()));
        assertEquals(CallConstantsHolder.CallEndReason.LOCAL_DECLINED, service.get().getCallInfo().getmCallEndReason());
        assertEquals("the caller hears the refusal", "Decline", caller.refusal);
        assertEquals("Decline", stored.get("state").getAsString());
        // The hand-built service is destroyed when the test ends.
        service.destroy();
    }

    /** SF1003's call push for parentCallId reaches VK1002's phone (Firebase's service); the service start it asks for. */
    private Intent ringFromSF1003(String parentCallId) {
        // The push data carries the call's fields: the two profile ids, the channel, the call type
        // and parentCallId. MSG_ID is built from the call id, so each test's push has its own id.
        Robolectric.buildService(JSFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("LANDING_SCREEN", "36")
                        .addData("USERNAME", "VK1002").addData("MSG_ID", "call-" + parentCallId)
                        .addData("PG_PROFILEID", "1002").addData("POG_PROFILEID", "1003")
                        .addData("NAME_OF_USER", "Sara Fernandes").addData("channelId", "1003_1002").addData("type", "Audio")
                        .addData("parentCallId", parentCallId).addData("callLoginToken", "token").addData("channelKey", "key")
                        .build());
        // The first test of a run also finds services that the app's start asked for (without a component).
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        while (serviceIntent.getComponent() == null) serviceIntent = shadowOf(app).getNextStartedService();
        // The loop stops at the first started service that names a component. The callers build
        // CallService from it, and two of them assert that class name.
        return serviceIntent;
    }
}
