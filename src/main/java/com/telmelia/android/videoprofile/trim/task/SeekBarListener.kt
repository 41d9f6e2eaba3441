/*
 * A SeekBarView reports thumb drags through these callbacks: start, each move and end, plus
 * position changes. Each call carries the thumb index and its value.
 */
package com.telmelia.android.videoprofile.trim.task

import com.telmelia.android.videoprofile.trim.view.SeekBarView

interface SeekBarListener {
    fun onThumbMoveStart(seekBar: SeekBarView, thumb: Int, value: Float)
    fun onThumbMoved(seekBar: SeekBarView, thumb: Int, value: Float)
    fun onThumbMoveEnd(seekBar: SeekBarView, thumb: Int, value: Float)
    fun onThumbPositionChanged(seekBar: SeekBarView, thumb: Int, value: Float)
}
