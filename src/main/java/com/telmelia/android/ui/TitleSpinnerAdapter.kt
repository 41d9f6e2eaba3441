package com.telmelia.android.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.telmelia.android.R

/** Shows the labels of a list of [TitleSpinner.SpinnerFieldValue]s in a spinner. */
class TitleSpinnerAdapter(
    private val context: Context,
    values: List<TitleSpinner.SpinnerFieldValue?>
) : BaseAdapter() {

    private val values = ArrayList<TitleSpinner.SpinnerFieldValue?>(values)
    private var itemLayout = R.layout.spinner_item_with_dropdown
    private var dropDownLayout = android.R.layout.simple_spinner_dropdown_item

    fun setLayouts(itemLayout: Int, dropDownLayout: Int) {
        this.itemLayout = itemLayout
        this.dropDownLayout = dropDownLayout
        notifyDataSetChanged()
    }

    fun updateAdapterData(newValues: List<TitleSpinner.SpinnerFieldValue?>?) {
        values.clear()
        if (newValues != null) values.addAll(newValues)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = values.size

    override fun getItem(position: Int): TitleSpinner.SpinnerFieldValue =
        values[position] ?: TitleSpinner.SpinnerFieldValue()

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(position, convertView, parent, itemLayout)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(position, convertView, parent, dropDownLayout)

    private fun bind(position: Int, convertView: View?, parent: ViewGroup, layout: Int): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        val textView = if (view is TextView) view else view.findViewById<TextView>(android.R.id.text1)
        textView?.text = getItem(position).label
        return view
    }
}
