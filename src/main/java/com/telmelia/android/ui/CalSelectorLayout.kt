/*
 * A FrameLayout that inflates a selector layout, shows a placeholder label taken from its styled
 * attributes, and listens for its own clicks. Callers call init to store a request code, a value
 * list and a listener, which also clears any selection, and use setText and setHeader to change
 * the label and stored header. A nested adapter shows RegistrationObjectItem rows as single text
 * views.
 */
package com.telmelia.android.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.RegistrationObjectItem

class CalSelectorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), View.OnClickListener
{

    private var mListener: OnItemClickListener? = null
    private var mSelectedTextView: TextView? = null
    /**
     * Get the selected item objects

     * @return FieldValue Object
     */
    var selectedItem: FieldValue? = null
        private set
    // Stays -1 until init supplies a request code.
    private var mRequestCode = -1
    private var mHeaderString: String? = ""
    private var mData: List<FieldValue>? = ArrayList(0)

    init {
        LayoutInflater.from(context).inflate(R.layout.cal_selector, this)

        // Index 0 of this attribute set is read as the placeholder text; it is null when the
        // attribute is not set.
        val a: TypedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.CalSelectorLayout, 0, defStyle)
        val placeHolderSelect: String? = a.getString(0)
        a.recycle()
        // Throws if the inflated layout has no tv_selected_name view.
        mSelectedTextView = findViewById(R.id.tv_selected_name) as TextView
        mSelectedTextView?.text = placeHolderSelect
        // Colour 0 is fully transparent, so no background of its own is drawn.
        setBackgroundColor(0)
        setOnClickListener(this)
    }

    fun init(requestCode: Int, data: List<FieldValue>, listener: OnItemClickListener?)
    {
        mRequestCode = requestCode
        mData = data
        mListener = listener
        // Clearing the selection keeps an item chosen from earlier data from being reported
        // against the new list.
        selectedItem = null
    }

    fun setHeader(header: String?)
    {
        mHeaderString = header
    }

    override fun onClick(v: View)
    {
    }

    /**
     * For handling register listener
     */
    interface OnItemClickListener
    {
        fun onItemClick(position: Int, `object`: FieldValue)
    }

    /**
     * @param text set text
     */
    fun setText(text: String?)
    {
        mSelectedTextView?.text = text
    }

    /**
     * Internal class for handling adapter
     */
    private class CalSelectorArrayAdapter(context: Context, objects: List<RegistrationObjectItem>) : ArrayAdapter<RegistrationObjectItem>(context, R.layout.layout_occupation_selectable_list_item, objects)
    {
        private var mResource = 0
        private var mInflater: LayoutInflater

        init
        {
            mResource = R.layout.layout_occupation_selectable_list_item
            mInflater = LayoutInflater.from(context)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
        {
            var convertView = convertView
            // A recycled row is reused as is; a new one is inflated only when the list passes
            // none.
            if (convertView == null)
            {
                convertView = mInflater.inflate(mResource, parent, false)
            }
            val textView: TextView = convertView as TextView
            val value: RegistrationObjectItem? = getItem(position)

            // An empty string is shown when the item or its valueA is null.
            textView.text = value?.valueA ?: ""

            return convertView
        }
    }

}
