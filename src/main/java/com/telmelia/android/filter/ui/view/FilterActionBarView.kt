/*
 * Action bar for the filter screen that shows a match count and a back button. Tapping the button
 * posts a ResetFiltersEvent to the model store.
 */
package com.telmelia.android.filter.ui.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.filter.events.ResetFiltersEvent

class FilterActionBarView : LinearLayout, View.OnClickListener {
    private var resultCountText: TextView? = null
    private var backButton: ImageView? = null

    /**
     * There is only a Context constructor, so this view has to be built in code; inflating from
     * XML needs a constructor that also takes an AttributeSet.
     */
    constructor(context: Context?) : super(context) {
        initViews()
    }

    private fun initViews() {
        val view = inflate(context,
            R.layout.layout_srp_filter_actionbar_view, this)
        resultCountText = view.findViewById<View>(R.id.tv_result_count) as TextView
        backButton = view.findViewById<View>(R.id.iv_srp_filter_back) as ImageView

        backButton?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_srp_filter_back)
            JS.getInstance().getFactory().modelStore.postEvent(ResetFiltersEvent())
    }

    /**
     * Each call appends the suffix and makes the count visible, so "12" is shown as "12 Matches".
     */
    fun setResultCount(resultCount: String?) {
        resultCountText?.text = resultCount + " Matches"
        resultCountText?.visibility = View.VISIBLE
    }
}
