/*
 * Runs the draft-to-gallery pick in Robolectric and checks the screen the gallery opens
 * afterwards. pick fakes the clip for the device: it sets metadata for the clip's file and adds a
 * media-store entry. It then clicks the draft's gallery button and builds the gallery from the
 * intent the draft started. Last, it taps the only folder and then the only clip. Because the
 * grid's adapter can fill some time after setup, every tap waits on waitForItems first. pick is
 * public and static, so other tests can call it.
 */
package com.telmelia.android.videogallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.gallery.DeviceMediaStore;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivityTest;
import com.telmelia.android.videoprofile.trim.VideoTrimActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Choosing a video from the device, as the draft's gallery button opens the video gallery (the draft reached from My
 * album's Add more): the device's video folders are listed, the member opens one and picks a clip, and the trim
 * screen opens on that file.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectVideoGalleryActivityTest {

    /**
     * Polls until the grid holds at least count items. Each round idles the main looper and then
     * sleeps 50 ms, so the 30 000 ms limit allows about 600 rounds. A timeout does not fail here;
     * the caller's later assertion catches a short grid.
     */
    private static void waitForItems(GridView grid, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        // A null adapter counts as not ready, so the poll also covers the time before the activity
        // sets one.
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() < count) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A GridView creates its child views only during layout, so without this step
        // getChildAt(0) returns null and the tap that follows has no view.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /** {@code clip} on the device, picked in the video gallery that the draft's gallery button opens: the gallery. */
    public static MultiSelectVideoGalleryActivity pick(DraftActivity draft, File clip) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow keys its metadata by data source, so the clip is registered once by its file
        // Uri here and once by its absolute path below. Each form returns only the values stored
        // under it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(clip)),
                MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        // what the device reads of a video of its own: its frame size and rotation
        DataSource file = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // Puts the clip in the external video collection under the folder Camera with type
        // video/mp4. This is the single folder the grid is expected to list.
        DeviceMediaStore.install().add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", clip, "video/mp4");

        RecyclerView rows = draft.findViewById(R.id.rvDraft);
        // Lays out the rows first, because the gallery button lives inside a row and the lookup
        // below finds nothing until the rows are bound.
        Screens.layOut(rows);
        rows.findViewById(R.id.iv_gallery_video).performClick();
        // Robolectric records a start instead of launching it, so the gallery is built by hand
        // from the intent the draft asked to start.
        Intent open = shadowOf(draft).getNextStartedActivityForResult().intent;
        MultiSelectVideoGalleryActivity gallery =
                Robolectric.buildActivity(MultiSelectVideoGalleryActivity.class, open).setup().get();

        GridView grid = gallery.findViewById(R.id.gridGallery);
        // The first grid lists folders, so a count of 1 means only Camera is there; the tap below
        // opens it.
        waitForItems(grid, 1);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitForItems(grid, 1);
        // A second tap, at position 0, picks the clip inside the folder.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Runs the posted work, so the trim screen's start is recorded before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void aPickedClipOpensTheTrimScreen() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden-walk.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 2048 zero bytes give the file a nonzero length.
            out.write(new byte[2048]);
        }
        MultiSelectVideoGalleryActivity gallery = pick(DraftActivityTest.openDraft("AR1001"), clip);

        // The gallery must hand the trim screen the picked file's path and the gallery source tag.
        Intent trim = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), trim.getStringExtra("FILE_PATH"));
        assertEquals("TRIM_SOURCE_GALLERY", trim.getStringExtra("TRIM_SOURCE"));
    }
}
