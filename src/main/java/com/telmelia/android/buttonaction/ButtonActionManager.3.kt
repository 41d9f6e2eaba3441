package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.MaskFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.ViewUtils

import java.lang.ref.WeakReference

class ButtonActionManager {
    // Dummy view that help capture any top level dialogs needing to be dismissed
    companion object {
        @Volatile
        private var mDummyCaptureView: View? = null

        /**
         * The software layer is needed because BlurMaskFilter is not drawn under hardware
         * acceleration, so without it masked values would show unblurred. The radius is 3 pixels
         * and NORMAL blurs both inside and outside the glyph edges.
         */
        protected fun applyBlur(tvValue: TextView, blurNormal: BlurMaskFilter.Blur) {
            tvValue.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            val blurMaskFilter = BlurMaskFilter(3f, blurNormal)
            val mMask: MaskFilter = blurMaskFilter
            tvValue.paint.setMaskFilter(mMask)
        }

        /**
         * Joins two prices into one display string. TextUtils.isEmpty treats null and "" alike, so
         * if either input is null or empty only the other one is formatted. If both are null or
         * empty the result is "".
         */
        private fun buildOfferText(
            context: Context,
            discountStr: String?,
            discountedPrice: String?,
            currencyCode: String?
        ): String {
            if (TextUtils.isEmpty(discountStr)) {
                // This null check matters only when discountedPrice is "" rather than null. In
                // that case the empty string is still passed to currencyValueWithSpan.
                return if (discountedPrice == null) {
                    ""
                } else {
                    com.telmelia.android.utils.Utility.currencyValueWithSpan(context, discountedPrice, currencyCode)
                }
            }
            if (TextUtils.isEmpty(discountedPrice)) {
                return if (discountStr == null) {
                    ""
                } else com.telmelia.android.utils.Utility.currencyValueWithSpan(context, discountStr, currencyCode)
            }
            // With both present the discounted price comes first, then three spaces, then
            // discountStr. For example, discountStr "999" and discountedPrice "499" give the
            // formatted 499, three spaces, then the formatted 999.
            val discountSpanned = com.telmelia.android.utils.Utility.currencyValueWithSpan(context, discountStr, currencyCode)
            val discountedSpanned = com.telmelia.android.utils.Utility.currencyValueWithSpan(context, discountedPrice, currencyCode)
            return ((if (discountedSpanned == null) "" else "$discountedSpanned   ")
                    + (if (discountSpanned == null) "" else discountSpanned))
        }

        /**
         * Without a striked price the offer text is parsed as HTML as it is. With a striked price
         * but an empty offer text, the return inside the expression leaves the TextView's current
         * text unchanged. Otherwise the offer text goes through currencyValueWithSpan before HTML
         * parsing.
         */
        private fun applyStrikeAndBold(
            textView: TextView,
            offerText: String?,
            currencyCode: String?,
            hasStrikedPrice: Boolean
        ) {
            textView.text = if (!hasStrikedPrice) {
                Html.fromHtml(offerText)
            } else if (TextUtils.isEmpty(offerText)) {
                return
            } else {
                val s = com.telmelia.android.utils.Utility.currencyValueWithSpan(textView.context, offerText, currencyCode)
                Html.fromHtml(s)
            }
        }

        /**
         * Returns "" instead of null, so the report-invalid tags below always hold a non-null
         * string.
         */
        private fun getHeaderThumbnailUrl(actionDetails: TemplateActionDetails): String {
            if (actionDetails.headerThumbnailURL == null || actionDetails.headerThumbnailURL!!.url == null) {
                return ""
            }
            return actionDetails.headerThumbnailURL!!.url
        }

        // Build simple info layout to be injected as a full overlay.
        private fun buildContactView(
            activity: Activity, anchor: View?, contactInterface: ContactInterface,
            actionDetails: TemplateActionDetails, postTasks: Runnable? = null, listingPosition: Int = -1
        ): View {
            // The layout is inflated with no parent, so its root layout params are dropped; that
            // is why the params are set near the end of this method.
            val floatingView = LayoutInflater.from(activity).inflate(R.layout.layout_button_action_contact_screen, null)
            ButtonActionManager.setClickedView(floatingView.findViewById(R.id.root_view))
            // Every descendant gets the same listener, built with a null third argument. The
            // per-view tags set below carry the action, value and params for each tappable view.
            ViewUtils.setOnClickListenerRecursively(floatingView as ViewGroup, ButtonClickListener(activity, contactInterface, null, false, listingPosition), true)
            val ivClose = floatingView.findViewById<TextView>(R.id.ivClose)
            ivClose.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
            // Only the bottom close button carries the post task; the header close icon gets just
            // the action tag.
            ivClose.setTag(R.id.id_post_task, postTasks)

            // Tag the header close icon
            val ivHeaderClose = floatingView.findViewById<ImageView>(R.id.iv_close_icon)
            ivHeaderClose.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")

            // Set header

            floatingView.findViewById<TextView>(R.id.tvHeader).text = actionDetails.headerLabel
            // A null thumbnail object hides ivThumbnail. An object with a null url shows the
            // placeholder on both image views instead.
            if (actionDetails.headerThumbnailURL != null) {
                val placeHolder: Drawable? =
                    JS.getInstance().getManagerFactory().getImageManager().getPlaceholderDrawable(5)
                if (actionDetails.headerThumbnailURL!!.url != null) {
                    var view = floatingView.findViewById<ImageView>(R.id.ivThumbnail)

                    // In message-writing mode the header image goes to iv_pog_thumbnail, and
                    // ivThumbnail is left untouched.
                    if (actionDetails.writeMsgButton != null) {
                        view = floatingView.findViewById<ImageView>(R.id.iv_pog_thumbnail)
                    }
                    // The URL is also stored as a tag on the target image view.
                    view.setTag(R.id.thumbnail_url_tags, actionDetails.headerThumbnailURL!!.url)
                    ImageLoader.loadUrlWithPlaceholder(actionDetails.headerThumbnailURL!!.url, view, placeHolder)
                } else {
                    floatingView.findViewById<ImageView>(R.id.ivThumbnail).setImageDrawable(placeHolder)
                    floatingView.findViewById<ImageView>(R.id.iv_pog_thumbnail).setImageDrawable(placeHolder)
                }
            } else {
                floatingView.findViewById<View>(R.id.ivThumbnail).visibility = View.GONE
            }

            if (actionDetails.footerButton == null) {
                floatingView.findViewById<View>(R.id.buttonSRPContact).visibility = View.GONE
            } else {
                val textviewDiscount = floatingView.findViewById<TextView>(R.id.textviewDiscount)
                val fb: TemplateButtonViewDetails? = actionDetails.footerButton
                // An empty footer text keeps whatever text the layout already has.
                if (!TextUtils.isEmpty(fb?.text)) {
                    textviewDiscount.setText(fb?.text)
                }
                val buttonSRPContact = floatingView.findViewById<TextView>(R.id.buttonSRPContact)
                // The paid-membership label is used only when a paid membership title also exists,
                // and the discount line is hidden in that case.
                if (actionDetails.footerButton.paidMemeberShipLabel != null && actionDetails.paidMembershipTitle != null) {
                    buttonSRPContact.text = actionDetails.footerButton.paidMemeberShipLabel
                    textviewDiscount.visibility = View.GONE
                } else {
                    buttonSRPContact.text = actionDetails.footerButton.label
                    textviewDiscount.visibility = View.VISIBLE
                }
                buttonSRPContact.setTag(R.id.id_value, actionDetails.footerButton.value)
                buttonSRPContact.setTag(R.id.id_action, actionDetails.footerButton.action)
                buttonSRPContact.setTag(R.id.id_params, actionDetails.footerButton.params)
            }
            // INVISIBLE, not GONE, so the header still takes up its space while the error is
            // shown.
            if (actionDetails.errMsgLabel != null) {
                floatingView.findViewById<View>(R.id.layoutError).visibility = View.VISIBLE
                floatingView.findViewById<TextView>(R.id.tvErrorMessage).text =
                    android.text.Html.fromHtml(actionDetails.errMsgLabel)
                floatingView.findViewById<TextView>(R.id.tv_header_contact).visibility = View.INVISIBLE
            } else {
                floatingView.findViewById<View>(R.id.layoutError).visibility = View.GONE
            }

            //view EOI message
            if (actionDetails.writeMsgButton != null) {
                // This block runs after the error block on purpose: it hides layoutError again, so
                // in message mode errMsgLabel appears in the personalize-message text instead.
                floatingView.findViewById<View>(R.id.rlHeader).visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.layoutEOIMsg).visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.rootLayout).visibility = View.GONE
                floatingView.findViewById<View>(R.id.layoutError).visibility = View.GONE

                if (actionDetails.errMsgLabel != null) {
                    floatingView.findViewById<TextView>(R.id.tv_write_personalize_message_text).text =
                        actionDetails.errMsgLabel
                }
                floatingView.findViewById<TextView>(R.id.tv_pog_id).setText(actionDetails.headerLabel)
                val msgSendButton = floatingView.findViewById<View>(R.id.buttonEOIMsg)
                msgSendButton.setTag(R.id.id_params, actionDetails.writeMsgButton.params)
                msgSendButton.setTag(
                    R.id.id_action,
                    if (actionDetails.writeMsgButton?.action == null) "SEND_MESSAGE" else actionDetails.writeMsgButton?.action
                )
                msgSendButton.setTag(R.id.id_value, actionDetails.writeMsgButton?.value)
                // The viewer's own thumbnail URL rides on the send button as its url tag.
                floatingView.findViewById<View>(R.id.buttonEOIMsg)
                    .setTag(R.id.id_url, actionDetails.selfThumbnailURL)
                // Both listeners are attached before the prefill at the last-message step, so the
                // text watcher also sees that prefilled text.
                floatingView.findViewById<EditText>(R.id.editTextEOIMsg).setOnClickListener(
                    HidePersonalizeTextClickListenerCopy(
                        floatingView
                    )
                )
                floatingView.findViewById<EditText>(R.id.editTextEOIMsg)
                    .addTextChangedListener(PersonalizeTextWatcherCopy(floatingView))

                if (actionDetails.lastSentMessage != null) {
                    floatingView.findViewById<EditText>(R.id.editTextEOIMsg)
                        .setText(actionDetails.lastSentMessage)
                    // The button state is updated here, after the prefill, and not only from
                    // typing.
                    updateEoiMessageButton(floatingView, true)
                }
            } else {
                floatingView.findViewById<View>(R.id.layoutEOIMsg).visibility = View.GONE
            }

