/*
 * Outcome callback for fetchTags. On failure, callId receives a response code or the fixed value
 * 6.
 */
package com.telmelia.android.videoprofile.tagselection.manager

import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel

interface VideoTagListener {
    fun onTagsLoaded(model: VPGetTagResponseModel)
    fun onTagsFailed(throwable: Throwable, callId: Int)
}
