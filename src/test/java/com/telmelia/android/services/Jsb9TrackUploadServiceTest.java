package com.telmelia.android.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.db.Jsb9TrackDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Tracking upload: the JSB9 events an earlier run of the app left queued (jsb9db) are sent to the tracking host
 * (images/zero.gif) by Jsb9TrackUploadService, started without extras as its manifest entry is, and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class Jsb9TrackUploadServiceTest {

    @Test
    public void theQueuedEventsAreSentAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Jsb9TrackDBHelper queue = Jsb9TrackDBHelper.Companion.getInstance(app);
        for (String event : new String[]{"{\"ST\":\"1\",\"EN\":\"2\"}", "{\"DISPLAY\":\"3\"}"}) {
            queue.getWritableDatabase().execSQL("INSERT INTO jsb9_track (paramjson, fail_count, sync_status, timeStamp)"
                    + " VALUES (?, 0, '', '')", new Object[]{event});
        }

        Robolectric.buildIntentService(Jsb9TrackUploadService.class, new Intent(app, Jsb9TrackUploadService.class))
                .create().handleIntent();

        Screens.waitFor(() -> TestServer.store().where("jsbTracking", r -> true).size() == 2
                && queue.getReadableDatabase().compileStatement("SELECT COUNT(*) FROM jsb9_track").simpleQueryForLong() == 0);
        Set<String> sent = TestServer.store().where("jsbTracking", r -> true).stream()
                .map(r -> r.get("data").getAsString()).collect(Collectors.toSet());
        assertEquals(Set.of("{\"ST\":\"1\",\"EN\":\"2\"}", "{\"DISPLAY\":\"3\"}"), sent);
    }
}
