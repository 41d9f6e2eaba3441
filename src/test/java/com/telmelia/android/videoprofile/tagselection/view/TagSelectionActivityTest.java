package com.telmelia.android.videoprofile.tagselection.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing topics, opened from the draft as its "change topic" opens it: the topics come from the server in
 * their order, with the number of topics the member may still choose.
 */
@RunWith(RobolectricTestRunner.class)
public class TagSelectionActivityTest {

    private static List<String> chips(TagSelectionActivity screen) throws InterruptedException {
        List<String> names = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 30_000;
        while (names.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            ChipGroup group = screen.findViewById(R.id.chipGroupVPTags);
            for (int i = 0; i < group.getChildCount(); i++) {
                names.add(((Chip) group.getChildAt(i)).getText().toString());
            }
            if (names.isEmpty()) Thread.sleep(50);
        }
        return names;
    }

    private static TagSelectionActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TagSelectionActivity.class)
                .putExtra("IS_FROM_DRAFT_ACTIVITY", true)
                .putExtra("TAGS_SINGLE_SELECTION", false);
        return Robolectric.buildActivity(TagSelectionActivity.class, intent).setup().get();
    }

    @Test
    public void topicsComeFromTheServerWithTheCountStillAllowed() throws Exception {
        Screens.logIn("AR1001");
        TagSelectionActivity screen = open();

        assertEquals(Arrays.asList("About me", "My family", "My work", "My hobbies", "My partner", "Anything else"),
                chips(screen));
        String expected = String.format(screen.getString(R.string.select_topics), 3);
        assertEquals(expected, ((TextView) screen.findViewById(R.id.tvSelectTopics)).getText().toString());
    }
}
