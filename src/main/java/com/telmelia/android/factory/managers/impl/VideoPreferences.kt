/*
 * Saves video profile tags and a tag name in a private SharedPreferences file. Tags are stored as
 * a Gson JSON list under one key and the name as a plain string under another. getTags returns an
 * empty list when nothing is stored, and clear wipes the whole file, so both values go at once.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class VideoPreferences(private val context: Context) : VideoProfileTagStore {
    private val gson = GsonBuilder().create()

    override fun getTagName(): String? {
            val sharedPreferences = context.getSharedPreferences("VIDEO_PREFERNCE", Context.MODE_PRIVATE)
            // An unset name comes back as an empty string, not null.
            return sharedPreferences.getString(VIDEO_UPLOAD_SOURCE, "") ?: ""
        }

    override fun getTags(): List<VideoProfileTag>? {
            var tag: ArrayList<VideoProfileTag> = ArrayList<VideoProfileTag>()
            val sharedPreferences = context.getSharedPreferences("VIDEO_PREFERNCE", Context.MODE_PRIVATE)
            val tags = sharedPreferences.getString(VIDEO_PROFILE_TAG, null)
            if (tags != null) {
                // VideoProfileTagListType gives Gson the generic list type, so the JSON is read
                // back as VideoProfileTag objects.
                tag = gson.fromJson(tags, VideoProfileTagListType().getType()) as ArrayList<VideoProfileTag>
            }
            return tag
        }

    override fun setTags(y: List<VideoProfileTag>?) {
        // The edit is written with apply, so it is queued and the call does not wait for the disk.
        context.getSharedPreferences("VIDEO_PREFERNCE", Context.MODE_PRIVATE).edit().putString(VIDEO_PROFILE_TAG, gson.toJson(y)).apply()
    }

    override fun clear() {
        try {
            val editor = context.getSharedPreferences("VIDEO_PREFERNCE", Context.MODE_PRIVATE).edit()
            editor.clear()
            editor.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setTagName(source: String?) {
        context.getSharedPreferences("VIDEO_PREFERNCE", Context.MODE_PRIVATE).edit().putString(VIDEO_UPLOAD_SOURCE, source).apply()
    }

    /**
     * Subclassing TypeToken keeps the generic list type available at run time for Gson.
     */
    private class VideoProfileTagListType : TypeToken<List<VideoProfileTag?>?>()

    companion object {
        private const val VIDEO_PROFILE_TAG = "VIDEO_PROFILE_TAG"
        private const val VIDEO_UPLOAD_SOURCE = "VIDEO_UPLOAD_SOURCE"
    }
}
