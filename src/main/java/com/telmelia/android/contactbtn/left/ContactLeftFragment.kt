/*
 * Shows a bottom sheet with the remaining contact options for a profile and starts either a voice
 * call or a contact-details request from it. onViewCreated reads the request parameters, the
 * button-template response and the source tag from the arguments, then fills the texts, wires the
 * call button and posts a ToggleEvent, in that order. Tapping the trailing label of the alternate
 * text asks the presenter to load contact details. The ContactDetailsView callbacks below let the
 * presenter open the next contact sheet, show progress, report errors, redirect to login or close
 * this sheet.
 */
package com.telmelia.android.contactbtn.left

import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.contact.ContactEngineRepository
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.searchresult.events.ToggleEvent
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.initiator.CallInitiateActivity

class ContactLeftFragment :
    BaseBottomSheetDialog<ContactDetailsView, BaseContactDetailsPresenter>(), ContactDetailsView {

    /**
     * Source tag from the "from" argument, passed on to the call screen and to the next contact
     * sheet.
     */
    var fromSource: String = ""
    lateinit var contactResponse: TemplateButtonsActions
    lateinit var paramHelper: com.telmelia.android.buttonaction.ContactParams

    /**
     * Builds the presenter from a new ContactEngineRepository plus the token provider, string
     * resolver and session store held by the JS factory.
     */
    override fun createPresenter(): BaseContactDetailsPresenter {
        return ContactDetailsPresenter(
            ContactEngineRepository(),
            JS.getInstance().factory.tokenProvider,
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.userSessionStore
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dcv_contact_left, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must hold all three keys; without a Bundle the lateinit fields stay unset
        // and the binding calls below throw on first access.
        arguments?.let {
            paramHelper = it.getSerializable("contactDataInterface") as ContactParams
            contactResponse = it.getSerializable("contactData") as TemplateButtonsActions
            fromSource = it.getSerializable("from") as String
        }
        // The texts are bound before the click listeners, and the event is posted last because it
        // reads paramHelper.
        bindContactSections()
        setupCallClick()
        postProfileEvent()
    }

    private fun bindContactSections() {
        // Without contact sections nothing is bound, and the alternate text is skipped as well.
        val contactLeft = contactResponse.actionDetails?.contactSections ?: return

        // Only the first action button is used; its label goes on the call button and its display
        // is logged.
        contactLeft.actionButtons?.get(0)?.let {
            requireView().findViewById<TextView>(ViewIds.btn_ivc)!!.text = it.label
            AppUtils2.logAnalyticsEvent("VOI_CONTACT_TILE_SHOW", "Voice-Video Call")
        }

        requireView().findViewById<TextView>(ViewIds.txv_heading)!!.text = contactLeft.title
        requireView().findViewById<TextView>(ViewIds.txv_subtitle)!!.text = contactLeft.subTitle
        requireView().findViewById<TextView>(ViewIds.txv_contact_left)!!.text = contactLeft.contactLefts

        bindAlternateText()
    }

    private fun submitContactParams() {
        // The button params go to the presenter, or an empty string when the response has none.
        presenter?.loadContactDetails(
            paramHelper,
            contactResponse.actionDetails?.contactSections?.viewContacts?.buttonsToView?.params ?: ""
        )
    }

    private fun postProfileEvent() {
        // Posts the profile's extra info, checksum and enabled flag taken from paramHelper.
        ToggleEvent(paramHelper.extraInfo, paramHelper.getProfileChecksum(), paramHelper.isEnabled).post()
    }

    private fun bindAlternateText() {
        val staticText = contactResponse.actionDetails?.contactSections?.viewContacts?.staticTitle
        val buttonLabel =
            contactResponse.actionDetails?.contactSections?.viewContacts?.buttonsToView?.label

        // Example: static title "Or view" and label "Phone" give "Or view Phone", length 13, so
        // the span runs from 8 to 13 and covers just "Phone".
        val finalText = "$staticText $buttonLabel"

        // The trailing button label is the clickable, tinted part of the text
        val startIndex = finalText.length - buttonLabel!!.length
        val endIndex = finalText.length

        val spannableString = SpannableString(finalText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The event name is chosen by a case-insensitive match on "phone": a label "View
                // Phone" logs PHONE_TILE_CLICK and any other label logs EMAIL_TILE_CLICK.
                AppUtils2.logAnalyticsEvent(
                    if (buttonLabel.contains("phone", true)) "PHONE_TILE_CLICK" else "EMAIL_TILE_CLICK",
                    "Voice-Video Call"
                )
                submitContactParams()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false // Set to true for underline
            }
        }

        spannableString.setSpan(clickableSpan,
            startIndex, endIndex, 0)
        spannableString.setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.feedback_chip_tex_sel)),
            startIndex, endIndex, 0)

        val textView =requireView().findViewById<TextView>(ViewIds.txv_alternate_text)!!
        textView.text = spannableString
        // LinkMovementMethod is what routes taps on the text view to the ClickableSpan; without it
        // onClick never fires.
        textView.movementMethod = LinkMovementMethod.getInstance()
        AppUtils2.logAnalyticsEvent("VOI_CONTACT_TILE_SHOW", "Voice-Video Call")
    }

    private fun setupCallClick() {
        requireView().findViewById<TextView>(ViewIds.btn_ivc)!!.setOnClickListener {
            // Ignores taps while the sheet is hidden, detached or being removed, so no call starts
            // from a closing sheet.
            if (isVisible && !isDetached && !isRemoving) {
                AppUtils2.logAnalyticsEvent("VOI_TILE_CLICK", "Voice-Video Call")
                val jsCallPushNotificationModel = JsCallPushNotificationModel()
                jsCallPushNotificationModel.pgProfileID = JS.getInstance().factory.userSessionStore.getProfileID()
                // The called profile's ID is taken from the part of the profile checksum that
                // follows the marker AppUtils2 looks for.
                jsCallPushNotificationModel.pogProfileID = AppUtils2.extractTokenAfterMarker(paramHelper.getProfileChecksum())

                // Always an outgoing audio call carrying both profile IDs.
                val call = CallInfo(
                    CallConstantsHolder.CallBehaviour.OUTGOING,
                    CallConstantsHolder.CallType.AUDIO,
                    jsCallPushNotificationModel
                )
                call.from = "dcvLayer"
                call.callInitiateView = fromSource
                activity?.let {
                    CallInitiateActivity.start(it, call, -1)
                }
                // The sheet closes after the call screen is started; state loss is allowed so this
                // also works after state has been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun showContactSections(contactResponse: TemplateButtonsActions) {
        if (isVisible && !isDetached && !isRemoving) {
            // Opens the sheet for the new response with the same params and source tag, and only
            // while this sheet is still showing.
            ContactBottomSheets.show(parentFragmentManager, contactResponse, paramHelper, fromSource)
        }
    }

    override fun finish() {
        // Any exception thrown while dismissing is reported to the crash reporter instead of
        // propagating.
        try {
            if (isVisible && !isDetached && !isRemoving) {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter.logException(Exception("error while finishing"))
        }
    }

    override fun showProgress() {
        // Progress is shown or hidden only while the fragment's view exists.
        if (view != null) JsProgressDialog.showDialog(requireActivity(), null)
    }

    override fun hideProgress() {
        if (view != null) JsProgressDialog.dismissDialog()
    }

    override fun showError(error: String?) {
        view?.let {
            // A null error falls back to a fixed message.
            Toast.makeText(it.context, error ?: "Something went wrong", Toast.LENGTH_LONG).show()
        }
    }

    override fun showRedirect(error: String?) {
        // The error string is handed to the login launcher together with the activity.
        LoginLauncher.launchWithChecksum(activity, true, error)
    }

    override fun onDestroy() {
        // Closes the shared progress dialog if it is still up, so it does not outlive the sheet.
        if (JsProgressDialog.isDialogShowing) {
            JsProgressDialog.dismissDialog()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDCV
    }
}
