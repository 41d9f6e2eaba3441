/*
 * Checks the sample-video screen opened from member AR1001's My album through Add more, Video. It
 * first checks that the screen lists as many rows as the stub server's sampleVideos table holds.
 * It then taps the first row and checks that the album preview's video pager ends up with the same
 * number of pages. The rows arrive from a server call, so the list is polled with a 30 s deadline
 * before anything is counted. The count read there is the expected page count for the preview.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.myalbum.activities.MyAlbumActivity;
import com.telmelia.android.myalbum.activities.MyAlbumActivityTest;

import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sample videos, opened from My album's Add more, Video: the screen lists the sample clips the server offers with
 * the topics, and a tapped one plays among them in the album preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleVideoTagActivityTest {

    @Test
    public void showsTheSampleClipsFromTheServer() throws Exception {
        MyAlbumActivity album = MyAlbumActivityTest.openFromMyProfile("AR1001");
        MyAlbumActivityTest.chooseVideo(album);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(SampleVideoTagActivity.class.getName(), open.getComponent().getClassName());
        SampleVideoTagActivity screen = Robolectric.buildActivity(SampleVideoTagActivity.class, open).setup().get();

        int shown = 0;
        long deadline = System.currentTimeMillis() + 30_000;
        while (shown == 0 && System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers any posted server results into the list; without it
            // the adapter would stay empty however long the loop waits.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = screen.findViewById(R.id.rvSampleVideos);
            // The adapter can still be null before the data arrives, so the count stays 0 and the
            // loop sleeps 50 ms and tries again.
            if (list.getAdapter() != null) shown = list.getAdapter().getItemCount();
            if (shown == 0) Thread.sleep(50);
        }
        assertEquals(TestServer.store().rows("sampleVideos").size(), shown);

        // a sample, tapped, plays in the album preview's video pages (video profiles on: the server's videoProfileFlag)
        RecyclerView list = screen.findViewById(R.id.rvSampleVideos);
        // A RecyclerView creates item views only when it is laid out, so without this the view
        // holder at position 0 would be null.
        Screens.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flSampleVideo).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumPreviewActivity.class.getName(), play.getComponent().getClassName());
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, play).setup().get();
        // `shown` is reassigned in the loop and so cannot be captured by the lambda; this
        // effectively final copy can.
        int samples = shown;
        Screens.waitFor(() -> {
            for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
                // Only a VideoAlbumFragment that already has a view is checked, and the first such
                // fragment decides the answer: its pager needs an adapter whose page count equals
                // the number of samples.
                if (f instanceof VideoAlbumFragment && f.getView() != null) {
                    ViewPager pages = f.requireView().findViewById(R.id.view_pager_album);
                    return pages.getAdapter() != null && pages.getAdapter().getCount() == samples;
                }
            }
            // No video fragment has a view yet, so the wait goes on.
            return false;
        });
    }
}
