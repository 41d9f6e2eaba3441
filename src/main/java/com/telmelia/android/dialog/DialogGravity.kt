package com.telmelia.android.dialog

import android.view.Gravity
import android.view.View

/** Where a dialog's title, content, items or buttons sit: at the start, centred or at the end. */
enum class DialogGravity {
    START, CENTER, END;

    /** The matching android.view.Gravity value (start and end follow the layout direction). */
    val gravityInt: Int
        get() = when (this) {
            START -> Gravity.START
            CENTER -> Gravity.CENTER_HORIZONTAL
            END -> Gravity.END
        }

    /** The matching View text alignment. */
    val textAlignment: Int
        get() = when (this) {
            START -> View.TEXT_ALIGNMENT_VIEW_START
            CENTER -> View.TEXT_ALIGNMENT_CENTER
            END -> View.TEXT_ALIGNMENT_VIEW_END
        }
}
