package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet

/** A labelled form field the user types into (name, e-mail, pin code, ...). */
open class InputOpenFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : InputFieldView(context, attrs, defStyleAttr) {

    override val isTypedField: Boolean
        get() = true

    /** Labels the field with [label], marked as under screening while [screening] is true. */
    fun setScreening(label: String?, screening: Boolean) {
        hint = if (screening) "$label (under screening)" else label
    }
}
