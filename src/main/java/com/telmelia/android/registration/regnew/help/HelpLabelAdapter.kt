/*
 * Supplies three header pages to a ViewPager, each a single TextView showing a page string in
 * English or Hindi with part of it coloured in the accent colour. instantiateItem inflates the
 * header layout, adds it to the container and fills it through buildHeaderText. The inflated
 * TextView also serves as the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.telmelia.android.registration.regnew.help

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telmelia.android.R

class HelpLabelAdapter(private val context: Context, private val isHindi: Boolean) : PagerAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ViewGroup)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The root of the header layout must be a TextView, or this cast throws.
        val layout = inflater.inflate(R.layout.help_header_layout, container, false) as TextView
        container.addView(layout)
        val text = buildHeaderText(position)
        layout.text = text
        return layout
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun getCount(): Int {
        return 3
    }

    // Header text for the label page with its highlighted part in the accent colour.
    fun buildHeaderText(position: Int): Spannable? {
        // Positions other than 0, 1 and 2 leave this null, and a TextView given null text shows
        // nothing.
        var spannable: Spannable? = null
        when (position) {
            0 -> {
                val firstPage = if (isHindi) R.string.page1_hi else R.string.page1
                val text = context.getString(firstPage)
                val span = SpannableStringBuilder(text)
                val colorSpan = ForegroundColorSpan(context.resources
                        .getColor(R.color.colorAccent))
                // Colours the first 5 characters in Hindi or the first 3 in English, since the end
                // index is exclusive. The string must be at least that long, or setSpan throws
                // IndexOutOfBoundsException. With EXCLUSIVE_INCLUSIVE, text inserted at the span's
                // end would take the colour, but text inserted at its start would not.
                span.setSpan(colorSpan, 0, if (isHindi) 5 else 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannable = span
            }
            1 -> {
                val firstPage = if (isHindi) R.string.page2_hi else R.string.page2
                val text = context.getString(firstPage)
                val span = SpannableStringBuilder(text)
                val colorSpan = ForegroundColorSpan(context.resources
                        .getColor(R.color.colorAccent))
                span.setSpan(colorSpan, 0, if (isHindi) 4 else 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannable = span
            }
            2 -> {
                val firstPage = if (isHindi) R.string.page3_hi else R.string.page3
                val text = context.getString(firstPage)
                val span = SpannableStringBuilder(text)
                val colorSpan = ForegroundColorSpan(context.resources
                        .getColor(R.color.colorAccent))
                // On this page the coloured range sits inside the text: characters 4 to 9 in Hindi
                // and 13 to 20 in English.
                span.setSpan(colorSpan, if (isHindi) 4 else 13, if (isHindi) 10 else 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannable = span
            }
        }
        return spannable
    }
}
