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
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivityTest;
import com.telmelia.android.videoprofile.tagselection.models.FileSource;
import com.telmelia.android.videoprofile.tagselection.models.TagStatus;
import com.telmelia.android.videoprofile.tagselection.models.TagTypeForViewHolder;
import com.telmelia.android.videoprofile.tagselection.models.TopicUploadStatus;
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing topics, opened from the draft as its row's topic opens it: the topics come from the server in
 * their order, with the number of topics the member may still choose; the chosen one goes back to the draft
 * on the row's clip.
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

    /** A saved draft's clip without a topic: its row's topic in the draft opens the topics. */
    private static TagSelectionActivity open(String... myTopics) throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[16]);
        }
        JS.getInstance().getFactory().getVideoProfileTagStore().setTags(Collections.singletonList(
                new VideoProfileTag("", "", "9", TagStatus.IS_UNSELECTED.getType(), TagTypeForViewHolder.DATA.getType(),
                        clip.getPath(), FileSource.RECORDING.getType(), TopicUploadStatus.IS_NOT_UPLOADED.getType())));
        DraftActivity draft = DraftActivityTest.openDraft(myTopics);
        RecyclerView rows = draft.findViewById(R.id.rvDraft);
        Screens.layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTag).performClick();
        Intent intent = shadowOf(draft).getNextStartedActivity();
        return Robolectric.buildActivity(TagSelectionActivity.class, intent).setup().get();
    }

    @Test
    public void topicsComeFromTheServerWithTheCountStillAllowed() throws Exception {
        Screens.logIn("AR1001");
        TagSelectionActivity screen = open();

        assertEquals(Arrays.asList("About me", "My family", "My work", "My hobbies", "My partner", "Anything else"),
                chips(screen));
        // the draft's clip takes one of the server's three (its footer row none)
        String expected = String.format(screen.getString(R.string.select_topics), 2);
        assertEquals(expected, ((TextView) screen.findViewById(R.id.tvSelectTopics)).getText().toString());

        ChipGroup group = screen.findViewById(R.id.chipGroupVPTags);
        ((Chip) group.getChildAt(1)).setChecked(true);
        Screens.waitFor(() -> screen.findViewById(R.id.btnNext).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnNext).performClick();
        Intent draft = shadowOf(screen).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), draft.getComponent().getClassName());
        VideoProfileTag row = draft.<VideoProfileTag>getParcelableArrayListExtra("TAGS_SELECTED").get(0);
        assertEquals("My family", row.getMVideoProfileTagName());
        assertTrue(row.getVideoUrl().endsWith("clip.mp4"));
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
        assertEquals(String.format(screen.getString(R.string.select_topics), 1),
                ((TextView) screen.findViewById(R.id.tvSelectTopics)).getText().toString());
    }
}
