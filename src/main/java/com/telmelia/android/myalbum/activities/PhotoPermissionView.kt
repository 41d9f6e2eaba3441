/*
 * Joins MvpView with the camera and audio permission callbacks, so the presenter can hand each
 * helper callback to the view unchanged.
 */
package com.telmelia.android.myalbum.activities

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.camera.CameraPermissionCallback

interface PhotoPermissionView : MvpView,CameraPermissionCallback,AudioPermissionCallback {
}
