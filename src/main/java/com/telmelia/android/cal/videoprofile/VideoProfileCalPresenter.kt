/*
 * Declares the three actions this screen forwards to its presenter: loading the response,
 * confirming and closing.
 */
package com.telmelia.android.cal.videoprofile

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.CalResponseVO

abstract class VideoProfileCalPresenter : BasePresenter<VideoProfileCalView>() {
    abstract fun onCloseRequested()
    abstract fun onYesClicked()
    abstract fun loadCalIntent(calIntent: CalResponseVO)
}
