/*
 * Upload lifecycle states, and the receiver compares broadcast integers against their ordinals.
 */
package com.telmelia.android.videoprofile.upload.progress

public enum class UploadStatus {
    IN_PROGRESS,
    ERROR,
    COMPLETED,
    CANCELLED
}
