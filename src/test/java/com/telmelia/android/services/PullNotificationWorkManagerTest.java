/*
 * Logs AR1001 in through the login screen with a push id already stored and a pull notification
 * waiting in the store, then waits for the poll worker to be queued under its unique work name.
 * The test starts that work itself, then checks the notification's title, that its big picture
 * keeps the source image's shape, that the store row was used up, and that a next poll is queued.
 */
package com.telmelia.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.db.GcmDbHelper;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.models.GcmRegId;
import com.telmelia.stubserver.Json;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Pull notifications: once AR1001 logs in and her push id reaches the server, the app queues the poll worker
 * (PullNotificationWorkManager); when WorkManager runs it, it fetches what the server holds for her (repeatAlarm),
 * shows it with its big picture (IMG_URL, loaded off the main thread) and queues the next poll.
 */
@RunWith(RobolectricTestRunner.class)
public class PullNotificationWorkManagerTest {

    @Test
    public void thePollQueuedAtLogInShowsWhatTheServerHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The picture is written to the app's cache as a 40 by 20 PNG, so its width to height
        // ratio is 2.
        File image = new File(app.getCacheDir(), "matches.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        // IMG_URL is the file URI of that PNG, so the worker loads the picture from disk.
        TestServer.store().insert("pullNotifications", Json.obj("profileid", "1001", "MSG_ID", "pull-9",
                "LANDING_SCREEN", "3", "USERNAME", "AR1001", "NOTIFICATION_KEY", "NEW_MATCHES", "PHOTO_URL", "D",
                "TITLE", "2 new matches today", "MESSAGE", "See who joined", "IMG_URL", image.toURI().toString()));
        // A push id is stored before log-in, so the app has one to send once the member is logged
        // in.
        GcmDbHelper.Companion.getInstance(app).getRegIdDao().create(new GcmRegId("fcm-token-9", false, 1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputLayout) login.findViewById(R.id.et_username)).getEditText().setText("AR1001");
        ((TextInputLayout) login.findViewById(R.id.et_password)).getEditText().setText("asha123");
        login.findViewById(R.id.btn_login).performClick();

        List<WorkInfo> queued = new ArrayList<>();
        Screens.waitFor(() -> {
            // Clearing before each fetch keeps one poll's results from piling onto the last.
            queued.clear();
            queued.addAll(work(PullNotificationWorkManager.Companion.chooseWorkName()));
            return !queued.isEmpty();
        });
        // ENQUEUED shows the work waits for its time and has not yet run.
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());

        // Its time comes: WorkManager starts the queued work.
        WorkManagerImpl.getInstance(app).startWork(queued.get(0).getId().toString());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("2 new matches today", shadowOf(shown).getContentTitle().toString());
        Bitmap picture = shown.extras.getParcelable(Notification.EXTRA_PICTURE);
        // Scaling may round the sides, so the 2.0 ratio is checked within 0.05: 40 / 20 gives 2.0.
        assertEquals(2.0, picture.getWidth() / (double) picture.getHeight(), 0.05);
        // An empty table shows the poll took the row off the server once it read it.
        assertTrue(TestServer.store().where("pullNotifications", n -> true).isEmpty());
        // The next poll is looked up under its own unique name, and one of its entries must still
        // be waiting.
        Screens.waitFor(() -> !work("scheduleJobNext").isEmpty()
                && work("scheduleJobNext").stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
    }

    /**
     * Blocks on the future WorkManager returns and wraps its checked exceptions in AssertionError,
     * so the wait lambdas can call it directly.
     */
    private static List<WorkInfo> work(String name) {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
