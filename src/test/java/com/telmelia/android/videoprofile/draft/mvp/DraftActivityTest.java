package com.telmelia.android.videoprofile.draft.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.myalbum.activities.MyAlbumActivity;
import com.telmelia.android.myalbum.activities.MyAlbumActivityTest;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.videoprofile.tagselection.models.FileSource;
import com.telmelia.android.videoprofile.tagselection.models.TagStatus;
import com.telmelia.android.videoprofile.tagselection.models.TagTypeForViewHolder;
import com.telmelia.android.videoprofile.tagselection.models.TopicUploadStatus;
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag;
import com.telmelia.android.videoprofile.upload.FileUploadService;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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
 * Making a video profile: my album's add more, video, then the sample videos' Add video open the draft, which
 * holds a recorded clip for the "My family" topic; Next starts the upload service, which sends the clip to the
 * video upload host (the setting points it at the replacement server), the server keeps it as the member's
 * video for that topic, and the draft's upload status comes back to my album.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    /** The sample videos as the profile opens them, then their Add video: the draft, with the one the member saved. */
    public static DraftActivity openDraft(String... myTopics) {
        // the limit the topics screen stores from mdata's maxTagAllowed (video.json: 3)
        JS.getInstance().getFactory().getUserSessionStore().setMaxVideoTagCount(3);
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SampleVideoTagActivity.Companion.start(profile, new ArrayList<>(), new ArrayList<>(Arrays.asList(myTopics)), "MyProfile");
        SampleVideoTagActivity samples = Robolectric.buildActivity(SampleVideoTagActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        samples.findViewById(R.id.btnAddVideo).performClick();
        Intent open = shadowOf(samples).getNextStartedActivityForResult().intent;
        assertEquals(DraftActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DraftActivity.class, open).setup().get();
    }

    @Test
    public void nextUploadsTheRecordedClipForItsTopic() throws Exception {
        // my album, opened from my profile's photo (a member with a video)
        MyAlbumActivity album = MyAlbumActivityTest.openFromMyProfileWithAVideo(false);
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        // the draft the member saved on leaving it (VideoProfileTagPresenter.showUploadPrompt)
        JS.getInstance().getFactory().getVideoProfileTagStore().setTags(Collections.singletonList(
                new VideoProfileTag("My family", "2", "2", TagStatus.IS_SELECTED.getType(),
                TagTypeForViewHolder.DATA.getType(), clip.getPath(), FileSource.RECORDING.getType(),
                TopicUploadStatus.IS_NOT_UPLOADED.getType())));
        // its add more: video
        MyAlbumActivityTest.chooseVideo(album);
        Intent toSamples = shadowOf(album).getNextStartedActivityForResult().intent;
        SampleVideoTagActivity samples = Robolectric.buildActivity(SampleVideoTagActivity.class, toSamples).setup().get();
        samples.findViewById(R.id.btnAddVideo).performClick();
        Intent toDraft = shadowOf(samples).getNextStartedActivityForResult().intent;
        DraftActivity draft = Robolectric.buildActivity(DraftActivity.class, toDraft).setup().get();

        draft.findViewById(R.id.bt_next_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // The analytics calls look up the advertising id first (Play services, no component); my profile starts its tracking upload.
        while (service != null && (service.getComponent() == null
                || !FileUploadService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the upload service was not started", service);
        assertEquals(FileUploadService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(FileUploadService.class, service).create().startCommand(0, 1);
        List<JsonObject> mine = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 30_000;
        while (mine.isEmpty() && System.currentTimeMillis() < deadline) {
            mine = TestServer.store().where("videos", v -> "1001".equals(v.get("profileid").getAsString()) && v.has("source"));
            if (mine.isEmpty()) Thread.sleep(50);
        }
        assertEquals(1, mine.size());
        assertEquals("2", mine.get(0).get("tagId").getAsString());
        assertEquals("Recorder", mine.get(0).get("source").getAsString());
        assertEquals(4096, mine.get(0).get("size").getAsInt());
        // the service's progress broadcast: all uploaded, the draft hands the status back and closes
        Screens.waitFor(() -> shadowOf(draft).getResultCode() == 4 && draft.isFinishing());
        // which the sample videos hand on to my album, which says so and reloads
        shadowOf(samples).receiveResult(toDraft, 4, shadowOf(draft).getResultIntent());
        assertTrue(samples.isFinishing());
        shadowOf(album).receiveResult(toSamples, shadowOf(samples).getResultCode(), shadowOf(samples).getResultIntent());
        // (its own "Upload Successful", from the service's progress broadcast, makes way for it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Video Uploaded Successfully", Screens.snackbarText(album));
    }
}
