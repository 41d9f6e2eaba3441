package com.telmelia.android.searchform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.SavedSearchActivity;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.TemplateSearchResult;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.ui.MinMaxSpinner;
import com.telmelia.android.ui.TitleSpinner;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search by form, opened as the drawer opens it (SearchFormMaterialActivity.start): the form is prefilled from
 * the member's stored search values, and its search button opens the results the server found for them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFormMaterialActivityTest {

    @Test
    public void thePrefilledFormFindsTheMatchingMembers() throws Exception {
        // AR1001 (F, 27, religion 1, caste 2, mother tongue 10): the prefilled search is men of 27-32 like her,
        // which of the seed's men is VK1002 alone.
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchFormMaterialActivity.Companion.start(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        SearchFormMaterialActivity form = Robolectric.buildActivity(SearchFormMaterialActivity.class, open).setup().get();
        idle(1000);

        form.findViewById(R.id.btn_search).performClick();
        Intent results = null;
        long deadline = System.currentTimeMillis() + 30_000;
        while (results == null && System.currentTimeMillis() < deadline) {
            idle(50);
            results = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull("the form opened no results", results);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        TemplateSearchResult found = (TemplateSearchResult) results.getSerializableExtra("key_data");
        List<String> names = new ArrayList<>();
        for (TemplateProfile p : found.profiles) names.add(p.userName);
        assertTrue(names.toString(), names.contains("VK1002"));
        assertFalse(names.toString(), names.contains("PS1005") || names.contains("SF1003") || names.contains("IM1004"));
        assertFalse(results.getStringExtra("searchId").isEmpty());
    }

    @Test
    public void aFormSearchIsSavedFromItsResults() throws Exception {
        // the form hands its results the "save search" action (key_show_save_search); saving keeps the form's search
        Screens.logIn("AR1001");
        Intent found = search(openForm());
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, found).setup().get();
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));
        shadowOf(results).clickMenuItem(R.id.save_search_result);
        Intent[] save = new Intent[1];
        Screens.waitFor(() -> (save[0] = shadowOf(results).getNextStartedActivity()) != null);
        assertEquals(SavedSearchActivity.class.getName(), save[0].getComponent().getClassName());
        SavedSearchActivity saving = Robolectric.buildActivity(SavedSearchActivity.class, save[0]).setup().get();
        ((TextView) saving.findViewById(R.id.etsavethissearch)).setText("Men of 27-32");
        saving.findViewById(R.id.bt_save_my_search).performClick();
        Screens.waitFor(saving::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());
        JsonObject stored = TestServer.store().find("savedSearches", "SEARCH_NAME", "Men of 27-32");
        assertNotNull("the server holds no saved search", stored);
        assertEquals(found.getStringExtra("searchId"), stored.get("searchId").getAsString());
        assertFalse(stored.get("dataString").getAsString().isEmpty());
    }

    @Test
    public void aMaximumAgeBelowTheMinimumPullsTheMinimumDown() throws Exception {
        // the form's own range rule (MinMaxSpinner): prefilled 27-32, the member picks 31 as the lowest age, then
        // 30 as the highest; the lowest follows to 30, and the search finds VK1002 (30) where 31-30 finds nobody
        Screens.logIn("AR1001");
        SearchFormMaterialActivity form = openForm();
        MinMaxSpinner ages = form.findViewById(R.id.age_spinner);
        pick((ViewGroup) ages.getChildAt(0), "31");
        pick((ViewGroup) ages.getChildAt(1), "30");
        assertEquals("30", ages.getMinSpinnerValue());
        TemplateSearchResult found = (TemplateSearchResult) search(form).getSerializableExtra("key_data");
        assertEquals("VK1002", found.profiles.get(0).userName);
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theMoreOptionsRowBringsTheFurtherFieldsIntoTheScreen() throws Exception {
        // on a phone the form's lower fields (occupation last) lie below the screen; a touch on "Show more" scrolls
        // the form down to them
        Screens.logIn("AR1001");
        SearchFormMaterialActivity form = openForm();
        View occupation = form.findViewById(R.id.tv_occupation);
        assertFalse("occupation on the screen before", onTheScreen(occupation));
        Screens.tap(form.findViewById(R.id.rl_more_options_container));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(form.findViewById(R.id.scroll_view).getScrollY() > 0);
        assertTrue("occupation still off the screen", onTheScreen(occupation));
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aDragOnTheFormBringsTheSearchButtonToATouch() throws Exception {
        // the member drags the form up until its Search button is on the screen, and a touch on it searches
        Screens.logIn("AR1001");
        SearchFormMaterialActivity form = openForm();
        View button = form.findViewById(R.id.btn_search);
        assertFalse("the search button on the screen before", onTheScreen(button));
        for (int drags = 0; drags < 20 && !onTheScreen(button); drags++) drag(form.findViewById(R.id.scroll_view));
        Screens.tap(button);
        Intent[] results = new Intent[1];
        Screens.waitFor(() -> (results[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SearchResultActivity.class.getName(), results[0].getComponent().getClassName());
    }

    /** Whether the view lies whole within its window. */
    private static boolean onTheScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** A finger drawn 300 px up over the middle of the view, slowly. */
    private static void drag(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f + 150;
        long start = SystemClock.uptimeMillis(), t = start;
        window.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 30; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, t += 50, MotionEvent.ACTION_MOVE, x, y - 10 * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, t + 500, MotionEvent.ACTION_UP, x, y - 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses value in one side of a range as a member does: a touch on its spinner, then the choice. */
    private static void pick(ViewGroup side, String value) throws Exception {
        Spinner spinner = side.findViewById(R.id.spinner);
        Screens.waitFor(() -> spinner.getAdapter().getCount() > 0);
        int at = 0;
        while (!value.equals(((TitleSpinner.SpinnerFieldValue) spinner.getAdapter().getItem(at)).getValue())) at++;
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(at);
        Screens.layOut(spinner);
        idle(100);
    }

    /** Opens the form as the drawer does. */
    private static SearchFormMaterialActivity openForm() throws Exception {
        Screens.waitFor(() -> JS.getInstance().getFactory().getStaticDataRepository().isDataLoaded()); // the app's lists
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchFormMaterialActivity.Companion.start(host);
        SearchFormMaterialActivity form = Robolectric.buildActivity(SearchFormMaterialActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle(1000);
        return form;
    }

    /** Presses the form's search; the results intent it starts. */
    private static Intent search(SearchFormMaterialActivity form) throws Exception {
        form.findViewById(R.id.btn_search).performClick();
        Intent[] results = new Intent[1];
        Screens.waitFor(() -> (results[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return results[0];
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
