/*
 * A RelativeLayout that inflates a key and value pair of text views and fills them from two
 * styleable attributes when declared in XML; setKey and setValue replace the text later. In the
 * layout editor nothing is inflated, so both text views stay null there.
 */
package com.telmelia.android.cal.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class ProfileValidationView : RelativeLayout {

    /**
     * The shorter constructors chain to the three-argument one, passing null attributes and style
     * 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        if (!isInEditMode) {

            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.layout_profile_verification_item, this)
            keyView = findViewById<View>(R.id.tvVerifyKey) as TextView
            valueView = findViewById<View>(R.id.tvVerifyValue) as TextView

            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.ProfileValidationLayout)
            // Indices 0 and 1 are read from StyleableAttributes.ProfileValidationLayout as the key
            // and the value.
            val key = typedArray.getString(0)
            val value = typedArray.getString(1)
            typedArray.recycle()

            // A missing or empty attribute keeps whatever text the inflated layout already has.
            if (!TextUtils.isEmpty(key)) {
                keyView!!.text = key
            }

            if (!TextUtils.isEmpty(value)) {
                valueView!!.text = value
            }
        }
    }

    private var keyView: TextView? = null
    private var valueView: TextView? = null

    fun setKey(key: String?) {
        keyView!!.text = key
    }

    fun setValue(value: String?) {
        valueView!!.text = value
    }

}
