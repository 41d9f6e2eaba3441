package com.telmelia.android.videoprofile.tagselection.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;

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

    private static TagSelectionActivity open(String... preSelected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TagSelectionActivity.class)
                .putExtra("IS_FROM_DRAFT_ACTIVITY", true)
                .putExtra("TAGS_SINGLE_SELECTION", false)
                .putStringArrayListExtra("TAGS_PRE_SELECTED", new ArrayList<>(Arrays.asList(preSelected)));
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

    /** The topics of the member's videos come pre-selected; the app takes them off the limit, the server does not. */
    @Test
    public void theTopicsOfTheMembersVideosAreTakenOffTheLimitOnce() throws Exception {
        Screens.logIn("AR1001");
        JsonObject video = new JsonObject();
        video.addProperty("profileid", "1001");
        video.addProperty("tagId", "1");
        TestServer.store().insert("videos", video);
        TagSelectionActivity screen = open("1");

        chips(screen);
        assertEquals(String.format(screen.getString(R.string.select_topics), 2),
                ((TextView) screen.findViewById(R.id.tvSelectTopics)).getText().toString());
    }
}
