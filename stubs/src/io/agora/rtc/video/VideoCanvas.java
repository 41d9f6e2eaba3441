/*
 * Stand-in for the Agora RTC media SDK (the served jar holds no classes). Only the members the app calls.
 * No audio or video is captured, sent or drawn: engines of this process that join the same channel meet
 * in an in-memory channel list and are told of each other (joined, remote audio and video state, first
 * remote frame, mute and camera toggles, offline, left) on the main looper, as the SDK reports them.
 * A renderer view is a plain SurfaceView that shows nothing.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
