package com.telmelia.android.videoprofile.trim.view

/**
 * Outcome of a trim started from VideoTrimmerView. VideoTrimmer reports through onTrimFinished and
 * showError, which are the saved and failed outcomes under the trimmer's names.
 */
interface TrimEventListener {
    fun onTrimSaved(filePath: String?)
    fun onProgressShown()
    fun onProgressHidden()
    /** The video can't be played or trimmed. */
    fun onIncompatibleVideo()
    fun onTrimError()
    fun onTrimFailure(message: String?)

    fun onTrimFinished(path: String) = onTrimSaved(path)

    fun showError(message: String) = onTrimFailure(message)
}
