/*
 * Supplies seven help cards to a ViewPager, inflating one layout per position and filling its
 * title from the English or Hindi string array chosen by the constructor flag. Cards whose layout
 * has a sample TextView get a click listener that posts a CountEvent carrying the card position on
 * the event bus.
 */
package com.telmelia.android.registration.regnew.help

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telmelia.android.R
import com.telmelia.android.registration.commons.events.CountEvent

class HelpCardAdapter(private val context: Context, private val isHindi: Boolean) : PagerAdapter(), View.OnClickListener {
    /**
     * The three arrays are indexed by the same pager position, so they must keep the same length
     * and order as the count of 7 returned by getCount.
     */
    private val cardLayouts = intArrayOf(R.layout.help_card_1, R.layout.help_card_2, R.layout.help_card_3, R.layout.help_card_4, R.layout.help_card_5, R.layout.help_card_6, R.layout.help_card_7)
    private val titleIds = intArrayOf(R.string.help1, R.string.help2, R.string.help3, R.string.help4, R.string.help5, R.string.help6, R.string.help7)
    private val titleIdsHindi = intArrayOf(R.string.help1_hi, R.string.help2_hi, R.string.help3_hi, R.string.help4_hi, R.string.help5_hi, R.string.help6_hi, R.string.help7_hi)
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page object is the inflated root itself, so each card layout's root must be a
        // ViewGroup for this cast.
        container.removeView(`object` as ViewGroup)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = inflater.inflate(cardLayouts[position], container, false)
        container.addView(layout)
        // Every card layout must contain this TextView, or the cast fails.
        val viewToSet = layout.findViewById<View>(R.id.tv_hindi_english) as TextView
        val string = context.getString(if (isHindi) titleIdsHindi[position] else titleIds[position])
        viewToSet.text = Html.fromHtml(string)
        val textView = layout.findViewById<View>(R.id.tv_view_sample)
        // The sample view is optional, so cards without it get no listener. The tag records the
        // position as text for onClick to read back.
        if (textView is TextView) {
            val viewSample = textView as TextView?
            val hindiText = context.getString(if (isHindi) R.string.view_sample_hi else R.string.view_sample)
            viewSample!!.setText(hindiText)
            viewSample.tag = position.toString()
            textView.setOnClickListener(this)
        }
        return layout
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun getCount(): Int {
        return 7
    }

    override fun onClick(view: View) {
        // Parses the tag set in instantiateItem; for example, a tag of "2" posts CountEvent(2).
        CountEvent(Integer.parseInt(view.tag.toString())).post()
    }
}
