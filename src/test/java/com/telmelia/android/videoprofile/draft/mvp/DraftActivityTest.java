package com.telmelia.android.videoprofile.draft.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.myalbum.activities.MyAlbumActivity;
import com.telmelia.android.myalbum.activities.MyAlbumActivityTest;
import com.telmelia.android.videogallery.MultiSelectVideoGalleryActivity;
import com.telmelia.android.videogallery.MultiSelectVideoGalleryActivityTest;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity;
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionActivityTest;
import com.telmelia.android.videoprofile.trim.VideoTrimActivity;
import com.telmelia.android.videoprofile.trim.task.VideoTrimmerTest;
import com.telmelia.android.videoprofile.upload.FileUploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Making a video profile from My album: Add more, Video, then the sample videos' Add video open the draft; a clip
 * from the device, saved on the trim screen within the server's length, gets a topic from the topics screen; Next starts the upload service, which sends the clip
 * to the video upload host (the setting points it at the replacement server), the server keeps it as the member's
 * video for that topic, and My profile, told of the upload, opens an album that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    /** My album's Add more, Video, and the sample videos' Add video: the draft. */
    public static DraftActivity openDraft(MyAlbumActivity album) {
        MyAlbumActivityTest.chooseVideo(album);
        SampleVideoTagActivity samples = Robolectric.buildActivity(SampleVideoTagActivity.class,
                shadowOf(album).getNextStartedActivityForResult().intent).setup().get();
        samples.findViewById(R.id.btnAddVideo).performClick();
        Intent open = shadowOf(samples).getNextStartedActivityForResult().intent;
        assertEquals(DraftActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DraftActivity.class, open).setup().get();
    }

    /** The draft of the member {@code login}, reached from My album opened from My profile. */
    public static DraftActivity openDraft(String login) throws Exception {
        return openDraft(MyAlbumActivityTest.openFromMyProfile(login));
    }

    /** {@code clip} picked from the device into the draft and saved on the trim screen: the trimmed clip. */
    public static String addClip(DraftActivity draft, File clip) throws Exception {
        MultiSelectVideoGalleryActivity gallery = MultiSelectVideoGalleryActivityTest.pick(draft, clip);
        Intent trim = shadowOf(gallery).getNextStartedActivityForResult().intent;
        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        trimmer.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(trimmer::isFinishing);
        shadowOf(gallery).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        Intent picked = shadowOf(gallery).getResultIntent();
        shadowOf(draft).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), picked);
        return picked.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES").get(0);
    }

    @Test
    public void aMemberWithNoVideoAddsOneFromMyAlbumAndSeesIt() throws Exception {
        // a paid member (her album shows videos) with none yet
        MyProfileActivity profile = MyAlbumActivityTest.openMyProfile("SF1003");
        DraftActivity draft = openDraft(MyAlbumActivityTest.openAlbum(profile));

        // a five-second clip from the device, saved on the trim screen as it is (within the server's 60 s): all five seconds
        String trimmed = addClip(draft, VideoTrimmerTest.clip(RuntimeEnvironment.getApplication()));
        Track track = MovieCreator.build(new FileDataSourceImpl(trimmed)).getTracks().get(0);
        long units = 0;
        for (long d : track.getSampleDurations()) units += d;
        assertEquals(5000L, units * 1000L / track.getTrackMetaData().getTimescale());

        // its topic: "My family" on the topics screen, whose Next opens the draft again with the clip under it
        DraftActivity tagged = TagSelectionActivityTest.chooseTopic(TagSelectionActivityTest.open(draft), 1);
        tagged.findViewById(R.id.bt_next_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // The analytics calls look up the advertising id first (Play services, no component); my profile starts its tracking upload.
        while (service != null && (service.getComponent() == null
                || !FileUploadService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the upload service was not started", service);
        Robolectric.buildService(FileUploadService.class, service).create().startCommand(0, 1);
        List<JsonObject> mine = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 30_000;
        while (mine.isEmpty() && System.currentTimeMillis() < deadline) {
            mine = TestServer.store().where("videos", v -> "1003".equals(v.get("profileid").getAsString()));
            if (mine.isEmpty()) Thread.sleep(50);
        }
        assertEquals(1, mine.size());
        assertEquals("2", mine.get(0).get("tagId").getAsString());
        assertEquals(new File(trimmed).length(), mine.get(0).get("size").getAsLong());
        // the service's progress broadcast: all uploaded, the draft closes
        Screens.waitFor(tagged::isFinishing);

        // My profile, told of the upload, reloads: her photo opens the album with her video's tile
        Screens.waitFor(() -> {
            MyAlbumActivity album = MyAlbumActivityTest.tapPhoto(profile);
            RecyclerView grid = album == null ? null : album.findViewById(R.id.recyclerViewMyAlbum);
            if (grid != null) Screens.layOut(grid);
            return grid != null && MyProfileActivityTest.find(grid, R.id.imv_play) != null;
        });
    }
}
