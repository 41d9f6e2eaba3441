/*
 * Compound view that inflates chat_message_vcard_view, shows up to three summary lines and a row
 * of buttons, and reports button taps. setButtonDetails rebuilds the row. Entries with an action
 * become clickable buttons tagged with that action. Entries without an action become static labels
 * with an optional tick. onClick marks the tapped button as selected and passes its tag to the
 * VCardClickListener given through setListener. The selectedButton field links setButtonDetails
 * and selectButton. A tap with no listener set still changes the selection.
 */
package com.telmelia.android.chat.chatwindow.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.R
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.utils.AppUtils2

import java.util.Locale

class ChatMessagesVCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs), View.OnClickListener {
    /**
     * The button last marked selected, either by a tap or by setButtonDetails for an ACCEPT or
     * INITIATE action. It is null until one of these happens.
     */
    private var selectedButton: View? = null

    @BindView(R.id.txv_profile_summary1)
    @JvmField
    var mTvxProfileSummary1: TextView? = null

    @BindView(R.id.txv_profile_summary2)
    @JvmField
    var mTxvProfileSummary2: TextView? = null

    @BindView(R.id.txv_profile_summary3)
    @JvmField
    var mTxvProfileSummary3: TextView? = null

    @BindView(R.id.linear_btn_layout)
    @JvmField
    var mBtnLinearLayout: LinearLayout? = null

    private var listener: VCardClickListener? = null

    init {
        // Running this during construction fills the bound fields before any setter runs, which
        // the !! uses in setButtonDetails and setProfileSummary depend on.
        initView()
    }

    private fun initView() {
        val inflaterView =
            inflate(context, R.layout.chat_message_vcard_view, this)
        // ButterKnife fills the @BindView fields from the inflated hierarchy; @JvmField makes them
        // plain fields it can assign.
        ButterKnife.bind(this, inflaterView)
    }

    private fun selectButton(button: View) {
        // The previous selection is cleared only when the tapped button is not already selected,
        // so a second tap on the selected button leaves it selected.
        if (selectedButton != null && !button.isSelected)
            selectedButton!!.isSelected = false
        button.isSelected = true
        selectedButton = button
    }

    private fun setMargin(view: TextView) {
        // The cast requires the text view to carry LinearLayout.LayoutParams from its parent,
        // otherwise it throws ClassCastException. The 20 is in raw pixels, not dp.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(20, 0, 0, 0)
        view.layoutParams = layoutParams
    }

    fun setListener(listener: VCardClickListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        // Only views with id txv_btn react; their tag holds the action string stored in
        // setButtonDetails.
        when (v.id) {
            R.id.txv_btn -> {
                selectButton(v)
                listener?.onButtonClick(
                    v.getTag(
                        R.id.chat_message_vcard_view_btn_tag_id
                    ) as String?
                )
            }
        }
    }

    fun setButtonDetails(details: Array<TemplateButtonViewDetails>?) {
        // A null or empty array returns before removeAllViews, so the buttons already shown stay
        // in place.
        details ?: return
        if (details.isEmpty())
            return
        mBtnLinearLayout!!.removeAllViews()
        for (i in 0 until details.size) {
            // Each entry gets its own inflated copy of the button layout, which is added to the
            // row at the end of the loop.
            val inflatedView = inflate(context, R.layout.chat_message_vcard_btn_view, null) as LinearLayout
            val button = inflatedView.findViewById<TextView>(R.id.txv_btn)
            // Every button after the first gets a left margin. For example, three entries give
            // margins to the second and third.
            if (i >= 1)
                setMargin(button)
            if (!TextUtils.isEmpty(details[i].action)) {
                button.setOnClickListener(this)
                if (!TextUtils.isEmpty(details[i].label))
                    button.setText(details[i].label!!.uppercase(Locale.getDefault()))
                // The ACCEPT and INITIATE checks ignore case, so "accept" also starts out
                // selected.
                if (details[i].action.equals("ACCEPT", ignoreCase = true) || details[i].action.equals("INITIATE", ignoreCase = true)) {
                    button.isSelected = true
                    selectedButton = button
                }
                button.setTag(R.id.chat_message_vcard_view_btn_tag_id, details[i].action)
            } else {
                // Without an action no click listener is set, so the label is inert and its text
                // is shown as given rather than uppercased.
                button.setBackgroundColor(context.resources.getColor(R.color.transparent))
                val imgTick = inflatedView.findViewById<ImageView>(R.id.img_tick)
                if (!TextUtils.isEmpty(details[i].label))
                    button.text = details[i].label
                // The tick shows for any non-empty value except DECLINE in any case. For example,
                // "ACCEPT" shows it, while "decline" or an empty value hides it.
                if (!TextUtils.isEmpty(details[i].value) && !details[i].value.equals("DECLINE", ignoreCase = true)) {
                    setMargin(button)
                    imgTick.visibility = View.VISIBLE
                } else
                    imgTick.visibility = View.GONE
                button.isSelected = true
                // Ten units scaled by AppUtils2.scaleToDpi are used for both top and bottom
                // padding.
                val valuePx = AppUtils2.scaleToDpi(10, context)
                button.setPadding(0, valuePx, 0, AppUtils2.scaleToDpi(10, context))
            }
            mBtnLinearLayout!!.addView(inflatedView)
        }
    }

    @Suppress("DEPRECATION")
    fun setProfileSummary(profileSummary: String?) {
        // Null or empty input returns early and leaves the earlier summary text in place.
        if (profileSummary == null || TextUtils.isEmpty(profileSummary)) return
        // Text without "|" sets only the first line. With it, the parts fill the lines in order, e.g.
        // "a|b|c|d" shows a, b, c and drops d, and "a|" sets the second line to empty.
        run {
            val profileSummaryArray = profileSummary.split("\\|".toRegex()).toTypedArray()

            when (profileSummaryArray.size) {
                1 -> {
                    // Html.fromHtml renders any markup inside each part rather than showing it
                    // literally.
                    mTvxProfileSummary1!!.text = Html.fromHtml(profileSummaryArray[0])
                }
                2 -> {
                    mTvxProfileSummary1!!.text = Html.fromHtml(profileSummaryArray[0])
                    mTxvProfileSummary2!!.text = Html.fromHtml(profileSummaryArray[1])
                }
                else -> {
                    mTvxProfileSummary1!!.text = Html.fromHtml(profileSummaryArray[0])
                    mTxvProfileSummary2!!.text = Html.fromHtml(profileSummaryArray[1])
                    mTxvProfileSummary3!!.text = Html.fromHtml(profileSummaryArray[2])
                }
            }
        }
    }

    /**
     * Receives the action tag of the tapped button, which is null if the button has no tag.
     */
    interface VCardClickListener {
        fun onButtonClick(action: String?)
    }
}
