/*
 * Forces vertical stacking of its children once construction ends, replacing any orientation the
 * LinearLayout constructor read from XML attributes.
 */
package com.telmelia.android.edit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class EditBeliefSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }
}
