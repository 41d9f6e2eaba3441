/*
 * Declares a store for a nullable tag name and a nullable VideoProfileTag list, plus clear.
 */
package com.telmelia.android.api

import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

interface VideoProfileTagStore {
    fun getTagName(): String?

    fun setTagName(tagName: String?)

    fun getTags(): List<VideoProfileTag>?

    fun setTags(tags: List<VideoProfileTag>?)

    fun clear(): Unit
}
