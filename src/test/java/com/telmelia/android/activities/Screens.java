package com.telmelia.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

/** Test support shared by the screen tests: a seed member logged in, waiting on the main thread, a list laid out, the snackbar. */
public final class Screens {

    private Screens() {
    }

    /** Opens a server session for the seed member and saves it as the log-in screen does; the stored member. */
    public static JsonObject logIn(String login) {
        JsonObject member = TestServer.store().memberByLogin(login);
        String checksum = TestServer.store().openSession(member.get("profileid").getAsString());
        JS.getInstance().getFactory().getUserSessionStore().saveLoginDetails(
                member.get("username").getAsString(), "", checksum, member.get("gender").getAsString(), null, true, true);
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

    public static String snackbarText(Activity screen) {
        View found = find(screen.getWindow().getDecorView(), com.telmelia.android.R.id.snackbar_text);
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
