package com.telmelia.android.videoprofile.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.videoprofile.trim.VideoTrimActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recording a video for a topic, opened as the draft opens the camera: record, stop, keep the clip, and the
 * trim screen opens on the recorded file for that topic.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCameraActivityTest {

    @Test
    public void aKeptRecordingOpensTheTrimScreenOnTheClip() {
        Application app = RuntimeEnvironment.getApplication();
        JS.getInstance().getFactory().getUserSessionStore().setMaxVideoDuration(60);
        Intent open = new Intent(app, VideoCameraActivity.class)
                .putExtra("TAG_NAME", "My family")
                .putExtra("TRIM_SOURCE", "TRIM_SOURCE_CAMERA")
                .putExtra("KEY_ADAPTER_POS", 0);
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, open).setup().get();
        Fragment recorder = camera.getSupportFragmentManager().findFragmentByTag("VideoCameraFagment");

        camera.findViewById(R.id.btn_record_on).performClick();
        camera.findViewById(R.id.btnRecordOff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment keep = (DialogFragment) recorder.getChildFragmentManager()
                .findFragmentByTag("savevideodialog_dialog");
        ((AlertDialog) keep.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent trim = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("My family", trim.getStringExtra("TAG_NAME"));
        assertEquals("TRIM_SOURCE_CAMERA", trim.getStringExtra("TRIM_SOURCE"));
        File clip = new File(trim.getStringExtra("FILE_PATH"));
        assertTrue("the recording was not written", clip.isFile() && clip.length() > 0);
    }
}
