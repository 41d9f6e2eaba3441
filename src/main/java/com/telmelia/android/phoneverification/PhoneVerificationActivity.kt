/*
 * Runs phone-number verification on a screen with two panels. It starts on a number-entry panel
 * filled from a PhoneVerificationVO intent extra, requests an SMS code, switches to an OTP panel
 * and sends the typed code for matching. Every JsCall enqueued here reports to the shared
 * onResponse and onFailure, which branch on numeric call ids; a body status code of "0" counts as
 * success. After each result the presenter calls back through the PhoneVerificationView methods,
 * and several of them post this activity as a Runnable so run() fires a verification or call
 * request after a server-given interval. The forward exits open MissCallVerificationActivity with
 * the verification data and a MatchOTP describing how the number was handled, then finish: a
 * matched code, exhausted trials, a finished dialer call and presenter-driven navigation.
 */
package com.telmelia.android.phoneverification

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MissCallVerificationActivity
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.call.CallCompleteListener
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.contactus.ProgressDialog2
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.models.otp_verification.OTPSms
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppRegistrationService
import com.telmelia.android.network.services.UserVerificationService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.OTPEditTextView
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils

import retrofit2.Call
import retrofit2.Response

/**
 * Implements Runnable so the handler can post the activity itself, and stopTimer can remove
 * exactly those posts with removeCallbacks(this).
 */
