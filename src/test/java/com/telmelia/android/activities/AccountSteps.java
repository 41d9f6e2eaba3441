package com.telmelia.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper for the account jobs: a logged-in session, waiting for the server's answer, the snackbar shown. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Opens a session on the server for the member and saves it as the app does after a log-in. */
    public static JsonObject logIn(String login) {
        JsonObject member = TestServer.store().memberByLogin(login);
        String checksum = TestServer.store().openSession(member.get("profileid").getAsString());
        JS.getInstance().getFactory().getUserSessionStore().saveLoginDetails(
                member.get("username").getAsString(), "", checksum, member.get("gender").getAsString(), null, true, true);
        return member;
    }

    /** Runs the main thread until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("not within 30 s: " + what);
    }

    /** The next screen the app started, waiting for it. */
    public static Intent nextStarted(String what) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String snackbarText(Activity screen) {
        TextView text = find(screen.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        if (view.getId() == id && view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
