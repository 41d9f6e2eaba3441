/*
 * Binds one divergence row: a label, values text and a checkbox whose changes report the bound
 * item to the listener. Tapping anywhere on the row toggles the checkbox.
 */
package com.telmelia.android.contextualdpp

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.telmelia.android.R

class DivergenceViewHolder private constructor(view: View) {

    private val labelView: TextView = view.findViewById(R.id.tv_label)!!
    private val valuesView: TextView = view.findViewById(R.id.tv_values)!!
    private val checkBox: CheckBox = view.findViewById(R.id.cb)!!

    var model: DivergenceItem? = null
        private set

    private var listener: DivergenceListener? = null

    interface DivergenceListener {
        fun onItemChecked(divergenceItem: DivergenceItem?)
        fun onItemUnchecked(divergenceItem: DivergenceItem?)
    }

    init {
        checkBox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            listener?.apply {
                if (isChecked)
                    onItemChecked(model)
                else
                    onItemUnchecked(model)
            }
        }
        view.setOnClickListener {
            // toggle fires the same change listener, so row taps and checkbox taps report alike.
            checkBox.toggle()
        }
    }

    fun bind(contextualDppModel: DivergenceItem) {
        model = contextualDppModel
        labelView.text = contextualDppModel.getLabelString()
        valuesView.text = contextualDppModel.getValuesString()
        // If the box was unchecked, this reports the item as checked. Because populate sets the
        // listener first, each bound item enters the presenter's selection.
        checkBox.isChecked = true
    }

    fun setListener(listener: DivergenceListener?) {
        this.listener = listener
    }

    companion object {
        fun create(v: View): DivergenceViewHolder {
            return DivergenceViewHolder(v)
        }
    }
}
