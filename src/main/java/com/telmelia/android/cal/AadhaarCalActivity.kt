/*
 * Collects an Aadhaar number and the holder's name, sends them for verification, and returns the
 * outcome to the caller as an activity result. onCreate fills the screen from a serialized
 * CalResponseVO extra and starts on an intro panel, from which the user moves to the entry form.
 * The OK button's current text decides whether a click submits, retries or returns the result. A
 * verification request (call id 1) either shows a final result at once or starts a ten-second
 * countdown that polls the status (call id 2) on even seconds. The button's tag holds the status
 * string that returnResult reads, and the countdown is cancelled on back, finish and destroy.
 */
package com.telmelia.android.cal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.StringResolver
import com.telmelia.android.cal.model.AadhaarVerificationStatusModel
import com.telmelia.android.cal.ui.AadhaarCardEditText
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AadhaarValidator

import retrofit2.Call
import retrofit2.Response

/**
 * Both network calls report to this class's own onResponse and onFailure, which tell them apart by
 * requestId.
 */
class AadhaarCalActivity : BaseActivity(), View.OnClickListener, ActivityCallbacks, JsCallback {

    /**
     * Intro panel; showIntroScreen always shows it or rlAadhaarEntry, never both.
     */
    @BindView(R.id.rl_aadhaar_intro)
    @JvmField
    var rlAadhaarIntro: RelativeLayout? = null
    @BindView(R.id.text_below_aadhaartv)
    @JvmField
    var tvAadhaarHint: TextView? = null
    @BindView(R.id.consent_legal_signleline_tv)
    @JvmField
    var tvConsent: TextView? = null
    @BindView(R.id.rl_aadhaar_entry)
    @JvmField
    var rlAadhaarEntry: RelativeLayout? = null
    @BindView(R.id.toolbar)
    @JvmField
    var toolbar: Toolbar? = null
    @BindView(R.id.tvAadhaarLabel)
    @JvmField
    var tvAadhaarLabel: TextView? = null
    @BindView(R.id.aadhaar_num_etv)
    @JvmField
    var mAadhaarEditTextView: AadhaarCardEditText? = null
    @BindView(R.id.name_etv)
    @JvmField
    var mAadhaarCardHolderNameETV: EditText? = null
    @BindView(R.id.name_wrapper)
    @JvmField
    var mTilName: TextInputLayout? = null
    /**
     * Anchor for every snackbar; while it is null, showSnackbar shows nothing.
     */
    @BindView(R.id.rl_cal_aadhaar)
    @JvmField
    var mSnackView: View? = null
    /**
     * Its text selects the branch in onClick, and its tag holds the verification status set by
     * showVerificationResult.
     */
    @BindView(R.id.btnOk)
    @JvmField
    var mVerifyTv: AppCompatButton? = null
    /**
     * Consent is tracked through the R.id.is_checked tag holding acceptedValue or rejectedValue,
     * not through isChecked.
     */
    @BindView(R.id.consent_cbx)
    @JvmField
    var mConsentCheckBoxIV: CheckBox? = null
    @BindView(R.id.tv_title)
    @JvmField
    var tvTitle: TextView? = null
    /**
     * Form area; it is hidden whenever the progress/result panel below is shown.
     */
    @BindView(R.id.aadharcal_ll)
    @JvmField
    var rlAadharView: ScrollView? = null
    /**
     * One panel shared by the countdown, the verification result message and the skip message.
     */
    @BindView(R.id.aadhaarcal_progess_rl)
    @JvmField
    var rlVerificationProgress: RelativeLayout? = null
    @BindView(R.id.aadhaarcal_progess_countdown)
    @JvmField
    var mCountdownTimerTV: TextView? = null
    @BindView(R.id.aadhaarcal_progess_text)
    @JvmField
    var mProgressLabel: TextView? = null
    @BindView(R.id.tv_skip)
    @JvmField
    var mSkipTv: TextView? = null
    @BindView(R.id.btnProvideAadhaar)
    @JvmField
    var btnProvideAadhaar: AppCompatButton? = null
    @BindView(R.id.progress_bar_container)
    @JvmField
    var mProgressBarContainer: FrameLayout? = null

