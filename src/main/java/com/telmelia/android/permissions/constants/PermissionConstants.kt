package com.telmelia.android.permissions.constants

import android.Manifest

/** The sets of runtime permissions the call and messenger screens ask for. */
object PermissionConstants {

    /** A voice call: the microphone and the phone state (to pause on a cellular call). */
    @JvmField
    val CALL_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)

    /** What the messenger needs before it offers calls. */
    @JvmField
    val REQUIRED_PERMISSIONS = CALL_PERMISSIONS

    @JvmField
    val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

    /** A video call: microphone, camera and phone state. */
    @JvmField
    val AUDIO_CAMERA_PHONE_PERMISSIONS =
        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
}
