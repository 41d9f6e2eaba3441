/*
 * Shows the contact-number section of the profile editor: a heading, the number rendered as HTML
 * in the sub-header, a visibility text and a privacy row. The heading and number views are exposed
 * through HeaderSectionView. The privacy row is toggled by hidePrivacyLayout and
 * showPrivacyLayout, and its click handler is attached through setOnPrivacyClickListener.
 */
package com.telmelia.android.edit.widget

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.viewholder.aboutme.AboutMeContactDetailViewHolder

class EditContactSectionView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), HeaderSectionView {
    private var headerView: TextView? = null
    private var subHeaderView: TextView? = null
    private var verifyEmailView: TextView? = null
    // Public so callers can reach the privacy row directly; it is null until init inflates the
    // layout and stays null in the layout editor.
    var privacyLayout: LinearLayout? = null

    init {
        if (isInEditMode) {
            // do nothing in edit mode.
        } else {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.edit_card_contact_number_section, this)
            headerView = findViewById<View>(R.id.tvNumberHeading) as TextView
            subHeaderView = findViewById<View>(R.id.tvNumber) as TextView
            verifyEmailView = findViewById<View>(R.id.tvMobileVisibilty) as TextView
            privacyLayout = findViewById<View>(R.id.llMobilePrivacy) as LinearLayout
        }
    }

    // Hiding the row also blanks the text of the tvMobileVisibilty view, and only setVerifyEmail
    // writes that text again.
    fun hidePrivacyLayout() {
        privacyLayout!!.visibility = View.GONE
        verifyEmailView!!.text = ""
    }

    fun showPrivacyLayout() {
        privacyLayout!!.visibility = View.VISIBLE
        // The tag copies this section's id, as a string, onto the privacy row, which is the view
        // that the listener from setOnPrivacyClickListener receives on click.
        privacyLayout!!.tag = id.toString()
    }

    override fun getHeaderView(): TextView? {
        return headerView
    }

    override fun getSubHeaderView(): TextView? {
        return subHeaderView
    }

    fun setOnPrivacyClickListener(holder: AboutMeContactDetailViewHolder?) {
        privacyLayout!!.setOnClickListener(holder)
    }

    // An empty title leaves the previous text and visibility as they are.
    fun setSubHeaderTittle(tittle: String?) {
        if (!TextUtils.isEmpty(tittle)) {
            subHeaderView!!.text = Html.fromHtml(tittle)
            subHeaderView!!.visibility = View.VISIBLE
        }
    }

    // Sets the text and makes the view visible even when verifyText is null or empty.
    fun setVerifyEmail(verifyText: String?) {
        verifyEmailView!!.text = verifyText
        verifyEmailView!!.visibility = View.VISIBLE
    }

    override fun getView(): ViewGroup {
        return this
    }
}
