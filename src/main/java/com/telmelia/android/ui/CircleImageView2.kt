package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet

/** The circular image used on the home screen (profile thumbnail, chat bot button). */
open class CircleImageView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleImageView(context, attrs, defStyleAttr)
