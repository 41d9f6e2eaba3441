package com.telmelia.android.api

interface ViewStateUpdater {
    /**
     * Every call takes a total together with an indeterminate flag.
     */
    fun showProgress(total: Int, message: String, indeterminate: Boolean)
}
