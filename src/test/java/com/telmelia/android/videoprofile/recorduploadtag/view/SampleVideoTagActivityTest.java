package com.telmelia.android.videoprofile.recorduploadtag.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sample videos, opened as the profile opens them (SampleVideoTagActivity.start): the screen lists the sample
 * clips the server offers with the topics.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleVideoTagActivityTest {

    @Test
    public void showsTheSampleClipsFromTheServer() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SampleVideoTagActivity.Companion.start(profile, new ArrayList<>(), new ArrayList<>(), "MyProfile");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SampleVideoTagActivity.class.getName(), open.getComponent().getClassName());
        SampleVideoTagActivity screen = Robolectric.buildActivity(SampleVideoTagActivity.class, open).setup().get();

        int shown = 0;
        long deadline = System.currentTimeMillis() + 30_000;
        while (shown == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = screen.findViewById(R.id.rvSampleVideos);
            if (list.getAdapter() != null) shown = list.getAdapter().getItemCount();
            if (shown == 0) Thread.sleep(50);
        }
        assertEquals(TestServer.store().rows("sampleVideos").size(), shown);
    }
}
