/*
 * Callback that receives either a loaded video album response or the failure that stopped the
 * load.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.callback

import com.telmelia.android.models.NewVideoAlbumResponse

interface AlbumLoadListener {

    fun onSuccess(response: NewVideoAlbumResponse)

    fun onFailure(throwable: Throwable)
}
