/*
 * Opens My profile as AR1001, waits for the app to start Jsb9TrackUploadService, then runs that
 * service by hand and checks the result on both ends: the store holds one tracking record and the
 * local jsb9_track table is empty. The record's data is parsed as JSON to check the event flag and
 * that its timings are ordered.
 */
package com.telmelia.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.db.Jsb9TrackDBHelper;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracking upload: the JSB9 timings of My profile's editprofile request (jsb/JsbEvents) are queued in jsb9db when
 * the page event is recorded, and Jsb9TrackUploadService, started then, sends them to the tracking host
 * (images/zero.gif) and removes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class Jsb9TrackUploadServiceTest {

    @Test
    public void myProfilesTimingsAreSentAndLeaveTheQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        MyProfileActivityTest.open();
        Intent[] started = new Intent[1];
        // getNextStartedService takes each started intent off the queue, so polling skips other
        // services until one targets the upload service.
        Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
                && Jsb9TrackUploadService.class.getName().equals(started[0].getComponent().getClassName()));

        // handleIntent runs the service's work at once on the test thread, with the same intent
        // the app sent.
        Robolectric.buildIntentService(Jsb9TrackUploadService.class, started[0]).create().handleIntent();

        Jsb9TrackDBHelper queue = Jsb9TrackDBHelper.Companion.getInstance(app);
        // Both conditions are polled together, so the test passes only once the record is sent and
        // its queue row is removed.
        Screens.waitFor(() -> TestServer.store().where("jsbTracking", r -> true).size() == 1
                && queue.getReadableDatabase().compileStatement("SELECT COUNT(*) FROM jsb9_track").simpleQueryForLong() == 0);
        JsonObject sent = JsonParser.parseString(TestServer.store().where("jsbTracking", r -> true).get(0)
                .get("data").getAsString()).getAsJsonObject();
        assertEquals("1", sent.get("JSANDROID_EDITPROFILE_ACTIVITY").getAsString());
        long st = sent.get("ST").getAsLong();
        // The timings must rise in order: ST, then EN, then DISPLAY, each no later than the next.
        assertTrue(st <= sent.get("EN").getAsLong() && sent.get("EN").getAsLong() <= sent.get("DISPLAY").getAsLong());
    }
}
