/*
 * The callback through which a progress broadcast passes upload counts and status on to a screen.
 */
package com.telmelia.android.videoprofile.upload.progress

import com.telmelia.android.myalbum.activities.UploadProgressBuilder

interface UploadProgressListener {
    /**
     * Both status forms are passed: the file status enum and the raw integer ordinal taken from
     * the broadcast.
     */
    fun onUploadProgress(
            currentIndex: Int,
            failedCount: Int,
            successCount: Int,
            totalCount: Int,
            isAllUpload: Boolean,
            status: UploadProgressBuilder.UploadFileInfo.UploadStatus,
            statusOrdinal: Int
    )
}
