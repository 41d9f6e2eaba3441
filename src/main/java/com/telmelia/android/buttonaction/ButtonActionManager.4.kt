package com.telmelia.android.buttonaction

import android.app.Activity
import android.graphics.BlurMaskFilter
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
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2 as LogUtils
import com.telmelia.android.utils.ViewUtils
import java.lang.ref.WeakReference

// Builds the floating contact screen shown for a button action and handles its dismissal.
class ButtonActionManager {

    /**
     * Holds the activity only through a WeakReference, so a pending dismiss callback does not keep
     * a finished activity in memory; the clicked button is held strongly.
     */
    private class ActivityClickHandler(activity: Activity?, clickedButton: View) : ContactDialogManager.ActionCallback {
        private val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)
        private val clickedButton: View = clickedButton

        override fun onDismissed() {
            // The activity may already have been collected by the time the dialog closes; then
            // there is nothing to re-sort.
            if(activityRef.get() == null)
                return;
            // Only a SearchResultActivity reacts to dismissal, re-sorting its listing with the
            // position tag taken from the button that opened the screen.
            if(activityRef.get() is SearchResultActivity) {
                val searchResultActivity:SearchResultActivity = activityRef.get() as SearchResultActivity;
                searchResultActivity.applyListingSort(getPositionTag(clickedButton), null);
            }
        }
    }

    companion object
    {
        // Builds the floating contact screen from actionDetails. Section precedence is paid
        // membership first, then "no contacts or error", then the contact rows. The returned view
        // is centered by RelativeLayout params set at the end.
        private fun inflateActionView(activity: Activity, view: View, contactInterface: ContactInterface, actionDetails: TemplateActionDetails, postTask: Runnable, templateNumber: Int, positionHolder: PositionHolder): View 
        {
            // Inflated with a null parent, so the layout's root params are dropped; that is why
            // RelativeLayout params are set explicitly before returning.
            val buttonActionView = LayoutInflater.from(activity).inflate(R.layout.layout_button_action_contact_screen, null)
            ButtonActionManager.setClickedView(buttonActionView.findViewById(R.id.root_view))
            // Every child gets its own ButtonClickListener. What each view does is carried by the
            // id_action, id_value and id_params tags set on it further down.
            ViewUtils.setClickListenerOnChildren(buttonActionView as ViewGroup, ButtonClickListener(activity, contactInterface, null, false, templateNumber, positionHolder),true)
            // The close text and the close icon share the CLOSE_FLOATING_SCR action. Only the text
            // view also carries postTask.
            buttonActionView.findViewById<TextView>(R.id.ivClose).setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
            buttonActionView.findViewById<TextView>(R.id.ivClose).setTag(R.id.id_post_task, postTask)
            buttonActionView.findViewById<ImageView>(R.id.iv_close_icon).setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
            val headerTextView = buttonActionView.findViewById<TextView>(R.id.tvHeader)
            headerTextView.setText(actionDetails.headerLabel)
            // With no thumbnail object only ivThumbnail is hidden; iv_pog_thumbnail keeps its
            // layout default.
            if(actionDetails.headerThumbnailURL != null)
            {
                var drawable = JS.instance.factory.getDrawableManager().getPlaceholderDrawable(5);
                if(actionDetails.headerThumbnailURL!!.url != null)
                {
                    var thumbnailImageView: ImageView = buttonActionView.findViewById(R.id.ivThumbnail);
                    // When a write-message button exists, the message layout is the one shown (see
                    // below), so the image goes into its thumbnail instead.
                    if(actionDetails.writeMsgButton != null) {
                        thumbnailImageView = buttonActionView.findViewById(R.id.iv_pog_thumbnail)
                    }
                    // The URL is also stored as a tag on the image view, next to the load itself.
                    thumbnailImageView.setTag(R.id.thumbnail_url_tags, actionDetails.headerThumbnailURL!!.url)
                    GlideDrawableCache.loadUrlWithPlaceholder(actionDetails.headerThumbnailURL!!.url, thumbnailImageView, drawable)
                }
                else
                {
                    // Both image views get the placeholder because the later branches decide which
                    // layout is visible.
                    buttonActionView.findViewById<ImageView>(R.id.ivThumbnail).setImageDrawable(drawable);
                    buttonActionView.findViewById<ImageView>(R.id.iv_pog_thumbnail).setImageDrawable(drawable);
                }
            }
            else
            {
                buttonActionView.findViewById<View>(R.id.ivThumbnail).visibility = View.GONE
            }
            // Hidden here, but the SMS-details case in the contact branch can make this button
            // visible again.
            if(actionDetails.footerButton == null)
            {
                buttonActionView.findViewById<View>(R.id.buttonSRPContact).visibility = View.GONE;
            }
            else
            {
                val instructionsTextView = buttonActionView.findViewById<TextView>(R.id.textviewDiscount)
                // An empty footer text leaves the instructions view with its layout text rather
                // than blanking it.
                if(!TextUtils.isEmpty(actionDetails.footerButton!!.text))
                    instructionsTextView.text = actionDetails.footerButton!!.text
                val button = buttonActionView.findViewById<TextView>(R.id.buttonSRPContact)
                // The paid label replaces the normal label only when both it and
                // paidMembershipTitle are non-null; the instructions are hidden in that case.
                if(actionDetails.footerButton!!.paidMemeberShipLabel != null && actionDetails.paidMembershipTitle != null)
                {
                    button.text = actionDetails.footerButton!!.paidMemeberShipLabel
                    instructionsTextView.visibility = View.GONE
                }
                else
                {
                    button.text = actionDetails.footerButton!!.label
                    instructionsTextView.visibility = View.VISIBLE
                }
                button.setTag(R.id.id_value, actionDetails.footerButton!!.value)
                button.setTag(R.id.id_action, actionDetails.footerButton!!.action)
                button.setTag(R.id.id_params, actionDetails.footerButton!!.params)
            }
            // Uses INVISIBLE rather than GONE for the contact header, so its space stays in the
            // layout while the error shows.
            if(actionDetails.errMsgLabel != null)
            {
                buttonActionView.findViewById<View>(R.id.layoutError).setVisibility(View.VISIBLE);
                buttonActionView.findViewById<TextView>(R.id.tvErrorMessage).setText(Html.fromHtml(actionDetails.errMsgLabel))
                buttonActionView.findViewById<TextView>(R.id.tv_header_contact).visibility = View.INVISIBLE;
            }
            else
            {
                buttonActionView.findViewById<View>(R.id.layoutError).setVisibility(View.GONE);
            }

            // This block must stay after the error block. It hides layoutError again and moves
            // errMsgLabel into the personalize-message text, so with a message button the error
            // never shows in layoutError.
            if(actionDetails.writeMsgButton != null)
            {
                buttonActionView.findViewById<View>(R.id.rlHeader).setVisibility(View.VISIBLE);
                buttonActionView.findViewById<View>(R.id.layoutEOIMsg).visibility = View.VISIBLE;
                buttonActionView.findViewById<View>(R.id.rootLayout).visibility = View.GONE
                buttonActionView.findViewById<View>(R.id.layoutError).visibility = View.GONE
                if(actionDetails.errMsgLabel != null) {
                    buttonActionView.findViewById<TextView>(R.id.tv_write_personalize_message_text).setText(actionDetails.errMsgLabel)
                }
                buttonActionView.findViewById<TextView>(R.id.tv_pog_id).setText(actionDetails.headerLabel)
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg).setTag(R.id.id_params, actionDetails.writeMsgButton!!.params)
                // A null action falls back to "SEND_MESSAGE".
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg).setTag(R.id.id_action,  if(actionDetails.writeMsgButton!!.action == null ) "SEND_MESSAGE" else actionDetails.writeMsgButton!!.action)
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg).setTag(R.id.id_value,actionDetails.writeMsgButton!!.value)
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg).setTag(R.id.id_url,actionDetails.selfThumbnailURL)
                // The listeners are attached before the prefill below, so the setText call already
                // reaches PersonalizeTextWatcher.
                buttonActionView.findViewById<EditText>(R.id.editTextEOIMsg).setOnClickListener(HidePersonalizeTextClickListener(buttonActionView));
                buttonActionView.findViewById<EditText>(R.id.editTextEOIMsg).addTextChangedListener(PersonalizeTextWatcher(buttonActionView))

                if (actionDetails.lastSentMessage != null){
                    buttonActionView.findViewById<EditText>(R.id.editTextEOIMsg).setText(actionDetails.lastSentMessage)
                    // Also updated explicitly, passing true, whenever a previous message was
                    // prefilled.
                    ButtonActionManager.updateEoiMessageButton(buttonActionView, true)
                }

            }
            else
            {
                buttonActionView.findViewById<View>(R.id.layoutEOIMsg).setVisibility(View.GONE)
            }
            // Null entries in the list are skipped, but the container is still made visible when
            // the list is non-empty, even if every entry was null.
            if(!CommonUtils.isNullOrEmpty(actionDetails.communicationButtonList)) {
                for (communicationButtonDetails in actionDetails.communicationButtonList!!) {
                    if(communicationButtonDetails != null) {
                        // The action is compared ignoring case, so "comm_type_voicecall" also
                        // records Voi_Icon_Show.
                        if("COMM_TYPE_VOICECALL".equals(communicationButtonDetails.action, true)) {
                            ButtonActionManager.trackVoiceVideoCall("Voi_Icon_Show")
                        }
                        ButtonActionManager.addCommunicationButton(buttonActionView.getContext(), contactInterface, buttonActionView.findViewById<View>(R.id.call_view_container) as ViewGroup, communicationButtonDetails, ButtonClickListener(activity, contactInterface, null, false,templateNumber,positionHolder))
                    }
                }
                buttonActionView.findViewById<View>(R.id.call_view_container).visibility = View.VISIBLE
            }
            else
            {
                buttonActionView.findViewById<View>(R.id.call_view_container).visibility = View.GONE
            }

            // A non-empty paid membership title wins over everything below, including an error
            // label; the contact details layout is then hidden.
            if(!TextUtils.isEmpty(actionDetails.paidMembershipTitle)) {
                LogUtils.log("ButtonActionManager","!TextUtils.isEmpty(actionDetails.paidMembershipTitle)")
                buttonActionView.findViewById<View>(R.id.ll_paid_membership_view).visibility = View.VISIBLE
                buttonActionView.findViewById<View>(R.id.layoutContactDetails).visibility = View.GONE
                buttonActionView.findViewById<TextView>(R.id.paid_membership_title_tv).setText(actionDetails.paidMembershipTitle)

                if(actionDetails.paidMembershipAdvantageTitle != null) {
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage_title_tv).setText(actionDetails.paidMembershipAdvantageTitle)

                    val paidMembershipAdvantageMessageObj = actionDetails.paidMembershipAdvantageMessage;
                    if(paidMembershipAdvantageMessageObj != null) {
                        // Each advantage line and its icon become visible only when that line's
                        // text is non-empty. Otherwise they keep the layout's default visibility.
                        if(!TextUtils.isEmpty(paidMembershipAdvantageMessageObj.paidMembershipAdvantageText1)) {
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage1_tv).setText(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText1)
                            buttonActionView.findViewById<ImageView>(R.id.img1).setVisibility(View.VISIBLE);
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage1_tv).setVisibility(View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText2)) {
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage2_tv).setText(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText2)
                            buttonActionView.findViewById<View>(R.id.img2).setVisibility(View.VISIBLE);
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage2_tv).setVisibility(View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText3)) {
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage3_tv).setText(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText3)
                            buttonActionView.findViewById<View>(R.id.img3).setVisibility(View.VISIBLE);
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage3_tv).setVisibility(View.VISIBLE);
                        }
                    }
                }

                if(actionDetails.paidMembershipOffer != null) {
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_title_tv).setText(actionDetails.paidMembershipOffer!!.membershipOfferMsg1)
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_off_tv).setText(actionDetails.paidMembershipOffer!!.membershipOfferMsg2)
                    val offerPriceTextView = buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv)
                    // The strike flag is true only when strikedprice is non-empty, so a discounted
                    // price alone is shown without a strike.
                    val offerText = ButtonActionManager.buildOfferText(buttonActionView.getContext(), actionDetails.strikedprice, actionDetails.discountedprice, actionDetails.membershipoffercurrency)
                    ButtonActionManager.applyStrikeAndBold(offerPriceTextView, offerText, actionDetails.membershipoffercurrency, !TextUtils.isEmpty(actionDetails.strikedprice))

                    // A cashback offer replaces the plain "off" text with the cl_offer block.
                    if(actionDetails.paidMembershipOffer!!.cashBackOffer != null) {
                        buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_off_tv).visibility = View.GONE
                        val clCashBackOfferView = buttonActionView.findViewById<View>(R.id.cl_offer) as ConstraintLayout

                        clCashBackOfferView.visibility = View.VISIBLE
                        clCashBackOfferView.findViewById<TextView>(R.id.tv_offer_line1).setText(actionDetails.paidMembershipOffer!!.cashBackOffer!!.offerTopMssg1)
                        clCashBackOfferView.findViewById<TextView>(R.id.tv_offer_line2).setText(actionDetails.paidMembershipOffer!!.cashBackOffer!!.middle_msg)
                        // The offer image is loaded only when images and contactImagesVariant are
                        // both present. The block text above is set either way.
                        if(actionDetails.paidMembershipOffer!!.cashBackOffer != null && actionDetails.paidMembershipOffer!!.cashBackOffer!!.images != null && actionDetails.paidMembershipOffer!!.cashBackOffer!!.images!!.contactImagesVariant != null) {
                            GlideDrawableCache.loadUrl(AppUtils.getOfferImageUrl(actionDetails.paidMembershipOffer!!.cashBackOffer!!.images!!.contactImagesVariant), clCashBackOfferView.findViewById<ImageView>(R.id.iv_offer))
                        }
                    }
                }
                else if(actionDetails.getPaidMembershipOfferLowestPrice != null){
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv).setText(actionDetails.getPaidMembershipOfferLowestPrice)
                }

            }
            else if(actionDetails.contact1 == null && actionDetails.contact2 == null
                && actionDetails.contact3 == null && actionDetails.relationshipManagerContact == null
                && actionDetails.contact4 == null && actionDetails.textHiddenCOntact1 == null
                && actionDetails.textHiddenCOntact2 == null && actionDetails.textHiddenCOntact3 == null
                || (actionDetails.errMsgLabel != null))
            {
                LogUtils.log("ButtonActionManager", "Else")
                buttonActionView.findViewById<View>(R.id.layoutContactDetails).setVisibility(View.GONE);
                buttonActionView.findViewById<View>(R.id.ivDivider4).setVisibility(View.GONE);
            }
            else
            {
                LogUtils.log("ButtonActionManager", "(actionDetails.contact1 != null || actionDetails.contact2 != null\n" +
                        "                || actionDetails.contact3 != null || actionDetails.relationshipManagerContact != null\n" +
                        "                || actionDetails.contact4 != null || actionDetails.textHiddenCOntact1 != null\n" +
                        "                || actionDetails.textHiddenCOntact2 != null\n" +
                        "                || actionDetails.textHiddenCOntact3 != null) && (actionDetails.errMsgLabel == null)")
                buttonActionView.findViewById<View>(R.id.layoutContactDetails).setVisibility(View.VISIBLE);

                // The caller's own number travels as a tag on the contact details layout.
                buttonActionView.findViewById<View>(R.id.layoutContactDetails).setTag(R.id.self_number, actionDetails.selfNumber);
                if(actionDetails.contactDetailMsg != null)
                    buttonActionView.findViewById<TextView>(R.id.tvMsgContact).setText(Html.fromHtml(actionDetails.contactDetailMsg));
                else
                    buttonActionView.findViewById<View>(R.id.tvMsgContact).visibility = View.GONE;
                // "SMS details" appears only when there is no footer button and selfIsd equals
                // "91", ignoring case. It reuses buttonSRPContact, hidden earlier, and switches
                // its action to SMS_DETAILS.
                if(actionDetails.footerButton == null && CommonUtils.isNotNullOrEmpty(actionDetails.selfIsd) && actionDetails.selfIsd.equals("91",true))
                {
                    val button = buttonActionView.findViewById<TextView>(R.id.buttonSRPContact);
                    button.text = activity?.getString(R.string.sms_details);
                    buttonActionView.findViewById<TextView>(R.id.buttonSRPContact).visibility = View.VISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.buttonSRPContact).setTag(R.id.id_action, "SMS_DETAILS")
                }
                if(actionDetails.contact1 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel1).setText(actionDetails.contact1!!.label)
                    // The value must be non-null whenever contact1 is present. A value containing
                    // "*" counts as masked: it is not selectable, it is blurred and it gets no
                    // report link. For example, "98******10" is blurred and "9812345610" is
                    // selectable with a report link.
                    val value = actionDetails.contact1!!.value!!
                    if (!value.contains("*")) {
                        // setTextIsSelectable exists only from API 11. The other rows call it
                        // without this check.
                        if (Build.VERSION.SDK_INT >= 11) {
                            buttonActionView.findViewById<TextView>(R.id.tvValue1).setTextIsSelectable(true)
                        }
                    }

                    buttonActionView.findViewById<TextView>(R.id.tvValue1).setText(actionDetails.contact1!!.value)
                    if(!actionDetails.contact1!!.value!!.contains("*"))
                        buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1).setVisibility(View.VISIBLE);
                    else
                        ButtonActionManager.applyBlur(buttonActionView.findViewById<TextView>(R.id.tvValue1), BlurMaskFilter.Blur.NORMAL)
                    // The report tags are set even for masked values, whose report view stays at
                    // its layout visibility.
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.report_invalid_multiline))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1).setTag(R.id.id_value, ButtonActionManager.getHeaderThumbnailUrl(actionDetails))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1).setTag(R.id.user_name, actionDetails.headerLabel)
                    buttonActionView.findViewById<View>(R.id.tvLabel1).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvValue1).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call))
                    buttonActionView.findViewById<View>(R.id.tvValue1).setTag(R.id.id_value, actionDetails.contact1!!.value)
                    buttonActionView.findViewById<View>(R.id.tvLabel1).setTag(R.id.id_value, actionDetails.contact1!!.value)
                    // An icon is set only when an action exists, and iconId must then be non-null.
                    // With no action, the icon keeps its layout default here, unlike rows 2 and 5,
                    // which hide it.
                    if(actionDetails.contact1!!.action !=null)
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon1);
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact1!!.iconId!!))
                        actionDetails.contact1!!.setFieldsAsTags(imageView)
                    }
                }
                else if(!TextUtils.isEmpty(actionDetails.textHiddenCOntact1))
                {
                    buttonActionView.findViewById<View>(R.id.ivIcon1).visibility = View.INVISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.tvValue1).setText(actionDetails.textHiddenCOntact1);
                }
                else
                    {
                    // An empty row and its divider are both removed, so no stray divider remains.
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail1).setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider1).setVisibility(View.GONE);
                }

                if(actionDetails.contact2 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel2).setText(actionDetails.contact2!!.label)
                    val value = actionDetails.contact2!!.value!!
                    if (!value.contains("*")) {
                        buttonActionView.findViewById<TextView>(R.id.tvValue2).setTextIsSelectable(true)
                    }

                    buttonActionView.findViewById<TextView>(R.id.tvValue2).setText(actionDetails.contact2!!.value)
                    if(!actionDetails.contact2!!.value!!.contains("*"))
                        buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2).setVisibility(View.VISIBLE);
                    else
                        ButtonActionManager.applyBlur(buttonActionView.findViewById<TextView>(R.id.tvValue2), BlurMaskFilter.Blur.NORMAL)
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.report_invalid_multilineLandLine))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2).setTag(R.id.id_value, ButtonActionManager.getHeaderThumbnailUrl(actionDetails))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2).setTag(R.id.user_name, actionDetails.headerLabel)
                    buttonActionView.findViewById<View>(R.id.tvLabel2).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvLabel2).setTag(R.id.id_value, actionDetails.contact2!!.value)
                    buttonActionView.findViewById<View>(R.id.tvValue2).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call))
                    buttonActionView.findViewById<View>(R.id.tvValue2).setTag(R.id.id_value, actionDetails.contact2!!.value)
                    // With no action the icon is INVISIBLE, not GONE, so the text position matches
                    // the rows that have icons.
                    if(actionDetails.contact2!!.action == null)
                        buttonActionView.findViewById<View>(R.id.ivIcon2).setVisibility(View.INVISIBLE);
                    else
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon2);
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact2!!.iconId!!))
                        actionDetails.contact2!!.setFieldsAsTags(imageView)
                    }
                }
                else if(!TextUtils.isEmpty(actionDetails.textHiddenCOntact2))
                {
                    buttonActionView.findViewById<View>(R.id.ivIcon2).visibility = View.INVISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.tvValue2).setText(actionDetails.textHiddenCOntact2);
                }
                else
                    {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail2).setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider2).setVisibility(View.GONE);
                }

                if(actionDetails.contact3 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel3).setText(actionDetails.contact3!!.label)
                    val value = actionDetails.contact3!!.value!!
                    if (!value.contains("*")) {
                        buttonActionView.findViewById<TextView>(R.id.tvValue3).setTextIsSelectable(true)
                    }

                    buttonActionView.findViewById<TextView>(R.id.tvValue3).setText(actionDetails.contact3!!.value)
                    if(!actionDetails.contact3!!.value!!.contains("*"))
                        buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3).setVisibility(View.VISIBLE);
                    else
                        ButtonActionManager.applyBlur(buttonActionView.findViewById<TextView>(R.id.tvValue3), BlurMaskFilter.Blur.NORMAL)
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.report_invalid_multilineAlt))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3).setTag(R.id.id_value, ButtonActionManager.getHeaderThumbnailUrl(actionDetails))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3).setTag(R.id.user_name, actionDetails.headerLabel)
                    buttonActionView.findViewById<View>(R.id.tvLabel3).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvLabel3).setTag(R.id.id_value, actionDetails.contact3!!.value)
                    buttonActionView.findViewById<View>(R.id.tvValue3).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call))
                    buttonActionView.findViewById<View>(R.id.tvValue3).setTag(R.id.id_value, actionDetails.contact3!!.value)
                    if(actionDetails.contact3!!.action !=null)
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon3);
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact3!!.iconId!!))
                        actionDetails.contact3!!.setFieldsAsTags(imageView)
                    }
                }
                else if(!TextUtils.isEmpty(actionDetails.textHiddenCOntact3))
                {
                    buttonActionView.findViewById<View>(R.id.ivIcon3).visibility = View.INVISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.tvValue3).setText(actionDetails.textHiddenCOntact3);
                }
                else
                    {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail3).setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider3).setVisibility(View.GONE);
                }

                // Row 4 has no report link, no hidden-text fallback and no divider. Its label is
                // tagged with the contact's own action only when one exists, not with the generic
                // call action.
                if(actionDetails.contact4 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel4).setText(actionDetails.contact4!!.label)
                    val value = actionDetails.contact4!!.value!!
                    if (!value.contains("*")) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            buttonActionView.findViewById<TextView>(R.id.tvValue4).setTextIsSelectable(true)
                        }
                    }
                    buttonActionView.findViewById<TextView>(R.id.tvValue4).setText(actionDetails.contact4!!.value)
                    if(actionDetails.contact4!!.value!!.contains("*"))
                        ButtonActionManager.applyBlur(buttonActionView.findViewById(R.id.tvValue4), BlurMaskFilter.Blur.NORMAL)
                    if(actionDetails.contact4!!.action !=null)
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon4);
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact4!!.iconId!!))
                        actionDetails.contact4!!.setFieldsAsTags(imageView)
                        buttonActionView.findViewById<View>(R.id.tvLabel4).setTag(R.id.id_action, actionDetails.contact4!!.action)
                        buttonActionView.findViewById<View>(R.id.tvLabel4).setTag(R.id.id_value, actionDetails.contact4!!.value)
                    }
                }
                else
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail4).setVisibility(View.GONE);

                // The relationship manager value is never blurred and has no report link, even
                // when it contains "*".
                if(actionDetails.relationshipManagerContact != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel5).setText(actionDetails.relationshipManagerContact!!.label)
                    val value = actionDetails.relationshipManagerContact!!.value!!
                    if (!value.contains("*")) {
                        buttonActionView.findViewById<TextView>(R.id.tvValue5).setTextIsSelectable(true)
                    }
                    buttonActionView.findViewById<TextView>(R.id.tvValue5).setText(actionDetails.relationshipManagerContact!!.value)
                    buttonActionView.findViewById<View>(R.id.tvLabel5).setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvLabel5).setTag(R.id.id_value, actionDetails.relationshipManagerContact!!.value)
                    if(actionDetails.relationshipManagerContact!!.action == null)
                        buttonActionView.findViewById<View>(R.id.ivIcon5).setVisibility(View.INVISIBLE);
                    else
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon5);
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.relationshipManagerContact!!.iconId!!))
                        actionDetails.relationshipManagerContact!!.setFieldsAsTags(imageView)
                    }
                }
                else
                {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail5).setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider5).setVisibility(View.GONE);
                }
            }
            // WRAP_CONTENT plus CENTER_IN_PARENT centers the screen once it is added to a
            // RelativeLayout parent.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT)

            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            buttonActionView.setLayoutParams(params)
            // Both close tags are read from the originally clicked view, not from the inflated
            // screen, so closing can act on the row that opened it.
            buttonActionView.findViewById<View>(R.id.ivClose).setTag(R.id.is_contact_view_action_close,ButtonActionManager.isContactDetailTag(view));
            buttonActionView.findViewById<View>(R.id.ivClose).setTag(R.id.pos_search_result,ButtonActionManager.getPositionTag(view));
            return buttonActionView;
        } 
    }
}
