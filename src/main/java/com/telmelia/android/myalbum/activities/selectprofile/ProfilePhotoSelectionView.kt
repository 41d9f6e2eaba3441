/*
 * View contract joining the MVP view with audio permission callbacks.
 */
package com.telmelia.android.myalbum.activities.selectprofile

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permission.audio.AudioPermissionCallback

interface ProfilePhotoSelectionView : MvpView, AudioPermissionCallback
