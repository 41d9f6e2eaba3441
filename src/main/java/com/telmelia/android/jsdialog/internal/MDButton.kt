package com.telmelia.android.jsdialog.internal

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button of the list dialog. Its tag holds the ButtonType that a click reports.
 */
class MDButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        isClickable = true
        isFocusable = true
    }
}
