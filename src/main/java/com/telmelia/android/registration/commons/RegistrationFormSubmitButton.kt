/*
 * Button that always delivers clicks, passing its logical enabled flag instead of blocking input.
 */
package com.telmelia.android.registration.commons

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class RegistrationFormSubmitButton : AppCompatButton, View.OnClickListener {
    private var alwaysClickListener: OnAlwaysClickListener? = null
    private var enabled = false

    constructor(context: Context?) : super(context!!) {
        initialize()
    }

    constructor(
            context: Context?,
            set: AttributeSet?
    ) : super(context!!, set)  {
        initialize()
    }

    private fun initialize() {
        // Calls super directly because this class's own setOnClickListener throws.
        super.setOnClickListener(this)
        isSelected = true
    }

    override fun onClick(v: View) {
        if (alwaysClickListener != null) {
            alwaysClickListener!!.onAlwaysClick(enabled)
        }
    }

    /**
     * Deliberately skips super.setEnabled, so the view stays clickable and only the stored flag
     * and selected state change.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        isSelected = enabled
    }

    fun setOnAlwaysClickListener(alwaysClickListener: OnAlwaysClickListener?) {
        this.alwaysClickListener = alwaysClickListener
    }

    /**
     * Any external listener is rejected; callers must use setOnAlwaysClickListener.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        throw IllegalStateException("use setOnAlwaysClickListener on this button")
    }

    fun interface OnAlwaysClickListener {
        fun onAlwaysClick(enabled: Boolean)
    }
}