class PhoneVerificationActivity : PresenterActivity<PhoneVerificationView, PhoneVerificationPresenter>(),
    PhoneVerificationView, JsCallback, ActivityCallbacks, CallCompleteListener, Runnable {
    /**
     * Set from the key_data extra in onCreate and onNewIntent, and overwritten with the edited
     * number and ISD after a successful CALL_REQUEST; buildPhoneParams, the receive-call hint and
     * both interval timers read it.
     */
    private var verificationVO: PhoneVerificationVO? = null

    /**
     * Last parsed OTP_SMS body; onBackPressed passes it to updateOtpState, which does nothing
     * while it is still null.
     */
    private var otpSms: OTPSms? = null
    private var unbinder: Unbinder? = null
    private var isPaused = false
    private var eventTracker: EventTracker? = null
    private var dialerHelper: DialerHelper? = null
    private var userSession: UserSessionStore? = null
    @JvmField
    @BindView(R.id.container_verification_main)
    var mContainerVerificationMain: RelativeLayout? = null

    @JvmField
    @BindView(R.id.container_verification_otp)
    var mContainerVerificationOtp: RelativeLayout? = null

    @JvmField
    @BindView(R.id.edt_illusion)
    var mEdtIllusion: EditText? = null

    @JvmField
    @BindView(R.id.edt_phone_isd)
    var mEdtPhoneISD: EditText? = null

    @JvmField
    @BindView(R.id.edt_phone_num)
    var mEdtPhoneNum: EditText? = null

    @JvmField
    @BindView(R.id.enter_otp)
    var mEnterOtp: TextView? = null

    @JvmField
    @BindView(R.id.input_isd)
    var mIsDWrapper: TextInputLayout? = null

    @JvmField
    @BindView(R.id.layout_enter_code)
    var mLayoutEnterCode: RelativeLayout? = null

    @JvmField
    @BindView(R.id.layout_number)
    var mLayoutNumber: RelativeLayout? = null

    @JvmField
    @BindView(R.id.otp_view)
    var mOtpView: OTPEditTextView? = null

    @JvmField
    @BindView(R.id.input_phone)
    var mPhoneWrapper: TextInputLayout? = null

    @JvmField
    @BindView(R.id.tv_receive_call)
    var mReceiveCallText: TextView? = null

    @JvmField
    @BindView(R.id.snack_view)
    var mSnackView: RelativeLayout? = null

    @JvmField
    @BindView(R.id.txv_consent_msg)
    var mTxvConsentMsg: TextView? = null

    @JvmField
    @BindView(R.id.txv_resend)
    var mTxvResend: TextView? = null

    @JvmField
    @BindView(R.id.verification_msg)
    var mTxvVerificationMsg: TextView? = null

    @JvmField
    @BindView(R.id.btn_verify)
    var mTxvVerify: AppCompatButton? = null
    /**
     * Created in onCreate only after verificationVO is found, on the main looper so posted runs
     * execute on the UI thread.
     */
    private var handler: Handler? = null
    /**
     * Chooses what run() does: false sends the verification request and flips it to true, so the
     * next run asks for a call instead; showIsdNotSupported and a successful CALL_REQUEST set it
     * back to false.
     */
    private var callRequested = false
    /**
     * Attached to the ISD field only, so the phone field's maximum length follows the trimmed ISD
     * as it is typed.
     */
    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            updatePhoneLength(charSequence.toString().trim { it <= ' ' })
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * One ButterKnife handler for four views, dispatched on view id.
     */
    @OnClick(R.id.btn_verify, R.id.layout_number, R.id.btn_verify_otp, R.id.btn_miss_call)
    fun onClick(view: View) {
        when (view.id) {
            // Dials only when a SIM is present; without one the user gets a prompt and no request
            // is made.
            R.id.btn_miss_call -> {
                trackEvent("Call")
                if (AppUtils.isSimAvailable(this)) {
                    val matchOTP = MatchOTP()
                    matchOTP.isVerifiedNumberByMissCall = true
                    startDialerVerification(matchOTP)
                } else {
                    showSnackbar("Please Insert SIM")
                }
            }
            R.id.btn_verify -> onVerifyClicked()
            // Pending timer runs are cancelled before the code is checked, even when isOtpValid
            // then rejects the input, so a scheduled request does not fire while the match is in
            // flight.
            R.id.btn_verify_otp -> {
                stopTimer()
                onVerifyOtpClicked()
            }
            // Tapping the number area opens the keyboard only when none is accepting text, with
            // the cursor placed after the existing digits.
            R.id.layout_number -> if (!isKeyboardActive) {
                mEdtPhoneNum?.requestFocus()
                if (mEdtPhoneNum?.text != null) {
                    mEdtPhoneNum?.text?.length?.let { mEdtPhoneNum?.setSelection(it) }
                }
                showKeyboard(mEdtPhoneNum)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Pan mode suits the number panel; setOtpVisible switches to resize for the OTP panel and
        // back again.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.layout_phone_verification)
        unbinder = ButterKnife.bind(this)
        userSession = JS.getInstance().factory.sessionManager
        verificationVO = intent.getSerializableExtra("key_data") as PhoneVerificationVO?
        eventTracker = JS.getInstance().factory.eventTracker
        // Without data the views stay bound, but handler, dialerHelper, the toolbar title and the
        // field contents are never set up.
        if (verificationVO == null) return
        handler = Handler(Looper.getMainLooper())
        // Starts on the number panel, which also sends the AV1 tracking call.
        setOtpVisible(false)
        setupToolbar()
        bindVerificationData()
        dialerHelper = DialerHelper()
        hideKeyboard()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without key_data keeps the existing verificationVO, because the check comes
        // before the assignment.
        val newData = intent.getSerializableExtra("key_data") as PhoneVerificationVO? ?: return
        verificationVO = newData
        bindVerificationData()
    }

    /**
     * Single callback for every JsCall enqueued by this activity, including the 3232 tracking
     * call.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, responseString: String?) {
        // Drops results that arrive after finish or once the presenter has detached the view.
        if (isFinishing || !presenter!!.isViewAttached) return
        // Both dialog kinds are dismissed because requestOtpVerification uses JsProgressDialog
        // while resendOtp uses ProgressDialog2.
        if (!isFinishing && (callId == OTP_SMS || callId == CALL_REQUEST || callId == MATCH_OTP_REQ)) {
            if (JsProgressDialog.isDialogShowing) JsProgressDialog.dismissDialog()
            if (ProgressDialog2.isShowing()) ProgressDialog2.dismiss()
        }
        // Every body is read first as TemplateCommonMetaData; the OTP_SMS and MATCH_OTP_REQ
        // branches then cast the same body to their subtypes.
        val templateCommonMetaData = response?.body() as TemplateCommonMetaData?
        if (ActivityNavigator.handleTemplateStatus(this, templateCommonMetaData)) {
            return
        }
        // A status code of "0", case ignored, is success; any other code reaching this point shows
        // the server's responseMessage.
        if ("0".equals(templateCommonMetaData?.responseStatusCode, ignoreCase = true)) {
            when (callId) {
                OTP_SMS -> {
                    otpSms = response?.body() as OTPSms?
                    presenter?.onOtpSmsReceived(otpSms)
                }
                // Number change accepted: the trimmed field values become the stored number and
                // ISD, so buildPhoneParams and isPhoneChanged see the new number, and the OTP flow
                // restarts with callRequested cleared.
                CALL_REQUEST -> {
                    verificationVO?.phone1 = mEdtPhoneNum?.text.toString().trim { it <= ' ' }
                    verificationVO?.isd = mEdtPhoneISD?.text.toString().trim { it <= ' ' }
                    callRequested = false
                    startVerification()
                }
                MATCH_OTP_REQ -> {
                    val matchOTP = templateCommonMetaData as MatchOTP?
                    if (!matchOTP?.isMatched!! && matchOTP.trialsOver
                            .equals("N", ignoreCase = true)
                    ) {
                        showSnackbar(
                            """
    ${getString(R.string.oops_incorrect_code)}
    ${getString(R.string.make_sure_correct_code)}
    """.trimIndent()
                        )
                        return
                    }
                    openMissCallScreen(matchOTP)
                }
            }
        } else {
            showSnackbar(templateCommonMetaData?.responseMessage)
        }
    }

    /**
     * super.onBackPressed is never called, so Back never closes this screen: from the OTP panel it
     * returns to the number panel, and from the number panel it asks the user to verify.
     */
    override fun onBackPressed() {
        hideKeyboard()
        if (mLayoutEnterCode != null && mLayoutEnterCode!!.isShown) {
            updateOtpState(false, otpSms)
        } else {
            showSnackbar("Please verify number to proceed")
        }
    }

    /**
     * Clears every pending post on the handler, not only this Runnable, and cancels requests
     * tagged with VerificationContract.callTag; unbinder is non-null because binding happens
     * before onCreate's early return.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        handler?.removeCallbacksAndMessages(null)
        JsCall.callManager.cancel(VerificationContract.callTag)
        unbinder!!.unbind()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.phone_verification_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_logout).isVisible = true
        return true
    }

    /**
     * The home arrow behaves like Back, and every item, handled or not, reports true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_logout -> {
                ActivityNavigator.logout(this)
                finish()
            }
        }
        return true
    }

    override fun onStart() {
        super.onStart()

        // Each onStart, including returns from other screens, adds one to the session's visit
        // count.
        JS.getInstance().factory.sessionManager.setVisitCount(
            JS.getInstance().factory.sessionManager.getVisitCount() + 1)
        if (eventTracker != null) {
            // The screen name is looked up by the class's simple name, falling back to an empty
            // string when unmapped.
            eventTracker!!.trackScreen(ScreenNames.screenNames[PhoneVerificationActivity::class.java.simpleName].orEmpty())
        }

    }

    override fun createPresenter(): PhoneVerificationPresenter {
        return PhoneVerificationPresenterImpl(VerificationRepository())
    }

    override fun onLogin() {
        finish()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Reset so the first run after the delay sends the verification request. The delay is
     * outboundInterval seconds converted to milliseconds: a value of 30 gives 30 * 1000 = 30000
     * ms.
     */
    override fun showIsdNotSupported() {
        callRequested = false
        handler!!.postDelayed(this, (verificationVO!!.outboundInterval!!.toInt() * 1000).toLong())
    }

    /**
     * When handleOtpStatus returns false because trials are over, it has already started the
     * dialer and the OTP panel is not shown.
     */
    override fun showOtpSms(otpSms: OTPSms?) {
        if (handleOtpStatus(otpSms)) {
            setOtpVisible(true)
            mEnterOtp!!.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorAccent
                )
            )
            mEnterOtp!!.isEnabled = true
            // Delayed by 500 ms so the panel can appear before the first OTP box takes focus and
            // the keyboard is hidden.
            handler?.postDelayed({
                mOtpView?.getFocusFirst(true)
                hideKeyboard()
            }, 500)
            // The home arrow is shown only while the OTP panel is up; bindVerificationData and
            // updateOtpState(false) hide it again.
            setHomeEnabled(true)
            showVerificationSentMessage()
        }
    }

    override fun showVerificationError() {
        presenter?.onVerifyRetry()
    }

    /**
     * Schedules run() after verificationInterval seconds; callRequested is not reset here, so if
     * an earlier run already sent the verification request this one asks for a call.
     */
    override fun showVerificationRetryDialog() {
        handler!!.postDelayed(this, (verificationVO!!.verificationInterval!!.toInt() * 1000).toLong())
    }

    /**
     * Requests a fresh SMS code and re-enables the enter-code label.
     */
    override fun showCallVerifyDialog() {
        resendOtp()
        mEnterOtp!!.isEnabled = true
    }

    /**
     * Passes the stored number as "+<isd><phone1>" for another outbound attempt.
     */
    override fun showVerificationFailure() {
        presenter?.retryOutboundVerification(buildPhoneParams())
    }

    /**
     * Marks the MatchOTP as verified by receiving a call and records where the flow came from,
     * with null becoming empty, before handing off and finishing.
     */
    override fun navigateAfterVerification(from: String?) {
        val matchOTP = MatchOTP()
        matchOTP.fromReg = from.orEmpty()
        matchOTP.isVerifiedNumberByReceiveCall = true
        val intent = Intent(this, MissCallVerificationActivity::class.java)
        intent.putExtra("intent_data_key", verificationVO)
        intent.putExtra("matchOTP", matchOTP)
        startActivity(intent)
        finish()
    }

    /**
     * Shown whenever showConsentMsg is non-null, with the two messages on separate lines;
     * INVISIBLE keeps the view's space in the layout when hidden.
     */
    private fun updateConsentMessage() {
        if (verificationVO?.showConsentMsg != null) {
            mTxvConsentMsg?.visibility = View.VISIBLE
            val consentMessage = String.format("%s\n%s", verificationVO?.consentMsg1, verificationVO?.consentMsg2)
            mTxvConsentMsg?.text = consentMessage
            mTxvConsentMsg?.gravity = Gravity.CENTER
        } else {
            mTxvConsentMsg?.visibility = View.INVISIBLE
        }
    }

    /**
     * True when the input method reports it is accepting text, which lets the number-area tap
     * avoid reopening an open keyboard.
     */
    private val isKeyboardActive: Boolean
        get() {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            return inputMethodManager != null && inputMethodManager.isAcceptingText
        }

    /**
     * Acts only when a view has focus, because hiding needs that view's window token.
     */
    private fun hideKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    private fun showKeyboard(view: View?) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(view, 1)
    }

    /**
     * Any exception while filling the fields is printed and the remaining steps are skipped.
     */
    private fun bindVerificationData() {
        try {
            setupResendLink()
            mEdtPhoneNum!!.setText(verificationVO!!.phone1)
            mEdtPhoneISD!!.setText(verificationVO!!.isd)
            // The ISD text is set before the watcher is attached, so the initial length limit has
            // to be applied here directly.
            updatePhoneLength(verificationVO!!.isd)
            mEdtPhoneISD!!.addTextChangedListener(textWatcher)
            setHomeEnabled(false)
            updateConsentMessage()
            updateReceiveCallText()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupResendLink() {
        val msg = getString(R.string.did_not_receive_code)
        val btnMsg = getString(R.string.resend_btn_msg)
        // The span starts at msg.length + 1, just past the joining space, so only the resend text
        // is tappable. A 10-character msg gives a span from index 11 to the end.
        val spannableString = SpannableString("$msg $btnMsg")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                trackEvent("Resend")
                presenter?.onCallVerifyClicked()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.setColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
                ds.textSize = resources.getDimension(R.dimen.space16)
            }
        }, msg.length + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTxvResend!!.movementMethod = LinkMovementMethod.getInstance()
        mTxvResend!!.text = spannableString
    }

    // Highlights the "+<isd> <number>" part of the sent message.
    private fun showVerificationSentMessage() {
        val message = StringBuilder().append(getString(R.string.verification_sent_msg)).append(" ").append("+")
            .append(mEdtPhoneISD!!.text.toString().trim { it <= ' ' }).append(" ")
            .append(mEdtPhoneNum!!.text.toString().trim { it <= ' ' }).toString()
        // The colour span starts at the first "+" in the whole message: for ISD "91" and number
        // "12345" the tail "+91 12345" is coloured.
        val start = message.indexOf("+")
        val spannableString = SpannableString(message)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
            start,
            message.length,
            0
        )
        mTxvVerificationMsg!!.text = spannableString
    }

    private fun setupToolbar() {
        setTitle(getString(R.string.verify_num))
        val supportActionBar = supportActionBar
        supportActionBar?.setHomeButtonEnabled(true)
    }

    fun updatePhoneLength(isd: String?) {
        // An ISD of exactly "91" limits the phone field to 10 characters; any other value,
        // including null or "091", allows 14.
        if ("91" == isd) anyPhoneLength(10) else anyPhoneLength(14)
    }

    /**
     * Parameters are phone then ISD, but the ISD is checked first, so at most one error shows at a
     * time; errors from a previous attempt are cleared on entry.
     */
    private fun validateInputs(editText: EditText?, editText2: EditText?): Boolean {
        mIsDWrapper!!.isErrorEnabled = false
        mPhoneWrapper!!.isErrorEnabled = false

        if (editText2!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            mIsDWrapper!!.error = "Please enter isd number."
            return false
        }

        if (editText!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            mPhoneWrapper!!.error = "Please enter phone number."
            return false
        }
        return true
    }

    private fun onVerifyClicked() {
        if (!AppUtils.isNetworkAvailable(this)) {
            // Index 4 of error_type is the entry shown whenever the network is unavailable, here
            // and in the other request methods.
            showSnackbar(
                resources
                    .getStringArray(R.array.error_type)[4]
            )
            return
        }
        if (validateInputs(mEdtPhoneNum, mEdtPhoneISD)) {
            // An edited number is first sent as a CALL_REQUEST whose success then calls
            // startVerification; an unchanged number goes straight to it.
            if (isPhoneChanged) {
                trackEvent("Edit")
                submitPhoneNumber()
            } else {
                trackEvent("Get OTP")
                startVerification()
            }
        }
    }

    private fun onVerifyOtpClicked() {
        if (isOtpValid) {
            trackEvent("Send OTP")
            verifyOtp()
        }
    }

    /**
     * Requests an SMS code with the loading dialog, cancels pending timer runs and refreshes the
     * receive-call hint, then gives the presenter the current data and asks it to check ISD
     * support.
     */
    fun startVerification() {
        requestOtpVerification(OTP_SMS, true)
        stopTimer()
        updateReceiveCallText()
        presenter?.setVerificationInfo(verificationVO)
        presenter?.checkIsdSupported()
    }

    /**
     * Hidden for ISDs in VerificationContract.allowedIsds; for any other ISD the outbound helpline
     * is shown in bold through HTML.
     */
    private fun updateReceiveCallText() {
        val allowedIsds = VerificationContract.allowedIsds

        if (allowedIsds.contains(verificationVO!!.isd)) {
            mReceiveCallText!!.visibility = View.GONE
        } else {
            mReceiveCallText!!.visibility = View.VISIBLE
            val receiveText = getString(R.string.receive_verification_call)
            val html = "$receiveText <b>${verificationVO!!.outboundHelpline}</b> "
            mReceiveCallText!!.text = Html.fromHtml(html)
        }
    }

    /**
     * Compares the raw, untrimmed field text with the stored values ignoring case, so added spaces
     * count as a change; a null verificationVO also counts as changed.
     */
    private val isPhoneChanged: Boolean
        get() = !(mEdtPhoneNum?.text.toString().equals(verificationVO?.phone1, ignoreCase = true)
                && mEdtPhoneISD?.text.toString().equals(verificationVO?.isd, ignoreCase = true))

    private fun submitPhoneNumber() {
        try {
            JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
            val phoneNo = mEdtPhoneNum?.text.toString().trim { it <= ' ' }
            val isd = mEdtPhoneISD!!.text.toString().trim { it <= ' ' }
            // Sends the trimmed values under the PHONE1 label; the response arrives as
            // CALL_REQUEST.
            requestPhoneVerification("PHONE1", phoneNo, isd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestPhoneVerification(label: String, phoneNo: String, isd: String) {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(
                resources
                    .getStringArray(R.array.error_type)[4]
            )
            return
        }
        val verificationService = JsServiceFactory.instance
            .getService(
                UserVerificationService::class.java,
                JS.instance.networkConfigHelper.defaultRetrofit
            )
        val request = JsCall(
            verificationService.phoneNumberVerificationRequest(label, phoneNo, isd), this
        )
        request.callId = CALL_REQUEST
        request.enqueue(this)
    }

    private val isOtpValid: Boolean
        get() {
            if (mOtpView == null) {
                return false
            }
            if (!mOtpView!!.isValidOTP) {
                showSnackbar(getString(R.string.please_enter_code))
                return false
            }
            return true
        }

    private fun setHomeEnabled(enabled: Boolean) {
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    private fun verifyOtp() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(
                resources
                    .getStringArray(R.array.error_type)[4]
            )
            return
        }
        try {
            JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
            val filter = JsServiceFactory.instance
                .getService(
                    UserVerificationService::class.java,
                    JS.instance.networkConfigHelper.defaultRetrofit
                )
            // Sends the trimmed code with "M"; a missing OTP view sends an empty string.
            val call = filter.matchOTPRequest(
                "M", mOtpView?.otpFromEditText
                    ?.trim { it <= ' ' }.orEmpty())
            val request = JsCall(call, this)
            request.callId = MATCH_OTP_REQ
            request.enqueue(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears and refocuses the OTP boxes, then requests a new code under OTP_SMS with
     * ProgressDialog2 in place of the standard loading dialog; onResponse dismisses either kind.
     */
    private fun resendOtp() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(
                resources
                    .getStringArray(R.array.error_type)[4]
            )
            return
        }
        mOtpView?.clearOtpView()
        mOtpView?.getFocusFirst(true)
        ProgressDialog2.show(this, "")
        requestOtpVerification(OTP_SMS, false)
    }

    private fun buildPhoneParams(): HashMap<String, String> {
        val map: HashMap<String, String> = HashMap()
        // Built from the stored data, not the fields: ISD "44" and phone1 "2079460000" give
        // "+442079460000".
        map["phoneNo"] = "+" + verificationVO!!.isd + verificationVO!!.phone1
        return map
    }

    private fun setOtpVisible(visible: Boolean) {
        if (visible) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            mContainerVerificationOtp?.visibility = View.VISIBLE
            mContainerVerificationMain?.visibility = View.GONE
            // Each panel switch reports its screen code, AV2 for the OTP panel and AV1 for the
            // number panel.
            sendScreenTracking("AV2")
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            mContainerVerificationOtp?.visibility = View.GONE
            mContainerVerificationMain?.visibility = View.VISIBLE
            sendScreenTracking("AV1")
        }
    }

    private fun sendScreenTracking(screen: String) {
        // Skipped unless miss-call or receive-call verification is enabled. A missing autoId
        // becomes "0" and a missing regMode becomes "A".
        if (!userSession!!.isMissCallEnabled() && !userSession!!.isReceiveCallEnabled()) return
        val params: HashMap<String, String> = HashMap()
        if (userSession!!.getAutoId().isNullOrEmpty()) {
            params["autoId"] = "0"
        } else {
            params["autoId"] = userSession!!.getAutoId()!!
        }
        if (CommonUtils.hasText(userSession!!.getRegMode())) {
            params["regMode"] = userSession!!.getRegMode()!!
        } else {
            params["regMode"] = "A"
        }
        // Receive-call takes precedence and adds an "i" suffix, so "AV1" is sent as "AV1i"; with
        // only miss-call enabled the code is sent unchanged.
        if (userSession!!.isReceiveCallEnabled()) params["screenNumber"] =
            screen + "i" else if (userSession!!.isMissCallEnabled()) params["screenNumber"] = screen
        val registrationService = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.instance.networkConfigHelper.defaultRetrofit
            )
        val request = JsCall(
            registrationService.registrationScreenTracking(params),
            JS.instance.applicationContext
        )
        // 3232 is not handled in onResponse's success branch. A failure of it reaches onFailure,
        // which ignores it.
        request.callId = 3232
        request.enqueue(this)
    }

    private fun requestOtpVerification(callId: Int, showProgress: Boolean) {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(
                resources
                    .getStringArray(R.array.error_type)[4]
            )
            return
        }
        // With showProgress false any dialog is left to the caller; with true the loading dialog
        // is shown unless one is already up.
        if (showProgress && !JsProgressDialog.isDialogShowing) JsProgressDialog.showDialog(
            this,
            getString(R.string.loading_msg)
        )
        val verficationService = JsServiceFactory.instance
            .getService(
                UserVerificationService::class.java,
                JS.instance.networkConfigHelper.defaultRetrofit
            )
        val call = JsCall(
            verficationService.OTPVerificationRequest("M", "json"), this
        )
        call.callId = callId
        call.enqueue(this)
    }

    private fun startDialerVerification(matchOTP: MatchOTP?) {
        // Returns on a null argument; otherwise hides the keyboard and lets DialerHelper place the
        // call, passing this activity.
        if (matchOTP == null) return
        hideKeyboard()
        dialerHelper!!.call(this, null, false)
    }

    /**
     * Replaces every filter on the phone field with a single length limit, so repeated calls do
     * not stack limits.
     */
    fun anyPhoneLength(length: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(length)
        mEdtPhoneNum?.filters = filterArray
    }

    /**
     * Forwards the server's MatchOTP, which carries either the match or the trials-over state,
     * then finishes.
     */
    private fun openMissCallScreen(matchOTP: MatchOTP) {
        hideKeyboard()
        val intent = Intent(this, MissCallVerificationActivity::class.java)
        intent.putExtra("intent_data_key", verificationVO)
        intent.putExtra("matchOTP", matchOTP)
        startActivity(intent)
        finish()
    }

    private fun updateOtpState(visible: Boolean, otpSMS: OTPSms?) {
        // A null otpSMS, meaning no code has been received yet, leaves the screen unchanged.
        if (otpSMS == null) return
        // When trials are over, handleOtpStatus starts the dialer and the panels stay as they are;
        // leaving the OTP panel also unfocuses and clears the code boxes.
        if (handleOtpStatus(otpSMS)) {
            setOtpVisible(visible)
            if (!visible) {
                mOtpView!!.getFocusFirst(false)
                mOtpView!!.clearOtpView()
            }
            setHomeEnabled(visible)
        }
    }

    private fun handleOtpStatus(otpSms: OTPSms?): Boolean {
        // Any trialsOver other than "N", case ignored, starts dialer verification with a
        // trials-over MatchOTP and returns false. Otherwise the resend link is hidden when
        // SMSLimitOver is anything but "N" and shown when it is "N", and the result is true. The
        // argument must be non-null.
        if (!otpSms!!.trialsOver.equals("N", ignoreCase = true)) {
            val matchOTP = MatchOTP()
            matchOTP.trialsOver = "Y"
            matchOTP.trialsOverMessage = otpSms.trialsOverMessage
            matchOTP.serviceTimeText = otpSms.serviceTimeText
            startDialerVerification(matchOTP)
            return false
        } else if (!otpSms.SMSLimitOver.equals("N", ignoreCase = true)) mTxvResend!!.visibility =
            View.INVISIBLE else mTxvResend!!.visibility = View.VISIBLE
        return true
    }

    /**
     * Reached from onCallFinished; flags the number as verified by missed call.
     */
    private fun openMissCallVerification() {
        val matchOTP = MatchOTP()
        matchOTP.isVerifiedNumberByMissCall = true
        val intent = Intent(this, MissCallVerificationActivity::class.java)
        intent.putExtra("intent_data_key", verificationVO)
        intent.putExtra("matchOTP", matchOTP)
        startActivity(intent)
        finish()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) {
            try {
                isPaused = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            isPaused = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, tag: String?) {
        // The 3232 tracking call fails silently, with no dialog change and no message.
        if (isFinishing || requestCode == 3232) return

        if (!isFinishing) {
            // Only ProgressDialog2 is dismissed when it is showing; otherwise the standard loading
            // dialog is dismissed.
            if (!ProgressDialog2.isShowing()) JsProgressDialog.dismissDialog() else ProgressDialog2.dismiss()
        }

        // The mapped error code indexes error_type for the message, and a failed code match also
        // moves focus to the last OTP box.
        val errorType = MyJsErrorMapper.instance.getErrorCode(t)
        val message = resources.getStringArray(R.array.error_type)[errorType]
        if (requestCode == MATCH_OTP_REQ) mOtpView?.getFocusLast(true)
        showSnackbar(message)
    }

    fun showSnackbar(message: String?) {
        try {
            val snackBar = window.decorView.findViewById<View>(android.R.id.content)
            // A null message, or a missing content view, throws inside the try and falls back to a
            // long Toast.
            Snackbar.make(snackBar!!, message!!, Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    fun stopTimer() {
        // Removes only pending posts of this Runnable; other handler posts, such as the 500 ms
        // focus task, stay queued.
        if (handler != null) handler!!.removeCallbacks(this)
    }

    private fun trackEvent(eventAction: String) {
        // Sends nothing when no login info is stored; otherwise the event carries the screen name
        // and the user's gender.
        val loginResponse =
            JS.getInstance().factory.sessionManager.getUserLoginInfo() ?: return
        JS.getInstance().factory.eventTracker.trackEvent(
            ScreenNames.screenNames[PhoneVerificationActivity::class.java.simpleName],
            eventAction, loginResponse.gender, null
        )
    }

    override fun onForceUpdate() {
        finish()
    }

    override fun onLogout() {
        finish()
    }

    override fun onConnectivityChanged(intent: Intent?) {
    }

    override fun onCallFinished() {
        openMissCallVerification()
    }

    override fun run() {
        // The first run sends the outbound verification request for "+<isd><phone1>" and sets
        // callRequested; a later run with it still set asks the presenter for a call verification.
        if (callRequested) presenter?.requestCallVerification() else {
            callRequested = true
            presenter?.sendVerificationRequest(buildPhoneParams())
        }
    }

    companion object {

        /**
         * Call ids let onResponse and onFailure tell the requests apart; the tracking call uses
         * 3232 directly.
         */
        private const val OTP_SMS = 1234
        private const val CALL_REQUEST = 3231
        private const val MATCH_OTP_REQ = 3254
    }
}
