package com.telmelia.android.login.orregisternew.imagescroll

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A null image leaves the bound ImageView showing whatever it had.
 */
@Parcelize
data class ImageItemModel(val image: Int?) : Parcelable
