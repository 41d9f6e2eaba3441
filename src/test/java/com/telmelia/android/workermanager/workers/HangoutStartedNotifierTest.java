package com.telmelia.android.workermanager.workers;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.telmelia.android.activities.JS;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.gcm.JSFirebaseMessagingService;
import com.telmelia.android.myjs.actions.HangoutStartedAction;
import com.telmelia.android.activities.Screens;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A hangout push (landing 32) keeps the event's texts for the member and schedules HangoutStartedNotifier under
 * the event's name and start; when WorkManager runs it, the hangout-started event reaches the app's subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutStartedNotifierTest {

    /** A subscriber of the app's event store, as the chat listing subscribes. */
    public static class Listener {
        volatile int started;

        @Subscribe
        public void onHangoutStarted(HangoutStartedAction event) {
            started++;
        }
    }

    @Test
    public void aHangoutPushSchedulesTheStartNoticeThatReachesTheSubscribers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.logIn("AR1001");
        Listener listener = new Listener();
        JS.getInstance().getFactory().getModelStore().register(listener);
        JSFirebaseMessagingService service = Robolectric.buildService(JSFirebaseMessagingService.class).create().get();
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("LANDING_SCREEN", "32")
                .addData("USERNAME", "AR1001")
                .addData("MSG_ID", "hangout-5")
                .addData("EVENT_NAME", "Coffee meet")
                .addData("EVENT_START_TIME", "1700000000000")
                .addData("EVENT_END_TIME", "1700003600000")
                .addData("liveText", "The hangout is live")
                .addData("joinText", "Join now")
                .addData("PHOTO_URL", "D")
                .addData("TITLE", "Coffee meet")
                .addData("MESSAGE", "Starts soon")
                .build();
        // Firebase hands messages to the service on a worker thread.
        Thread delivery = new Thread(() -> service.onMessageReceived(push));
        delivery.start();
        delivery.join();

        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        assertEquals("The hangout is live", session.getHangoutLiveText());
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosByTag("Coffee meet1700000000000").get();
        assertEquals(1, scheduled.size());
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());

        // Its time comes: WorkManager starts the scheduled work.
        WorkManagerImpl.getInstance(app).startWork(scheduled.get(0).getId().toString());
        Screens.waitFor(() -> listener.started == 1);
    }
}
