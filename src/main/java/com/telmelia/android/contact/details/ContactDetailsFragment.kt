/*
 * Shows a contact-details bottom sheet with a heading, thumbnail, age and height, name, a list of
 * contact buttons and an SMS button, filled from the "contactData" and "contactDataInterface"
 * arguments read in onViewCreated. onViewCreated runs populateViews and then setupListeners, so
 * both must see `response` and paramHelper already set. The SMS button goes through the presenter,
 * which calls back showProgress, hideProgress, showToast, showError and finish. A CALL button tap
 * dials and sets feedbackPending. The next onResume posts feedbackRunnable one second later, and
 * onDetach and onDismiss cancel it. The shared `profile` is filled from pogData and is passed to
 * the feedback sheet when the params carry no TemplateProfile.
 */
package com.telmelia.android.contact.details

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.contact.ContactEngineRepository
import com.telmelia.android.buttonaction.IntentHelper
import com.telmelia.android.buttonaction.ContactParams as ParamsHelperClass
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackBottomSheet
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.initiator.CallInitiateActivity

class ContactDetailsFragment : BaseBottomSheetDialog<ContactDetailsView, ContactDetailsPresenter>(),
    ContactDetailsView, ContactButtonListener {
    /**
     * Set from the "contactDataInterface" argument in onViewCreated. It is read again by the SMS
     * click, getOrCreateProfile and onDestroy.
     */
    lateinit var paramHelper: ParamsHelperClass
    /**
     * Set by a CALL tap and consumed and cleared by the next onResume, so feedback is scheduled at
     * most once per call.
     */
    private var feedbackPending = false
    /**
     * Main-looper handler created in onViewCreated. onDetach and onDismiss use it to cancel the
     * pending feedback runnable.
     */
    lateinit var handler: Handler
    lateinit var response: TemplateButtonsActions
    /**
     * Holds the last called button value, or "" when that value was null. It is the number handed
     * to the feedback sheet.
     */
    var callNumber: String = ""
    /**
     * Fallback profile. fillProfileFromPog fills its display fields and getOrCreateProfile adds
     * checksum and gender.
     */
    private var profile: TemplateProfile = TemplateProfile()

    override fun showToast(success: String?) {
        if (view != null)
            Toast.makeText(requireContext(), success, Toast.LENGTH_SHORT).show()
    }

    override fun hideProgress() {
        // Presenter callbacks can arrive after the sheet is closing. The guard keeps them from
        // touching the shared progress dialog then.
        if (isVisible && !isDetached && !isRemoving) {
            JsProgressDialog.dismissDialog()
        }
    }

    override fun finish() {
        if (isVisible && !isDetached && !isRemoving) {
            dismissAllowingStateLoss()
        }
    }

    override fun showProgress() {
        if (isVisible && !isDetached && !isRemoving) {
            JsProgressDialog.showDialog(requireActivity(), null)
        }
    }

    override fun showError(msg: String) {
        view?.let { Toast.makeText(it.context, msg, Toast.LENGTH_LONG).show() }
    }

    /**
     * Each dependency except the repository comes from the app-wide factory on JS.instance.
     */
    override fun createPresenter(): ContactDetailsPresenter {
        return ContactDetailsPresenterImpl(
            ContactEngineRepository(), JS.instance.factory.tokenProvider,
            JS.instance.factory.stringResolver,
            JS.instance.factory.userSessionStore
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dcv_contact_details, container, false)
    }

    override fun onDestroy() {
        if (JsProgressDialog.isDialogShowing) JsProgressDialog.dismissDialog()
        // When the params are flagged and the host is CallInitiateActivity, closing this sheet
        // also finishes that activity.
        if (paramHelper.isFlagged && activity is CallInitiateActivity) activity?.finish()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDCV
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        val bundle = arguments
        // ContactFragmentType.launchFragment supplies both keys. populateViews reads `response`
        // unconditionally, so it needs them present.
        if (bundle != null) {
            paramHelper = bundle.getSerializable("contactDataInterface") as ParamsHelperClass
            response = bundle.getSerializable("contactData") as TemplateButtonsActions
        }
        populateViews()
        setupListeners()
    }

    private fun populateViews() {
        val data = response.actionDetails

        // When actionDetails is null nothing is bound, but fillProfileFromPog below still runs and
        // leaves the profile fields null.
        data?.let {
            val call = requireView().findViewById<TextView>(R.id.btn_ivc)!!

            // The SMS button shows only when selfIsd has text and equals "91" ignoring case. An
            // empty, null or other value hides it.
            if (CommonUtils.hasText(response.selfIsd))
                if (response.selfIsd.equals("91", ignoreCase = true)) {
                    call.visibility = View.VISIBLE
                    call.text = getString(R.string.detail_sms)
                } else call.visibility = View.GONE
            else call.visibility = View.GONE

            it.contactSections?.let { section ->
                requireView().findViewById<TextView>(R.id.txv_heading)!!.text = section.title
                // Without a subtitle the view keeps its layout-defined visibility.
                if (null != section.subTitle) {
                    val subtitle = requireView().findViewById<TextView>(R.id.txv_subtitle)!!
                    subtitle.visibility = View.VISIBLE
                    subtitle.text = section.subTitle
                }
            }
            it.headerThumbnailURL?.let { image ->
                GlideDrawableCache.loadImage(image.url,requireView().findViewById<CircleImageView>(R.id.img_thumbnail),JS.instance.factory.glideDrawableCache.getDrawable(5))
            }
            it.pogData?.let { `object` ->
                val value = StringBuilder().append(`object`.age).append("yrs").append(" | ").append(`object`.height).toString()
                requireView().findViewById<TextView>(R.id.txv_age_height)!!.text = value
                requireView().findViewById<TextView>(R.id.txv_display_name)!!.text = `object`.username
            }
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_contact_details)!!
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The adapter gets this fragment as its listener, so button taps come back to
            // onContactButtonClick.
            recyclerView.adapter = ContactButtonsAdapter(buildContactButtons(it), this)
        }
        fillProfileFromPog()
    }

    private fun setupListeners() {
        // The presenter checks availability and sends the request. A "0" status toasts and closes
        // the sheet.
        requireView().findViewById<TextView>(R.id.btn_ivc)!!.setOnClickListener {
            presenter?.sendSmsRequest(paramHelper)
        }
    }

    // Opens the feedback sheet for the number that was just called, then closes this sheet.
    private var feedbackRunnable = Runnable {
        // Runs one second after resuming, when the sheet may already be closing. Failures are
        // logged and the sheet is closed.
        if (activity != null) try {
            if (isVisible && !isDetached && !isRemoving) {
                FeedbackBottomSheet.newInstance(callNumber, getOrCreateProfile(),false)
                    .show((requireActivity() as AppCompatActivity).supportFragmentManager, "FeedbackBottomSheet")
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(e)
            if (isAdded) dismissAllowingStateLoss()
        }
    }

    /**
     * Sets only icon, label and value on a fresh TemplateButtonViewDetails, leaving other fields
     * at their defaults.
     */
    private fun createButtonDetails(value: String, label: String, iconId: String): TemplateButtonViewDetails {
        val details = TemplateButtonViewDetails()
        details.iconId = iconId
        details.label = label
        details.value = value
        return details
    }

    private fun scheduleFeedback(number: String) {
        callNumber = number
        // The one-second delay runs from onResume, so the feedback sheet opens shortly after
        // returning from the dialer.
        handler.postDelayed(feedbackRunnable, 1000)
    }

    private fun getOrCreateProfile(): TemplateProfile {
        // Prefers the params' own TemplateProfile. Otherwise it mutates and returns the shared
        // `profile`, so repeated calls yield the same instance.
        return if (paramHelper.getProfileObject() is TemplateProfile) {
            paramHelper.getProfileObject() as TemplateProfile
        } else {
            profile.profileChecksum = paramHelper.getProfileChecksum()
            profile.gender = paramHelper.searchedGender
            profile
        }
    }

    private fun fillProfileFromPog() {
        // Each field becomes null when actionDetails or pogData is null, through the safe-call
        // chain.
        profile.age = response.actionDetails?.pogData?.age
        profile.height = response.actionDetails?.pogData?.height
        profile.userName = response.actionDetails?.pogData?.username
        profile.thumbnailUrl = response.actionDetails?.headerThumbnailURL?.url
    }

    /**
     * Fills up to four slots in order, each taking the full button or else a fallback built from
     * the hidden text. The relationship-manager button comes last and has no fallback. For
     * example, contact1 null with textHiddenCOntact1 "h1", contact2 set and the rest null gives
     * [Phone No. "h1", contact2].
     */
    private fun buildContactButtons(details: TemplateActionDetails): ArrayList<TemplateButtonViewDetails> {
        val contactButtons = ArrayList<TemplateButtonViewDetails>()

        if (details.contact1 != null)
            contactButtons.add(details.contact1!!)
        else details.textHiddenCOntact1?.let { createButtonDetails(it, "Phone No.", "018")?.let { button -> contactButtons.add(button) } }

        if (details.contact2 != null)
            contactButtons.add(details.contact2!!)
        else details.textHiddenCOntact2?.let { createButtonDetails(it, "Landline No.", "018")?.let {
            it1 -> contactButtons.add(it1) } }

        if (details.contact3 != null)
            contactButtons.add(details.contact3!!)
        else details.textHiddenCOntact3?.let { createButtonDetails(it, "Alternate No.", "018")?.let {
            it1 -> contactButtons.add(it1) } }

        if (details.contact4 != null)
            contactButtons.add(details.contact4!!)
        else details.textHiddenCOntact4?.let { createButtonDetails(it, "Email", "019")?.let {
            it1 -> contactButtons.add(it1) } }

        if (details.relationshipManagerContact != null)
            contactButtons.add(details.relationshipManagerContact!!)

        return contactButtons
    }

    override fun onContactButtonClick(data: TemplateButtonViewDetails) {
        if (data.action != null) {
            // Actions match case-sensitively. A null action or any other string does nothing.
            if ("CALL".contentEquals(data.action!!)) {
                AppUtils2.logAnalyticsEvent("Call", "Voice-Video Call")
                DialerHelper().callUnlessContains(activity, "*", data.value)
                // Marks feedback as pending so that returning to this screen after the call opens
                // the feedback sheet.
                feedbackPending = true
                callNumber = data.value ?: ""
            } else if ("MAIL".contentEquals(data.action!!)) {
                AppUtils2.logAnalyticsEvent("Email", "Voice-Video Call")
                IntentHelper.sendMailFiltered(activity, "*", null, null, data.value)
            }
        }
    }

    override fun onDetach() {
        // Cancels a posted feedback run so that it cannot fire once the fragment has left its
        // activity.
        handler.removeCallbacks(feedbackRunnable)
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        handler.removeCallbacks(feedbackRunnable)
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Only the resume right after a CALL tap schedules feedback. The flag is cleared either
        // way.
        if (feedbackPending) scheduleFeedback(callNumber)
        feedbackPending = false
    }
}
