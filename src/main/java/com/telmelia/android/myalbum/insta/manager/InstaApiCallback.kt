/*
 * Result callback for an Instagram photo page request, receiving either the parsed page or the
 * failure.
 */
package com.telmelia.android.myalbum.insta.manager

import com.telmelia.android.myalbum.models.TemplateInstagramModel

interface InstaApiCallback {
    fun onSuccess(jsInstagramModel: TemplateInstagramModel?)

    fun onError(throwable: Throwable?)
}
