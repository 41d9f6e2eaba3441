package com.telmelia.android.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.gcm.JSFirebaseMessagingService;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: a row of home's drawer tapped, or a push's notification, and the screen the app started next. */
public final class Drawer {

    private Drawer() {
    }

    /** Home opened (its answer in), its drawer row labelled {@code label} (the top row: the member's name) tapped: the {@code screen} that row started. */
    public static <T extends Activity> T open(String label, Class<T> screen) throws Exception {
        MyJsActivity home = Home.open();
        RecyclerView menu = home.findViewById(R.id.hamburger_recycler_view);
        RecyclerView sections = home.findViewById(R.id.rv_myjs);
        View[] row = new View[1];
        Screens.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0
                && (row[0] = row(menu, label)) != null);
        row[0].performClick();
        return started(screen);
    }

    /**
     * Home opened, its drawer group {@code group} tapped open and the row labelled {@code label} under it tapped: the
     * {@code screen} that row started. The drawer is rebuilt, its groups closed, on each answer of counts, so the
     * group is tapped again until the row shows.
     */
    public static <T extends Activity> T open(String group, String label, Class<T> screen) throws Exception {
        RecyclerView menu = Home.open().findViewById(R.id.hamburger_recycler_view);
        View[] row = new View[1];
        Screens.waitFor(() -> {
            if ((row[0] = row(menu, label)) != null) return true;
            View opener = row(menu, group);
            if (opener != null) opener.performClick();
            return false;
        });
        row[0].performClick();
        return started(screen);
    }

    /** Settings opened from the drawer, its row titled {@code title} tapped: the {@code screen} that row started. */
    public static <T extends Activity> T setting(String title, Class<T> screen) throws Exception {
        RecyclerView list = open("Settings", SettingsActivity.class).findViewById(R.id.setting_tuple_rv);
        Screens.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_toggleTitleText);
            if (title.contentEquals(row.getText())) row.performClick();
        }
        return started(screen);
    }

    /** Push message ids sent so far: the app drops a push whose id it has stored, and that store outlives a test. */
    private static final Set<String> sentIds = new HashSet<>();

    /** A push for landing screen {@code landing} to the logged-in member, its notification tapped: the {@code screen} it opened. */
    public static <T extends Activity> T pushed(String landing, Class<T> screen) throws Exception {
        String id = "m-" + landing;
        for (int n = 2; !sentIds.add(id); n++) id = "m-" + landing + "-" + n;
        Robolectric.buildService(JSFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("LANDING_SCREEN", landing)
                        .addData("USERNAME", JS.getInstance().getFactory().getUserSessionStore().getUserName()).addData("MSG_ID", id).addData("NOTIFICATION_KEY", "N" + landing)
                        .addData("PHOTO_URL", "D").addData("TITLE", "Title").addData("MESSAGE", "Message").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        return started(screen);
    }

    /** The next {@code screen} the app started (past queued starts), created and resumed. */
    public static <T extends Activity> T started(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = Home.nextStarted(screen)) != null;
        });
        // the server answers once the first frame has laid the screen out, as over a real network: its handlers wait
        // for the store while the test holds it (My profile hands its answer only to the tabs already attached)
        synchronized (TestServer.store()) {
            return Robolectric.buildActivity(screen, next[0]).setup().get();
        }
    }

    private static View row(RecyclerView menu, String label) {
        Screens.layOut(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.tv_label);
            if (text == null) text = menu.getChildAt(i).findViewById(R.id.tv_username);
            if (text != null && label.contentEquals(text.getText())) return menu.getChildAt(i);
        }
        return null;
    }
}
