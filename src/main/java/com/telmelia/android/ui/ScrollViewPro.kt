package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports each scroll offset change to at most one optional listener.
 */
class ScrollViewPro : ScrollView {
    /**
     * Setting this replaces any previous listener, and null turns callbacks off.
     */
    var scrollController: ScrollChangeListener? = null

    constructor(context: Context?) : super(context)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldT: Int) {
        super.onScrollChanged(l, t, oldl, oldT)
        // This runs after the base handling, with both the new and the previous scroll offsets.
        scrollController?.onScrollChanged(this, l, t, oldl, oldT)
    }

    interface ScrollChangeListener {
        fun onScrollChanged(scrollView: ScrollViewPro, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
