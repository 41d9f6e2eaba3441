package com.telmelia.android.myjs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support for the home screen: home opened as the app opens it, and what it shows. */
public final class Home {

    private Home() {
    }

    /** Home as the app starts it (MyJsActivity.start from a screen), created and resumed. */
    public static MyJsActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyJsActivity.Companion.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MyJsActivity.class, intent).setup().get();
    }

    /** The row of the home list whose title reads {@code title}, scrolled into view; null if none. */
    public static View section(MyJsActivity home, String title) {
        return row(home, row -> row.findViewById(R.id.tv_title) != null
                && title.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText()));
    }

    /** The row of the home list that shows a text containing {@code text}, scrolled into view; null if none. */
    public static View rowShowing(MyJsActivity home, String text) {
        return row(home, row -> texts(row).stream().anyMatch(shown -> shown.contains(text)));
    }

    /** The row of the home list that holds a view of id {@code id}, scrolled into view; null if none. */
    public static View rowHolding(MyJsActivity home, int id) {
        return row(home, row -> row.findViewById(id) != null);
    }

    private static View row(MyJsActivity home, Predicate<View> wanted) {
        RecyclerView list = home.findViewById(R.id.rv_myjs);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (wanted.test(list.getChildAt(c))) return list.getChildAt(c);
            }
        }
        return null;
    }

    /** Every text shown under {@code view}. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The next screen of class {@code screen} that the app started (from any activity), or null. */
    public static Intent nextStarted(Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /**
     * The layer the server holds for {@code member} (a logged-in member): home's answer carries it and
     * MyJsActivity.openCal starts its screen, which is returned created and resumed.
     */
    public static <T extends Activity> T openLayer(JsonObject member, Class<T> screen, CalResponseVO layer) throws Exception {
        TestServer.store().table("layers").add(member.get("profileid").getAsString(), new Gson().toJsonTree(layer));
        open();
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = nextStarted(screen)) != null);
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }
}
