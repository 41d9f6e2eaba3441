/*
 * Same attribute reading as VectorAppCompatEditText: initAttrs runs from the constructors that
 * receive an AttributeSet, while the context-only constructor leaves every side without a
 * drawable.
 */
package com.telmelia.android.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.telmelia.android.StyleableAttributes

/**
 * Text view that reads its compound drawables from XML attributes.
 */
class VectorAppCompatTextView : AppCompatTextView {
    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    /**
     * Reads bottom, start, end and top from indices 0 to 3 of StyleableAttributes.drawable and
     * applies them with intrinsic bounds, with start and end going to the left and right slots.
     */
    fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a: TypedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.drawable)
            val start = a.getDrawable(1)
            val end = a.getDrawable(2)
            val bottom = a.getDrawable(0)
            val top = a.getDrawable(3)
            setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
            a.recycle()
        }
    }
}
