/*
 * Shows selected field values as removable chips in a RecyclerView, and while limited shows at
 * most five chips plus a "view all" cell. Changes go through addField, removeField and
 * clearFields, which each refresh the header visibility through the callback and then redraw the
 * whole list. Clicks on a chip's cross or on the view-all cell only go to the callback, and the
 * adapter removes nothing on a click.
 */
package com.telmelia.android.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.mdsample.FieldValue

class ChipAdapter internal constructor(
    private val selectedFields: MutableList<FieldValue>,
    private val listener: Callback2?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewAllViewType = 1
    private val chipViewType = 0
    private var limited = true

    init {
        updateHeader()
    }

    private fun updateHeader() {
        listener?.headerVisibility(selectedFields.isNotEmpty())
    }

    private fun notifyIfEmpty() {
        if (listener != null && selectedFields.size == 0) {
            listener.notifyItemEmpty()
        }
    }

    /**
     * Read-only view of the same list the adapter edits, not a copy.
     */
    val fields: List<FieldValue>
        get() = selectedFields

    fun addField(selectedField: FieldValue) {
        // A field counts as present when an existing entry's fieldId equals the new itemValue and
        // the labels match; new fields go to the front.
        val duplicateField = selectedFields.find {
            selectedField.itemValue == it.fieldId && selectedField.fieldLabel == it.fieldLabel
        }
        if (duplicateField == null) {
            selectedFields.add(0, selectedField)
        }
        updateHeader()
        notifyDataSetChanged()
    }

    fun clearFields() {
        selectedFields.clear()
        updateHeader()
        notifyDataSetChanged()
    }

    /**
     * With 8 fields and limited on, the count is 6: positions 0 to 4 are chips and position 5 is
     * the view-all cell; with exactly 5 fields there is no view-all cell.
     */
    override fun getItemCount() = if (selectedFields.size > 5 && limited) 6 else selectedFields.size

    override fun getItemViewType(position: Int) = if (limited && position == 5) {
        viewAllViewType
    } else {
        chipViewType
    }

    fun removeField(fieldValue: FieldValue) {
        selectedFields.remove(fieldValue)
        updateHeader()
        notifyDataSetChanged()
        // Only removal reports an empty list; clearFields does not call notifyItemEmpty.
        notifyIfEmpty()
    }

    /**
     * Does not notify the adapter, so the new limit shows only on the next refresh.
     */
    fun setLimited(limited: Boolean) {
        this.limited = limited
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        if (viewHolder is ViewAllViewHolder) {
            viewHolder.textView.setText(R.string.view_all)
        } else {
            (viewHolder as ChipViewHolder).bind(selectedFields[pos])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = if (viewType == viewAllViewType) {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_all_layout, parent, false)
        ViewAllViewHolder(v, listener)
    } else {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.chip_item, parent, false)
        ChipViewHolder(v, listener)
    }

    interface Callback2 {
        fun onItemDeselect(fieldValue: FieldValue?)
        fun notifyItemEmpty()
        fun onViewAllClicked()
        fun headerVisibility(visible: Boolean)
    }

    class ChipViewHolder(itemView: View, private val listener: Callback2?) :
        RecyclerView.ViewHolder(itemView), OnClickListener {
        private var fieldValue: FieldValue? = null
        private val textView = itemView.findViewById<TextView>(R.id.txv_content)

        init {
            itemView.findViewById<View>(R.id.img_cross).setOnClickListener(this)
        }

        fun bind(fieldValue: FieldValue) {
            this.fieldValue = fieldValue
            textView.text = (fieldValue.fieldLabel)
        }

        override fun onClick(v: View) {
            // Sends the last bound value, which is null if bind has not run yet.
            listener?.onItemDeselect(fieldValue)
        }
    }

    class ViewAllViewHolder(itemView: View, private val listener: Callback2?) :
        RecyclerView.ViewHolder(itemView), OnClickListener {
        val textView = itemView.findViewById<TextView>(R.id.tv_view_all)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener?.onViewAllClicked()
        }
    }

    companion object
}
