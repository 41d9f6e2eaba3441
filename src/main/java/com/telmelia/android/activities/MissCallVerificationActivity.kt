/*
 * Verifies a phone number by missed call. It reads a PhoneVerificationVO and an optional MatchOTP
 * from the launching intent, then shows one of three things: a trials-over screen, an immediate
 * call, or a verified screen. Once a call finishes, a CountDownTimer of interval × numoftimes
 * seconds checks the verification endpoint every interval seconds. A 'Y' verifiedFlag stops the
 * timer and shows success; if time runs out, ContactUsActivity opens instead. Network results come
 * back through onResponse and onFailure, which branch by callId; the poll and consent calls share
 * apiCallTag so onDestroy can cancel them together.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.call.CallCompleteListener
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CheckedPhoneVerified
import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppRegistrationService
import com.telmelia.android.network.services.UserVerificationService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.ConnectionToken

import retrofit2.Call
import retrofit2.Response

/**
 * Acts as its own listener for session broadcasts, network results, view clicks and the dialer's
 * end-of-call notice.
 */
class MissCallVerificationActivity : BaseActivity(), View.OnClickListener, ActivityCallbacks, JsCallback, CallCompleteListener {
    /**
     * Total waiting window in seconds; startCountdown turns it into the timer length.
     */
    private var totalDurationSeconds: Int = 0
    private var numOfTimes: Int = 0
    private var tracker: EventTracker? = null
    private var userInfo: UserSessionStore? = null
    /**
     * Last fromReg value seen in the MatchOTP or in a poll response; a 'Y' in any case sets the
     * session's fromReg flag.
     */
    private var fromReg: String? = null
    /**
     * Receives this activity when placing a call; because the activity is a CallCompleteListener,
     * onCallFinished leads into the waiting state.
     */
    private var callManager: DialerHelper? = null
    @BindView(R.id.timer)
    @JvmField
    var timer: TextView? = null
    @BindView(R.id.layout_trial_over_layout)
    lateinit var layoutTrialOverLayout: LinearLayout
    @BindView(R.id.iv_success_fail)
    lateinit var ivScuccessFailure: ImageView
    @BindView(R.id.tv_service_text_message)
    lateinit var tvServiceTextMsg: TextView
    @BindView(R.id.tv_trial_over_message)
    lateinit var tvTrialsOverMsg: TextView
    @BindView(R.id.tv_text_message)
    lateinit var tvUnderProgress: TextView
    @BindView(R.id.layout_phone_verification)
    lateinit var phoneLayout: RelativeLayout
    @BindView(R.id.layout_progess_verification)
    lateinit var verifiedViewLayout: RelativeLayout
    @BindView(R.id.layout_snackbar_a)
    @JvmField
    var mSnackView: RelativeLayout? = null

    @BindView(R.id.btn_continue)
    lateinit var continueBtn: AppCompatButton

    @BindView(R.id.btn_miss_call)
    lateinit var missCallBtn: AppCompatButton

    /**
     * Set on the verification and consent requests so onDestroy can cancel them as a group; the
     * screen-tracking request carries no tag.
     */
    private var apiCallTag = "PHONE_VERIFICATION_API_CALL"
    /**
     * Registers this activity for session broadcasts in onCreate; the returned handle is what
     * onDestroy passes back to unregister.
     */
    private var sessionManager: ActivityNavigator? = null
    private var sessionHandle: ConnectionToken? = null

    private var phoneVerification: PhoneVerificationVO? = null
    private var matchOtp: MatchOTP? = null
    private var countDownTimer: CountDownTimer? = null
    private var paused: Boolean = false
    /**
     * Read by onPrepareOptionsMenu to decide whether logout shows; only the trials-over path sets
     * it true.
     */
    private var optionsMenuVisible = false
    private var unbinder: Unbinder? = null


