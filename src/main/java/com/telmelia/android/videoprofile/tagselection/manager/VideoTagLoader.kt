/*
 * Starts an asynchronous tag fetch that reports to the given listener.
 */
package com.telmelia.android.videoprofile.tagselection.manager

interface VideoTagLoader {
    fun fetchTags(listener: VideoTagListener)
}
