package com.telmelia.android.buttonaction;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.models.TemplateProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support for the contact engine's screens: lays the screen out for a wait, finds a
 * listing card's contact buttons by the member's username and clicks a button by its action.
 */
public final class ContactScreens {

    private ContactScreens() {
    }

    /** The condition, checked with the screen laid out (so that its lists bind their rows): for Screens.waitFor. */
    public static BooleanSupplier laidOut(Activity screen, BooleanSupplier condition) {
        return () -> {
            layOut(screen);
            return condition.getAsBoolean();
        };
    }

    private static void layOut(Activity screen) {
        if (screen != null && screen.getWindow() != null) layOut(screen.getWindow().getDecorView());
    }

    /** Measures and lays the view out on a phone-sized screen, so that its lists bind their rows. */
    public static void layOut(View root) {
        if (root == null) return;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of every visible TextView under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText() != null) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The contact-button layout (layoutAPIBtn) of the card that shows the member, or null. */
    public static ViewGroup card(View root, String username) {
        List<View> layouts = new ArrayList<>();
        collectById(root, R.id.layoutAPIBtn, layouts);
        for (View layout : layouts) {
            Object profile = layout.getTag(R.id.tag_contact_engine_chat);
            if (profile instanceof TemplateProfile && username.equals(((TemplateProfile) profile).userName)) {
                return (ViewGroup) layout;
            }
        }
        return null;
    }

    /** The whole listing row (the RecyclerView's child) of the card that shows the member, or null. */
    public static View row(View root, String username) {
        View view = card(root, username);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view == null) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectById(group.getChildAt(i), id, out);
        }
    }

    /** Scrolls the screen's lists down, as a member does, until the member's card is shown; fails after 30 s. */
    public static void scrollTo(Activity screen, String username) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        Screens.waitFor(laidOut(screen, () -> card(root, username) != null || scrollLists(root)));
    }

    private static boolean scrollLists(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.canScrollVertically(1)) view.scrollBy(0, 300);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scrollLists(group.getChildAt(i));
        }
        return false;
    }

    /** The visible button under the view whose action tag is the action, or null. */
    public static View button(View view, String action) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (action.equalsIgnoreCase(String.valueOf(view.getTag(R.id.id_action))) && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = button(group.getChildAt(i), action);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the card's button of the action; fails when the card or the button is not shown. */
    public static void click(Activity screen, String username, String action) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        scrollTo(screen, username);
        Screens.waitFor(laidOut(screen, () -> button(card(root, username), action) != null));
        button(card(root, username), action).performClick();
    }
}
