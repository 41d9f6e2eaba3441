/*
 * Callbacks used to report a selected album, a retry request or a message.
 */
package com.telmelia.android.utils

import com.telmelia.android.models.Albums

interface AlbumCallback {
    fun onAlbumSelected(selectedAlbum: Albums)
    fun onRetry()
    fun onMessage(text: String)
}
