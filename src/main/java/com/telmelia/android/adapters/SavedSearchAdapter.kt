/*
 * Lists saved searches, each with a label, a value and a DELETE/UNDO action. The hosting activity
 * must implement View.OnClickListener, because it receives every action click. It finds the tapped
 * search through the Detail stored on the action view under R.id.tag_position. Each bind reads
 * shouldDelete to choose between the strike-through style with UNDO and the plain style with
 * DELETE.
 */
package com.telmelia.android.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.R
import com.telmelia.android.models.savedsearches.Detail

/**
 * Passing a null list throws a NullPointerException at construction.
 */
class SavedSearchAdapter(private val activity: AppCompatActivity, objects: List<Detail>?) : ArrayAdapter<Detail>(activity, R.layout.item_saved_search, objects!!) {
    private val inflater: LayoutInflater

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val savedSearch = getItem(position)
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_saved_search, null)
            viewHolder = ViewHolder()
            viewHolder.labelView = convertView!!.findViewById<View>(R.id.tv_search_label) as TextView
            viewHolder.valueView = convertView.findViewById<View>(R.id.tv_search_value) as TextView
            viewHolder.actionView = convertView.findViewById<View>(R.id.tv_del_arrow) as TextView
            // The hosting activity handles the delete/undo clicks
            viewHolder.actionView!!.setOnClickListener(activity as View.OnClickListener)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // The tag is rewritten on every bind, so a recycled row reports its current item and not
        // the one it first showed.
        viewHolder.actionView!!.setTag(R.id.tag_position, savedSearch)
        viewHolder.labelView!!.setText(savedSearch!!.SEARCH_NAME)
        viewHolder.valueView!!.setText(savedSearch.dataString)
        if (savedSearch.shouldDelete) {
            // setPaintFlags replaces all flags, so this row draws with strike-through only.
            viewHolder.labelView!!.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            viewHolder.valueView!!.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            viewHolder.actionView!!.setText("UNDO")
        } else {
            // Replacing the flags with anti-alias alone also clears any strike-through a recycled
            // row carried from a deleted item.
            viewHolder.labelView!!.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
            viewHolder.valueView!!.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
            viewHolder.actionView!!.setText("DELETE")
        }
        return convertView
    }

    private inner class ViewHolder {
        var labelView: TextView? = null
        var valueView: TextView? = null
        var actionView: TextView? = null
    }
}
