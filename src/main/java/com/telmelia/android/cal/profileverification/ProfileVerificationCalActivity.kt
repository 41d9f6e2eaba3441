/*
 * Runs a profile verification flow in which the user picks an identity document, enters their name
 * and the document number, consents, and submits them for checking. All wording and which
 * documents are offered come from the CalResponseVO in the launch intent. Intro, entry, success,
 * failure and limit-over screens are sibling layouts in one content view, and the flow moves
 * between them by toggling their visibility. The presenter does the verifying and calls back into
 * showVerificationSuccess or showVerificationFailure, while a 20-second countdown covers the wait.
 * The outcome goes back to the caller through setVerificationResult, and the next step is opened
 * through button1URL or button2URL.
 */
package com.telmelia.android.cal.profileverification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.DocumentType
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.profileverification.model.ProfileVerificationLimitVO
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.buttonaction.IntentHelper
import com.telmelia.android.searchresult.VerificationDialog as ActivityBridge
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.KeyboardHelper
import java.util.HashMap

class ProfileVerificationCalActivity : BaseActivity<ProfileVerificationView, ProfileVerificationPresenter>(), ProfileVerificationView, View.OnClickListener {

    /**
     * Static helpers for launching this screen, plus a process-wide flag that tells whether an
     * instance is currently in the foreground.
     */
    companion object
    {
        // Set to true only in onCreate and cleared in onPause and onDestroy. After the first pause
        // it stays false even if the activity resumes, because no resume hook sets it again.
        private var activeFlag = false

        fun isActive(): Boolean
        {
            return activeFlag
        }

        // Plain start with no result expected. It carries the CAL, a limit object and the screen
        // source as intent extras.
        fun startWithLimit(
            activity: Activity,
            verificationCallVO: CalResponseVO?,
            limitVO : ProfileVerificationLimitVO?,
            screenSource: String?
        )
        {
            val intent = Intent(activity, ProfileVerificationCalActivity::class.java)
            intent.putExtra("intent_data_key", verificationCallVO)
            intent.putExtra("pv_data_key", limitVO)
            intent.putExtra("screen_source_key", screenSource)
            activity.startActivity(intent)
        }

        // Starts the screen for a result under request code 1107. The caller reads the outcome
        // from setVerificationResult's extras: RESULT_OK with status "Y", otherwise the code stays
        // at the default, cancelled.
        fun startForResult(activity: Activity, verificationCallVO: CalResponseVO?, screenSource: String?)
        {
            val intent = Intent(activity, ProfileVerificationCalActivity::class.java)
            intent.putExtra("intent_data_key", verificationCallVO)
            intent.putExtra("screen_source_key", screenSource)
            activity.startActivityForResult(intent, 1107)
        }

        // Starts without a CAL. onCreate then finds no profileVerificationCal, switches to the
        // translucent theme and lets the presenter start the flow.
        fun startForScreen(activity: Activity, screenSource: String?)
        {
            val intent = Intent(activity, ProfileVerificationCalActivity::class.java)
            intent.putExtra("screen_source_key", screenSource)
            activity.startActivityForResult(intent, 1107)
        }

        // Opens the screen as the root of a fresh task. NEW_TASK allows a non-Activity Context,
        // and CLEAR_TASK removes everything beneath it. The "mandatory" extra hides the close and
        // skip exits and changes how finish behaves.
        fun startMandatory(
            activity: Context,
            verificationCallVO: CalResponseVO?,
            screenSource: String?
        )
        {
            val intent = Intent(activity, ProfileVerificationCalActivity::class.java)
            intent.putExtra("intent_data_key", verificationCallVO)
            intent.putExtra("screen_source_key", screenSource)
            intent.putExtra("mandatory", true)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }

    private var mediumTitle: TextView? = null
    private var verificationHint: TextView? = null
    private var consentLegal: TextView? = null
    private var introTitle: TextView? = null
    private var failureTitle: TextView? = null
    private var successTitle: TextView? = null
    private var introSubTitle: TextView? = null
    private var entryLabel: TextView? = null
    private var entryLabel2: TextView? = null
    private var entryHint: TextView? = null
    private var introDescription: TextView? = null
    private var successDescription: TextView? = null
    private var failureDescription: TextView? = null
    private var skipText: TextView? = null
    private var idNumLayout: InputOpenFieldView ?= null
    private var nameEditText: AppCompatEditText? = null
    private var idNumEditText: AppCompatEditText? = null
    private var countDownTimer: CountDownTimer ?= null
    /**
     * The CAL driving this screen. Most setup methods dereference calResponse and its
     * profileVerificationCal with !!, so the intro, entry, success, failure and limit views may
     * only be built once it is set.
     */
    private var calResponse: CalResponseVO?=null
    /**
     * Read once from the intent. When true, the close and skip exits are hidden, the limit-over
     * screen can appear, and finish ends the whole task.
     */
    private var isMandatory: Boolean = false

    private var introLayout: RelativeLayout? = null
    private var entryLayout: RelativeLayout? = null
    private var successLayout: RelativeLayout? = null
    private var failureLayout: RelativeLayout? = null
    private var mandatoryFailureLayout: RelativeLayout? = null

    private var closeIntroButton: ImageView? = null
    private var backEntryIcon: ImageView? = null
    private var closeFailureIcon: ImageView? = null
    private var progressLayout: RelativeLayout? = null
    private var countdownText : TextView? = null
    private var continueButton: AppCompatButton? = null
    private var continueSuccessButton: AppCompatButton? = null
    private var tryAgainButton: AppCompatButton? = null
    private var consentCheckBox: AppCompatCheckBox?= null

    private var documentRadioGroup: RadioGroup? = null
    private var drivingLicenseRadio: RadioButton? = null
    private var voterIdRadio: RadioButton? = null
    private var panRadio: RadioButton? = null
    private var benefitsTitle: TextView?=null
    private var benefitsText: TextView?=null

    private var limitTitle: TextView? = null
    private var limitDescription: TextView? = null
    private var limitDescription2: TextView? = null
    private var limitEmail: TextView? = null
    private var limitEmailLabel: TextView? = null
    /**
     * Used only as the suffix passed to trackScreen. It comes from the "pv_source_key" extra.
     */
    private var pvSource: String? = ""
    private var screenSource: String? = ""
    /**
     * The label of the document chosen on the intro screen. isFormValid compares it
     * case-insensitively against "PAN Card", "Voter ID" and "Driving License".
     */
    private var documentType: String? = ""

    /**
     * Builds the presenter from shared app services. The repository tag "PV_CAL" is the same key
     * that onDestroy passes to JsCall.callManager.cancel to drop calls still in flight.
     */
    override fun createPresenter(): ProfileVerificationPresenter
    {
        val calRepository = CalRepository("PV_CAL")

        val pvPresenter = ProfileVerificationPresenterImpl(
            calRepository,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.tokenProvider,
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.userSessionStore,
            ActivityBridge(this)
        )
        return pvPresenter
    }

    /**
     * Looks up the four screen containers and the limit-over container. It must run after
     * setContentView and before any show or setup method, since they dereference these fields with
     * !!.
     */
    override fun showContent()
    {
        introLayout = findViewById<View>(R.id.rlIntroView) as RelativeLayout
        entryLayout = findViewById<View>(R.id.rlEntryView) as RelativeLayout
        failureLayout = findViewById<View>(R.id.rlFailureView) as RelativeLayout
        successLayout = findViewById<View>(R.id.rlSuccessView) as RelativeLayout
        mandatoryFailureLayout = findViewById(R.id.rlMandatoryFailure)
    }


    /**
     * The message must be non-null, because !! throws otherwise. The snackbar's text view is
     * allowed up to three lines so that longer server messages stay readable.
     */
    override fun showError(message: String?) {
        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        val snackBar = Snackbar.make(rootView, message!!, Snackbar.LENGTH_LONG)
        val snackBarView = snackBar.view
        val snackBarTextId = R.id.snackbar_text
        val textView = snackBarView.findViewById<View>(snackBarTextId) as TextView
        textView.maxLines = 3
        snackBar.show()
    }

    private fun openMyJs()
    {
        MyJsActivity.start(this)
    }

    /**
     * The progress overlay and the countdown start and stop together. If no verification answer
     * arrives within 20 seconds, the timer's onFinish shows a default error.
     */
    override fun showProgress() {
        progressLayout!!.visibility = View.VISIBLE
        startCountdown()
    }
    override fun trackView(trackStr: String?) {
        presenter!!.trackEvent(trackStr, screenSource)
    }
    override fun hideProgress() {
        progressLayout!!.visibility = View.GONE
        cancelCountdown()
    }

    /**
     * Hides the whole entry screen, not only the progress overlay.
     */
    override fun hideLoader() {
        entryLayout!!.visibility = View.GONE
    }

    /**
     * Goes through the overridden finish, so in mandatory mode this ends the whole task instead of
     * just this activity.
     */
    override fun showNoData() {
        finish()
    }


    /**
     * Decides whether the continue button is selected, which is what allows submission. The name
     * must be non-blank after trimming, the id number must have text, and consent must be checked.
     * The trimmed id length must also fit the chosen document: PAN and Voter ID need exactly 10,
     * Driving License needs more than 10. For example, "ABCDE1234F" passes for PAN but fails for
     * Driving License, and a documentType matching none of the three labels always fails.
     */
    private fun isFormValid(): Boolean
    {
        if (nameEditText!!.text == null) return false
        if (!CommonUtils.hasText(
                nameEditText!!.text
                    .toString()
                    .trim { it <= ' ' }
            )
        ) return false
        if (idNumEditText!!.text == null) return false
        if (!CommonUtils.hasText(idNumEditText!!.text.toString())) return false
        if (!consentCheckBox!!.isChecked) return false
        val number: String = idNumEditText!!.text.toString().trim { it <= ' ' }
        var panValid = false
        var voterValid = false
        var driverValid = false
        if ("PAN Card".equals(documentType, ignoreCase = true))
            panValid = number.length == 10
        if ("Voter ID".equals(documentType, ignoreCase = true))
            voterValid = number.length == 10
        if ("Driving License".equals(documentType, ignoreCase = true))
            driverValid = number.length > 10

        if (!panValid  && !driverValid  && !voterValid) return false
        return true
    }

    /**
     * Fills the document-number label from a format resource with holder and heading as arguments.
     * Every "Card" substring is then removed from the result, so "PAN Card" in the text becomes
     * "PAN ".
     */
    override fun showHolderField(holder: String?, heading: String?)
    {
        entryLabel2!!.text = String.format(
            getString(R.string.enter_pg_doc_number),
            holder,
            heading
        ).replace("Card", "")
    }

    /**
     * Fills the name label from a format resource taking holder and heading.
     */
    override fun showNameField(holder: String?, heading: String?)
    {
        entryLabel!!.text = String.format(getString(R.string.enter_pg_name), holder, heading)
    }

    /**
     * Sends the verification request built from the current field values. consent is always "Y",
     * because this is reached only when the button is selected, which requires the checkbox to be
     * checked. The name is stored in the presenter first so that a later success can return it as
     * "verification_name".
     */
    private fun submitVerification()
    {
        val reqCode: MutableMap<String, String?>
        reqCode = HashMap()
        reqCode.put("documentType", documentType)
        reqCode.put("idNum", idNumEditText!!.text.toString())
        reqCode.put("name", nameEditText!!.text.toString())
        reqCode.put("consent", "Y")
        presenter!!.setPendingSubject(nameEditText!!.text.toString())
        presenter!!.verifyDocument(reqCode)
    }

    /**
     * Called back after a successful verification. The texts passed in take priority over the
     * CAL's success texts. When a CAL is present, the verification status is also fetched from
     * button1URL.
     */
    override fun showVerificationSuccess(successHeading : String?, successSubHeading : String?)
    {
        successLayout!!.visibility = View.VISIBLE
        setupSuccessView(successHeading, successSubHeading)
        presenter!!.trackScreen("Profile Verification Success View_", pvSource)
        presenter!!.trackEvent("Verify_Profile_Success", screenSource)
        if (calResponse != null) presenter!!.fetchVerificationStatus(calResponse!!.button1URL)
    }

    /**
     * Called back after a failed verification. It shows the failure screen with "try again" and,
     * unless mandatory, the close and skip exits.
     */
    override fun showVerificationFailure(failureHeading : String?, failureSubHeading : String?)
    {
        failureLayout!!.visibility = View.VISIBLE
        setupFailureView(failureHeading, failureSubHeading)
        presenter!!.trackScreen("Profile Verification Failure View_", pvSource)
        presenter!!.trackEvent("Verify_Profile_Failure", screenSource)
    }

    fun hideFailure()
    {
        failureLayout!!.visibility = View.GONE
    }

    fun hideIntro()
    {
        introLayout!!.visibility = View.GONE
    }

    /**
     * Re-applies the theme and inflates the main layout. Any view references held in fields from
     * an earlier inflation then point to detached views until showContent and the setup methods
     * run again.
     */
    override fun resetView()
    {
        setTheme(R.style.MaterialAppTheme_NoActionBar)
        setContentView(R.layout.layout_profile_verification_main)
    }

    /**
     * Stores the CAL for later use by the setup methods and the button URLs.
     */
    override fun setCalResponse(calResponseVO: CalResponseVO?)
    {
        this.calResponse = calResponseVO
    }

    override fun showIntro()
    {
        introLayout!!.visibility = View.VISIBLE
        setupIntroView()
        presenter!!.trackScreen("Profile Verification Intro View_", pvSource)
    }

    /**
     * Records the chosen document label, then builds and shows the entry screen for it. Callers
     * hide the intro afterwards.
     */
    fun showEntry(source : String?)
    {
        documentType = source

        entryLayout!!.visibility = View.VISIBLE
        setupEntryView(source)
        presenter!!.trackScreen("Profile Verification Entry View_", pvSource)
        presenter!!.trackEvent("Verify_Profile_Doc_Select", screenSource)
    }

    /**
     * Central click handler for every screen. Each setup method registers this activity on its own
     * buttons, so a view id only responds after its screen has been set up.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnContinue -> {
                // isSelected acts as the enabled state. The text and checkbox listeners set it to
                // isFormValid, so taps on an invalid form only hide the keyboard.
                KeyboardHelper.getInstance()!!.hideKeyboard(entryLayout)
                if (continueButton!!.isSelected) {
                    presenter!!.trackEvent("Verify_Profile_Details_Submit", screenSource)
                    submitVerification()
                }

            }
            //continue on the success screen opens the CAL's button1URL
            R.id.btnContinueSuccess -> {
                // Stores RESULT_OK with the pending name before leaving through button1URL, so a
                // caller that started this for a result sees a success.
                setVerificationResult("Y", presenter!!.getPendingSubject())
                presenter!!.refreshVerification(calResponse!!.button1URL)
            }
            //try again restarts the flow from the intro screen
            R.id.btnTryAgain -> {
                presenter!!.trackEvent("Verify_Profile_TryAgain", screenSource)
                // The intro is set up again, including a cleared radio group, so the user picks a
                // document afresh.
                showIntro()
                hideFailure()
            }
            // Puts the cursor at the end of the name so it can be edited in place.
            R.id.ivEditName -> nameEditText!!.apply {
                requestFocus()
                setSelection(text!!.length)
            }
            // Goes back to the intro but keeps the typed values. The radio group stays as it was
            // until setupIntroView clears it again.
            R.id.iv_back_entry -> {
                KeyboardHelper.getInstance()!!.hideKeyboard(introLayout)
                introLayout!!.visibility = View.VISIBLE
                entryLayout!!.visibility = View.GONE
            }
            //close and skip open the CAL's button2URL
            R.id.iv_close_intro,
            R.id.tvSkip,
            R.id.iv_close_failure -> {
                // Leaves through button2URL without setting a result, so the caller receives
                // whatever result was stored last.
                presenter!!.refreshVerification(calResponse!!.button2URL)
            }
            R.id.rdbDrivingLicense -> {
                showEntry(DocumentType.DRIVING_LICENSE.value)
                hideIntro()
            }
            R.id.rdbPan -> {
                showEntry(DocumentType.PAN_CARD.value)
                hideIntro()
            }
            R.id.rdbVoterId -> {
                showEntry(DocumentType.VOTER_ID.value)
                hideIntro()
            }
            R.id.tv_mEmail -> {
                // Opens a mail composer addressed to the CAL's support address. This id is only
                // wired up on the limit-over screen.
                val link = calResponse!!.profileVerificationCal!!.email_id
                IntentHelper.sendMailFiltered(this, "*", null, null, *arrayOf(link))
            }
        }
    }

    /**
     * Binds the intro views and fills them from the CAL. Each text is replaced only when the CAL
     * value has text, otherwise the layout's own text stays. It clears the radio group so no
     * document appears chosen, shows only the document options the CAL enables, and wires their
     * clicks into onClick.
     */
    private fun setupIntroView()
    {
        closeIntroButton = introLayout!!.findViewById(R.id.iv_close_intro)
        introTitle = introLayout!!.findViewById(R.id.tvTitleIntro)
        introSubTitle = introLayout!!.findViewById(R.id.tvSubTitleIntro)
        introDescription = introLayout!!.findViewById(R.id.tvDescriptionIntro)
        benefitsTitle = introLayout!!.findViewById(R.id.tvVerificationBenefitsTitle)
        benefitsText = introLayout!!.findViewById(R.id.tvVerificationBenefits)
        mediumTitle = introLayout!!.findViewById(R.id.tvVerificationMediumTitle)
        verificationHint = introLayout!!.findViewById(R.id.tvVerificationHint)
        drivingLicenseRadio = introLayout!!.findViewById(R.id.rdbDrivingLicense)
        voterIdRadio = introLayout!!.findViewById(R.id.rdbVoterId)
        panRadio = introLayout!!.findViewById<View>(R.id.rdbPan) as RadioButton
        val verifiedCount : ImageView = introLayout!!.findViewById(R.id.verified_count_view_intro)

        documentRadioGroup = introLayout!!.findViewById(R.id.rdGroup)
        documentRadioGroup?.clearCheck()

        val cal = calResponse!!.profileVerificationCal!!
        if (CommonUtils.hasText(cal.screen1Heading)) introTitle?.text = cal.screen1Heading
        if(CommonUtils.hasText(cal.screen1Heading2)){
            introSubTitle?.visibility=View.VISIBLE
            introSubTitle?.text = cal.screen1Heading2
        }else
            introSubTitle?.visibility=View.GONE
        if (CommonUtils.hasText(cal.screen1SubHeading)) introDescription?.text = cal.screen1SubHeading
        if (CommonUtils.hasText(cal.screen1BenefitsTitle)) benefitsTitle?.text = cal.screen1BenefitsTitle
        if (CommonUtils.hasText(cal.screen1Benefits)) benefitsText?.text = cal.screen1Benefits
        if (CommonUtils.hasText(cal.screen1VerifyOption)) mediumTitle?.text = cal.screen1VerifyOption
        if (CommonUtils.hasText(cal.screen1PrivacyMsg)) verificationHint?.text = cal.screen1PrivacyMsg

        if (CommonUtils.hasText(cal.dl)) drivingLicenseRadio!!.text = cal.dl
        if (CommonUtils.hasText(cal.voterId)) voterIdRadio!!.text = cal.voterId
        if (CommonUtils.hasText(cal.panCard)) panRadio!!.text = cal.panCard
        // The optional second consent text and second benefits text are shown only when present,
        // and hidden otherwise so they take no space.
        if(CommonUtils.hasText(calResponse?.profileVerificationCal?.consent_msg2)){
            findViewById<TextView>(R.id.tv_consent_legal2).apply {
                text = calResponse?.profileVerificationCal?.consent_msg2
                visibility=View.VISIBLE
            }
        }else findViewById<TextView>(R.id.tv_consent_legal2).visibility = View.GONE
        if(CommonUtils.hasText(calResponse?.profileVerificationCal?.screen1_benefits2)){
            findViewById<TextView>(R.id.tvVerificationBenefits2).apply {
                text = calResponse?.profileVerificationCal?.screen1_benefits2
                visibility=View.VISIBLE}
        }else findViewById<TextView>(R.id.tvVerificationBenefits2).visibility = View.GONE

        // In mandatory mode there is no close button, so the title is given a 30dp top margin to
        // fill the gap.
        if (isMandatory) {
            closeIntroButton?.visibility = View.GONE
            val layoutParams = introTitle?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dimen_30dp)
            introTitle?.layoutParams = layoutParams
        } else closeIntroButton?.visibility = View.VISIBLE

        // Runs after the radio labels are set, so only enabled options remain visible.
        updateDocumentVisibility()

        panRadio!!.setOnClickListener(this)
        voterIdRadio!!.setOnClickListener(this)
        drivingLicenseRadio!!.setOnClickListener(this)
        closeIntroButton?.setOnClickListener(this)
    }

