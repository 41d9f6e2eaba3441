package com.telmelia.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.ui.InputOpenFieldView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test support shared by the screen tests: a seed member logged in, waiting on the main thread, a list laid out, the snackbar. */
public final class Screens {

    private Screens() {
    }

    /**
     * Logs the seed member in as a user does on a fresh install: the app started from the launcher, its landing's
     * log-in button, the member's e-mail and password on the log-in screen; returns once the log-in has started home
     * (the finished splash and log-in screen destroyed, the screens and services started so far taken off
     * Robolectric's queues). The stored member.
     */
    public static JsonObject logIn(String login) {
        return logIn(login, true);
    }

    /**
     * As logIn, from the landing as LoginLauncher opens it, with no start of the launcher's splash before: for a start
     * of the launcher after the log-in that asks the server for upgrades (the splash asks once a day).
     */
    public static JsonObject logInWithoutAStart(String login) {
        return logIn(login, false);
    }

    private static JsonObject logIn(String login, boolean fromTheLauncher) {
        JsonObject member = TestServer.store().memberByLogin(login);
        try {
            LoginActivity screen = fromTheLauncher ? AccountSteps.openTheLogInScreen() : AccountSteps.openTheLogInScreenWithoutAStart();
            ((InputOpenFieldView) screen.findViewById(R.id.et_username)).getEditText().setText(member.get("email").getAsString());
            ((InputOpenFieldView) screen.findViewById(R.id.et_password)).getEditText().setText(member.get("password").getAsString());
            screen.findViewById(R.id.btn_login).performClick();
            waitFor(() -> Home.nextStarted(MyJsActivity.class) != null);
        } catch (Exception e) {
            throw new AssertionError("the log-in of " + login + " did not reach home", e);
        }
        AccountSteps.closeTheFinishedScreens();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return member;
    }

    /** Runs the main thread until done holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("not done within 30 s");
    }

    /** Lays a list out so that its rows exist as views. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * A user's tap: a touch down and up at the middle of the view, as its window lays it out (a test at a phone's
     * size runs with the qualifiers w411dp-h800dp, 1 px a dp); fails when the view has no size or lies outside the
     * window. The touch goes to the window, so a view that covers this one takes it.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        if (view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError("out of a user's reach: " + view.getWidth() + " x " + view.getHeight() + " at " + at[0] + ", " + at[1]
                    + " in a window of " + window.getWidth() + " x " + window.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String snackbarText(Activity screen) {
        View found = find(screen.getWindow().getDecorView(), R.id.snackbar_text);
        return found == null ? null : ((TextView) found).getText().toString();
    }

    private static View find(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
