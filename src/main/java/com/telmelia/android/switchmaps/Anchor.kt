package com.telmelia.android.switchmaps

import android.graphics.Bitmap

/** Where the watermark bitmap sits on the frame. */
class Anchor(val bitmap: Bitmap?, val corner: Corner) {
    enum class Corner { LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM }
}
