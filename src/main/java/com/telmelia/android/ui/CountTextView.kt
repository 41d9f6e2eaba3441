/*
 * Title row with an optional count and icon. The constructor inflates the layout, sets the title
 * from the styled attribute, and starts with both the count and the icon hidden. Callers then
 * toggle them or set the count.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes
import com.telmelia.android.factory.managers.impl.CommonUtils

class CountTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RelativeLayout(context, attrs, defStyle) {
    private var mCountView: TextView? = null
    private var mTitleView: TextView? = null
    private var mIconView: ImageView? = null

    init {
        // In the layout editor nothing is inflated and the view fields stay null, so the setters
        // below throw there.
        if (!isInEditMode) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.layout_count_text_view, this)
            mCountView = rootView.findViewById<View>(R.id.tv_count) as TextView
            mTitleView = rootView.findViewById<View>(R.id.tv_title) as TextView
            mIconView = rootView.findViewById<View>(R.id.iv_icon) as ImageView

            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.CountTextView, defStyle, 0)
            val title = typedArray.getString(0)
            typedArray.recycle()
            setTitle(title)

            // hideCountView uses GONE, which frees the count's space, while hideIcon uses
            // INVISIBLE, so the icon keeps its place in the layout.
            hideCountView()
            hideIcon()
        }
    }

    fun setTitle(title: String?) {
        mTitleView!!.text = title
    }

    fun hideCountView() {
        mCountView!!.visibility = View.GONE

    }

    fun showCountView() {
        mCountView!!.visibility = View.VISIBLE

    }

    fun hideIcon() {
        mIconView!!.visibility = View.INVISIBLE

    }

    fun showIcon() {
        mIconView!!.visibility = View.VISIBLE

    }

    /**
     * Only sets the text and leaves visibility unchanged, so after construction the number stays
     * hidden until showCountView is called.
     */
    fun setCount(count: Int) {
        mCountView!!.text = count.toString()

    }
    fun setCount(count:String?){
            mCountView!!.text = count
        // The text is set even when CommonUtils.isValid rejects it, but the view is then hidden.
        if(CommonUtils.isValid(count)) {
            showCountView()
        } else{
            hideCountView()
        }
    }

}
