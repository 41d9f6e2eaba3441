package com.telmelia.android.contextualdpp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.telmelia.android.R

class DivergencesLinearLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Populates the layout with divergences
     *
     * @param divergences : list of divergence to populate the layout with
     * @param listener : listener for divergence interactions
     */
    fun populate(divergences: List<DivergenceItem>, listener: DivergenceViewHolder.DivergenceListener) {
        // Clearing first makes each call replace the rows rather than append to them. An empty
        // list leaves the layout empty.
        removeAllViews()
        val size = divergences.size
        for (i in 0 until size) {
            // attachToRoot is false so that addView below does the attaching. Passing the parent
            // still gives the row this layout's layout params.
            val v = inflater.inflate(R.layout.divergence_layout, this, false)
            val viewHolder = DivergenceViewHolder.create(v)
            // The listener is set before bind, so the checked state that bind applies reaches it.
            viewHolder.setListener(listener)
            viewHolder.bind(divergences[i])
            v.tag = viewHolder
            addView(v)
        }
    }
}
