/*
 * Pairs two TitleSpinner pickers, a min and a max, inside one LinearLayout and keeps the chosen
 * min position from ever rising above the chosen max position. The constructor reads layout, title
 * and spacing attributes, builds both spinners and wires their selection callbacks. The
 * setAdapterData overloads hand the value lists to the spinners and also store them here, and the
 * value setters and getters map between strings and positions. Both callbacks and every getter
 * index the stored lists with the stored positions, so a list must be set before any selection is
 * reported or read.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes
import com.telmelia.android.ui.TitleSpinner.OnItemSelectedListener
import com.telmelia.android.ui.TitleSpinner.SpinnerFieldValue
import com.telmelia.android.utils.Logger2 as Logger

class MinMaxSpinner : LinearLayout {
    private val mMinSpinner: TitleSpinner
    private val mMaxSpinner: TitleSpinner
    private var mMinValues: List<SpinnerFieldValue>? = null
    private var mMaxValues: List<SpinnerFieldValue>? = null
    /**
     * Positions are tracked here rather than read back from the spinners: the callbacks and
     * setters write them, and the getters and listener calls read them.
     */
    private var mMinSelectedIndex = 0
    private var mMaxSelectedIndex = 0
    private var mListener: MinMaxUpdateListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, StyleableAttributes.MinMaxSpinner, defStyle, 0)
        val spacing = a.getDimensionPixelOffset(4, 0)
        val minTitle = a.getString(2)
        val maxTitle = a.getString(1)
        val itemLayout = a.getResourceId(3, R.layout.spinner_item_with_dropdown)
        val dropDownViewResource = a.getResourceId(0, android.R.layout.simple_spinner_dropdown_item)
        a.recycle()
        val minSpinnerLP: LayoutParams
        val maxSpinnerLP: LayoutParams
        // orientation already holds what LinearLayout's constructor read from the attributes.
        // Horizontal gives each spinner zero width and weight 1, so they split the row equally;
        // vertical stacks them at full width.
        if (orientation == HORIZONTAL) {
            minSpinnerLP = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            maxSpinnerLP = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        } else {
            minSpinnerLP = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            maxSpinnerLP = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        mMaxSpinner = TitleSpinner(context)
        mMinSpinner = TitleSpinner(context)
        mMinSpinner.setTitle(minTitle)
        mMinSpinner.setCustomSpinnerLayout(itemLayout, dropDownViewResource)
        mMinSpinner.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int, value: SpinnerFieldValue) {
                // Raising the min past the max drags the max up to the same position. For example,
                // with max at 1 and min picked at 3, both end at 3. The comparison is by position,
                // not by value.
                mMinSelectedIndex = position
                // keep the max selection from falling below the min selection
                if (position > mMaxSelectedIndex) {
                    mMaxSelectedIndex = position
                    mMaxSpinner.setSelection(position)
                }
                // The listener gets the pair after the adjustment above, and it throws if no lists
                // have been set yet.
                if (mListener != null) mListener!!.onMinMaxUpdate(mMinValues!![mMinSelectedIndex], mMaxValues!![mMaxSelectedIndex])
            }
        })
        mMaxSpinner.setTitle(maxTitle)
        mMaxSpinner.setCustomSpinnerLayout(itemLayout, dropDownViewResource)
        mMaxSpinner.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int, value: SpinnerFieldValue) {
                // Lowering the max below the min pulls the min down with it. For example, with min
                // at 4 and max picked at 2, both end at 2.
                mMaxSelectedIndex = position
                // keep the min selection from rising above the max selection
                if (position < mMinSelectedIndex) {
                    mMinSelectedIndex = position
                    mMinSpinner.setSelection(position)
                }
                if (mListener != null) mListener!!.onMinMaxUpdate(mMinValues!![mMinSelectedIndex], mMaxValues!![mMaxSelectedIndex])
            }
        })
        // Each spinner gets half the spacing on the side facing the other, so the gap between them
        // is the full spacing. Integer division drops an odd pixel: 15 gives 7 + 7.
        if (orientation == HORIZONTAL) {
            mMinSpinner.setPadding(0, 0, spacing / 2, 0)
            mMaxSpinner.setPadding(spacing / 2, 0, 0, 0)
        } else {
            mMinSpinner.setPadding(0, 0, 0, spacing / 2)
            mMaxSpinner.setPadding(0, spacing / 2, 0, 0)
        }
        addView(mMinSpinner, minSpinnerLP)
        addView(mMaxSpinner, maxSpinnerLP)
    }

    /**
     * Returns the first entry whose value matches, ignoring case. With no match or a null value it
     * falls back to the last position, so an unknown max selects the top of the range. For
     * example, values 1, 5, 10 and "20" give 2. An empty or null list gives 0.
     */
    private fun getMaxPosition(values: List<SpinnerFieldValue>?, value: String?): Int {
        if (value != null && values != null) {
            var i = 0
            val size = values.size
            while (i < size) {
                if (value.equals(values[i].value, ignoreCase = true)) {
                    return i
                }
                i++
            }
        }
        return if (values != null && values.isNotEmpty()) values.size - 1 else 0
    }

    /**
     * Uses the same case-insensitive search as getMaxPosition, but falls back to position 0, the
     * bottom of the range.
     */
    private fun getPosition(values: List<SpinnerFieldValue>?, value: String?): Int {
        if (value != null && values != null) {
            var i = 0
            val size = values.size
            while (i < size) {
                if (value.equals(values[i].value, ignoreCase = true)) {
                    return i
                }
                i++
            }
        }
        return 0
    }

    /**
     * Each getter throws if no list has been set, and reads the stored position rather than asking
     * the spinner.
     */
    fun getMaxSpinnerLabel(): String? {
        return mMaxValues!![mMaxSelectedIndex].label
    }

    fun getMaxSpinnerValue(): String? {
        return mMaxValues!![mMaxSelectedIndex].value
    }

    fun getMinSpinnerLabel(): String? {
        return mMinValues!![mMinSelectedIndex].label
    }

    fun getMinSpinnerValue(): String? {
        return mMinValues!![mMinSelectedIndex].value
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d("devlog", "onDetachedFromWindow")
    }

    /**
     * Uses the same list for both spinners, so equal positions in the two spinners refer to the
     * same entry.
     */
    fun setAdapterData(values: List<SpinnerFieldValue>?) {
        setAdapterData(values, values)
    }

    fun setMaxSpinnerTitle(title: String?) {
        mMaxSpinner.setTitle(title)
    }

    fun setMaxSpinnerValue(value: String?) {
        // Only the max position and spinner are set here; this method itself does not compare the
        // new max against the min.
        mMaxSelectedIndex = getMaxPosition(mMaxValues, value)
        mMaxSpinner.setSelection(mMaxSelectedIndex)
    }

    fun setMinMaxUpdateListener(listener: MinMaxUpdateListener?) {
        mListener = listener
    }

    fun setMinSpinnerTitle(title: String?) {
        mMinSpinner.setTitle(title)
    }

    fun setMinSpinnerValue(value: String?) {
        mMinSelectedIndex = getPosition(mMinValues, value)
        mMinSpinner.setSelection(mMinSelectedIndex)
    }

    /**
     * Overwrites all four paddings of both spinners with the same split as the constructor, using
     * the orientation at call time.
     */
    fun setSpinnerSpacing(spacing: Int) {
        if (orientation == HORIZONTAL) {
            mMinSpinner.setPadding(0, 0, spacing / 2, 0)
            mMaxSpinner.setPadding(spacing / 2, 0, 0, 0)
        } else {
            mMinSpinner.setPadding(0, 0, 0, spacing / 2)
            mMaxSpinner.setPadding(0, spacing / 2, 0, 0)
        }
    }

    fun setAdapterData(values: List<SpinnerFieldValue>?, selectedPosition: Int) {
        // Passes the same starting position to both spinners.
        setAdapterData(values, values, selectedPosition)
    }

    fun setAdapterData(minValues: List<SpinnerFieldValue>?, maxValues: List<SpinnerFieldValue>?) {
        mMinValues = minValues
        mMaxValues = maxValues
        mMinSpinner.setAdapterData(mMinValues)
        mMaxSpinner.setAdapterData(mMaxValues)
    }

    fun setAdapterData(minValues: List<SpinnerFieldValue>?, maxValues: List<SpinnerFieldValue>?, selectedPosition: Int) {
        mMinValues = minValues
        mMaxValues = maxValues
        mMinSpinner.setAdapterData(mMinValues, selectedPosition)
        mMaxSpinner.setAdapterData(mMaxValues, selectedPosition)
    }

    /**
     * Called after each selection callback from either spinner, with the min-not-above-max rule
     * already applied.
     */
    interface MinMaxUpdateListener {
        fun onMinMaxUpdate(minValue: SpinnerFieldValue, maxValue: SpinnerFieldValue)
    }
}
