package com.telmelia.android.api

import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

/**
 * The upload source and the tag list are held separately.
 */
interface VideoProfileTagStore {
    val uploadSource: String

    fun setTagName(source: String)

    val tags: List<VideoProfileTag?>

    fun setTags(y: MutableList<VideoProfileTag?>)

    fun clear(): Unit
}
