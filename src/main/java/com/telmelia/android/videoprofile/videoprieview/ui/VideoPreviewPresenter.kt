/*
 * Presenter contract for the video preview; loadVideo accepts a null URL.
 */
package com.telmelia.android.videoprofile.videoprieview.ui

import com.telmelia.android.mvp.BasePresenter

abstract class VideoPreviewPresenter: BasePresenter<VideoPreviewView>() {
    abstract fun loadVideo(url: String?)
}
