/*
 * Provides the shared base for profile-detail list holders: each subclass implements bind for one
 * section type and fills its views through the protected helpers. bindText and bindTrimmedText
 * hide a view whose text is null or blank and otherwise show it. The first italicises each "[Name
 * Hidden]" placeholder, and the second trims the ends. setDescriptions does the same for a
 * HeaderDescriptionLayout holding several strings. Every helper sets visibility on both paths,
 * since a recycled holder may still carry the previous item's GONE.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.activities.JS
import com.telmelia.android.profiledetail.model.ProfileDetailsSection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

abstract class BaseDetailViewHolder<T : ProfileDetailsSection>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Resolves strings through JS.getInstance().factory.stringResolver rather than through itemView's
     * context.
     */
    fun getAppString(resId: Int): String {
        return JS.getInstance().factory.stringResolver.getString(resId)
    }

    /**
     * Called with a section of this holder's type; subclasses map its fields onto itemView through
     * the helpers below.
     */
    abstract fun bind(detailSection: T)

    private fun hide(view: TextView) {
        view.visibility = View.GONE
    }

    private fun setHighlightedText(view: TextView, text: String) {

        val ss = SpannableStringBuilder(text)

        try
        {
            // Italicise every "[Name Hidden]" placeholder in the text.
            if(text.contains("[Name Hidden]"))
            {

                // Example: in "Hi [Name Hidden]" the match is at 3, so 3 to 16 is italicised (13
                // is the placeholder's length) and the search resumes at 16, so matches never
                // overlap.
                var ita = text.indexOf("[Name Hidden]",0)
                while(ita >=0)
                {
                    val bispan = StyleSpan(Typeface.ITALIC )
                    ss.setSpan(bispan,ita, ita+13, Spanned.SPAN_INCLUSIVE_INCLUSIVE );
                    ita = text.indexOf("[Name Hidden]",ita+13)

                }
            }
        }catch (e:Exception)
        {
            // On failure the text is still set below, only without italics.
            e.printStackTrace()
        }

        view.text = ss

        view.visibility = View.VISIBLE
    }

    private fun setTrimmedText(view: TextView, text: String) {
        view.text = text.trim { it <= ' ' }
        view.visibility = View.VISIBLE
    }

    /**
     * Filters out null/blank descriptions and sets the rest on the [HeaderDescriptionLayout].
     * Hides the view when no valid descriptions remain.
     */
    protected fun setDescriptions(view: HeaderDescriptionLayout, vararg descriptionArray: String?) {
        // Example: ("a", null, "  ") leaves only "a"; the blank check trims characters up to
        // space, but kept strings are passed on untrimmed.
        val valid = descriptionArray.filterNotNull().filter { description -> description.trim { it <= ' ' }.isNotEmpty() }
        if (valid.isEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setDescription(*valid.toTypedArray())
        }
    }

    protected fun bindText(textView: TextView, text: String?) {
        if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
            setHighlightedText(textView, text)
        } else {
            hide(textView)
        }
    }

    protected fun bindTrimmedText(textView: TextView, text: String?) {
        if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
            setTrimmedText(textView, text)
        } else {
            hide(textView)
        }
    }

    companion object
}
