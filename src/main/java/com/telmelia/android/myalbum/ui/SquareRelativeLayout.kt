/*
 * RelativeLayout that fixes its square side once at construction, from the column-count attribute,
 * the screen width and the R.dimen.dimen_8dp gap. It then forces that side onto itself and onto
 * its children's measure pass. At layout time, children asking for MATCH_PARENT height are given
 * the laid-out height.
 */
package com.telmelia.android.myalbum.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class SquareRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var viewWidth: Int = 0

    init {
        val typedArray= context.obtainStyledAttributes(attrs, StyleableAttributes.SquareRelativeLayout, 0, 0)
        // The try expression's value is its last line, so viewWidth gets the quotient while
        // finally only recycles the array.
        viewWidth = try {
            // attribute 0: column count
            val columnNumbers = typedArray.getInt(0, 3)
            // getDimension returns pixels; dividing by density turns them back into a dp-sized
            // number, which is then used directly as a pixel gap.
            val densityDimension = resources.getDimension(R.dimen.dimen_8dp) / resources.displayMetrics.density
            val margin = densityDimension.toInt()
            // One gap per column plus one at the edge; for example, 1080 px with a gap of 8 and 3
            // columns gives 1080 - 32 = 1048, then 1048 / 3 = 349.
            val finalWidth = resources.displayMetrics.widthPixels - margin * (columnNumbers + 1)
            finalWidth / columnNumbers
        } finally {
            typedArray.recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            val params = child.getLayoutParams() as LayoutParams
            // Rewrites the child's params to the fixed height before super lays it out, and the
            // change persists into later passes.
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT)
                params.height = b - t
        }
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(viewWidth, viewWidth)
        // Measuring children against EXACTLY specs of viewWidth makes RelativeLayout also settle
        // on viewWidth as its own size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY))
    }
}
