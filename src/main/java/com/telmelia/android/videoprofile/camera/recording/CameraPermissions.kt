/*
 * Holds permission sets for the recording screen, a recording time limit in milliseconds, and
 * tables from rotation to degrees.
 */
package com.telmelia.android.videoprofile.camera.recording

import android.Manifest
import android.util.SparseIntArray
import android.view.Surface
import com.telmelia.android.activities.JS

object CameraPermissions {

    /**
     * PermissionDialogFragment requests these together with request code 1.
     */
    val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val basicPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Multiplies the session store's maximum duration by 1000 and is read once, when the object
     * initializes.
     */
    val timeoutMillis : Long = (JS.getInstance().factory.userSessionStore.getMaxVideoDuration() * 1000).toLong()

    private val INVERSE_ORIENTATIONS = SparseIntArray()
    private val DEFAULT_ORIENTATIONS = SparseIntArray()

    init {
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90)
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0)
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270)
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180)
        // Each inverse entry is the default entry plus 180 modulo 360; for example, ROTATION_180
        // maps to 270 by default and to 90 here.
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270)
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180)
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90)
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0)
    }
}
