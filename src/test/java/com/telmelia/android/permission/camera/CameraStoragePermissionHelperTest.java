/*
 * Drives CameraStoragePermissionHelper on two fresh activities. On the first, nothing is granted:
 * the helper requests permissions with request code 2, and a hand-fed result of two denials
 * produces a single permanent-denial callback. On the second, camera and read-storage are granted
 * beforehand, and the request answers granted at once. Recorder logs each callback by name, so the
 * tests compare the exact sequence of calls, not just the last one.
 */
package com.telmelia.android.permission.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import com.telmelia.android.mvp.MvpView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera and storage permission flow: granted at once, or refused for good. */
@RunWith(RobolectricTestRunner.class)
public class CameraStoragePermissionHelperTest {

    /**
     * A plain Activity that is also an MvpView, which the helper's type parameter requires.
     */
    public static class HostActivity extends Activity implements MvpView {}

    /**
     * Each callback appends its own name, so an unexpected extra call would show up in the list
     * comparisons.
     */
    private static class Recorder implements CameraPermissionCallback {
        final List<String> calls = new ArrayList<>();
        @Override public void onPermissionGranted() { calls.add("granted"); }
        @Override public void onPermissionDenied() { calls.add("denied"); }
        @Override public void onPermissionDeniedPermanently() { calls.add("deniedPermanently"); }
        @Override public void onCameraRationale() { calls.add("cameraRationale"); }
        @Override public void onStorageRationale() { calls.add("storageRationale"); }
    }

    @Test
    public void grantedPermissionsAnswerAtOnceAndARefusalWithoutRationaleIsPermanent() {
        CameraStoragePermissionHelper<MvpView> helper = new CameraStoragePermissionHelper<>();

        HostActivity refused = Robolectric.buildActivity(HostActivity.class).setup().get();
        Recorder refusedCalls = new Recorder();
        helper.requestPermissions(refused, refusedCalls);
        assertEquals(2, shadowOf(refused).getLastRequestedPermission().requestCode);
        // The result is passed in by hand, since no dialog is answered under Robolectric. With no
        // rationale shown first, two denials are expected to count as permanent.
        helper.onRequestPermissionsResult(refused, refusedCalls, 2,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("deniedPermanently"), refusedCalls.calls);

        HostActivity granted = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Granting on the application's shadow before the request lets the helper find both
        // permissions held and call back straight away.
        shadowOf(granted.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Recorder grantedCalls = new Recorder();
        helper.requestPermissions(granted, grantedCalls);
        assertEquals(List.of("granted"), grantedCalls.calls);
    }
}
