/*
 * Declares the callback UploadStatusReceiver uses to pass decoded upload progress to its owner.
 */
package com.telmelia.android.registration.regnew.profilepic

import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus

interface UploadStatusListener {
    fun onUploadStatusChanged(currentIndex: Int, failedCount: Int, successCount: Int, totalCount: Int, isAllUpload: Boolean, status: UploadStatus)
}