            //add comm mode buttons
            if (!CommonUtils.isEmpty(actionDetails.communicationButtonList)) {
                for (commBtn in actionDetails.communicationButtonList!!) {
                    if (commBtn != null) {
                        // The voice-call impression is tracked once per voice-call button each
                        // time this view is built.
                        if("COMM_TYPE_VOICECALL".equals(commBtn.action, ignoreCase = true)) {
                            trackVoiceVideoCall("Voi_Icon_Show")
                        }

                        // Each communication button gets its own listener instance, all sharing
                        // the same activity, interface and listing position.
                        addCommunicationButton(
                            floatingView.context,
                            contactInterface,
                            floatingView.findViewById<View>(R.id.call_view_container) as ViewGroup,
                            commBtn,
                            ButtonClickListener(activity, contactInterface, null, false, listingPosition)
                        )
                    }
                }
                floatingView.findViewById<View>(R.id.call_view_container).visibility = View.VISIBLE
            } else {
                floatingView.findViewById<View>(R.id.call_view_container).visibility = View.GONE
            }

            // A non-empty paid membership title takes priority over contact details: the contact
            // block is hidden and the else-if branches below never run.
            if (!TextUtils.isEmpty(actionDetails.paidMembershipTitle)) {
                Logger2.log("ButtonActionManager", "!TextUtils.isEmpty(actionDetails.paidMembershipTitle)")
                floatingView.findViewById<View>(R.id.ll_paid_membership_view).visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.layoutContactDetails).visibility = View.GONE
                floatingView.findViewById<TextView>(R.id.paid_membership_title_tv).text =
                    actionDetails.paidMembershipTitle
                // The advantage lines are filled only when an advantage title exists. Each line
                // and its icon become visible only when its text is non-empty.
                if (actionDetails.paidMembershipAdvantageTitle != null) {
                    floatingView.findViewById<TextView>(R.id.paid_membership_advantage_title_tv).text =
                        actionDetails.paidMembershipAdvantageTitle
                    if (actionDetails.paidMembershipAdvantageMessage != null) {
                        if (!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage.paidMembershipAdvantageText1)) {
                            val tv1 =
                                floatingView.findViewById<TextView>(R.id.paid_membership_advantage1_tv)
                            tv1.text =
                                actionDetails.paidMembershipAdvantageMessage
                                    .paidMembershipAdvantageText1
                            floatingView.findViewById<ImageView>(R.id.img1).visibility = View.VISIBLE
                            tv1.visibility = View.VISIBLE
                        }
                        if (!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage.paidMembershipAdvantageText2)) {
                            val tv2 =
                                floatingView.findViewById<TextView>(R.id.paid_membership_advantage2_tv)
                            tv2.text =
                                actionDetails.paidMembershipAdvantageMessage
                                    .paidMembershipAdvantageText2
                            floatingView.findViewById<View>(R.id.img2).visibility = View.VISIBLE
                            tv2.visibility = View.VISIBLE
                        }
                        if (!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage.paidMembershipAdvantageText3)) {
                            val tv3 =
                                floatingView.findViewById<TextView>(R.id.paid_membership_advantage3_tv)
                            tv3.text =
                                actionDetails.paidMembershipAdvantageMessage
                                    .paidMembershipAdvantageText3
                            floatingView.findViewById<View>(R.id.img3).visibility = View.VISIBLE
                            tv3.visibility = View.VISIBLE
                        }
                    }
                }
                if (actionDetails.paidMembershipOffer != null) {
                    val offerTitle = floatingView.findViewById<TextView>(R.id.paid_membership_offer_title_tv)
                    offerTitle.text = actionDetails.paidMembershipOffer.membershipOfferMsg1
                    val offerDiscount =
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_off_tv)
                    offerDiscount.text = actionDetails.paidMembershipOffer.membershipOfferMsg2
                    // A non-empty striked price is what switches applyStrikeAndBold into its
                    // currency-formatting path. The striked price is passed as discountStr, so it
                    // appears after the discounted price.
                    applyStrikeAndBold(
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv),
                        buildOfferText(
                            floatingView.context,
                            actionDetails.strikedprice,
                            actionDetails.discountedprice,
                            actionDetails.membershipoffercurrency
                        ),
                        actionDetails.membershipoffercurrency,
                        !TextUtils.isEmpty(actionDetails.strikedprice)
                    )
                    // A cash-back offer replaces the plain discount line with the cl_offer block.
                    if (actionDetails.paidMembershipOffer.cashBackOffer != null) {
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_off_tv).visibility =
                            View.GONE
                        val clOffer = floatingView.findViewById<ConstraintLayout>(R.id.cl_offer)
                        clOffer.visibility = View.VISIBLE
                        clOffer.findViewById<TextView>(R.id.tv_offer_line1).text =
                            actionDetails.paidMembershipOffer.cashBackOffer.offerTopMssg1
                        clOffer.findViewById<TextView>(R.id.tv_offer_line2).text =
                            actionDetails.paidMembershipOffer.cashBackOffer.middle_msg
                        if (actionDetails.paidMembershipOffer.cashBackOffer != null && actionDetails.paidMembershipOffer.cashBackOffer.images != null) {
                            if (actionDetails.paidMembershipOffer.cashBackOffer.images.contactImagesVariant != null) {
                                ImageLoader.loadUrl(
                                    AppUtils.getOfferImageUrl(
                                        actionDetails.paidMembershipOffer.cashBackOffer.images
                                            .contactImagesVariant
                                    ),
                                    clOffer.findViewById<ImageView>(R.id.iv_offer)
                                )
                            }
                        }
                    }
                } else if (actionDetails.getPaidMembershipOfferLowestPrice != null) {
                    val gpmolp =
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv)
                    gpmolp.text = actionDetails.getPaidMembershipOfferLowestPrice
                }
            } else if ((actionDetails.contact1 == null && actionDetails.contact2 == null
                        && actionDetails.contact3 == null
                        && actionDetails.relationshipManagerContact == null
                        && actionDetails.contact4 == null
                        && actionDetails.textHiddenCOntact1 == null
                        && actionDetails.textHiddenCOntact2 == null
                        && actionDetails.textHiddenCOntact3 == null) || actionDetails.errMsgLabel != null)
            {
                Logger2.log("ButtonActionManager", "Else")
                floatingView.findViewById<View>(R.id.layoutContactDetails).visibility = View.GONE
                floatingView.findViewById<View>(R.id.ivDivider4).visibility = View.GONE
            } else {
                Logger2.log(
                    "ButtonActionManager",
                    "(actionDetails.contact1 != null || actionDetails.contact2 != null\n" +
                            "                || actionDetails.contact3 != null || actionDetails.relationshipManagerContact != null\n" +
                            "                || actionDetails.contact4 != null || actionDetails.textHiddenCOntact1 != null\n" +
                            "                || actionDetails.textHiddenCOntact2 != null\n" +
                            "                || actionDetails.textHiddenCOntact3 != null) && (actionDetails.errMsgLabel == null)"
                )
                floatingView.findViewById<View>(R.id.layoutContactDetails).visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.layoutContactDetails)
                    .setTag(R.id.self_number, actionDetails.selfNumber)

                //add message view
                if (actionDetails.contactDetailMsg != null) {
                    floatingView.findViewById<TextView>(R.id.tvMsgContact).text =
                        android.text.Html.fromHtml(actionDetails.contactDetailMsg)
                } else {
                    floatingView.findViewById<View>(R.id.tvMsgContact).visibility = View.GONE
                }

                // SMS details button for ISD 91 without a footer button
                if (actionDetails.footerButton == null && CommonUtils.isValidIsd(actionDetails.selfIsd) &&
                    actionDetails.selfIsd.equals("91", ignoreCase = true)
                ) {
                    val textView = floatingView.findViewById<TextView>(R.id.buttonSRPContact)
                    textView.text = activity.getString(R.string.sms_details)
                    textView.visibility = View.VISIBLE
                    textView.setTag(R.id.id_action, "SMS_DETAILS")
                }
                if (actionDetails.contact1 != null) {
                    val label1 = floatingView.findViewById<TextView>(R.id.tvLabel1)
                    label1.text = actionDetails.contact1.label
                    val value1 = floatingView.findViewById<TextView>(R.id.tvValue1)
                    // Row 1 is made selectable whether or not the value is masked; rows 2, 3, 4
                    // and 5 are made selectable only when unmasked.
                    value1.setTextIsSelectable(true)
                    value1.text = actionDetails.contact1.value
                    // A "*" in a contact value marks it as masked. A masked value is blurred and
                    // its report-invalid link stays hidden; an unmasked value shows that link.
                    if (!actionDetails.contact1.value.contains("*"))
                    {
                        floatingView.findViewById<View>(R.id.tvReportInvalidValue1).visibility = View.VISIBLE
                    } else {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue1),
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    // Each row tags its report link with its own string resource: multiline,
                    // multilineLandLine or multilineAlt. The link also carries the header
                    // thumbnail URL and the header label.
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue1)
                        .setTag(R.id.id_action, floatingView.context.getString(R.string.report_invalid_multiline))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue1)
                        .setTag(R.id.id_value, getHeaderThumbnailUrl(actionDetails))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue1)
                        .setTag(R.id.user_name, actionDetails.headerLabel)
                    // Label and value both carry the call action and the raw contact value, so
                    // tapping either one takes the same action.
                    floatingView.findViewById<View>(R.id.tvLabel1).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue1).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue1).setTag(R.id.id_value, actionDetails.contact1.value)
                    floatingView.findViewById<View>(R.id.tvLabel1).setTag(R.id.id_value, actionDetails.contact1.value)
                    if (actionDetails.contact1.action != null) {
                        val iconView1 = floatingView.findViewById<ImageView>(R.id.ivIcon1)
                        // iconId must be non-null whenever action is set, or the !! here throws.
                        iconView1.setImageResource(ContactIcons.getIconDrawableById(actionDetails.contact1.iconId!!))
                        actionDetails.contact1.setFieldsAsTags(iconView1)
                    }
                } else if (!TextUtils.isEmpty(actionDetails.textHiddenCOntact1)) {
                    //show only text contact1
                    floatingView.findViewById<View>(R.id.ivIcon1).visibility = View.INVISIBLE
                    floatingView.findViewById<TextView>(R.id.tvValue1).text =
                        actionDetails.textHiddenCOntact1
                } else {
                    // A row with neither a contact nor hidden text is hidden together with its
                    // divider.
                    floatingView.findViewById<View>(R.id.layoutContactDetail1).visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider1).visibility = View.GONE
                }
                // Unlike row 1, a missing action hides this row's icon instead of leaving it as it
                // is.
                if (actionDetails.contact2 != null) {
                    val label2 = floatingView.findViewById<TextView>(R.id.tvLabel2)
                    label2.text = actionDetails.contact2.label
                    if (!actionDetails.contact2.value.contains("*")) {
                        floatingView.findViewById<TextView>(R.id.tvValue2).setTextIsSelectable(true)
                    }
                    val value2 = floatingView.findViewById<TextView>(R.id.tvValue2)
                    value2.text = actionDetails.contact2.value
                    if (!actionDetails.contact2.value.contains("*"))
                    {
                        floatingView.findViewById<View>(R.id.tvReportInvalidValue2).visibility = View.VISIBLE
                    } else {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue2),
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue2)
                        .setTag(
                            R.id.id_action, floatingView.context.getString(
                                R.string.report_invalid_multilineLandLine
                            )
                        )
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue2)
                        .setTag(R.id.id_value, getHeaderThumbnailUrl(actionDetails))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue2)
                        .setTag(R.id.user_name, actionDetails.headerLabel)
                    floatingView.findViewById<View>(R.id.tvLabel2).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvLabel2)
                        .setTag(R.id.id_value, actionDetails.contact2.value)
                    floatingView.findViewById<View>(R.id.tvValue2).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue2)
                        .setTag(R.id.id_value, actionDetails.contact2.value)
                    if (actionDetails.contact2.action == null) {
                        floatingView.findViewById<View>(R.id.ivIcon2).visibility = View.INVISIBLE
                    } else {
                        val iconView2 = floatingView.findViewById<ImageView>(R.id.ivIcon2)
                        iconView2.setImageResource(ContactIcons.getIconDrawableById(actionDetails.contact2.iconId!!))
                        actionDetails.contact2.setFieldsAsTags(iconView2)
                    }
                } else if (!TextUtils.isEmpty(actionDetails.textHiddenCOntact2)) {
                    //show only text contact2
                    floatingView.findViewById<View>(R.id.ivIcon2).visibility = View.INVISIBLE
                    floatingView.findViewById<TextView>(R.id.tvValue2).text =
                        actionDetails.textHiddenCOntact2
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail2).visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider2).visibility = View.GONE
                }
                if (actionDetails.contact3 != null) {
                    floatingView.findViewById<TextView>(R.id.tvLabel3).text =
                        actionDetails.contact3.label
                    if (!actionDetails.contact3.value.contains("*")) {
                        floatingView.findViewById<TextView>(R.id.tvValue3).setTextIsSelectable(true)
                    }
                    floatingView.findViewById<TextView>(R.id.tvValue3).text =
                        actionDetails.contact3.value
                    if (!actionDetails.contact3.value.contains("*"))
                    {
                        floatingView.findViewById<View>(R.id.tvReportInvalidValue3).visibility = View.VISIBLE
                    } else {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue3),
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue3)
                        .setTag(
                            R.id.id_action, floatingView.context.getString(
                                R.string.report_invalid_multilineAlt
                            )
                        )
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue3)
                        .setTag(R.id.id_value, getHeaderThumbnailUrl(actionDetails))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue3)
                        .setTag(R.id.user_name, actionDetails.headerLabel)
                    floatingView.findViewById<View>(R.id.tvLabel3).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvLabel3)
                        .setTag(R.id.id_value, actionDetails.contact3.value)
                    floatingView.findViewById<View>(R.id.tvValue3).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue3)
                        .setTag(R.id.id_value, actionDetails.contact3.value)
                    if (actionDetails.contact3.action != null) {
                        val iconView3 = floatingView.findViewById<ImageView>(R.id.ivIcon3)
                        iconView3.setImageResource(ContactIcons.getIconDrawableById(actionDetails.contact3.iconId!!))
                        actionDetails.contact3.setFieldsAsTags(iconView3)
                    }
                } else if (!TextUtils.isEmpty(actionDetails.textHiddenCOntact3)) {
                    //show only text contact3
                    floatingView.findViewById<View>(R.id.ivIcon3).visibility = View.INVISIBLE
                    floatingView.findViewById<TextView>(R.id.tvValue3).text =
                        actionDetails.textHiddenCOntact3
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail3).visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider3).visibility = View.GONE
                }
                if (actionDetails.contact4 != null) {
                    floatingView.findViewById<TextView>(R.id.tvLabel4).text =
                        actionDetails.contact4.label
                    if (!actionDetails.contact4.value.contains("*") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        floatingView.findViewById<TextView>(R.id.tvValue4).setTextIsSelectable(true)
                    }
                    floatingView.findViewById<TextView>(R.id.tvValue4).text =
                        actionDetails.contact4.value
                    // Row 4 has no report-invalid link, and its label gets the contact's own
                    // action rather than the call string. That tag is set only when an action
                    // exists.
                    if (actionDetails.contact4.value.contains("*")) //show color as blur
                    {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue4),
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    if (actionDetails.contact4.action != null) {
                        val iconView4 = floatingView.findViewById<ImageView>(R.id.ivIcon4)
                        iconView4.setImageResource(ContactIcons.getIconDrawableById(actionDetails.contact4.iconId!!))
                        actionDetails.contact4.setFieldsAsTags(iconView4)
                        floatingView.findViewById<View>(R.id.tvLabel4)
                            .setTag(R.id.id_action, actionDetails.contact4.action)
                        floatingView.findViewById<View>(R.id.tvLabel4)
                            .setTag(R.id.id_value, actionDetails.contact4.value)
                    }
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail4).visibility = View.GONE
                }
                // The relationship manager row is never blurred and has no report link, even when
                // its value contains "*".
                if (actionDetails.relationshipManagerContact != null) {
                    floatingView.findViewById<TextView>(R.id.tvLabel5).text =
                        actionDetails.relationshipManagerContact.label
                    if (!actionDetails.relationshipManagerContact.value.contains("*")) {
                        floatingView.findViewById<TextView>(R.id.tvValue5).setTextIsSelectable(true)
                    }
                    floatingView.findViewById<TextView>(R.id.tvValue5).text =
                        actionDetails.relationshipManagerContact.value
                    floatingView.findViewById<View>(R.id.tvLabel5).setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvLabel5)
                        .setTag(R.id.id_value, actionDetails.relationshipManagerContact.value)
                    if (actionDetails.relationshipManagerContact.action == null) {
                        floatingView.findViewById<View>(R.id.ivIcon5).visibility = View.INVISIBLE
                    } else {
                        val iconView5 = floatingView.findViewById<ImageView>(R.id.ivIcon5)
                        iconView5.setImageResource(ContactIcons.getIconDrawableById(actionDetails.relationshipManagerContact.iconId!!))
                        actionDetails.relationshipManagerContact.setFieldsAsTags(iconView5)
                    }
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail5).visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider5).visibility = View.GONE
                }
            }

            // Center align the view
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            floatingView.layoutParams = params
            // The close button records whether the anchor is a contact-detail view and its
            // search-result position. The anchor may be null.
            floatingView.findViewById<View>(R.id.ivClose).setTag(R.id.is_contact_view_action_close, isContactDetailTag(anchor))
            floatingView.findViewById<View>(R.id.ivClose).setTag(R.id.pos_search_result, getPositionTag(anchor))

            return floatingView
        }

    }

    /**
     * Runs once the floating screen is dismissed. The activity is held weakly so a pending
     * callback does not keep a finished activity alive.
     */
    private class ActivityClickHandler(activity: Activity?, clickedButton: View) :
        FloatingScreen.ActionCallback {
        private val activityRef: WeakReference<Activity>
        private val clickedButton: View
        override fun onDismissed() {
            // If the activity has already been collected, nothing is done.
            if (activityRef.get() == null) {
                return
            }
            // Only a search result listing is re-sorted. The index comes from the button that
            // opened the screen, and the null second argument is passed as it is.
            if (activityRef.get() is SearchResultActivity) {
                val activity = activityRef.get() as SearchResultActivity?
                activity!!.applyListingSort(resolveTemplateIndex(clickedButton), null)

            }
        }

        init {
            activityRef = WeakReference(activity)
            this.clickedButton = clickedButton
        }
    }
}
