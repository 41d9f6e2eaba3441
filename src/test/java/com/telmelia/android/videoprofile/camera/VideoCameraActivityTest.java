/*
 * Follows one recording from the draft through the camera and the trim screen, and back again, in
 * Robolectric. Each screen opened for a result is built from the intent its opener recorded. Each
 * result is passed back by hand: first trim to camera, then camera to draft. Before the trim
 * screen is built, the recorded file gets a faked 1000 ms duration. The test then checks that the
 * trimmed path shows on the draft's first row and that its play button starts the preview.
 */
package com.telmelia.android.videoprofile.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivityTest;
import com.telmelia.android.videoprofile.trim.VideoTrimActivity;
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Recording a video, opened as the draft's record button opens the camera (the draft reached from My album's Add
 * more): record, stop, keep the clip, the trim screen opens on the recorded file, and its save hands the trimmed
 * clip back through the camera to the draft's new row, whose play button previews it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCameraActivityTest {

    @Test
    public void aKeptRecordingComesBackTrimmedToTheDraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the camera is built, so its setup sees them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DraftActivity draft = DraftActivityTest.openDraft("AR1001");
        RecyclerView rows = draft.findViewById(R.id.rvDraft);
        Screens.layOut(rows);
        rows.findViewById(R.id.iv_record_video).performClick();
        Intent open = shadowOf(draft).getNextStartedActivityForResult().intent;
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, open).setup().get();
        // The keep dialog is a child fragment of this recorder, so it is looked up through the
        // recorder's child fragment manager.
        Fragment recorder = camera.getSupportFragmentManager().findFragmentByTag("VideoCameraFagment");

        camera.findViewById(R.id.btn_record_on).performClick();
        camera.findViewById(R.id.btnRecordOff).performClick();
        // Idling lets the stop finish and the keep dialog be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment keep = (DialogFragment) recorder.getChildFragmentManager()
                .findFragmentByTag("savevideodialog_dialog");
        ((AlertDialog) keep.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera starts the trim screen for a result and tags the source as the camera.
        Intent trim = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("TRIM_SOURCE_CAMERA", trim.getStringExtra("TRIM_SOURCE"));
        File clip = new File(trim.getStringExtra("FILE_PATH"));
        // The file must exist and be non-empty; a missing file has length 0 and fails too.
        assertTrue("the recording was not written", clip.isFile() && clip.length() > 0);

        // Without this entry the shadow reports no duration. It is stored under the clip's path
        // before setup, so the trim screen sees a 1000 ms clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        trimmer.findViewById(R.id.btnSave).performClick();
        // Blocks until the trim screen is finishing, which is when its result code and intent are
        // set.
        Screens.waitFor(trimmer::isFinishing);
        // The order matters. The camera sets its own result only after it handles the trim result,
        // so the draft is fed the camera's result only after the camera is seen finishing.
        shadowOf(camera).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        assertTrue(camera.isFinishing());
        shadowOf(draft).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The first entry of the trimmed-file list is the path that the row's thumbnail tag must
        // match.
        String trimmed = shadowOf(trimmer).getResultIntent().getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES").get(0);
        assertTrue("the trimmed clip was not written", new File(trimmed).length() > 0);
        // A second layout binds the row the result added, so the view holder at position 0 exists.
        Screens.layOut(rows);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(trimmed, row.findViewById(R.id.ivVideoThumbnail).getTag());
        // its play button previews the clip
        row.findViewById(R.id.ivPlay).performClick();
        // The preview is started plainly, not for a result, so it is read with
        // getNextStartedActivity.
        Intent preview = shadowOf(draft).getNextStartedActivity();
        assertEquals(AlbumPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }
}
