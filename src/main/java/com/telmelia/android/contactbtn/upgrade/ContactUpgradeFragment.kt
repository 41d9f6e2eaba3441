/*
 * Shows a membership upgrade bottom sheet and opens the membership page when its button is tapped.
 * onViewCreated reads the request parameters and button-template response from the arguments, then
 * bindUpgradeButton fills the button label, heading and paid-membership offer section before
 * setupUpgradeClick wires the button. The offer texts and price line appear only when the response
 * has a paid-membership title. Dismissing the sheet also finishes the hosting activity when that
 * activity is CallInitiateActivity.
 */
package com.telmelia.android.contactbtn.upgrade

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.videoCall.initiator.CallInitiateActivity

class ContactUpgradeFragment :
    BaseBottomSheetDialog<MvpView, ContactPresenter>(), MvpView {

    lateinit var contactResponse: TemplateButtonsActions
    lateinit var paramHelper: com.telmelia.android.buttonaction.ContactParams

    /**
     * UpgradePresenter adds no behaviour of its own to ContactPresenter.
     */
    override fun createPresenter(): ContactPresenter {
        return UpgradePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dcv_contact_upgrade, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both keys must be present; without arguments the lateinit fields stay unset and
        // bindUpgradeButton throws.
        arguments?.let {
            paramHelper = it.getSerializable("contactDataInterface") as ContactParams
            contactResponse = it.getSerializable("contactData") as TemplateButtonsActions
        }
        bindUpgradeButton()
        setupUpgradeClick()
    }

    private fun bindUpgradeButton() {
        // Without action details nothing is bound, though the click listener is still set.
        val actionDetails = contactResponse.actionDetails ?: return

        val upgrade = actionDetails.footerButton
        if (upgrade != null) {
            // The paid-membership label is used only when the response also has a paid-membership
            // title; otherwise the plain footer label is shown.
            if (upgrade.paidMemeberShipLabel != null && actionDetails.paidMembershipTitle != null) {
                requireView().findViewById<TextView>(ViewIds.btn_upgrade)!!.text = upgrade.paidMemeberShipLabel
            } else {
                requireView().findViewById<TextView>(ViewIds.btn_upgrade)!!.text = upgrade.label
            }
        }
        val contactSections = actionDetails.contactSections
        if (contactSections != null) {
            requireView().findViewById<TextView>(ViewIds.txv_heading)!!.text = contactSections.title
            requireView().findViewById<TextView>(ViewIds.txv_subtitle)!!.text = contactSections.subTitle
        }
        // The offer container rl_offers is made visible as soon as any one of the two offer
        // messages or the discounted price is present.
        if (actionDetails.paidMembershipTitle != null) {
            val offerHeading = actionDetails.paidMembershipOffer?.membershipOfferMsg1
            if (offerHeading != null) {
                requireView().findViewById<RelativeLayout>(ViewIds.rl_offers)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.txv_offer_heading)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.txv_offer_heading)!!.text = offerHeading
            }
            val offerText = actionDetails.paidMembershipOffer?.membershipOfferMsg2
            if (offerText != null) {
                requireView().findViewById<TextView>(ViewIds.txv_offer)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.txv_offer)!!.text = offerText
                requireView().findViewById<RelativeLayout>(ViewIds.rl_offers)!!.visibility = View.VISIBLE
            }
            val discountedprice = actionDetails.discountedprice
            if (discountedprice != null) {
                requireView().findViewById<RelativeLayout>(ViewIds.rl_offers)!!.visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.txv_offer_discount)!!.visibility = View.VISIBLE
                // The struck price, discounted price and currency are joined into one string
                // before styling.
                val fullText = buildOfferText(actionDetails.strikedprice,
                    discountedprice, actionDetails.membershipoffercurrency)
                if (fullText != null) {
                    // The last argument tells the helper whether a struck price exists, based on
                    // strikedprice being non-empty.
                    ButtonActionManager.applyStrikeAndBold(
                        requireView().findViewById(ViewIds.txv_offer_discount),
                        fullText,
                        actionDetails.membershipoffercurrency,
                        !TextUtils.isEmpty(actionDetails.strikedprice)
                    )
                }
            }
        }
    }

    /**
     * Example: struck price "999", currency "Rs" and discounted price "499" give the offer prefix
     * string followed by "999 Rs 499". A missing struck price becomes empty, the price part is
     * dropped unless both the price and the currency are set, and the prefix is left out when
     * there is no context.
     */
    private fun buildOfferText(fromPriceDetails: String?, discountedprice : String?, membershipoffercurrency: String?): String? {
            val fromMrp = fromPriceDetails?:""
            val rsText = if(discountedprice !=null && membershipoffercurrency != null) " $membershipoffercurrency $discountedprice" else ""
            return if(context !=null) {getString(R.string.paid_membership_highpitch_cl_offer_text) + fromMrp + rsText } else fromMrp + rsText
    }

    private fun setupUpgradeClick() {
        requireView().findViewById<TextView>(ViewIds.btn_upgrade)!!.setOnClickListener {
            try {
                // Acts only while the sheet is showing; failures while building or starting the
                // intent are reported to the crash reporter.
                if (isVisible && !isDetached && !isRemoving) {
                    val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
                    // paramHelper writes its extras into the intent under the "MEMBERSHIP" tag
                    // before the membership page starts.
                    paramHelper.putExtras(intent, "MEMBERSHIP")
                    requireContext().startActivity(intent)
                    dismissAllowingStateLoss()
                }
            } catch (e: Exception) {
                JS.getInstance().factory.crashReporter.logException(e)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // When the sheet sits over the call screen, dismissing it also finishes that screen; this
        // runs before the base dismiss handling.
        if (activity is CallInitiateActivity) {
            requireActivity().finish()
        }
        super.onDismiss(dialog)

    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDCV
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
