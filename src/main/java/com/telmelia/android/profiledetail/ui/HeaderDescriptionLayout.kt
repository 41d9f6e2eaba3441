/*
 * Shows a header and a description clipped to a styleable line limit. A more label appears when
 * the text would wrap past that limit. setDescription joins its arguments with newlines, restores
 * the limit and measures the text with a StaticLayout. Tapping the label lifts the limit and hides
 * the label, and a failure while measuring also lifts it.
 */
package com.telmelia.android.profiledetail.ui

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

open class HeaderDescriptionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var headerView: TextView? = null
    protected var descriptionView: TextView? = null
    private var moreView: TextView? = null

    private var descriptionWidth: Int = 0
    private var maxLines: Int = 0

    init {
        if (!isInEditMode) {
            orientation = VERTICAL
            LayoutInflater.from(context).inflate(R.layout.header_description_view, this)
            headerView = findViewById(R.id.tv_header)
            descriptionView = findViewById(R.id.tv_description)
            moreView = findViewById(R.id.tv_more)
            moreView?.setOnClickListener(this)

            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.HeaderDescriptionLayout)
            var header = typedArray.getString(2)
            var description = typedArray.getString(0)
            // With no attribute set, the limit is Integer.MAX_VALUE and the label never appears.
            maxLines = typedArray.getInt(1, Integer.MAX_VALUE)
            typedArray.recycle()

            descriptionView?.maxLines = maxLines

            val mDisplayMetrics = resources.displayMetrics
            val step = resources.getDimensionPixelOffset(R.dimen.dpp_tick_size)
            // Measures against the full screen width minus one tick size, not against the view's
            // own measured width.
            descriptionWidth = mDisplayMetrics.widthPixels - step

            if (!TextUtils.isEmpty(header))
                setHeader(header)

            if (!TextUtils.isEmpty(description))
                setDescription(description)

            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(0, padding, 0, padding)
        }
    }

    private fun expandDescription() {
        descriptionView?.maxLines = Integer.MAX_VALUE
    }

    private fun updateMoreVisibility() {
        // Hides the label first, so a shorter new text clears a label that an earlier text left
        // visible.
        moreView?.visibility = View.GONE
        try {
            val textLayout = StaticLayout(
                descriptionView?.text,
                descriptionView?.paint,
                descriptionWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
            )
            val actualLines = textLayout.lineCount
            // For example, a limit of 3 with text that wraps to 5 lines shows the label.
            if (actualLines > maxLines) {
                moreView?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // If measuring throws, the full text is shown rather than clipped text with no label.
            expandDescription()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_more -> {
                expandDescription()
                moreView?.visibility = View.GONE
            }
        }
    }

    open fun setDescription(vararg descriptionArray: String?) {
        // Restores the limit, which an earlier tap on the label may have lifted.
        descriptionView?.maxLines = maxLines
        val length = descriptionArray.size
        val desc = StringBuilder()
        // StringBuilder writes a null value as the text null, so ("a", null, "b") becomes three
        // lines: a, null and b.
        descriptionArray.forEachIndexed { index, value ->
            desc.append(value)
            if (index + 1 < length) {
                desc.append("\n")
            }
        }
        descriptionView?.text = desc.toString()
        updateMoreVisibility()
    }

    fun setHeader(header: String?) {
        headerView?.text = header
    }
}
