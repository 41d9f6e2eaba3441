/*
 * Receives ProfileOptionsLoader's result: a progress response, which may be null, or a mapped
 * error string.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.apprating.models.ProfileProgressResponse

interface ProgressListener {
    fun onProgress(progressResponse: ProfileProgressResponse?)

    fun onError(error: String?)
}
