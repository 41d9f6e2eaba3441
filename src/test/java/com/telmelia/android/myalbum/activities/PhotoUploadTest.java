/*
 * Two tests feed the upload screen from a source, a gallery result or a camera capture, and check
 * that the photos end up in the server's store for profile 1001. Both follow one path. The screen
 * opens the source for result, and the test answers with RESULT_OK. The screen then starts the
 * progress screen. The helper upload builds that screen, finds the ImageUploadService start it
 * recorded, runs the service and polls the store. The camera test registers a camera app so the
 * capture intent resolves, and writes a JPEG into the output file the screen handed out.
 */
package com.telmelia.android.myalbum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.gallery.DeviceMediaStore;
import com.telmelia.android.services.ImageUploadService;
import com.telmelia.android.activities.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Uploading photos to my album: the upload screen's gallery source opens the multi-select gallery; the photos
 * it hands back go to the upload progress screen, whose ImageUploadService sends each one (uploadPhoto) to the
 * replacement server, which keeps them in the member's album.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    @Test
    public void galleryPhotosAreUploadedToTheAlbum() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted along with the storage permissions, matching the camera test's setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ArrayList<String> picked = new ArrayList<>();
        // Two files are written, so the helper waits for 2 uploads.
        for (String name : new String[]{"beach.jpg", "garden.jpg"}) {
            File photo = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The paths go straight into the result extra, standing in for what the gallery picker
            // would return.
            picked.add(photo.getPath());
        }

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumUploadPhotoActivity.Companion.launch(album, 5, true, false, false, "MyAlbumActivity");
        Intent open = shadowOf(album).getNextStartedActivity();
        MyAlbumUploadPhotoActivity upload = Robolectric.buildActivity(MyAlbumUploadPhotoActivity.class, open).setup().get();

        upload.findViewById(R.id.iv_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult removes the recorded start; null means the gallery tap
        // started nothing for result.
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the gallery was not opened", gallery);
        assertEquals(MultiSelectGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());

        // receiveResult delivers the extra under "KEY_ARRAYLIST_SELECTED_FILES", the key the
        // gallery picker hands its selection back under.
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", picked));
        // Idling runs the screen's posted work, so the progress screen's start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent progress = shadowOf(upload).getNextStartedActivity();
        assertEquals(PhotoUploadProgressActivity.class.getName(), progress.getComponent().getClassName());
        // With no source named, any photo of 1001 that carries a source counts; 2 is the number
        // the polling waits for.
        List<JsonObject> uploaded = upload(app, progress, null, 2);
        assertEquals(2, uploaded.size());
        // The first stored upload must be marked as not yet screened ("N").
        assertEquals("N", uploaded.get(0).get("screened").getAsString());
    }

    /** The camera source: the camera app writes its picture to the file the upload screen hands it, which is uploaded. */
    @Test
    public void aCameraPictureIsUploadedToTheAlbum() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // The media store is installed before the camera tap, so fileOf can map the output Uri the
        // screen creates to a file.
        DeviceMediaStore media = DeviceMediaStore.install();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent resolves on the
        // package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumUploadPhotoActivity.Companion.launch(album, 5, true, false, false, "MyAlbumActivity");
        MyAlbumUploadPhotoActivity upload = Robolectric.buildActivity(MyAlbumUploadPhotoActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.iv_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the camera was not opened", camera);
        // The camera is checked by its action and not a component, since it is another app.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera app: takes the picture into the file it was given
        File picture = media.fileOf((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes an 80 by 60 JPEG into the file behind the Uri, as a camera app would, before the
        // result is delivered.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, so the screen must find the picture through the Uri it
        // handed out and not through the result data.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent progress = shadowOf(upload).getNextStartedActivity();
        assertEquals(PhotoUploadProgressActivity.class.getName(), progress.getComponent().getClassName());

        // Filtering on source "camera" counts only the camera upload.
        assertEquals(1, upload(app, progress, "camera", 1).size());
    }

    /** Opens the upload progress screen and runs the upload service it starts; the member's uploads (from that source, if one is named). */
    private static List<JsonObject> upload(Application app, Intent progress, String source, int expected) throws Exception {
        // Building the progress screen records a start of the upload service, but the service does
        // not run yet.
        Robolectric.buildActivity(PhotoUploadProgressActivity.class, progress).setup();
        Intent service = null;
        // Other services are started too; the loop keeps the last start whose component is
        // ImageUploadService.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            // the SDKs start their own services (ad id) too
            if (started.getComponent() != null
                    && ImageUploadService.class.getName().equals(started.getComponent().getClassName())) service = started;
        }
        assertNotNull("the upload service was not started", service);

        // startCommand(0, 1) passes flags 0 and start id 1, delivering the recorded intent as a
        // first start.
        Robolectric.buildService(ImageUploadService.class, service).create().startCommand(0, 1);
        List<JsonObject> uploaded = new ArrayList<>();
        // After 30 seconds the loop returns what it found, and the caller's size assertion fails.
        long deadline = System.currentTimeMillis() + 30_000;
        while (uploaded.size() < expected && System.currentTimeMillis() < deadline) {
            // The query runs again on each pass; photos without a source field, such as ones
            // inserted directly into the store, are never counted.
            uploaded = TestServer.store().where("photos", p -> "1001".equals(p.get("profileid").getAsString())
                    && p.has("source") && (source == null || source.equals(p.get("source").getAsString())));
            // The loop sleeps only while uploads are still missing, so a finished wait returns at
            // once.
            if (uploaded.size() < expected) Thread.sleep(50);
            // Each pass idles the main looper, so work the service posts there can run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return uploaded;
    }
}
