/*
 * Writes two small JPEGs to the app cache and registers both in the device media store under the
 * folder "Camera". It then opens the upload screen's gallery source and drives the picker grid,
 * first the folder list and then that folder's photos. waitForItems polls the main looper until
 * the adapter holds at least count items or 30 seconds pass, then lays the grid out so getChildAt
 * returns item views. The returned paths are compared as sets, so the order of the files does not
 * matter.
 */
package com.telmelia.android.myalbum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.telmelia.android.R;
import com.telmelia.android.gallery.DeviceMediaStore;
import com.telmelia.android.activities.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gallery picker, opened by the upload screen's gallery source: the device's photo folders are listed, the
 * member opens one, picks two photos and taps Done; the picker hands both files back.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectGalleryActivityTest {

    private static void waitForItems(GridView grid, int count) throws InterruptedException {
        // After 30 seconds the loop gives up, and the later count assertion or click fails instead
        // of the test hanging.
        long deadline = System.currentTimeMillis() + 30_000;
        // A null adapter counts as not ready, so polling continues until the picker has set one.
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() < count) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The 50 ms pause keeps the loop from spinning while it waits.
            Thread.sleep(50);
        }
        // Without measure and layout the GridView has no child views, and getChildAt would return
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    @Test
    public void twoPickedPhotosAreHandedBack() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        // READ_MEDIA_IMAGES is granted beside the older storage permissions, so the picker gets
        // access on either permission model.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        DeviceMediaStore media = DeviceMediaStore.install();
        String[] picked = new String[2];
        String[] names = {"beach.jpg", "garden.jpg"};
        for (int i = 0; i < names.length; i++) {
            File photo = new File(app.getCacheDir(), names[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 64 by 48 bitmap compressed as JPEG at quality 90 gives a real, decodable image
                // file.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Both photos go into the same "Camera" folder, which is why the first grid must list
            // exactly one entry.
            media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", photo, "image/jpeg");
            // The absolute paths are the values the picker is expected to hand back.
            picked[i] = photo.getAbsolutePath();
        }

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumUploadPhotoActivity.Companion.launch(album, 5, true, false, false, "MyAlbumActivity");
        // The upload screen is built from the intent that launch recorded on the plain host
        // activity.
        MyAlbumUploadPhotoActivity upload = Robolectric.buildActivity(MyAlbumUploadPhotoActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.iv_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(upload).getNextStartedActivityForResult().intent;
        MultiSelectGalleryActivity gallery = Robolectric.buildActivity(MultiSelectGalleryActivity.class, open).setup().get();

        GridView grid = gallery.findViewById(R.id.gridGallery);
        waitForItems(grid, 1);
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping the folder replaces the grid's items with its photos, so the next wait is for 2
        // items.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitForItems(grid, 2);
        // Positions 0 and 1 are both picked; the Done result must hold both files.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // clickMenuItem reports whether the Done item was handled.
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.done));

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList(picked)), new HashSet<>(
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")));
    }
}
