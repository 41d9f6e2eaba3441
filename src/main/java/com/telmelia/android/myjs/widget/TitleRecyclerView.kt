/*
 * Header-plus-list composite: it inflates title_recycler_view into itself as a vertical
 * LinearLayout holding a title, subtitle, count label, view-all view and a RecyclerView. The title
 * can come from XML attributes at construction, and all texts can be set later. The show and hide
 * methods toggle the subtitle, count and view-all pieces. The RecyclerView and view-all view are
 * public, so callers configure them directly.
 */
package com.telmelia.android.myjs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class TitleRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val titleView: TextView
    private val subTitleView: TextView
    private val countView: TextView
    val viewAllView: View
    val recyclerView: RecyclerView

    init {
        orientation = LinearLayout.VERTICAL
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its new children.
        val view: View = LayoutInflater.from(context).inflate(R.layout.title_recycler_view, this, true)
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.txv_subtitle2)
        countView = view.findViewById(R.id.tv_count)
        viewAllView = view.findViewById<TextView>(R.id.tv_view_all)
        recyclerView = view.findViewById(R.id.rv_list)

        // Reads the title at index 0 of the attribute group; the array is recycled right after
        // that read and must not be used again.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.attrGroup32, defStyle, 0)
        val title = typedArray.getString(0)
        typedArray.recycle()

        setTitle(title)


    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setSubTitle(subTitle: String?) {
        subTitleView.text = subTitle
    }

    fun setCount(count: Int) {
        // Renders the number in decimal, so 12 shows as "12".
        setCount(count.toString())
    }

    fun setCount(count: String?) {
        countView.text = count
    }



    fun showViewAll() {
        viewAllView.visibility = View.VISIBLE
    }

    fun hideViewAll() {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        viewAllView.visibility = View.GONE
    }

    fun hideSubTitle() {
        subTitleView.visibility = View.GONE
    }

    fun hideCount() {
        countView.visibility = View.GONE
    }

    fun showSubTitle() {
        subTitleView.visibility = View.VISIBLE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)

    }
}
