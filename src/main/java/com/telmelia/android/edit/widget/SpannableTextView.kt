/*
 * An AppCompatTextView whose two constructors both run initView, so a typeface is applied through
 * TypefaceLoader as soon as the view is created, from code or from XML.
 */
package com.telmelia.android.edit.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.telmelia.android.typeface.TypefaceLoader

class SpannableTextView : AppCompatTextView {
    private fun initView(context: Context) {
        TypefaceLoader.applyTypeface(this, context, 1)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }
}
