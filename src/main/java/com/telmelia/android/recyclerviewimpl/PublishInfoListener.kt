/*
 * Callback that receives a publish-info message, which may be null.
 */
package com.telmelia.android.recyclerviewimpl

import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL

interface PublishInfoListener {
    fun onPublishInfoAvailable(message: PublishInfoMessageVPL?)
}
