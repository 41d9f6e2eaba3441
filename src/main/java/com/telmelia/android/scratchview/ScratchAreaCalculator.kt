/*
 * Estimates how much of a bitmap is cleared by counting the zero bytes in a copy of its pixels.
 */
package com.telmelia.android.scratchview

import android.graphics.Bitmap
import java.nio.ByteBuffer

object ScratchAreaCalculator {
    // Fraction of the bitmap's pixel bytes that are zero
    fun getClearedRatio(bitmap: Bitmap?): Float {
        if (bitmap == null) return 0f
        // The buffer is sized from rowBytes, so any row padding bytes are counted as well.
        val buffer = ByteBuffer.allocate(bitmap.height * bitmap.rowBytes)
        bitmap.copyPixelsToBuffer(buffer)
        val array = buffer.array()
        var transparent = 0
        val total = array.size
        for (i in 0 until total) {
            if (array[i] == 0.toByte()) transparent++
        }
        return transparent.toFloat() / total
    }
}