    /**
     * Entered from onCallFinished. The countdown starts before the dialNumber check, so polling
     * runs even when the view changes below are skipped.
     */
    private fun showWaitingState() {

        startCountdown()

        //if dialnumber is invalid
        if (phoneVerification!!.dialNumber == null)
            return

        // Keeps the call button inactive while a check is pending; a 'Y' verifiedFlag in
        // onResponse re-enables it.
        missCallBtn.isClickable = false
        missCallBtn.isSelected = false
        trackScreen("AV6")
        tvUnderProgress.text = getString(R.string.verification_underprogress)
        tvUnderProgress.visibility = View.VISIBLE
        timer!!.visibility = View.VISIBLE
        layoutTrialOverLayout.visibility = View.GONE
    }

    /**
     * Sends the consent acknowledgement with callId 1000, which has no branch in onResponse or
     * onFailure, so its result is ignored.
     */
    private fun sendConsentAck() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }

        val verificationService = JsServiceFactory.instance.getService(UserVerificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val responseCallback = JsCall(verificationService.consentMessageAckRequest(), this)
        responseCallback.callId = 1000
        responseCallback.tag = apiCallTag
        responseCallback.enqueue(this)

    }

    /**
     * Runs from showVerifiedSuccess; the ack is sent only when the verification data carries a
     * consent message.
     */
    private fun ackConsentIfNeeded() {
        if (phoneVerification?.showConsentMsg != null) {
            sendConsentAck()
        }
    }

    /**
     * callId 2000, the countdown's poll, shows no loading dialog; any other id shows one. The id
     * travels with the call so onResponse can tell results apart.
     */
    private fun requestVerifiedCall(callId: Int) {

        if (callId != 2000) {
            JsProgressDialog.showDialog(this@MissCallVerificationActivity, getString(R.string.loading_msg))
        }
        val verificationService = JsServiceFactory.instance.getService(UserVerificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val responseCallback = JsCall(verificationService.callVerifiedRequest(), this)
        responseCallback.callId = callId
        responseCallback.tag = apiCallTag
        responseCallback.enqueue(this)

    }


    /**
     * Session broadcasts arrive through the receiver registered in onCreate; login, forced update
     * and logout all close this screen.
     */
    override fun onLogin() {
        finish()
    }

    override fun onCallFinished() {
        showWaitingState()
    }

    override fun onForceUpdate() {
        finish()
    }

    override fun onLogout() {
        finish()
    }

    private fun setupActionBar() {
        title = getString(R.string.verify_num)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
    }

    private fun parseTimerConfig() {
        try {
            // The listener is attached before parsing, so the call button still works if interval
            // or numoftimes is missing or not a number. In that case totalDurationSeconds keeps its
            // earlier value.
            missCallBtn.isSelected = true
            missCallBtn.setOnClickListener(this)
            // intervalSeconds is assigned before numoftimes is parsed, so a bad numoftimes keeps
            // the new interval but leaves the old total.
            intervalSeconds = Integer.parseInt(phoneVerification!!.interval!!)
            numOfTimes = Integer.parseInt(phoneVerification!!.numoftimes!!)
            totalDurationSeconds = intervalSeconds * numOfTimes
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_miss_call_verification)
        callManager = DialerHelper()
        unbinder = ButterKnife.bind(this)
        tracker = JS.getInstance().factory.eventTracker
        userInfo = JS.getInstance().factory.sessionManager
        phoneVerification = intent.getSerializableExtra("intent_data_key") as PhoneVerificationVO?
        sessionManager = ActivityNavigator()
        // Registration and view binding happen before the null check, so onDestroy has a handle
        // and an unbinder even when onCreate returns early.
        sessionHandle = sessionManager!!.registerActionReceiver(applicationContext, this)

        // Without verification data no listeners are attached and the layout stays as inflated.
        if (phoneVerification == null)
            return

        setupActionBar()
        parseTimerConfig()
        matchOtp = intent.getSerializableExtra("matchOTP") as MatchOTP?
        if (matchOtp != null) {
            fromReg = matchOtp!!.fromReg
            if (fromReg != null && "Y".equals(fromReg!!, ignoreCase = true)) {
                JS.getInstance().factory.sessionManager.setFromReg(true)
            }
            // Trials-over wins over every other flag: the failure screen shows, logout becomes
            // available and nothing is dialed.
            if (matchOtp!!.trialsOver != null && matchOtp!!.trialsOver.equals("Y", ignoreCase = true)) {
                setOptionsMenuVisible(true)
                showTrialsOver(matchOtp!!)
                return
            } else if (matchOtp!!.isVerifiedNumberByMissCall) {
                setOptionsMenuVisible(false)
                callDialNumber()
                return
            }
        }
        // Reached when there is no MatchOTP or neither flag applies, and the number is treated as
        // verified.
        showVerifiedSuccess()
    }

    /**
     * Storing the flag and then invalidating makes onPrepareOptionsMenu run again and apply it.
     */
    private fun setOptionsMenuVisible(visible: Boolean) {
        this.optionsMenuVisible = visible
        invalidateOptionsMenu()
    }

    /**
     * Called when the countdown runs out. After one second, and only if the activity is still
     * alive, it opens ContactUsActivity with the verification data and closes this screen.
     */
    private fun scheduleContactUs() {
        try {
            Handler().postDelayed({
                if (!isDestroyed && !isFinishing) {
                    trackScreen("AV5")
                    val contactUsActivity = Intent(this@MissCallVerificationActivity, ContactUsActivity::class.java)
                    contactUsActivity.putExtra("key_data", phoneVerification)
                    startActivity(contactUsActivity)
                    finish()
                }
            }, 1000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Cancelling here means no later tick can poll once finish() has been called, whichever path
     * closed the screen.
     */
    override fun finish() {
        super.finish()
        if (countDownTimer != null)
            countDownTimer!!.cancel()
    }

    private fun showTrialsOver(otp: MatchOTP) {
        try {
            trackScreen("AV3")
            val baseStr = getString(R.string.helpline_num)
            // pos is the first '#' in the template, found before replacement, so the accent colour
            // runs from the start of the inserted helpline to the end. For "Call #" and helpLine
            // "123": pos is 5, the text becomes "Call 123" and the span covers 5 to 8.
            val pos = baseStr.indexOf("#", 0)
            val helpLine = phoneVerification!!.helpLine
            val top = baseStr.replace("#".toRegex(), helpLine!!)
            val ss2 = SpannableString(top)
            ss2.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorAccent)), pos, top.length, 0)
            tvServiceTextMsg.append(ss2)
            // trimIndent removes the raw string's blank first and last lines and its indent,
            // leaving a line break followed by serviceTimeText.
            tvServiceTextMsg.append("""
    
    ${otp.serviceTimeText}
    """.trimIndent())
            tvServiceTextMsg.visibility = View.VISIBLE
            if (otp.trialsOverMessage != null)
                tvTrialsOverMsg.text = Html.fromHtml(
                        otp.trialsOverMessage)
            ivScuccessFailure.setImageResource(R.drawable.ic_verification_failure)
        } catch (exp: Exception) {
            exp.printStackTrace()
        }

    }

    /**
     * Reached from onCreate or from a poll that returned 'Y'. It swaps the phone layout for the
     * success layout and enables Continue.
     */
    private fun showVerifiedSuccess() {
        trackScreen("AV4")
        setOptionsMenuVisible(false)
        phoneLayout.visibility = View.GONE
        verifiedViewLayout.visibility = View.VISIBLE
        val textMsg = findViewById<TextView>(R.id.tv_sucess_subheader)!!
        val isd = phoneVerification!!.isd
        // Produces "+<isd> <phone1> " followed by the success text.
        textMsg.text = "+$isd " + phoneVerification!!.phone1 + " " + getString(R.string.success_msg_with_num)
        continueBtn.isSelected = true
        continueBtn.setOnClickListener(this)
        ivScuccessFailure.setImageDrawable(resources.getDrawable(R.drawable.ic_verification_success))
        ackConsentIfNeeded()
    }

    private fun startCountdown() {
        // totalDurationSeconds holds seconds (interval × numoftimes), so it is scaled
        // to milliseconds here. For example, interval "10" and numoftimes "6" give 60, a 60000 ms
        // timer ticking each second that polls at 50, 40, 30… seconds left.
        countDownTimer = object : CountDownTimer((totalDurationSeconds * 1000).toLong(), 1000) {
            override fun onTick(millisLeft: Long) {
                if (timer != null) {
                    timer!!.text = "Please wait " + millisLeft / 1000 + " seconds"

                    //every interval, check the verification status
                    if ((millisLeft / 1000) % intervalSeconds === 0L) {
                        requestVerifiedCall(2000)
                    }
                }
            }

            // Reached only if no poll returned 'Y' in time, because a 'Y' cancels the timer first.
            override fun onFinish() {
                scheduleContactUs()
            }
        }.start()
    }


    /**
     * Reports screen views only during registration. Incomplete registrations get an 'i' suffix,
     * so "AV4" is sent as "AV4i". A missing autoId is sent as "0" and a missing regMode as "A".
     */
    private fun trackScreen(screenName: String) {
        if (!userInfo!!.isRegistrationFlow() && !userInfo!!.isIncompleteRegistration())
            return

        val params = HashMap<String, String>()
        val autoId = if (!userInfo!!.getAutoId().isNullOrEmpty())
            userInfo!!.getAutoId()!!
        else
            "0"
        params["autoId"] = autoId
        val regMode = (if (CommonUtils.hasText(userInfo!!.getRegMode())) userInfo!!.getRegMode()!! else "A")
        params["regMode"] = regMode

        if (userInfo!!.isIncompleteRegistration()) {
            params["screenNumber"] = screenName + "i"
        } else if (userInfo!!.isRegistrationFlow()) {
            params["screenNumber"] = screenName
        }

        val trackCall = JsServiceFactory.instance.getService(AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit).registrationScreenTracking(params)
        val responseCallback = JsCall(trackCall,
                JS.getInstance().applicationContext)
        // callId 3000 has no branch in the callbacks and no tag, so the result is ignored and
        // onDestroy does not cancel it.
        responseCallback.callId = 3000
        responseCallback.enqueue(this)
    }

    override fun onConnectivityChanged(intent: Intent?) {

    }


    /**
     * Does nothing when the anchor view was not bound; the message may wrap onto two lines.
     */
    fun showSnackbar(snackbarTxt: String?) {
        if (mSnackView != null) {

            val snackbar = Snackbar
                    .make(mSnackView!!, snackbarTxt!!, Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val snackTxtView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            snackTxtView.maxLines = 2
            snackbar.show()
        }
    }

    /**
     * Sends a click event under this class's screen name, but only when a tracker exists and a
     * logged-in user is found.
     */
    private fun trackClick(buttonName: String) {
        if (tracker != null) {
            val userInfo = JS.getInstance().factory.sessionManager.getUserLoginInfo()
            if (userInfo != null) {
                tracker!!.trackEvent(ScreenNames.screenNames[MissCallVerificationActivity::class.java.simpleName], buttonName, userInfo.gender, null)
            }
        }
    }

    /**
     * Strips characters with code 0x20 or lower from both ends, the same rule as String.trim, then
     * dials. Tracing "  12 ": st moves to 2 and et drops from 4 to 3, giving "12". An empty or
     * all-blank number gives an empty string.
     */
    private fun callDialNumber() {
        val dialNumber = phoneVerification!!.dialNumber ?: return
        val len = dialNumber.length
        var st = 0
        var et = len - 1
        var gotNonSpace = false

        // strip leading and trailing whitespace and control characters
        while (st <= et) {
            // Scans forward until the first visible character, then switches to scanning backward
            // from the end.
            val checkChar = if (!gotNonSpace) dialNumber[st] else dialNumber[et]
            val checkWs = checkChar.toInt() <= 0x20
            if (!gotNonSpace) {
                if (!checkWs)
                    gotNonSpace = true
                else
                    st++
            } else if (checkWs)
                et--
            else
                break
        }
        callManager!!.call(this@MissCallVerificationActivity, dialNumber.subSequence(st, et + 1).toString(), true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_continue -> {

                trackClick("Next")
                JS.getInstance().factory.dppCountProvider.clear()

                // With the DPP flag set, a registration flow that is not marked incomplete returns
                // RESULT_OK to the caller. Every other case clears the DPP and fromReg flags,
                // broadcasts login and opens RegistrationDppActivity.
                if (JS.getInstance().factory.sessionManager.shouldShowDpp()) { // dPP Scenario
                    if (!JS.getInstance().factory.sessionManager.isIncompleteRegistration() && JS.getInstance().factory.sessionManager.isRegistrationFlow()) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        JS.getInstance().factory.sessionManager.setShowDpp(false)
                        JS.getInstance().factory.sessionManager.setFromReg(false) //reseting fromreg after showing verification screens

                        AppUtils.sendLoginBroadcast(this)
                        startActivity(Intent(this, RegistrationDppActivity::class.java))
                        finish()
                    }
                } else { // JS Scenario
                    // Without the DPP flag, login is broadcast and MyJsActivity opens.
                    AppUtils.sendLoginBroadcast(this)
                    MyJsActivity.start(this)
                    finish()
                }
            }

            R.id.btn_miss_call -> {
                trackClick("Call")
                // Dialing needs a SIM; without one only a snackbar appears and the menu stays
                // unchanged.
                if (AppUtils.isSimAvailable(this)) {
                    callDialNumber()
                    setOptionsMenuVisible(false)
                } else
                    showSnackbar("Please Insert SIM")
            }
        }
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
        // Only poll results are handled here; the consent and tracking responses fall through.
        if (callId == 2000) {

            val checkedPhoneVerified = response?.body() as CheckedPhoneVerified?
            if (!ActivityNavigator.handleTemplateStatus(this@MissCallVerificationActivity, checkedPhoneVerified)) {
                // A status of "0" is success; any other status shows the server's message and
                // polling continues.
                if ("0".equals(checkedPhoneVerified!!.responseStatusCode, ignoreCase = true)) {
                    fromReg = checkedPhoneVerified.fromReg
                    if (fromReg != null && "Y".equals(fromReg!!, ignoreCase = true)) {
                        JS.getInstance().factory.sessionManager.setFromReg(true)
                    }

                    AppLogger.debugMessage("VERIFY", checkedPhoneVerified.verifiedFlag)
                    // Only a 'Y' verifiedFlag ends polling; any other value leaves the timer
                    // waiting for the next interval.
                    if (checkedPhoneVerified.verifiedFlag != null && checkedPhoneVerified.verifiedFlag.equals("Y", ignoreCase = true)) {
                        missCallBtn.isSelected = true
                        missCallBtn.isClickable = true
                        countDownTimer?.cancel()
                        showVerifiedSuccess()
                    }
                } else {
                    showSnackbar(checkedPhoneVerified.responseMessage)
                }
            }
        }
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, tag: String?) {
        // Failures of other calls are silent. A failed poll maps the throwable to an index into
        // error_type and shows that message, while the countdown keeps running.
        if (callId == 2000) {
            isFinishing
            showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)])
        }
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            try {
                paused = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        try {
            paused = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStart() {
        super.onStart()
        // Adds one to the session's screen visit count each time the screen starts again, for
        // example when returning from the dialer.
        JS.getInstance().factory.sessionManager.setScreenVisitCount(JS.getInstance().factory.sessionManager.getScreenVisitCount() + 1)
    }

    override fun onStop() {
        super.onStop()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the tagged requests and the timer, releases the views, then unregisters the
        // receiver using the handle taken in onCreate.
        JsCall.callManager.cancel(apiCallTag)
        countDownTimer?.cancel()
        unbinder!!.unbind()
        sessionManager!!.unregisterActionReceiver(applicationContext, sessionHandle)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.phone_verification_menu, menu)
        return true
    }

    /**
     * Runs after each invalidateOptionsMenu, so the logout item tracks optionsMenuVisible.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val logout = menu.findItem(R.id.menu_logout)
        logout.isVisible = optionsMenuVisible
        return true
    }

    /**
     * Home behaves like back. Logout ends the session through ActivityNavigator and closes the
     * screen. Every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_logout -> {
                ActivityNavigator.logout(this)
                finish()
                return true
            }
        }
        return true
    }

    companion object {

        /**
         * Poll interval in seconds, set by parseTimerConfig and read in onTick; because it sits in
         * the companion object, all instances share it.
         */
        private var intervalSeconds: Int = 0
    }
}
