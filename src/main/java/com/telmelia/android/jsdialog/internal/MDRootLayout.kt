package com.telmelia.android.jsdialog.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Root of the list dialog's layout: a vertical column of title, content, list and button row.
 */
class MDRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
