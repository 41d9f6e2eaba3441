/*
 * Injects a presenter into a VideoProfileCal by assigning it directly to that object's
 * mVideoProfileCalPresenter field.
 */
package com.telmelia.android.cal.videoprofile;

public final class VideoProfileCalInjector {
    public static void injectCalField(VideoProfileCal videoProfileCal, VideoProfileCalPresenterImpl videoProfileCalPresenterImpl) {
        videoProfileCal.mVideoProfileCalPresenter = videoProfileCalPresenterImpl;
    }
}
