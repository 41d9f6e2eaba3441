/*
 * Tracks whether a topic upload is pending, failed or succeeded, with codes.
 */
package com.telmelia.android.videoprofile.tagselection.models

enum class TopicUploadStatus(val type: Int) {
    IS_NOT_UPLOADED(1),
    IS_FAILED(2),
    IS_SUCCESSFULL(3)
}
