/*
 * Callbacks the presenter uses to wire controls, render the title and summary, open the tag screen
 * with a possibly null list, show an error and close.
 */
package com.telmelia.android.cal.videoprofile

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

interface VideoProfileCalView : MvpView {
    fun showCalIntent(calIntent: CalResponseVO)
    fun showTitleAndSummary(calIntent: CalResponseVO)
    fun showVideoTags(videoTags: List<VideoProfileTag>?)
    fun showError(message: String)
    fun closeScreen()
}
