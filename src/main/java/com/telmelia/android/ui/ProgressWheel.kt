package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinning wheel shown while a photo loads. */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true
    }

    /** Shows the wheel turning. */
    fun spin() {
        visibility = VISIBLE
    }
}
