package com.telmelia.android.login.orregisternew.common

import android.os.Parcelable
import com.telmelia.android.login.orregisternew.imagescroll.ImageItemModel
import com.telmelia.android.login.orregisternew.model.VideoItemModel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be carried in fragment argument bundles. Every field may be null.
 */
@Parcelize
data class LoggedOutModel(
    val imageListArray: List<List<ImageItemModel>>?,
    val videoItem: VideoItemModel?,
    val title: String?,
    val text: String?,
) :
    Parcelable
