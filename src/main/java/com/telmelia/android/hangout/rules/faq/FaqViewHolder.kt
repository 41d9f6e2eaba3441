/*
 * Holds one FAQ row. It looks up the question and answer TextViews once, at construction, and
 * fills them on each bind.
 */
package com.telmelia.android.hangout.rules.faq

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.hangout.model.FaqItem

class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val questionTv = itemView.findViewById<TextView>(R.id.questionTv)
    private val answerTv = itemView.findViewById<TextView>(R.id.answerTv)

    fun bind(faq: FaqItem) {
        // Both fields render as compact HTML. A null field sets null text, which clears whatever a
        // recycled row last showed.
        questionTv.text = faq.ques?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }
        answerTv.text = faq.ans?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    }
}
