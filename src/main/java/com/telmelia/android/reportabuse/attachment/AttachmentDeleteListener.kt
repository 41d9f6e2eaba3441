/*
 * Callback contract for the result of a server-side attachment delete.
 */
package com.telmelia.android.reportabuse.attachment

interface AttachmentDeleteListener {
    fun onAttachmentDeleted(attachment: Attachment?, position: Int)
    fun onDeleteFailed()
}
