package com.telmelia.android.videoprofile.videoprieview.ui.callback

interface VideoCardListener {
    fun onItemDeleted(position: Int)
    fun onItemClicked(position: Int){}
    fun onItemStatusChanged(position: Int, status : String?)
    fun onRefresh()

    /**
     * Empty default bodies let implementers skip these two callbacks.
     */
    fun onPositionChanged(position: Int){}
    fun onPositionRemoved(position: Int){}

    fun onRetry()

    /** Called with the new video count after an upload or a page change in the video album. */
    fun onItemUploaded(totalVideos: Int){}

    /** Called with the photo page now shown (1-based). */
    fun onItemPlayed(position: Int)
}
