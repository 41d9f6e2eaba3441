/*
 * Reports the result of a photo page request, failure, or no network.
 */
package com.telmelia.android.utils

import com.telmelia.android.models.Photos

interface FacebookPhotoCallback {
  fun onPhotosLoaded(photos: Photos)
  fun onError(message: String)
  fun onNotLoggedIn()
}
