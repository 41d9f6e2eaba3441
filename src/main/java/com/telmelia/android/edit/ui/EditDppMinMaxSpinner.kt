/*
 * Holds two TitleSpinners side by side or stacked, one for a minimum and one for a maximum, each
 * filled with a list of SpinnerFieldValue. The init block reads styled attributes, builds both
 * spinners, wires their selection listeners and adds them as children. The current choices live in
 * minIndex and maxIndex, which the selection listeners, the value setters and the getters all
 * share. Selection listeners keep minIndex at or below maxIndex and report the pair to a
 * MinMaxUpdateListener. One of the list setters must run before any getter or reported selection,
 * because those read the lists with !!.
 */
package com.telmelia.android.edit.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes
import com.telmelia.android.ui.TitleSpinner

class EditDppMinMaxSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var spinnerMin: TitleSpinner
    private var spinnerMax: TitleSpinner
    /**
     * Both lists stay null until setSpinnerLists, setSpinnerListsWithIndex or setAdapterData runs;
     * any read through !! before that throws NullPointerException.
     */
    private var minValues: List<TitleSpinner.SpinnerFieldValue>? = null
    private var maxValues: List<TitleSpinner.SpinnerFieldValue>? = null
    /**
     * Positions into maxValues and minValues. The listeners compare them as positions, not values,
     * so min and max entries at the same position are treated as equal.
     */
    private var maxIndex = 0
    private var minIndex = 0
    private var minMaxUpdateListener: MinMaxUpdateListener? = null

    interface MinMaxUpdateListener {
        fun onMinMaxUpdate(
            minObj: TitleSpinner.SpinnerFieldValue,
            maxObj: TitleSpinner.SpinnerFieldValue
        )
    }

    init {
        var spacing = 0
        
        val a: TypedArray = context.obtainStyledAttributes(
            attrs,
            StyleableAttributes.EditDppMinMaxSpinner,
            defStyleAttr,
            0
        )
        // Attributes are read by position in StyleableAttributes.EditDppMinMaxSpinner. Spacing
        // falls back to 0, and the two layouts fall back to the resources given here.
        spacing = a.getDimensionPixelOffset(4, spacing)
        val minTitle = a.getString(2)
        val maxTitle = a.getString(1)
        val rawDropDownLayout = a.getResourceId(3, R.layout.spinner_item_with_dropdown)
        val rawLayout = a.getResourceId(0, android.R.layout.simple_spinner_dropdown_item)
        a.recycle()

        val minSpinnerParams: LinearLayout.LayoutParams
        val maxSpinnerParams: LinearLayout.LayoutParams

        // This orientation is the one the LinearLayout constructor took from attrs. Changing it
        // later does not rebuild these params.
        if (orientation == HORIZONTAL) {
            // Zero width with equal weights splits the row evenly between the two spinners.
            minSpinnerParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
            maxSpinnerParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
        } else {
            minSpinnerParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            maxSpinnerParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        spinnerMin = TitleSpinner(context)
        spinnerMin.setTitle(minTitle)
        spinnerMin.setCustomSpinnerLayout(rawDropDownLayout, rawLayout)
        
        spinnerMax = TitleSpinner(context)
        spinnerMax.setTitle(maxTitle)
        spinnerMax.setCustomSpinnerLayout(rawDropDownLayout, rawLayout)

        // Raising the minimum above the maximum pulls the maximum up with it
        spinnerMin.setOnItemSelectedListener(object : TitleSpinner.OnItemSelectedListener {
            override fun onItemSelected(index: Int, value: TitleSpinner.SpinnerFieldValue) {
                minIndex = index
                // Example: maxIndex is 2 and the user picks minimum 4. maxIndex becomes 4, the max
                // spinner moves to 4, and the listener gets entries 4 and 4.
                if (index > maxIndex) {
                    maxIndex = index
                    spinnerMax.setSelection(index)
                }
                minMaxUpdateListener?.let { listener ->
                    val minObj = minValues!![minIndex]
                    val maxObj = maxValues!![maxIndex]
                    listener.onMinMaxUpdate(minObj, maxObj)
                }
            }
        })

        // Lowering the maximum below the minimum pulls the minimum down with it
        spinnerMax.setOnItemSelectedListener(object : TitleSpinner.OnItemSelectedListener {
            override fun onItemSelected(index: Int, value: TitleSpinner.SpinnerFieldValue) {
                maxIndex = index
                // Example: minIndex is 3 and the user picks maximum 1. Both indexes become 1 and
                // the listener gets entries 1 and 1.
                if (index < minIndex) {
                    minIndex = index
                    spinnerMin.setSelection(index)
                }
                minMaxUpdateListener?.let { listener ->
                    val minObj = minValues!![minIndex]
                    val maxObj = maxValues!![maxIndex]
                    listener.onMinMaxUpdate(minObj, maxObj)
                }
            }
        })

        // Half the spacing goes on each inner edge. For example, 16 gives a 16 px gap, while 15
        // gives 7 plus 7.
        if (orientation == HORIZONTAL) {
            spinnerMin.setPadding(0, 0, spacing / 2, 0)
            spinnerMax.setPadding(spacing / 2, 0, 0, 0)
        } else {
            spinnerMin.setPadding(0, 0, 0, spacing / 2)
            spinnerMax.setPadding(0, spacing / 2, 0, 0)
        }

        addView(spinnerMin, minSpinnerParams)
        addView(spinnerMax, maxSpinnerParams)
    }

    /**
     * Returns the first entry whose value matches selected, ignoring case. A null list, a null
     * selection or no match gives 0, the first entry.
     */
    private fun findMinIndex(vals: List<TitleSpinner.SpinnerFieldValue>?, selected: String?): Int {
        if (selected != null && vals != null) {
            for (i in vals.indices) {
                if (selected.equals(vals[i].value, ignoreCase = true)) {
                    return i
                }
            }
        }
        return 0
    }

    private fun findMaxIndex(vals: List<TitleSpinner.SpinnerFieldValue>?, selected: String?): Int {
        if (selected != null && vals != null) {
            for (i in vals.indices) {
                if (selected.equals(vals[i].value, ignoreCase = true)) {
                    return i
                }
            }
        }
        // When nothing matches, the last entry is used. For example, five entries give 4, and a
        // null or empty list gives 0.
        return if (vals != null && vals.size > 0) {
            vals.size - 1
        } else 0
    }

    fun getMaxSpinnerLabel(): String? {
        // Throws if the lists were never set or if a later, shorter list leaves the old index out
        // of range. The list setters do not reset the indexes.
        return maxValues!![maxIndex].label
    }

    fun getMaxSpinnerValue(): String? {
        return maxValues!![maxIndex].value
    }

    fun getMinSpinnerLabel(): String? {
        return minValues!![minIndex].label
    }

    fun getMinSpinnerValue(): String? {
        return minValues!![minIndex].value
    }

    fun setSpinnerLists(
        min: List<TitleSpinner.SpinnerFieldValue>?,
        max: List<TitleSpinner.SpinnerFieldValue>?
    ) {
        minValues = min
        maxValues = max
        spinnerMin.setAdapterData(minValues)
        spinnerMax.setAdapterData(maxValues)
    }

    fun setSpinnerListsWithIndex(
        min: List<TitleSpinner.SpinnerFieldValue>?,
        max: List<TitleSpinner.SpinnerFieldValue>?,
        index: Int
    ) {
        minValues = min
        maxValues = max
        // Both spinners get the same starting index, but minIndex and maxIndex are left unchanged
        // here.
        spinnerMin.setAdapterData(minValues, index)
        spinnerMax.setAdapterData(maxValues, index)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setAdapterData(data: List<TitleSpinner.SpinnerFieldValue>?) {
        // Passes the same list for both, so each selectable minimum also exists as a maximum.
        setSpinnerLists(data, data)
    }

    fun setMaxSpinnerTitle(title: String?) {
        spinnerMax.setTitle(title)
    }

    fun setMaxSpinnerValue(selected: String?) {
        // Unlike the listeners, this does not compare the new index against minIndex.
        maxIndex = findMaxIndex(maxValues, selected)
        spinnerMax.setSelection(maxIndex)
    }

    fun setMinMaxUpdateListener(listener: MinMaxUpdateListener?) {
        this.minMaxUpdateListener = listener
    }

    fun setMinSpinnerTitle(title: String?) {
        spinnerMin.setTitle(title)
    }

    fun setMinSpinnerValue(selected: String?) {
        // Unlike the listeners, this does not compare the new index against maxIndex.
        minIndex = findMinIndex(minValues, selected)
        spinnerMin.setSelection(minIndex)
    }

    fun setSpinnerSpacing(spacing: Int) {
        // Uses the same half-and-half split as init, keyed on the orientation at the time of the
        // call.
        if (orientation == HORIZONTAL) {
            spinnerMin.setPadding(0, 0, spacing / 2, 0)
            spinnerMax.setPadding(spacing / 2, 0, 0, 0)
        } else {
            spinnerMin.setPadding(0, 0, 0, spacing / 2)
            spinnerMax.setPadding(0, spacing / 2, 0, 0)
        }
    }
}
