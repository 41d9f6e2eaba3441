/*
 * Same header-plus-list composite as TitleRecyclerView, but it inflates title_recycler_view_vp:
 * title, subtitle, count, view-all view and a RecyclerView stacked vertically, with the title
 * optionally taken from XML at construction. Only the subtitle has show and hide methods here;
 * view-all visibility is left to callers through the public viewAllView.
 */
package com.telmelia.android.myjs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class TitleRecyclerViewVP @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val titleView: TextView
    private val subTitleView: TextView
    private val countView: TextView
    val viewAllView: View
    val recyclerView: RecyclerView

    init {
        orientation = LinearLayout.VERTICAL
        val view: View = LayoutInflater.from(context).inflate(R.layout.title_recycler_view_vp, this, true)
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.txv_subtitle2)
        countView = view.findViewById(R.id.tv_count)
        viewAllView = view.findViewById<AppCompatTextView>(R.id.tv_view_all)
        // The explicit cast throws ClassCastException if rv_list in this layout is not a
        // RecyclerView.
        recyclerView = view.findViewById<View>(R.id.rv_list) as RecyclerView

        // Index 0 of the attribute group supplies the initial title; recycle releases the array,
        // so the title is read first.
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
        setCount(count.toString())
    }

    fun setCount(count: String?) {
        countView.text = count
    }

    fun hideSubTitle() {
        subTitleView.visibility = View.GONE
    }

    fun showSubTitle() {
        subTitleView.visibility = View.VISIBLE
    }

    /**
     * Delegates unchanged, so children and the RecyclerView receive touches as LinearLayout would
     * route them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)

    }
}
