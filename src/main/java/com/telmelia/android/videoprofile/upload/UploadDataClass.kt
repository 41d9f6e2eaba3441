/*
 * Holds a file location, its profile tag and whether compression has finished, as one immutable
 * value.
 */
package com.telmelia.android.videoprofile.upload

import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

data class UploadDataClass (val fileUrl: String,
                            val vpt: VideoProfileTag,
                            val compressionDone: Boolean)
