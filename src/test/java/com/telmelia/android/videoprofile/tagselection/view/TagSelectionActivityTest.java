package com.telmelia.android.videoprofile.tagselection.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivityTest;
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag;
import com.telmelia.android.videoprofile.trim.task.VideoTrimmerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing topics, opened from the draft (reached from My album's Add more) as its row's topic opens it: the topics
 * come from the server in their order, with the number of topics the member may still choose; the chosen one goes
 * back to the draft on the row's clip.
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

    /** The draft's row of a clip without a topic: its topic tapped, the topics. */
    public static TagSelectionActivity open(DraftActivity draft) {
        RecyclerView rows = draft.findViewById(R.id.rvDraft);
        Screens.layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTag).performClick();
        Intent intent = shadowOf(draft).getNextStartedActivity();
        return Robolectric.buildActivity(TagSelectionActivity.class, intent).setup().get();
    }

    /** The topic at {@code index} chosen once the server's topics are shown, then Next: the draft it opens. */
    public static DraftActivity chooseTopic(TagSelectionActivity screen, int index) throws InterruptedException {
        chips(screen);
        ((Chip) ((ChipGroup) screen.findViewById(R.id.chipGroupVPTags)).getChildAt(index)).setChecked(true);
        Screens.waitFor(() -> screen.findViewById(R.id.btnNext).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnNext).performClick();
        Intent draft = shadowOf(screen).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), draft.getComponent().getClassName());
        return Robolectric.buildActivity(DraftActivity.class, draft).setup().get();
    }

    /** The draft of AR1001 (from My album's Add more) with a clip from the device: its row's topic opens the topics. */
    private static TagSelectionActivity open() throws Exception {
        DraftActivity draft = DraftActivityTest.openDraft("AR1001");
        DraftActivityTest.addClip(draft, VideoTrimmerTest.clip(RuntimeEnvironment.getApplication()));
        return open(draft);
    }

    @Test
    public void topicsComeFromTheServerWithTheCountStillAllowed() throws Exception {
        TagSelectionActivity screen = open();

        assertEquals(Arrays.asList("About me", "My family", "My work", "My hobbies", "My partner", "Anything else"),
                chips(screen));
        // the draft's clip takes one of the server's three (its footer row none)
        String expected = String.format(screen.getString(R.string.select_topics), 2);
        assertEquals(expected, ((TextView) screen.findViewById(R.id.tvSelectTopics)).getText().toString());

        DraftActivity draft = chooseTopic(screen, 1);
        VideoProfileTag row = draft.getIntent().<VideoProfileTag>getParcelableArrayListExtra("TAGS_SELECTED").get(0);
        assertEquals("My family", row.getMVideoProfileTagName());
        assertTrue(row.getVideoUrl().endsWith(".mp4"));
    }

    /** The topics of the member's videos come pre-selected; the app takes them off the limit, the server does not. */
    @Test
    public void theTopicsOfTheMembersVideosAreTakenOffTheLimitOnce() throws Exception {
        JsonObject video = new JsonObject();
        video.addProperty("profileid", "1001");
        video.addProperty("tagId", "1");
        TestServer.store().insert("videos", video);
        TagSelectionActivity screen = open();

        chips(screen);
        assertEquals(String.format(screen.getString(R.string.select_topics), 1),
                ((TextView) screen.findViewById(R.id.tvSelectTopics)).getText().toString());
    }
}
