/*
 * Stand-in for the Agora RTC media SDK (the served jar holds no classes). Only the members the app calls.
 * No audio or video is captured, sent or drawn: engines of this process that join the same channel meet
 * in an in-memory channel list and are told of each other (joined, remote audio and video state, first
 * remote frame, mute and camera toggles, offline, left) on the main looper, as the SDK reports them.
 * A renderer view is a plain SurfaceView that shows nothing.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int nextUid = 1000;
    /** Engines made by create and not yet destroyed, oldest first. */
    private static final List<RtcEngine> LIVE = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speakerphone;
    private boolean frontCamera = true;
    private boolean previewing;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        LIVE.add(engine);
        return engine;
    }

    /**
     * Releases an engine: the newest one that has left its channel (the app leaves before it destroys),
     * else the newest one, which leaves its channel first.
     */
    public static synchronized void destroy() {
        RtcEngine target = null;
        for (RtcEngine engine : LIVE) {
            if (engine.channel == null || target == null || target.channel != null) target = engine;
        }
        if (target != null) {
            target.leaveChannel();
            LIVE.remove(target);
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>();
        List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
        if (members != null) {
            for (RtcEngine member : members) {
                if (member != this) others.add(member);
            }
        }
        return others;
    }

    private boolean sendsVideo() {
        return videoEnabled && localVideoEnabled && !videoMuted;
    }

    /** Tells this engine what it sees of a member that is in the channel. */
    private void seeMember(final RtcEngine member) {
        final int memberUid = member.uid;
        final boolean audio = member.localAudioEnabled && !member.audioMuted;
        final boolean video = member.sendsVideo();
        post(() -> {
            handler.onUserJoined(memberUid, 0);
            handler.onRemoteAudioStateChanged(memberUid, audio ? 2 : 0, audio ? 6 : 5, 0);
            handler.onRemoteVideoStateChanged(memberUid, video ? 2 : 0, video ? 6 : 5, 0);
            if (video) handler.onFirstRemoteVideoDecoded(memberUid, 640, 360, 0);
        });
    }

    /**
     * Joins a channel under uid, or under a uid picked here when uid is 0. Returns -17 while this
     * engine is already in a channel and -2 for an empty channel name.
     */
    public int joinChannel(final String channelName, String token, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) return -2;
        if (channel != null) return -17;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : nextUid++;
        joinedAt = SystemClock.elapsedRealtime();
        List<RtcEngine> members = CHANNELS.get(channelName);
        if (members == null) {
            members = new ArrayList<>();
            CHANNELS.put(channelName, members);
        }
        members.add(this);
        final int myUid = uid;
        post(() -> {
            handler.onConnectionStateChanged(3, 1);
            handler.onJoinChannelSuccess(channelName, myUid, 0);
        });
        for (RtcEngine other : others()) {
            seeMember(other);
            other.seeMember(this);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            post(() -> other.handler.onUserOffline(myUid, 0));
        }
        List<RtcEngine> members = CHANNELS.get(channel);
        members.remove(this);
        if (members.isEmpty()) CHANNELS.remove(channel);
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = members.size() + 1;
        channel = null;
        post(() -> {
            handler.onLeaveChannel(stats);
            handler.onConnectionStateChanged(1, 5);
        });
        return 0;
    }

    private void tellVideoState() {
        final int myUid = uid;
        final boolean video = sendsVideo();
        for (final RtcEngine other : others()) {
            post(() -> other.handler.onRemoteVideoStateChanged(myUid, video ? 2 : 0, video ? 6 : 5, 0));
        }
    }

    public int enableVideo() {
        videoEnabled = true;
        tellVideoState();
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        tellVideoState();
        return 0;
    }

    public int enableAudio() {
        localAudioEnabled = true;
        return 0;
    }

    public int enableLocalVideo(final boolean enabled) {
        localVideoEnabled = enabled;
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            post(() -> other.handler.onUserEnableLocalVideo(myUid, enabled));
        }
        tellVideoState();
        return 0;
    }

    public int enableLocalAudio(final boolean enabled) {
        localAudioEnabled = enabled;
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            post(() -> other.handler.onRemoteAudioStateChanged(myUid, enabled ? 2 : 0, enabled ? 6 : 5, 0));
        }
        return 0;
    }

    public int muteLocalAudioStream(final boolean muted) {
        audioMuted = muted;
        final int myUid = uid;
        for (final RtcEngine other : others()) {
            post(() -> other.handler.onUserMuteAudio(myUid, muted));
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        tellVideoState();
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas != null) remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }
}
