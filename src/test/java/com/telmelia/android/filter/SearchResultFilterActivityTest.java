/*
 * Drives the search-result filter screen under Robolectric for the logged-in member AR1001. Each
 * test first calls openFilters, which opens the listing, taps its refine menu item and builds the
 * filter activity from the intent that tap started. The helpers find and click walk the decor view
 * tree by visible text, so the tests tap what a member would see rather than view ids. The results
 * field carries the listing from openFilters to the test, which later hands the filter's result
 * back to the listing itself through receiveResult.
 */
package com.telmelia.android.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Refining AR1001's partner matches (VK1002 in Mumbai, RG1006 in New Delhi) through the refine icon of the
 * results: the filter screen shows the categories the replacement server sends with the result, and applying
 * a choice hands the server's new result back to the listing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFilterActivityTest {

    /**
     * Set by openFilters; aChosenCityNarrowsTheResults needs it after the filter screen finishes,
     * to deliver the result and read the listing again.
     */
    private SearchResultActivity results;

    /**
     * Order matters: log-in first so the listing has a member, then a plain host activity, because
     * openSearchResults needs an activity to start from; the intent it started is then built into
     * a real SearchResultActivity.
     */
    private SearchResultFilterActivity openFilters() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResults(host, 1);
        results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Confirms the unfiltered listing holds VK1002, so the later check that only RG1006
        // remains shows that the filter narrowed it.
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));

        shadowOf(results).clickMenuItem(R.id.search_result_filter);
        Intent intent = shadowOf(results).getNextStartedActivity();
        assertEquals(SearchResultFilterActivity.class.getName(), intent.getComponent().getClassName());
        SearchResultFilterActivity filters = Robolectric.buildActivity(SearchResultFilterActivity.class, intent).setup().get();
        // Waits until a visible "City" row is laid out, which happens only once the categories
        // sent with the result are shown; without this wait the tests' clicks could find nothing.
        Screens.waitFor(ContactScreens.laidOut(filters, () -> find(filters.getWindow().getDecorView(), "City") != null));
        return filters;
    }

    /** Clicks the visible view showing the text, or its nearest clickable parent; false when none shows. */
    private static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        v.performClick();
        return true;
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text inside a hidden or
        // gone container never matches.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, so styled or spanned text matches as
        // well as a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first visible match in layout order wins when the
            // same text appears twice.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aChosenCityNarrowsTheResults() throws Exception {
        SearchResultFilterActivity filters = openFilters();
        View root = filters.getWindow().getDecorView();

        assertTrue(click(root, "City"));
        // The city choices appear asynchronously, so the click on "New Delhi" is retried inside
        // the wait until it succeeds.
        Screens.waitFor(ContactScreens.laidOut(filters, () -> click(root, "New Delhi")));
        assertTrue(click(root, "Apply filter"));

        // isFinishing turning true marks that the filter screen has set its result and closed
        // after "Apply filter".
        Screens.waitFor(ContactScreens.laidOut(filters, filters::isFinishing));
        ShadowActivity shadow = shadowOf(filters);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The request intent names the filter screen so the listing's shadow can match it to the
        // request the listing made, then feeds it the filter's code and data.
        shadowOf(results).receiveResult(new Intent(results, SearchResultFilterActivity.class), shadow.getResultCode(),
                shadow.getResultIntent());
        Screens.waitFor(ContactScreens.laidOut(results, () -> {
            try {
                // Exact list equality: VK1002 in Mumbai must be gone and RG1006 in New Delhi must
                // be the only username shown.
                return Collections.singletonList("RG1006").equals(Listings.shownUsernames(results));
            } catch (InterruptedException e) {
                return false;
            }
        }));
    }

    @Test
    public void anOpenCategoryShowsNoPaidFilterLink() throws Exception {
        SearchResultFilterActivity filters = openFilters();
        View root = filters.getWindow().getDecorView();

        assertTrue(click(root, "City"));
        // Opening City needs time; "New Delhi" showing marks that the checkbox list for the
        // category has been filled.
        Screens.waitFor(ContactScreens.laidOut(filters, () -> find(root, "New Delhi") != null));
        View list = filters.findViewById(R.id.checkbox_list_view_holder);
        // City is not a paid category, so the become-paid link inside the checkbox list must stay
        // hidden.
        assertFalse(list.findViewById(R.id.tvBecomePaidMember).isShown());
    }

    @Test
    public void anUnpaidMemberFindsIncomeLockedBehindThePaidFilters() throws Exception {
        SearchResultFilterActivity filters = openFilters();
        View root = filters.getWindow().getDecorView();

        assertTrue(click(root, "Income"));
        View slider = filters.findViewById(R.id.sliding_view_filter);
        // Income is a paid category for this unpaid member, so the slider shows the rlPaidFilter
        // block instead of choices; the wait lasts until it becomes visible.
        Screens.waitFor(ContactScreens.laidOut(filters, () -> slider.findViewById(R.id.rlPaidFilter).getVisibility() == View.VISIBLE));
        slider.findViewById(R.id.tvBecomePaidMember).performClick();

        Screens.waitFor(ContactScreens.laidOut(filters, () -> {
            // peekNextStartedActivity leaves the intent queued, so each poll of the wait sees the
            // same started screen.
            Intent next = shadowOf(filters).peekNextStartedActivity();
            return next != null && MPWelcomeWebViewActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }
}
