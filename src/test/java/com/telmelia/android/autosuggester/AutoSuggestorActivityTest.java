/*
 * Drives the college picker under Robolectric, end to end. It starts the activity with the extras
 * a caller would pass and types a query. It then turns the main looper until the suggestion list
 * fills, and lays the list out so that its rows exist. Finally it clicks the second row and reads
 * back the result the activity set for its caller.
 */
package com.telmelia.android.autosuggester;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a college by typing (as the edit-profile education page opens the picker): the replacement server's
 * suggestions for the typed text are listed, and the one tapped goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSuggestorActivityTest {

    @Test
    public void theTappedSuggestionGoesBackToTheCaller() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoSuggestorActivity.class);
        intent.putExtra("KEY_AS_DATA_TEXT", "");
        intent.putExtra("KEY_AS_DATA_TITLE_TEXT", "UG College");
        intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "collg");
        AutoSuggestorActivity picker = Robolectric.buildActivity(AutoSuggestorActivity.class, intent).setup().get();
        // Keeps the typed text, and so the request it triggers, outside that opening window.
        Thread.sleep(600); // the screen drops requests typed within 500 ms of opening

        ((EditText) picker.findViewById(R.id.etAboutText)).setText("univ");
        // Gets the list whose adapter the suggestions land in; its item count is what the loop
        // below polls.
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The 30 s deadline bounds the wait, so an answer that never comes fails the assertion
        // below with a count of zero instead of hanging the run.
        long deadline = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the paused main looper, which is how the answer reaches the
            // adapter; without it the count would stay at zero.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(4, list.getAdapter().getItemCount()); // the four universities of search.json

        // A RecyclerView creates and binds no child views until it is measured and laid out, so
        // getChildAt would return null without this 1080 by 1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the second row on screen, which is the second suggestion while the list sits
        // unscrolled at its top.
        View second = list.getChildAt(1);
        assertEquals("Mumbai University", ((TextView) second.findViewById(R.id.suggestion_item)).getText().toString());
        second.performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Mumbai University", shadow.getResultIntent().getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK"));
    }
}
