/*
 * A vertical LinearLayout that inflates edit_horizontal_spannable_text and keeps its header
 * TextView and SpannableTextView, exposing them through HeaderSectionView, with getView returning
 * the layout itself. In edit mode nothing is inflated, so both references stay null. setscreening
 * shows or hides the tvUnderScreening view.
 */
package com.telmelia.android.edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.telmelia.android.R

class EditSectionSpanableLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr),
    HeaderSectionView {
    private var subHeader: SpannableTextView? = null
    private var header: TextView? = null

    override fun getHeaderView(): TextView? {
        return header
    }

    val spannableTextView: SpannableTextView?
        get() = subHeader

    override fun getSubHeaderView(): TextView? {
        return subHeader
    }

    override fun getView(): ViewGroup {
        return this
    }

    fun setHeader(header: String?) {
        this.header!!.text = header
    }

    /**
     * Only swaps the reference returned by spannableTextView and getSubHeaderView; the view shown
     * in the layout is not replaced.
     */
    fun setSpannableTextView(subHeader: SpannableTextView?) {
        this.subHeader = subHeader
    }

    /**
     * GONE rather than INVISIBLE, so the hidden label also gives up its space in the layout.
     */
    fun setscreening(screening: Boolean) {
        val underScreening = findViewById<View>(R.id.tvUnderScreening)
        if (screening) {
            underScreening.visibility = View.VISIBLE
        } else {
            underScreening.visibility = View.GONE
        }
    }

    init {
        orientation = VERTICAL
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.edit_horizontal_spannable_text, this)
            header = findViewById<View>(R.id.tv_header) as TextView
            subHeader = findViewById<View>(R.id.tv_spannable) as SpannableTextView
        }
    }
}