    /**
     * Tag values for the consent checkbox; comparisons trim the tag and ignore case.
     */
    private val acceptedValue = "1"
    private val rejectedValue = "0"

    /**
     * Paths appended to the tracking base URL by trackHit, filled from button1URL and button2URL.
     */
    private var verifyUrl: String? = ""
    private var skipUrl: String? = ""

    /**
     * At most one live timer; startCountdown cancels the previous one before replacing it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True while the intro panel is visible; it decides what the toolbar home button does.
     */
    private var introShown = false
    /**
     * Used as the tracker label; trackEvent sends nothing while it is null.
     */
    private var source: String? = ""
    private var nameValidator: FieldValidator? = null
    private var stringProvider: StringResolver? = null

    /**
     * Acts only when some view has focus and the input method is currently accepting text.
     */
    private fun hideKeyboard() {
        if (currentFocus != null) {
            val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            if (imm != null && imm.isAcceptingText) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }

        }
    }

    /**
     * Only status "Y" (any case) gives RESULT_OK; "N", "P" or any other value gives
     * RESULT_CANCELED.
     */
    private val resultCode: Int
        get() = if ("Y".equals(verificationStatus, ignoreCase = true)) Activity.RESULT_OK else Activity.RESULT_CANCELED

    /**
     * Falls back to "N" when no verification result has been stored in the button tag.
     */
    private val verificationStatus: String
        get() = if (mVerifyTv!!.tag != null) {
            mVerifyTv!!.tag.toString()
        } else "N"
    private var tracker: EventTracker? = null

    /**
     * The number, status and name are returned together; the finish override also stops any
     * running countdown.
     */
    private fun returnResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("AADHAAR_NUM", mAadhaarEditTextView?.getAadhaarCardNumber())
        returnIntent.putExtra("AADHAAR_VERIFICATION_STATUS", verificationStatus)
        returnIntent.putExtra("AADHAAR_NAME", mAadhaarCardHolderNameETV!!.text.toString())
        setResult(resultCode, returnIntent)
        finish()
    }

    /**
     * A missing payload closes the screen at once. Otherwise the intro panel is shown, the URLs
     * and texts are copied, and an empty server text leaves the layout default in place. A login
     * gender of "M" prefixes the groom text, and anything else, including no login info, prefixes
     * the bride text. For example, a hint "Name" becomes "<groom text>'s Name", and every
     * case-sensitive "gen" in the label is replaced the same way.
     */
    private fun populateView(vo: CalResponseVO?) {
        if (vo == null) {
            finish()
            return
        }
        showIntroScreen(true)
        verifyUrl = vo.button1URL
        skipUrl = vo.button2URL
        setTextIfValid(tvTitle, vo.title)
        setTextIfValid(tvAadhaarHint, vo.subText)
        setTextIfValid(tvConsent, vo.legalText)
        setTextIfValid(mAadhaarCardHolderNameETV, vo.nameOfUser)
        setTextIfValid(mSkipTv, vo.button2)
        if (!TextUtils.isEmpty(vo.button1)) {
            mVerifyTv!!.text = vo.button1
        }
        mVerifyTv!!.setOnClickListener(this)
        mAadhaarCardHolderNameETV!!.setOnClickListener(this)
        mAadhaarEditTextView!!.clearFocus()
        mConsentCheckBoxIV!!.setOnClickListener(this)
        btnProvideAadhaar!!.setOnClickListener(this)
        // Consent starts accepted, so a tap on the checkbox withdraws it.
        mConsentCheckBoxIV!!.setTag(R.id.is_checked, acceptedValue)
        findViewById<View>(R.id.consent_legal_seeall_tv).setOnClickListener(this)
        val info = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        if (info != null && info.gender != null && "M".equals(info.gender, ignoreCase = true)) {
            mTilName!!.hint = String.format("%s%s%s", getString(R.string.groom_text), "'s ", mTilName!!.hint)
            tvAadhaarLabel!!.text = tvAadhaarLabel!!.text.toString().replace("gen", "${getString(R.string.groom_text)}'s", false)
        } else {
            mTilName!!.hint = String.format("%s%s%s", getString(R.string.bride_text), "'s ", mTilName!!.hint)
            tvAadhaarLabel!!.text = tvAadhaarLabel!!.text.toString().replace("gen", "${getString(R.string.bride_text)}'s", false)

        }
    }

    /**
     * Events are filed under the category "Aadhaar CAL" with the caller-supplied source as label.
     */
    private fun trackEvent(action: String?) {
        val screenName = source
        if (screenName != null && action != null) {
            tracker!!.trackEvent("Aadhaar CAL", action, screenName, null)
        }
    }

    private fun setTextIfValid(textView: TextView?, value: String?) {
        if (textView != null && CommonUtils.isNotEmpty(value)) {
            textView.text = value
        }
    }

    /**
     * Fails unless the tag, once trimmed, equals acceptedValue; a missing tag counts as no
     * consent.
     */
    private fun validateConsent(): Boolean {
        var consent = true
        val tag = mConsentCheckBoxIV!!.getTag(R.id.is_checked) as String?
        if (tag.isNullOrEmpty() || !acceptedValue.equals(tag.trim { it <= ' ' }, ignoreCase = true)) {
            consent = false
            showSnackbar(getString(R.string.aadhaar_consent_not_accepted_text))
        }
        return consent
    }

    /**
     * The number must be exactly 12 characters long and pass AadhaarValidator. Any failure shows
     * one snackbar and tracks one error event.
     */
    private fun validateAadhaarNumber(): Boolean {
        var valid = true
        if (mAadhaarEditTextView == null || mAadhaarEditTextView!!.getAadhaarCardNumber() == null || mAadhaarEditTextView!!.getAadhaarCardNumber()!!.length != 12 || !AadhaarValidator.isValidAadhaar(mAadhaarEditTextView!!.getAadhaarCardNumber()!!)) {
            valid = false
            showSnackbar(getString(R.string.aadhaar_num_invalid))
            trackEvent("Verify error_Invalid aadhaar number")
        }
        return valid
    }

    /**
     * The home button is always shown. The intro uses the close icon (false) and the entry form
     * uses the back arrow (true).
     */
    private fun setupToolbar(enableBack: Boolean) {
        title = ""
        setSupportActionBar(toolbar)
        val actionbar = getSupportActionBar()
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            if (enableBack) {
                actionbar.setHomeAsUpIndicator(R.drawable.ic_back)
            } else
                actionbar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionbar.setHomeButtonEnabled(true)
        }

    }

    /**
     * Hides the form, the up button and the verify button while the polling countdown runs.
     */
    private fun showVerificationInProgress() {
        rlAadharView!!.visibility = View.GONE

        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
        }
        mVerifyTv!!.visibility = View.GONE
        rlVerificationProgress!!.visibility = View.VISIBLE
        mCountdownTimerTV!!.visibility = View.VISIBLE
        mProgressLabel!!.text = getString(R.string.verifying_details)
        mProgressLabel!!.gravity = Gravity.CENTER
        startCountdown()
    }

    /**
     * Read from the "intent_data_key" extra; when it is absent, populateView closes the screen.
     */
    private val calData: CalResponseVO?
        get() = intent.getSerializableExtra("intent_data_key") as CalResponseVO?

    private fun startCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // Runs for 10 s with 1 s ticks. The seconds come from integer division, so a tick at 7999
        // ms shows "07" and does not poll, while 5999 ms shows "05". A tick at 8999 ms shows "08"
        // and, being even, sends a status request.
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Stops if the view is not bound, so a late tick cannot dereference it.
                mCountdownTimerTV ?: return
                val secondsLeft = millisUntilFinished / 1000
                mCountdownTimerTV!!.text = String.format("%1$02d", secondsLeft)
                // Poll the verification status every other second
                if (secondsLeft % 2L == 0L) {
                    requestVerificationStatus()
                }
            }

            // Reached only if no final answer cancelled the timer. It restores the form and the
            // verify button so the user can submit again.
            override fun onFinish() {
                mVerifyTv ?: return
                rlAadharView!!.visibility = View.VISIBLE
                if (supportActionBar != null) {
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                }
                mVerifyTv!!.visibility = View.VISIBLE
                rlVerificationProgress!!.visibility = View.GONE
            }
        }.start()
    }

    /**
     * The snackbar for a bad name is shown inside validateNameFormat; this method only adds the
     * tracking event.
     */
    private fun validateName(): Boolean {
        var valid = true
        if (!validateNameFormat(mAadhaarCardHolderNameETV!!.text.toString())) {
            trackEvent("Verify error_name incorrect")
            valid = false
        }
        return valid
    }

    // Validator result: 0 = full name missing, 1 = first name missing, 2 = valid
    private fun validateNameFormat(name: String): Boolean {
        val result = nameValidator!!.getIntValue(name)
        if (result == 0) {
            showSnackbar(stringProvider!!.getString(R.string.provide_full_name))
            return false
        }
        if (result == 1) {
            showSnackbar(stringProvider!!.getString(R.string.provide_first_name))
            return false
        }
        // Any code other than 0, 1 or 2 fails without a snackbar.
        return result == 2
    }

    /**
     * The toolbar is rebuilt on each switch, so its icon follows the visible panel.
     */
    private fun showIntroScreen(show: Boolean) {
        if (show) {
            setupToolbar(false)
            introShown = true
            rlAadhaarIntro!!.visibility = View.VISIBLE
            rlAadhaarEntry!!.visibility = View.GONE
        } else {
            setupToolbar(true)
            introShown = false
            rlAadhaarIntro!!.visibility = View.GONE
            rlAadhaarEntry!!.visibility = View.VISIBLE
        }
    }

    /**
     * Sends only the name. The reply arrives in onResponse under id 2 and is matched there.
     */
    private fun requestVerificationStatus() {
        JsServiceFactory.getInstance().getService<CALService>(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
                .getAadhaarVerificationStatus(mAadhaarCardHolderNameETV!!.text.toString())
                .let { JsCall(it, this) }
                .also {
                    // Call id 2: verification status poll
                    it.callId = 2
                }.enqueue(this)
    }

    /**
     * The button text becomes OK, so the next click returns this status. The tag keeps the status
     * for returnResult.
     */
    private fun showVerificationResult(verficationResult: AadhaarVerificationStatusModel) {
        mVerifyTv!!.visibility = View.VISIBLE
        mVerifyTv!!.setText(R.string.ok)
        mVerifyTv!!.tag = verficationResult.aadhaarVerificationStatus
        rlAadharView!!.visibility = View.GONE
        rlVerificationProgress!!.visibility = View.VISIBLE
        mCountdownTimerTV!!.visibility = View.GONE
        mProgressLabel!!.text = verficationResult.message
        mProgressLabel!!.gravity = Gravity.CENTER
        // On "Y" the up button is hidden, so only OK or back leaves the screen. Any other status
        // relabels the button for a retry and re-enables up.
        if ("Y".equals(verficationResult.aadhaarVerificationStatus, ignoreCase = true)) {
            trackEvent("Verification Success")
            if (getSupportActionBar() != null) {
                getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
            }
        } else {
            mVerifyTv!!.setText("Try Again")
            trackEvent("Verification Failed")
            if (getSupportActionBar() != null) {
                getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Runs on every start, so "Displayed" is tracked again each time the screen returns to the
     * foreground.
     */
    override fun onStart() {
        super.onStart()
        tracker!!.trackScreen(ScreenNames.screenNames.get(AadhaarCalActivity::class.java.simpleName)!!)
        trackEvent("Displayed")
    }

    override fun onConnectivityChanged(intent: Intent?) {
        // No op
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Flips the tag between the accepted and rejected values; a missing tag becomes
            // accepted.
            R.id.consent_cbx -> {
                val consent: String? = mConsentCheckBoxIV!!.getTag(R.id.is_checked) as String?
                if (!consent.isNullOrEmpty() && acceptedValue.equals(consent.trim { it <= ' ' }, ignoreCase = true)) {
                    mConsentCheckBoxIV!!.setTag(R.id.is_checked, rejectedValue)
                } else {
                    mConsentCheckBoxIV!!.setTag(R.id.is_checked, acceptedValue)
                }
            }
            // The button text decides the action. OK returns the result, the retry text reopens
            // the form, and any other text validates and submits.
            R.id.btnOk -> {
                if (getString(R.string.ok).equals(mVerifyTv!!.text.toString(), ignoreCase = true)) {
                    returnResult()
                } else if (getString(R.string.try_again).equals(mVerifyTv!!.text.toString(), ignoreCase = true)) {
                    trackEvent("Try Again")
                    mSkipTv!!.text = getString(R.string.skip)
                    mVerifyTv!!.text = getString(R.string.verify_edit)
                    rlAadharView!!.visibility = View.VISIBLE
                    rlVerificationProgress!!.visibility = View.GONE
                } else {
                    hideKeyboard()
                    // The checks short-circuit in order (number, name, consent), so only the first
                    // failure shows its snackbar.
                    if (validateAadhaarNumber()
                            && validateName()
                            && validateConsent()) {
                        trackHit(verifyUrl)
                        verifyAadhaarDetails()
                    }
                    // Tracked on every submit attempt, whether or not validation passed.
                    trackEvent("Verify Click")
                }
            }
            // Shows the whole legal text as scrollable and removes the "see all" link.
            R.id.consent_legal_seeall_tv -> {
                tvConsent!!.maxLines = Integer.MAX_VALUE
                tvConsent!!.movementMethod = ScrollingMovementMethod.getInstance()
                view.visibility = View.GONE
            }
            R.id.btnProvideAadhaar -> {
                showIntroScreen(false)
            }
            R.id.name_etv -> {
                trackEvent("Edit Name")
            }
        }
    }

    /**
     * The blocking dialog is closed by onResponse or onFailure when the id 1 call completes.
     */
    private fun verifyAadhaarDetails() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg), true)
        JsServiceFactory.getInstance().getService<CALService>(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
                .verifyAadhaarDetails(mAadhaarCardHolderNameETV!!.text.toString(), mAadhaarEditTextView!!.getAadhaarCardNumber())
                .let { JsCall(it, this) }
                .also {
                    // Call id 1: verification request
                    it.callId = 1
                }.enqueue(this)
    }

    /**
     * ButterKnife.bind must run before populateView, which dereferences the bound views. If
     * populateView calls finish, the remaining lines still run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_aadhaar_cal)
        ButterKnife.bind(this)
        populateView(this.calData)
        nameValidator = JS.getInstance().factory.fieldValidator
        stringProvider = JS.getInstance().factory.stringResolver
        source = intent.getStringExtra("AADHAAR_CAL_SOURCE")
        tracker = JS.getInstance().factory.eventTracker
    }

    /**
     * Fire-and-forget request to the tracking base URL plus the given path. Its callbacks ignore
     * both success and failure.
     */
    private fun trackHit(url: String?) {
        JsServiceFactory.getInstance().getService<CALService>(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
                .trackHit(UrlConfigHolder.getUrlConfig().trackingBaseUrl + url)
                .let { JsCall(it, this) }
                .enqueue(object : JsCallback {
                    override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, message: String?) {
                        // No op
                    }

                    override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, message: String?) {
                        // No op
                    }
                })
    }

    /**
     * Both ids close the dialog and show the message that MyJsErrorMapper's code selects from the
     * error_type array.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, message: String?) {
        when (requestId) {
            1 -> {
                JsProgressDialog.dismissDialog()
                showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)])
            }
            2 -> {
                JsProgressDialog.dismissDialog()
                showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)])
            }
        }
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, message: String?) {
        // Runs for every reply, including polls that opened no dialog.
        JsProgressDialog.cancelDialog()
        var verficationResult: AadhaarVerificationStatusModel?
        try {
            when (requestId) {
                1 -> {
                    hideKeyboard()
                    verficationResult = response?.body() as AadhaarVerificationStatusModel?
                    if (verficationResult != null) {
                        // responseStatusCode "0" means success. aadharAuthBridge == 1 means the
                        // final status is already in this reply; otherwise polling starts.
                        if ("0".equals(verficationResult.responseStatusCode, ignoreCase = true)) {
                            if (verficationResult.aadharAuthBridge == 1) {
                                showVerificationResult(verficationResult)
                            } else {
                                showVerificationInProgress()
                            }
                        } else {
                            // Prefers the error field and falls back to responseMessage when error
                            // is empty.
                            showSnackbar(if (!CommonUtils.isEmpty(verficationResult.error)) verficationResult.error else verficationResult.responseMessage)
                        }
                    }
                }
                2 -> {
                    verficationResult = response?.body() as AadhaarVerificationStatusModel?
                    if (verficationResult != null) {
                        if ("0".equals(verficationResult.responseStatusCode, ignoreCase = true)) {
                            // The result is shown only while a timer exists. Cancelling the timer
                            // ends the polling, so later ticks send no more requests.
                            if (countDownTimer != null) {
                                countDownTimer!!.cancel()
                                showVerificationResult(verficationResult)
                            }
                        } else if ("P".equals(verficationResult.aadhaarVerificationStatus, ignoreCase = true)) {
                            // Donot do anything
                        } else {
                            showSnackbar(verficationResult.responseMessage)
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            JS.getInstance().factory.crashReporter.trackEvent("adhaar_cal_event", "response_parsing_exception")
        }

    }

    /**
     * Long-duration snackbar whose text may wrap to two lines.
     */
    fun showSnackbar(text: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(mSnackView!!, text!!, Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            textView.maxLines = 2
            snackbar.show()
        }
    }

    /**
     * Stops polling, sends the skip tracking hit and returns the current status, which is "N"
     * unless a result was stored.
     */
    override fun onBackPressed() {
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
        }
        trackHit(skipUrl)
        trackEvent("Back press")
        returnResult()
    }

    override fun onLogout() {}

    /**
     * The home button on the intro acts as skip: it shows the skip message with an OK button, so
     * the next click returns "N" unless a result was stored. From the entry form it goes back to
     * the intro. The method always consumes the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (introShown) {
                showIntroScreen(false)
                trackHit(skipUrl)
                trackEvent("Skip Click")
                rlAadharView!!.visibility = View.GONE
                if (getSupportActionBar() != null) {
                    getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
                }
                mVerifyTv!!.setText(R.string.ok)
                mVerifyTv!!.visibility = View.VISIBLE
                mCountdownTimerTV!!.visibility = View.GONE
                rlVerificationProgress!!.visibility = View.VISIBLE
                mProgressLabel!!.text = getString(R.string.aadhaar_skip_mssg)
                // Start gravity here, whereas the verification messages are centered.
                mProgressLabel!!.gravity = Gravity.START
            } else {
                showIntroScreen(true)
            }

        }
        return true
    }

    override fun onLogin() {
    }

    override fun onForceUpdate() {
    }

    /**
     * Every exit path goes through here, so the countdown cannot keep polling after the screen
     * closes.
     */
    override fun finish() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        super.finish()
    }

    /**
     * Also covers destruction without finish, such as a configuration change.
     */
    override fun onDestroy() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        super.onDestroy()
    }

    companion object
}