    /**
     * Binds the entry views and prepares the form for the chosen document. The name is prefilled
     * from the CAL's nameOfUser, consent starts checked, the id number starts empty, and every
     * change to the name, id or consent recomputes the continue button's selected state through
     * isFormValid.
     */
    private fun setupEntryView(source:String?)
    {
        backEntryIcon = entryLayout!!.findViewById(R.id.iv_back_entry)
        entryLabel = entryLayout!!.findViewById(R.id.tvVerificationLabel)
        entryLabel2 = entryLayout!!.findViewById(R.id.tvVerificationLabel2)
        entryHint = entryLayout!!.findViewById(R.id.tvEntryHint)
        consentCheckBox = entryLayout!!.findViewById(R.id.consent_cbx)
        consentLegal = entryLayout!!.findViewById(R.id.tv_consent_legal)
        continueButton = entryLayout!!.findViewById(R.id.btnContinue)
        progressLayout = entryLayout!!.findViewById(R.id.verification_progess_rl)
        countdownText = entryLayout!!.findViewById(R.id.verification_progess_countdown)
        val progressTextView : TextView = entryLayout!!.findViewById(R.id.verification_progess_text)
        val nameLayout : InputOpenFieldView = entryLayout!!.findViewById(R.id.til_full_name)
        idNumLayout = entryLayout!!.findViewById(R.id.til_id_num)
        idNumEditText = entryLayout!!.findViewById(R.id.et_id_num)
        nameEditText = entryLayout!!.findViewById(R.id.et_full_name)
        entryLayout!!.findViewById<ImageView>(R.id.ivEditName).setOnClickListener(this)

        val cal = calResponse!!.profileVerificationCal!!
        if(CommonUtils.hasText(cal.screen2PrivacyMsg))  entryHint?.text = cal.screen2PrivacyMsg
        if(CommonUtils.hasText(cal.nameOfUser)) nameEditText?.setText(cal.nameOfUser)
        if(CommonUtils.hasText(cal.consentMessage)) consentLegal?.text = cal.consentMessage
        // Attached before setChecked(true) below, so the initial check already runs isFormValid.
        consentCheckBox?.setOnCheckedChangeListener{ _, _ ->
            continueButton?.isSelected = isFormValid()
        }
        presenter!!.updateGenderLabels(source)
        idNumLayout?.visibility = View.VISIBLE
        consentCheckBox?.setChecked(true)
        idNumEditText?.setText("")

        nameEditText?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            )
            {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int)
            {
                // An empty field immediately deselects continue without running the full check.
                if (CommonUtils.hasText(charSequence.toString()))
                    continueButton?.isSelected = isFormValid()
                else continueButton?.isSelected = false

            }

