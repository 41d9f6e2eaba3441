/*
 * Shows the email section of the profile editor: a heading, the address rendered as HTML in the
 * sub-header, and a verify action whose label and enabled state callers set. The heading and
 * address views are exposed through HeaderSectionView, and getView returns the section itself.
 */
package com.telmelia.android.edit.widget

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS

class EditEmailSectionView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), HeaderSectionView {
    private var headerView: TextView? = null
    private var subHeaderView: TextView? = null
    private var verifyView: TextView? = null

    init {
        if (isInEditMode) {
            // do nothing in edit mode.
        } else {
            LayoutInflater.from(context).inflate(R.layout.edit_card_email_section, this)
            headerView = findViewById<View>(R.id.tvEmailHeading) as TextView
            subHeaderView = findViewById<View>(R.id.etEmail) as TextView
            verifyView = findViewById<View>(R.id.tvEmailVerify) as TextView
        }
    }

    // Resolves the colour through the app's shared string resolver rather than this view's
    // context.
    private fun getColorFromRes(res: Int): Int {
        return JS.getInstance().factory.stringResolver.getColor(res)
    }

    // With disable true, the verify view is neither enabled nor clickable and uses the light label
    // colour; with false it is active and uses the accent colour. Either way, it becomes visible.
    fun setVerifyState(verifyState: String?, disable: Boolean) {
        verifyView!!.text = verifyState
        verifyView!!.isEnabled = !disable
        verifyView!!.isClickable = !disable
        verifyView!!.setTextColor(getColorFromRes(if (disable) R.color.field_label_color_light else R.color.colorAccent))
        verifyView!!.visibility = View.VISIBLE
    }

    fun hideVerifyView() {
        verifyView!!.visibility = GONE
    }

    override fun getHeaderView(): TextView? {
        return headerView
    }

    override fun getSubHeaderView(): TextView? {
        return subHeaderView
    }

    // The title goes straight to Html.fromHtml without newline conversion, and an empty title
    // changes nothing.
    fun setSubHeaderTittle(tittle: String?) {
        if (!TextUtils.isEmpty(tittle)) {
            subHeaderView!!.text = Html.fromHtml(tittle)
            subHeaderView!!.visibility = View.VISIBLE
        }
    }

    override fun getView(): ViewGroup {
        return this
    }
}
