/*
 * Holds an activity and a header/footer adapter, and records the screen width and height at
 * construction time from the two-element array that ViewAllResultsAdapter.computeScreenSize
 * returns.
 */
package com.telmelia.android.recyclerviewimpl

import android.app.Activity
import com.telmelia.android.adapters.ViewAllResultsAdapter
import com.telmelia.android.utils.FadeAnimator

class EndlessListHelper {

    companion object {
        private val fadeAnimator: FadeAnimator = FadeAnimator(100)
    }

    private var activity: Activity? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var adapter: HeaderFooterAdapter<*>? = null


    constructor(activity: Activity?, adapter: HeaderFooterAdapter<*>?, errorText: String?, retryText: String?,
                networkErrorText: String?, showMoreText: String?, retryImageId: Int?) {
        this.activity = activity
        this.adapter = adapter
        // The activity must be non-null, because the !! throws a NullPointerException before any
        // size is read. Index 0 is taken as the width and index 1 as the height.
        val dimen: IntArray = ViewAllResultsAdapter.computeScreenSize(activity?.applicationContext!!)
        screenWidth = dimen[0]
        screenHeight = dimen[1]
    }
}