            override fun afterTextChanged(editable: Editable)
            {}
        })

        idNumEditText?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int)
            {
                if (CommonUtils.hasText(charSequence.toString()))
                    continueButton?.isSelected = isFormValid()
                else continueButton?.isSelected = false
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Caps the id at 20 characters for a driving license and at 10 for the others. Together
        // with isFormValid, a driving license therefore needs 11 to 20 characters, and PAN or
        // Voter ID exactly 10. The character filter passes only ASCII letters, digits and the
        // hyphen.
        val len = if ("Driving License".equals(source, ignoreCase = true)) 20 else 10
        idNumEditText?.filters = arrayOf<InputFilter>(AppUtils2.createCharFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-"), InputFilter.LengthFilter(len))
        continueButton?.setOnClickListener(this)
        backEntryIcon?.setOnClickListener(this)
    }

    /**
     * Each document option is shown or hidden by its own boolean flag in the CAL. If all three are
     * false, the intro offers nothing to pick and the user can only close.
     */
    private fun updateDocumentVisibility(){
        val cal = calResponse!!.profileVerificationCal!!
        drivingLicenseRadio!!.visibility = if(cal.dlVerification) View.VISIBLE else View.GONE
        voterIdRadio!!.visibility= if(cal.voterIdVerification) View.VISIBLE else View.GONE
        panRadio!!.visibility= if(cal.panVerification) View.VISIBLE else View.GONE
    }

    /**
     * Each text follows a fixed order: the heading passed in if it has text, then the CAL's
     * success text, then whatever the layout already shows.
     */
    private fun setupSuccessView(
        successHeading: String?,
        successSubHeading: String?)
    {
        successTitle = successLayout!!.findViewById(R.id.tvTitleSuccess)
        successDescription = successLayout!!.findViewById(R.id.tvDesciptionSuccess)
        continueSuccessButton = successLayout!!.findViewById(R.id.btnContinueSuccess)
        val verifiedCount : ImageView = successLayout!!.findViewById(R.id.verified_count_view_success)

        if (CommonUtils.hasText(successHeading)) successTitle?.text = successHeading
        else if (CommonUtils.hasText(calResponse!!.profileVerificationCal!!.verificationSuccessHeading))
            successTitle?.text = calResponse!!.profileVerificationCal!!.verificationSuccessHeading
        if (CommonUtils.hasText(successSubHeading)) successDescription?.text = successSubHeading
        else if (CommonUtils.hasText(calResponse!!.profileVerificationCal!!.verificationSuccessSubHeading))
            successDescription?.text = calResponse!!.profileVerificationCal!!.verificationSuccessSubHeading
        // Selected so it shows as active. It does not depend on any form state.
        continueSuccessButton?.isSelected = true

        continueSuccessButton?.setOnClickListener(this)
    }

    /**
     * Each text follows the same order as the success screen: the argument first, then the CAL's
     * failure text, then the layout default.
     */
    private fun setupFailureView(
        failureHeading: String?,
        failureSubHeading: String?)
    {
        closeFailureIcon = failureLayout!!.findViewById(R.id.iv_close_failure)
        failureTitle = failureLayout!!.findViewById(R.id.tvTitleFailure)
        failureDescription = failureLayout!!.findViewById(R.id.tvDescriptionFailure)
        skipText = failureLayout!!.findViewById(R.id.tvSkip)
        tryAgainButton = failureLayout!!.findViewById(R.id.btnTryAgain)

        if (CommonUtils.hasText(failureHeading)) failureTitle?.text = failureHeading
        else if (CommonUtils.hasText(calResponse!!.profileVerificationCal!!.verificationFailedHeading))
            failureTitle?.text = calResponse!!.profileVerificationCal!!.verificationFailedHeading
        if (CommonUtils.hasText(failureSubHeading)) failureDescription?.text = failureSubHeading
        else if (CommonUtils.hasText(calResponse!!.profileVerificationCal!!.verificationFailedSubHeading))
            failureDescription?.text = calResponse!!.profileVerificationCal!!.verificationFailedSubHeading
        // Mandatory mode makes the close icon INVISIBLE, which keeps its space, and makes skip
        // GONE, so "try again" is the only exit.
        if (isMandatory)
        {
            closeFailureIcon?.visibility = View.INVISIBLE
            skipText?.visibility = View.GONE
        }
        else
        {
            skipText?.visibility = View.VISIBLE
            closeFailureIcon?.visibility = View.VISIBLE
        }
        tryAgainButton?.isSelected = true

        skipText?.setOnClickListener(this)
        tryAgainButton?.setOnClickListener(this)
        closeFailureIcon?.setOnClickListener(this)
    }

    /**
     * Shown instead of the intro when a mandatory run's CAL reports isLimitOver. It reuses the
     * intro headings as title and description, adds the limit text, and shows the contact email
     * underlined as a tappable link.
     */
    private fun setupLimitOverView()
    {
        mandatoryFailureLayout!!.visibility = View.VISIBLE
        limitTitle = mandatoryFailureLayout!!.findViewById(R.id.tv_mTitle)
        limitDescription = mandatoryFailureLayout!!.findViewById(R.id.tv_mDesc)
        limitDescription2 = mandatoryFailureLayout!!.findViewById(R.id.tv_mDesc2)
        limitEmail = mandatoryFailureLayout!!.findViewById(R.id.tv_mEmail)
        limitEmailLabel = mandatoryFailureLayout!!.findViewById(R.id.tv_mEmail_label)
        limitTitle?.text = calResponse!!.profileVerificationCal!!.screen1Heading
        limitDescription?.text = calResponse!!.profileVerificationCal!!.screen1SubHeading
        limitDescription2?.text = calResponse!!.profileVerificationCal!!.limit_over_text
        limitEmail?.text = calResponse!!.profileVerificationCal!!.email_id
        limitEmailLabel?.text = calResponse!!.profileVerificationCal!!.email_label

        limitEmail?.let {
            val flags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            limitEmail?.paintFlags = flags
        }
        limitEmail?.setOnClickListener(this)
    }

    /**
     * Restarts a 20-second countdown that ticks each second. Any earlier timer is cancelled first
     * so two never run at once. Each tick shows the whole seconds left with two digits, so 9500 ms
     * shows "09". On finish it hides the progress overlay and asks the presenter for the default
     * error.
     */
    private fun startCountdown()
    {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            20000L,
            1000L
        )
        {
            override fun onTick(millisUntilFinished: Long)
            {
                if (countdownText == null) return
                countdownText!!.text = String.format(
                    "%1\$02d",
                    millisUntilFinished / 1000
                )
            }

            override fun onFinish()
            {
                if (progressLayout == null) return
                progressLayout!!.visibility = View.GONE
                presenter!!.showDefaultError()
            }
        }.start()
    }

    private fun cancelCountdown()
    {
        if(countDownTimer!=null)
            countDownTimer!!.cancel()
    }

    /**
     * Back follows the visible screen. Entry returns to the intro. On intro, failure or
     * limit-over, it leaves through button2URL when a CAL exists. On success it stores RESULT_OK
     * and leaves through button1URL. Before showContent has run, entryLayout is null and normal
     * back handling applies.
     */
    override fun onBackPressed() {
        if (entryLayout != null)
        {
            if (entryLayout?.visibility == View.VISIBLE)
            {
                entryLayout?.visibility = View.GONE
                introLayout?.visibility = View.VISIBLE
            }
            else if(calResponse!=null && successLayout?.visibility != View.VISIBLE)
                presenter?.refreshVerification(calResponse!!.button2URL)
            else if (successLayout?.visibility == View.VISIBLE)
            {
                setVerificationResult("Y", presenter?.getPendingSubject())
                presenter?.refreshVerification(calResponse?.button1URL)
            }
        }
        else super.onBackPressed()
    }

    /**
     * Clears the foreground flag, stops the timer, cancels outstanding "PV_CAL" network calls and
     * releases the presenter's data before the base class tears down.
     */
    override fun onDestroy()
    {
        activeFlag = false
        countDownTimer?.cancel()
        JsCall.callManager.cancel("PV_CAL")
        presenter!!.releaseSearchResults()
        super.onDestroy()
    }

    override fun onPause()
    {
        super.onPause()
        activeFlag = false
    }

    /**
     * The timer is always cancelled. After a mandatory success this opens MyJsActivity instead of
     * finishing, because the mandatory start cleared the task beneath. Any other mandatory finish
     * ends the whole task with finishAffinity, and the optional mode finishes normally.
     */
    override fun finish() {
        countDownTimer?.cancel()
        if(isMandatory && successLayout != null && successLayout?.visibility == View.VISIBLE) {
            openMyJs()
            return
        }
        if(isMandatory)finishAffinity() else super.finish()
    }

    /**
     * Stores the outcome for a caller that used startForResult: the status and the verified name
     * go in as extras, and the result code comes from resultCodeFor.
     */
    fun setVerificationResult(status: String?, verificationMsg: String?) {
        val it = Intent()
        it.putExtra("verification_status", status)
        it.putExtra("verification_name", verificationMsg)
        setResult(resultCodeFor(status), it)
    }

    /**
     * Only "Y", in any letter case, maps to RESULT_OK. Anything else, including null, gives
     * RESULT_CANCELED.
     */
    private fun resultCodeFor(status: String?): Int
    {
        return if ("Y".equals(status, ignoreCase = true)) RESULT_OK else RESULT_CANCELED
    }

     protected override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        //Android 8.0 does not allow a fixed orientation on translucent activities
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activeFlag = true

        // All launch options are read before choosing a path. isMandatory must be known before the
        // intro or limit view is built, since both depend on it.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        pvSource = intent.getStringExtra("pv_source_key")
        screenSource = intent.getStringExtra("screen_source_key")
        isMandatory = intent.getBooleanExtra("mandatory", false)
        // With a complete CAL the screen is built right away: the limit-over view for a mandatory
        // run past its limit, otherwise the intro. Without one, the activity takes a translucent
        // theme, shows no layout of its own, and hands the flow to the presenter.
        if (calResponse != null && calResponse!!.profileVerificationCal != null) {
            setTheme(R.style.MaterialAppTheme_NoActionBar)
            setContentView(R.layout.layout_profile_verification_main)
            showContent()
            if (isMandatory && calResponse!!.profileVerificationCal!!.isLimitOver) {
                setupLimitOverView()
            } else {
                presenter!!.trackEvent("Verify_Profile_View", screenSource)
                showIntro()
            }
        } else {
            setTheme(R.style.TranslucentActivity)
            presenter!!.startVerificationFlow(screenSource)
        }
    }

}
