/*
 * A two-thumb range bar that keeps each thumb both as a pixel position between minX and maxX and
 * as a percentage from 0 to 100. On its first pass, onMeasure derives maxX from the width and puts
 * the left thumb at 0% and position 0 and the right thumb at 100% and maxX. Drags change
 * positions, and moveThumb turns them into percentages through getPercent and tells listeners;
 * setPercent goes the other way through getPosition. refreshRange stores the current gap as
 * rangeWidth, and pushThumbs then uses that value as a cap on the gap when a thumb is dragged
 * outward.
 */
package com.telmelia.android.videoprofile.trim.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.telmelia.android.videoprofile.trim.task.SeekBarListener as RangeSeekBarListener
import kotlin.math.abs

/**
 * Range (two-thumb) seek bar used to pick the start and end of a trim window.
 * It tracks each thumb both as a position and as a percentage of the usable
 * width and reports changes to its listeners.
 */
open class SeekBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Indexed by Side.index, so thumbs[0] is the left thumb and thumbs[1] the right.
     */
    private val thumbs = arrayOf(Thumb(Side.LEFT.index), Thumb(Side.RIGHT.index))
    /**
     * As a HashSet, a listener added twice is called once per event, and the order of callbacks is
     * unspecified.
     */
    private val listeners = HashSet<RangeSeekBarListener>()
    /**
     * Set once in the constructor; it is the thumb's hit size and also the pixel margin that the
     * percent and position conversions account for.
     */
    val thumbWidth: Int

    private var viewWidth: Int = 0
    private var minX: Float = 0f
    /**
     * The farthest position a thumb can reach, equal to the measured width minus thumbWidth; it
     * stays 0 until the first onMeasure.
     */
    private var maxX: Float = 0f
    private val maxPercent: Float = 100f

    private val outsidePaint: Paint
    private val rangePaint: Paint
    private val thumbPaint: Paint

    /**
     * Chosen at ACTION_DOWN and reused by the MOVE and UP events that follow; it is -1 when the
     * down missed both thumbs.
     */
    private var activeIndex = Side.LEFT.index
    private val hitScale: Float = getHitScale()
    /**
     * The largest gap allowed between positions while a thumb is dragged outward; refreshRange
     * sets it, and it is 0 until then.
     */
    private var rangeWidth: Float = 0.toFloat()
    private var pendingInit: Boolean = true

    private fun getPercent(i: Int): Float {
        return thumbs[i].percent
    }

    private fun init(context: Context) {
        this.isFocusable = true
        this.isFocusableInTouchMode = true

        outsidePaint.isAntiAlias = true
        outsidePaint.color = getOutsideColor()

        rangePaint.isAntiAlias = true
        rangePaint.style = Paint.Style.STROKE
        rangePaint.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)
        rangePaint.color = 0xFFFFFFFF.toInt()

        thumbPaint.isAntiAlias = true
        thumbPaint.color = 0xFFFFFFFF.toInt()
    }

    private fun getPercent(index: Int, x: Float): Float {
        // With maxX 960 and thumbWidth 40, x = 480 gives a base of 50%. The left thumb adds
        // 50*40/960 ≈ 2.08 for 52.08%, and the right thumb subtracts the same for 47.92%. The left
        // thumb at 0 and the right thumb at maxX map to exactly 0% and 100%.
        val percent = x * maxPercent / this.maxX
        when (index) {
            0 ->
                return percent + thumbWidth.toFloat() * percent / maxPercent * maxPercent / maxX
            else ->
                return percent - (maxPercent - percent) * thumbWidth.toFloat() / maxPercent * maxPercent / maxX
        }
    }

    private fun getPosition(index: Int, percent: Float): Float {
        // With percent 50, maxX 960 and thumbWidth 40 the base is 480; the left thumb gets 480 -
        // 20 = 460 and the right thumb 480 + 20 = 500. At the ends, left 0% maps to 0 and right
        // 100% maps to maxX.
        val position = percent * maxX / maxPercent
        when (index) {
            0 -> return position - percent * thumbWidth.toFloat() / maxPercent
            else -> return position + (maxPercent - percent) * thumbWidth.toFloat() / maxPercent
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // When the down is declined, the view receives no MOVE or UP for that gesture.
                activeIndex = getIndexAt(event.x)
                if (activeIndex == -1) {
                    false
                } else {
                    // touchOffset holds the last x that was applied, so each MOVE adds only the
                    // change since then.
                    thumbs[activeIndex].touchOffset = event.x
                    notifyTouchDown(this, activeIndex, thumbs[activeIndex].percent)
                    true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val thumb = thumbs[activeIndex]
                val oppositeThumb = thumbs[if (activeIndex == Side.LEFT.index) Side.RIGHT.index else Side.LEFT.index]
                val offset = event.x - thumb.touchOffset

                val futurePosition = thumb.position + offset
                when {
                    activeIndex == Side.LEFT.index -> when {
                        // The left thumb stops one thumbWidth before the right thumb, or at minX.
                        // In these clamped branches touchOffset is not updated, so the next change
                        // is still measured from the last x that was applied.
                        futurePosition + thumbWidth >= oppositeThumb.position -> thumb.position = oppositeThumb.position - thumbWidth
                        futurePosition <= minX -> thumb.position = minX
                        else -> {
                            pushThumbs(thumb, oppositeThumb, offset, true)
                            thumb.position += offset
                            thumb.touchOffset = event.x
                        }
                    }
                    // The right thumb mirrors this, clamping at one thumbWidth past the left thumb
                    // and at maxX.
                    futurePosition <= oppositeThumb.position + thumbWidth -> thumb.position = oppositeThumb.position + thumbWidth
                    futurePosition >= maxX -> thumb.position = maxX
                    else -> {
                        // Both calls pass (left, right); the flag is true when the left thumb is
                        // the one being dragged.
                        pushThumbs(oppositeThumb, thumb, offset, false)
                        thumb.position += offset
                        thumb.touchOffset = event.x
                    }
                }
                // Reapplied after clamps too, so the percent is recomputed and listeners are told
                // of every move.
                moveThumb(activeIndex, thumb.position)
                invalidate()
                true
            }
            MotionEvent.ACTION_UP -> {
                if (activeIndex != -1) {
                    notifyTouchUp(this, activeIndex, thumbs[activeIndex].percent)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Example: with rangeWidth 200, left at 100 and right at 300, dragging the left thumb by -30
     * gives an overlap of 300 - 70 - 200 = 30. The right thumb is then pulled to 270, which keeps
     * the 200-pixel gap. Inward drags move nothing, and neither do outward drags that stay within
     * the cap.
     */
    private fun pushThumbs(left: Thumb, right: Thumb, offset: Float, rightMoving: Boolean) {
        if (rightMoving && offset < 0) {
            val overlap = right.position - (left.position + offset) - rangeWidth
            if (overlap > 0) {
                right.position = left.position + offset + rangeWidth
                moveThumb(Side.RIGHT.index, right.position)
            }
            return
        }

        // Mirror case: when the right thumb moves right past the cap, the left thumb is pulled to
        // right + offset - rangeWidth.
        if (!rightMoving && offset > 0) {
            val overlap = right.position + offset - left.position - rangeWidth
            if (overlap > 0) {
                left.position = right.position + offset - rangeWidth
                moveThumb(Side.LEFT.index, left.position)
            }
        }
    }

    /**
     * All drag changes to a position pass through here, so percent and listener calls stay in step
     * with position.
     */
    private fun moveThumb(index: Int, position: Float) {
        thumbs[index].position = position
        updatePercent(index)
        invalidate()
    }

    /**
     * The percent is stored as given without clamping, and no listener is told. If this is called
     * before the first onMeasure, the position is computed with maxX 0, and the first measure pass
     * then resets both thumbs to the ends.
     */
    fun setPercent(index: Int, percent: Float) {
        thumbs[index].percent = percent
        updatePosition(index)
        invalidate()
    }

    fun refreshRange() {
        val left = Side.LEFT
        val right = Side.RIGHT
        // The current gap becomes the drag cap, and both thumbs are reported through
        // onThumbPositionChanged.
        rangeWidth = thumbs[right.index].position - thumbs[left.index].position
        notifyTouchUp(this, left.index, thumbs[left.index].percent)
        notifyTouchUp(this, right.index, thumbs[right.index].percent)
    }

    private fun getIndexAt(x: Float): Int {
        if (thumbs.isEmpty()) return -1

        // The touch x is shifted left by thumbWidth; the right thumb's reference point is shifted
        // the same way, while the left thumb's position is used as it is.
        val x = x - thumbWidth

        var index = -1
        var delta = Float.MAX_VALUE
        for (thumb in thumbs) {
            val position = if (thumb.index == Side.LEFT.index) thumb.position else (thumb.position - thumbWidth)
            // The hit window reaches thumbWidth*hitScale on each side of the reference point.
            // Among hits the closest thumb wins, and on a tie the left thumb wins because it is
            // checked first.
            val leftX = position - thumbWidth * hitScale
            val rightX = position + thumbWidth * hitScale

            if (x < leftX || x > rightX) continue

            val offset = abs(position - x)
            if (offset < delta) {
                delta = offset
                index = thumb.index
            }
        }
        return index
    }

    private fun updatePosition(index: Int) {
        if (index >= thumbs.size || thumbs.isEmpty()) return
        val thumb = thumbs[index]
        thumb.position = getPosition(index, thumb.percent)
    }

    private fun updatePercent(index: Int) {
        if (index >= thumbs.size || thumbs.isEmpty()) return
        val thumb = thumbs[index]
        thumb.percent = getPercent(index, thumb.position)
        // Each position change is reported through onThumbMoveEnd.
        notifyChanged(this, index, thumb.percent)
    }

    fun addListener(listener: RangeSeekBarListener) {
        listeners.add(listener)
    }

    /**
     * The notify helpers map to callbacks this way: changes go to onThumbMoveEnd, the first layout
     * to onThumbMoveStart, touch down to onThumbMoved, and touch up or refreshRange to
     * onThumbPositionChanged.
     */
    private fun notifyChanged(seekBar: SeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onThumbMoveEnd(seekBar, index, value)
        }
    }

    private fun notifyInitialized(seekBar: SeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onThumbMoveStart(seekBar, index, value)
        }
    }

    private fun notifyTouchDown(seekBar: SeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onThumbMoved(seekBar, index, value)
        }
    }

    private fun notifyTouchUp(seekBar: SeekBarView, index: Int, value: Float) {
        for (listener in listeners) {
            listener.onThumbPositionChanged(seekBar, index, value)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (thumbs.isEmpty()) return

        // The left shading runs from thumbWidth - 2 to the left thumb's inner edge, and the right
        // shading runs from the right thumb to viewWidth - thumbWidth + 2; each part is skipped
        // when its thumb sits at the end.
        for (thumb in thumbs) {
            if (thumb.index == Side.LEFT.index) {
                val x = thumb.position + paddingLeft
                if (x > minX) {
                    canvas.drawRect(thumbWidth.toFloat() - 2, 0.toFloat(), x + thumbWidth.toFloat() - 2, height.toFloat(), outsidePaint)
                }
            } else {
                val x = thumb.position - paddingRight
                if (x < maxX) {
                    canvas.drawRect(x + 2, 0.toFloat(), viewWidth.toFloat() - thumbWidth + 2, height.toFloat(), outsidePaint)
                }
            }
        }

        // outline the selected range
        val leftThumb = thumbs[Side.LEFT.index]
        val rightThumb = thumbs[Side.RIGHT.index]

        // The outline runs from the left thumb's right edge to the right thumb's position, with
        // each side pushed 2 pixels outward.
        canvas.drawRect(
                leftThumb.position + paddingLeft + thumbWidth - 2,
                0.toFloat(),
                rightThumb.position - paddingRight + 2,
                height.toFloat(),
                rangePaint)

        // Handles are circles with a 12 dp radius, centered vertically on the two edges of the
        // range.
        val thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, context.resources.displayMetrics)
        canvas.drawCircle(leftThumb.position + paddingLeft + thumbWidth,
                height / 2.0f, thumbRadius, thumbPaint)
        canvas.drawCircle(rightThumb.position - paddingRight,
                height / 2.0f, thumbRadius, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs on every measure pass; maxX follows the width, but positions set earlier are
        // not rescaled after the first pass.
        viewWidth = measuredWidth
        minX = 0f
        maxX = (viewWidth - thumbWidth).toFloat()

        if (pendingInit) {
            for (i in thumbs.indices) {
                val thumb = thumbs[i]
                thumb.percent = i * maxPercent
                thumb.position = i * maxX
            }
            // activeIndex still holds its initial LEFT value unless a touch came first, so this
            // normally reports the left thumb at 0%.
            notifyInitialized(this, activeIndex, getPercent(activeIndex))
            pendingInit = false
        }
    }

    /**
     * Called while properties are initialized during construction, so an override must not read
     * the subclass's own state. A value above 1 widens the touch window and a value below 1
     * narrows it.
     */
    open fun getHitScale(): Float {
        return 1.0f
    }

    open fun getOutsideColor(): Int {
        return 0xB1000000.toInt()
    }

    /**
     * 40 dp converted to pixels and kept at least 1. It runs from the constructor, so overrides
     * face the same limit as getHitScale.
     */
    open fun calculateThumbWidth(context: Context): Int {
        val dp = 40
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt().coerceAtLeast(1)
    }

    enum class Side private constructor(val index: Int) {
        LEFT(0), RIGHT(1)
    }

    class Thumb(val index: Int) {
        var percent: Float = 0.toFloat()
        var position: Float = 0.toFloat()
        var touchOffset: Float = 0.toFloat()
    }

    /**
     * Runs after the property initializers above, so hitScale is already set; the paints are
     * created before init(context) configures them.
     */
    init {
        outsidePaint = Paint()
        rangePaint = Paint()
        thumbPaint = Paint()

        thumbWidth = calculateThumbWidth(context)
        init(context)
    }
}
