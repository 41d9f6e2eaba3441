/*
 * Runs a three-page password reset flow held in a ViewFlipper. On the first page the user gives an
 * email or phone number and asks for a code. On the second the user enters that code, and on the
 * third the user chooses a new password. Each page sends a request enqueued under the tag
 * RESET_PASSWORD_API_TAG with callId 1, 2 or 3. The single onResponse dispatches on that id to
 * move the flipper, keep forgotPasswordCode, or save the session and open the home screen.
 * currentInput is set by the radio handler or by prefillFields and names the field sent as
 * inputText, so it must be set before the first or second request. The presenter gets the first
 * response and each ISD edit; showResetPasswordResult and showMessageId are the view callbacks.
 */
package com.telmelia.android.activities.resetpassword

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.commonapihandler.NearByCitiesRepository
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.EventTracker
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.GcmRegId
import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.OTPEditTextView
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Validator

import java.sql.SQLException
import java.util.HashMap

import retrofit2.Call
import retrofit2.Response

/**
 * The activity is its own click, radio-group, focus, editor-action and network callback listener,
 * so each handler below dispatches on a view id or a call id.
 */
class ResetPasswordActivity : PresenterActivity<ResetPasswordView, ResetPasswordPresenter>(), View.OnClickListener, JsCallback, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, ResetPasswordView {

    @BindView(R.id.btn_get_otp)
    lateinit var btnGetOtp: AppCompatButton
    @BindView(R.id.bChangePassword)
    lateinit var btnReset: AppCompatButton
    @BindView(R.id.etReEnterNewPassword)
    lateinit var etConfirmPassword: EditText
    @BindView(R.id.et_email_view)
    lateinit var etEmail: AppCompatEditText
    @BindView(R.id.et_email)
    lateinit var etEmailView: InputOpenFieldView
    @BindView(R.id.etNewPassword)
    lateinit var etNewPassword: EditText
    /**
     * Field whose text is sent as inputText. It stays null until onCheckedChanged or prefillFields
     * sets it, and sendResetRequest and verifyOtp read it with !!.
     */
    private var currentInput: EditText? = null
    @BindView(R.id.isd_wrapper)
    lateinit var isdWrapper: TextInputLayout
    private lateinit var unbinder: Unbinder
    private lateinit var tracker: EventTracker
    @BindView(R.id.tvEnterOtp)
    lateinit var mEnterOtp: TextView
    @BindView(R.id.otpEditTextView)
    lateinit var mOTPVIew: OTPEditTextView
    @BindView(R.id.snack_bar_container)
    lateinit var mSnackView: LinearLayout
    @BindView(R.id.et_isd_code)
    lateinit var phoneISDEdit: EditText
    @BindView(R.id.et_number_code)
    lateinit var phoneNumEdit: EditText
    @BindView(R.id.phone_wrapper)
    lateinit var phoneWrapper: TextInputLayout
    @BindView(R.id.rgReset)
    lateinit var rgReset: RadioGroup
    @BindView(R.id.rlPhone)
    lateinit var rlPhoneView: RelativeLayout
    @BindView(R.id.rlResend)
    lateinit var rlResend: LinearLayout
    @BindView(R.id.til_new_password)
    lateinit var tilNewPassword: TextInputLayout
    @BindView(R.id.til_re_new_password)
    lateinit var tilReNewPassword: TextInputLayout
    @BindView(R.id.tvResend)
    lateinit var tvResend: TextView
    @BindView(R.id.vfReset)
    lateinit var vfReset: ViewFlipper
    /**
     * Taken from the successful verify response (callId 2) and appended to the reset URL in
     * submitNewPassword; it is empty before that.
     */
    private var forgotPasswordCode = ""
    
    /**
     * Read from the launching intent in onCreate. userId drives prefillFields, username is
     * forwarded to the home screen, and pageSource is used as a tracking label.
     */
    private var username: String? = ""
    private var userId: String? = ""
    private var pageSource: String? = ""
    
    /**
     * Each edit of the ISD field goes to the presenter after trimming, which drops leading and
     * trailing characters with codes up to and including space.
     */
    private val trimWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            (getPresenter() as ResetPasswordPresenter?)!!.validateCountryCode(charSequence.toString().trim { it <= ' ' })
        }
    }

    /**
     * Only page 1 steps back, to page 0, and resets the title. On page 0 or page 2, back leaves
     * the activity.
     */
    override fun onBackPressed() {
        hideKeyboard()
        val count = vfReset.getDisplayedChild()
        if (count == 1) {
            vfReset.setDisplayedChild(count - 1)
            updateTitle()
            return
        }
        super.onBackPressed()
    }

    /**
     * Hides the keyboard only when a view has focus and the input method reports it is accepting
     * text. The focused view's window token identifies the window to hide it from.
     */
    private fun hideKeyboard() {
        if (currentFocus != null) {
            val inputManager = getSystemService("input_method") as InputMethodManager?
            if (inputManager != null && inputManager.isAcceptingText()) {
                inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        }
    }

    /**
     * An SMSLimitOver of "L" (any case) returns false without touching the view, so resetOtpState
     * stops early. "T" makes the resend row invisible but keeps its space, and any other value
     * shows it; both of these cases return true.
     */
    private fun updateResendVisibility(model: ResetPasswordModel): Boolean {
        if (model.SMSLimitOver.equals("L", ignoreCase = true)) {
            return false
        }
        if (model.SMSLimitOver.equals("T", ignoreCase = true)) {
            rlResend.setVisibility(View.INVISIBLE)
        } else {
            rlResend.setVisibility(View.VISIBLE)
        }
        return true
    }

    /**
     * First-page request (callId 1) that posts only the chosen email or phone text. The progress
     * dialog opened here is closed in onResponse or onFailure.
     */
    private fun sendResetRequest() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val map = HashMap<String, String>()
        map["inputText"] = currentInput!!.text.toString()
        AppUtils2.removeNullValuesStrict(map)
        val appLoginLogoutService = JsServiceFactory.instance.getService(
            AppLoginLogoutService::class.java,
            JS.getInstance().networkConfigHelper
                .defaultRetrofit
        )
        // callId tells onResponse which page answered, and the tag lets onDestroy cancel the call.
        val jsCall: JsCall<*> = JsCall(appLoginLogoutService.resetPassword(map), this)
        jsCall.tag = "RESET_PASSWORD_API_TAG"
        jsCall.callId = 1
        jsCall.enqueue(this)
    }

    /**
     * Checks run in order and stop at the first problem: empty new password, empty confirmation, a
     * mismatch after trimming, then the Validator rule. The first two set field errors and the
     * last two show a snackbar. Because of the trimming, " a1" and "a1 " count as a match.
     */
    private fun validatePasswords(): Boolean {
        clearErrors()
        if (etNewPassword.getText().toString().trim { it <= ' ' }.isEmpty()) {
            tilNewPassword.setError("Please choose a new password")
            return false
        }
        if (etConfirmPassword.getText().toString().trim { it <= ' ' }.isEmpty()) {
            tilReNewPassword.setError("Please confirm your new password")
            return false
        }
        if (etNewPassword.getText().toString().trim { it <= ' ' } != etConfirmPassword.getText().toString().trim { it <= ' ' }) {
            showSnackbar("Re-entered password didn't match with newly chosen password")
            return false
        } else if (Validator.validatePassword(etNewPassword, "") != null) {
            showSnackbar(
                Validator.validatePassword(
                    etNewPassword,
                    ""
                )
            )
            return false
        }
        return true
    }

    /**
     * A non-null message from Validator is shown on the email field; otherwise that field's error
     * display is switched off.
     */
    private fun validateEmail(email: String): Boolean {
        val error = Validator.validateEmailAddress(email)
        if (error != null) {
            etEmailView.setError(error)
            return false
        }
        etEmailView.setErrorEnabled(false)
        return true
    }

    /**
     * Clears both wrapper errors, then checks the ISD field before the number, so only the first
     * empty field is flagged. Only emptiness after trimming is checked; length is limited by the
     * filter set in showMessageId.
     */
    private fun validatePhone(
        etNumber: EditText,
        etnumberPre: EditText
    ): Boolean {
        isdWrapper.setErrorEnabled(false)
        phoneWrapper.setErrorEnabled(false)
        if (etnumberPre.getText().toString().trim { it <= ' ' }.isEmpty()) {
            isdWrapper.setError("Please enter isd number.")
            return false
        }
        if (etNumber.getText().toString().trim { it <= ' ' }.isEmpty()) {
            phoneWrapper.setError("Please enter phone number.")
            return false
        }
        return true
    }

    /**
     * Last-page request (callId 3). forgotPasswordCode and the encoded password are appended to
     * the configured reset URL, and the body map carries the push registration id.
     */
    private fun submitNewPassword() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
        } else if (validatePasswords()) {
            // This stays empty if the table has no rows, if the first row's regId is null, or if
            // the query throws SQLException. The request is sent in every one of those cases.
            var registrationId = ""
            JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
            try {
                val rgs = GcmDbHelper.getInstance(applicationContext).regIdDao
                    .queryForAll() as MutableList<GcmRegId>
                if (rgs.size > 0) {
                    val reg = rgs[0]
                    registrationId = if (reg.regId != null) reg.regId else ""
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            val map = HashMap<String, String>()
            map["registrationid"] = registrationId
            AppUtils2.removeNullValuesStrict(map)
            val loginLogoutService = JsServiceFactory.instance.getService(
                AppLoginLogoutService::class.java,
                JS.getInstance().networkConfigHelper
                    .defaultRetrofit
            )
            // The code is joined directly to resetPasswordUrl, followed by "&password=" and the
            // new password passed through Uri.encode, which turns "p w" into "p%20w".
            val jsCall: JsCall<*> = JsCall(loginLogoutService.resetPassword(
                UrlConfigHolder.getUrlConfig().resetPasswordUrl + forgotPasswordCode + "&password=" + Uri.encode(
                    etNewPassword.getText().toString()
                ), map
            ), this)
            jsCall.callId = 3
            jsCall.tag = "RESET_PASSWORD_API_TAG"
            jsCall.enqueue(this)
        }
    }

    /**
     * Sets the first-page title and shows the up arrow, which reaches onBackPressed through
     * onOptionsItemSelected.
     */
    private fun setupActionBar() {
        setTitle(getString(R.string.provide_email_phone))
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeButtonEnabled(true)
        }
    }

    /**
     * Second-page request (callId 2). It sends the same inputText as the first page plus the
     * entered code, so currentInput must still point at the field used on the first page.
     */
    private fun verifyOtp() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val map = HashMap<String, String>()
        map["inputText"] = currentInput!!.getText().toString()
        map["inputOtp"] = mOTPVIew.getOTPFromEditText()
        AppUtils2.removeNullValuesStrict(map)
        val appLoginLogoutService = JsServiceFactory.instance.getService(
            AppLoginLogoutService::class.java,
            JS.getInstance().networkConfigHelper
                .defaultRetrofit
        )
        val jsCall: JsCall<*> = JsCall(appLoginLogoutService.resetPassword(map), this)
        jsCall.callId = 2
        jsCall.tag = "RESET_PASSWORD_API_TAG"
        jsCall.enqueue(this)
    }

    /**
     * When the OTP view reports the code is not valid, a snackbar asks the user to enter it.
     */
    private fun isOtpValid(): Boolean {
        if (mOTPVIew == null) {
            return false
        }
        if (mOTPVIew.isValidOTP()) {
            return true
        }
        showSnackbar(getString(R.string.please_enter_code))
        return false
    }

    /**
     * Returns before clearing when the model is null or its SMS limit is "L". Otherwise the resend
     * row is updated and the OTP boxes are emptied.
     */
    private fun resetOtpState(model: ResetPasswordModel?) {
        if (model == null || !updateResendVisibility(model)) {
            return
        }
        mOTPVIew.getFocusFirst(false)
        mOTPVIew.clearOtpView()
    }

    /**
     * Every event from this screen passes null as the tracker's fourth argument.
     */
    private fun trackEvent(category: String, action: String, label: String?) {
        tracker.trackEvent(category, action, label, null)
    }

    /**
     * Shared by Get OTP, Resend and the keyboard's enter or done key. Any state other than email
     * checked, including no selection, goes through the phone check.
     */
    private fun submitForm() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
        } else if (rgReset.getCheckedRadioButtonId() == R.id.rbEmail) {
            if (validateEmail(etEmail.getText().toString())) {
                sendResetRequest()
            }
        } else if (validatePhone(
                phoneNumEdit,
                phoneISDEdit
            )
        ) {
            sendResetRequest()
        }
    }

    fun verifyOtpIfValid() {
        if (isOtpValid()) {
            verifyOtp()
        }
    }

    /**
     * Replaces all filters on the phone number field with one length cap; for example, 10 stops
     * input at ten characters.
     */
    override fun showMessageId(maxLength: Int) {
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(maxLength)
        phoneNumEdit.setFilters(FilterArray)
    }

    /**
     * Turns a successful reset response into a logged-in session and opens MyJsActivity. Any
     * exception, including the one from !! on a null username, is caught and shown as the
     * account-problem snackbar.
     */
    fun saveUserAndOpenHome(model: ResetPasswordModel) {
        try {
            val CHECKSUM = model.authChecksum
            val USERNAME_KEY = model.username
            val LAST_UPDATED = model.lastUpdated
            val GENDER = model.gender
            val gcmreg = model.isGcmRegistered
            val factory = JS.getInstance().factory
            val helper = factory.appHelper
            // Notifications count as on unless the status is "N" in any case; a null status also
            // counts as on.
            val notification = !"N".equals(model.notificationStatus, ignoreCase = true)
            // The cache is cleared only when the returned username differs from the user the
            // helper already holds.
            if (USERNAME_KEY != null && !helper.isSameUser(USERNAME_KEY)) {
                helper.clearCache()
            }
            val preferenceStore = factory.sessionManager
            preferenceStore.saveLoginDetails(USERNAME_KEY!!, LAST_UPDATED, CHECKSUM, GENDER ?: "", null, notification, true)
            preferenceStore.setReligion(model.religion)
            preferenceStore.setCanVideoChat(model.canVideoChat == true)
            preferenceStore.setXmppLoginState(model.xmppLoginState)
            if (CommonUtils.isNullOrEmpty(model.userReligion)) {
                factory.eventTracker.trackEvent("ResetPassword", "Religion Null", "", null)
            }
            // The login details were already saved above, so an empty gender has clearSession undo
            // them. The user then stays on this screen with the snackbar.
            if (model.gender == null || "" == model.gender) {
                showSnackbar("There is a problem with your account. Please contact customer care")
                preferenceStore.clearSession()
                return
            }
            NearByCitiesRepository().refresh()
            // Only when the response reports gcm registration as "0" is the first stored
            // registration id passed on with the checksum.
            if ("0" == gcmreg) {
                val rgs = GcmDbHelper.getInstance(applicationContext)
                    .regIdDao.queryForAll() as MutableList<GcmRegId>
                if (rgs.size > 0) {
                    val reg = rgs[0]
                    val regId = reg.regId ?: ""
                    JS.getInstance().factory.registrationCallback
                        .onRegistrationIdReset(regId, CHECKSUM)
                }
            }
            val intent = Intent(this, MyJsActivity::class.java)
            // NEW_TASK together with CLEAR_TASK starts the home screen on a fresh task, so back
            // from it does not return to this flow.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            username?.let { intent.putExtra("username", it) }
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            showSnackbar("There is a problem with your account. Please contact customer care")
        }
    }

    /**
     * View callback: resets the OTP state from the model, focuses the first OTP box, and enables
     * the enter-code label in the accent color.
     */
    override fun showResetPasswordResult(model: ResetPasswordModel?) {
        resetOtpState(model)
        mOTPVIew.getFocusFirst(true)
        mEnterOtp.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        mEnterOtp.setEnabled(true)
    }

    fun clearErrors() {
        tilNewPassword.setErrorEnabled(false)
        tilReNewPassword.setErrorEnabled(false)
    }

    /**
     * Accepts four shapes. The first is 7 to 10 bare digits. The second is an optional +, 1 to 3
     * digits, an optional comma or whitespace, then 10 digits. The third is 3-3-4 digits split by
     * -, . or whitespace, and the fourth is (3)-3-4. For example, "+11234567890" matches the
     * second, "123.456.7890" the third, and "12345" none.
     */
    fun isValidPhone(number: String?): Boolean {
        if (!CommonUtils.isNotNullOrEmpty(number)) return false
        val internationalPhonePattern = "\\+?\\d{1,3}[,\\s]?\\d{10}"
        val usPhonePattern1 = "\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"
        val usPhonePattern2 = "\\(\\d{3}\\)-\\d{3}-\\d{4}"
        val generalPhonePattern = "\\d{7,10}"

        return number!!.matches(generalPhonePattern.toRegex()) || number.matches(
            internationalPhonePattern.toRegex()
        ) || number.matches(usPhonePattern1.toRegex()) || number.matches(
            usPhonePattern2.toRegex()
        )
    }

    /**
     * The ISD field always starts with the same fixed value. A phone-shaped userId keeps its last
     * ten characters, so "+11234567890" becomes "1234567890", and the phone option is selected. A
     * valid email selects the email option. Anything else, including a null userId, leaves both
     * options unchecked and only points currentInput at the email field.
     */
    fun prefillFields() {
        phoneISDEdit.setText("91")
        if (isValidPhone(userId)) {
            // prefil and select phone option
            val num = if (userId!!.length > 10) {
                userId!!.substring(userId!!.length - 10)
            } else userId
            phoneNumEdit.setText(num)
            rgReset.check(R.id.rbPhone)
            // Called directly because bindListeners runs after this in onCreate. check() therefore
            // has no listener yet to set currentInput and the visible section.
            onCheckedChanged(rgReset, R.id.rbPhone)
        } else {
            val error = Validator.validateEmailAddress(userId ?: "")
            if (error != null) {
                currentInput = etEmail
            } else {
                etEmail.setText(userId)
                rgReset.check(R.id.rbEmail)
                // Same direct call as in the phone branch, for the email section.
                onCheckedChanged(rgReset, R.id.rbEmail)
            }
        }
    }

    /**
     * Both password fields get identical filters built from the same character list, so the two
     * entries stay comparable in validatePasswords.
     */
    fun setupInputFilters() {
        etNewPassword.setFilters(arrayOf(AppUtils2.createCharFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#$%^&*<>=?[]_{}()/\\:\"")))
        etConfirmPassword.setFilters(arrayOf(AppUtils2.createCharFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#$%^&*<>=?[]_{}()/\\:\"")))
    }

    /**
     * The verify button is looked up by id rather than bound. Enter or done on either phone field
     * submits the first page.
     */
    fun bindListeners() {
        btnGetOtp.setOnClickListener(this)
        btnReset.setOnClickListener(this)
        findViewById<View>(R.id.btn_verify_otp).setOnClickListener(this)
        rgReset.setOnCheckedChangeListener(this)
        mEnterOtp.setOnClickListener(this)
        tvResend.setOnClickListener(this)
        phoneISDEdit.setOnFocusChangeListener(this)
        phoneISDEdit.addTextChangedListener(trimWatcher)
        phoneNumEdit.setOnFocusChangeListener(this)
        phoneISDEdit.setOnEditorActionListener(this)
        phoneNumEdit.setOnEditorActionListener(this)
    }

    /**
     * The message is read with !!, so callers must pass a non-null string. The text view is
     * allowed up to three lines so longer server messages fit.
     */
    fun showSnackbar(message: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(mSnackView, message!!, Snackbar.LENGTH_LONG)
            val snackBarView = snackbar.view
            val snackTextView =
                snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
            snackTextView.maxLines = 3
            snackbar.show()
        }
    }

    /**
     * Reached from the radio group and from prefillFields. It decides which field sendResetRequest
     * and verifyOtp read and swaps the visible section.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rbPhone -> {
                currentInput = phoneNumEdit
                etEmailView.setVisibility(View.GONE)
                rlPhoneView.setVisibility(View.VISIBLE)
            }
            R.id.rbEmail -> {
                currentInput = etEmail
                rlPhoneView.setVisibility(View.GONE)
                etEmailView.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Resend reuses submitForm, so it validates again and repeats the first-page request with
     * callId 1.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.bChangePassword -> submitNewPassword()
            R.id.btn_get_otp -> {
                trackEvent(
                    "Provide Email/Phone",
                    if (rgReset.getCheckedRadioButtonId() == R.id.rbEmail) "Get OTP on email" else "Get OTP on phone",
                    pageSource
                )
                submitForm()
            }
            R.id.tvEnterOtp -> mOTPVIew.getFocusFirst(true)
            R.id.btn_verify_otp -> verifyOtpIfValid()
            R.id.tvResend -> submitForm()
        }
    }

    /**
     * Order matters here: views must be bound before prefillFields uses them, and prefillFields
     * runs before bindListeners (see the note there).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_reset_password)
        unbinder = ButterKnife.bind(this)
        setupActionBar()
        if (intent != null) {
            username = intent.getStringExtra("username")
            userId = intent.getStringExtra("userId")
            pageSource = intent.getStringExtra("page_source")
        }
        prefillFields()
        bindListeners();
        setupInputFilters();
        tracker =
            JS.getInstance().factory.eventTracker
    }

    /**
     * Cancels every call enqueued under the shared tag before the views are unbound.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        JsCall.callManager.cancel("RESET_PASSWORD_API_TAG")
        unbinder!!.unbind()
    }

    /**
     * && binds tighter than ||, so a done action submits even without a key event. Returning false
     * leaves the event to default handling.
     */
    override fun onEditorAction(editView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            submitForm()
        }
        return false
    }

    /**
     * Closes the dialog and maps the throwable to an index into the error_type strings for the
     * snackbar.
     */
    override fun onFailure(call: Call<*>?, ErrorDTO1: Throwable?, callObjectId: Int, Emsg: String?) {
        JsProgressDialog.dismissDialog()
        showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance
            .getErrorCode(ErrorDTO1)])
    }

    /**
     * Any focus change on either phone field makes that field focusable in touch mode.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        v.setFocusableInTouchMode(true)
    }

    /**
     * The up arrow behaves like back, and every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return true
    }

    /**
     * Does nothing more once the activity is finishing, or when ActivityNavigator handles a
     * template status. A responseStatusCode of "0" is success and is routed by callId. Any other
     * code shows responseMessage and, for the verify step, also tracks a failure.
     */
    override fun onResponse(
        call: Call<*>?,
        response: Response<*>?,
        callObjectId: Int,
        status: String?
    ) {
        JsProgressDialog.dismissDialog()
        if (this.isFinishing()) {
            return
        }
        val model = response?.body() as ResetPasswordModel?
        if (ActivityNavigator.handleTemplateStatus(this, model)) {
            return
        }
        if ("0".equals(model!!.responseStatusCode, ignoreCase = true)) {
            when (callObjectId) {
                1 -> {
                    (getPresenter() as ResetPasswordPresenter?)!!
                        .sendResetPasswordModel(model)
                    hideKeyboard()
                    // A resend also returns callId 1; this guard keeps it from moving past page 1.
                    if (vfReset.getDisplayedChild() == 0) {
                        vfReset.showNext()
                    }
                    updateTitle()
                }
                2 -> {
                    trackEvent("Verification screen", "Success", "Uregistered")
                    // Moves to page 2. The code stored just below is required by submitNewPassword
                    // on that page.
                    vfReset.showNext()
                    hideKeyboard()
                    updateTitle()
                    forgotPasswordCode =
                        model.forgotPasswordCode ?: ""
                }
                3 -> {
                    trackEvent("Reset Password", "Set password", pageSource)
                    saveUserAndOpenHome(model)
                }
                else -> {}
            }
            return
        }
        showSnackbar(model.responseMessage)
        if (callObjectId == 2) {
            trackEvent("Verification screen", "Failure", "Uregistered")
        }
    }

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenterImpl()
    }

    /**
     * Maps the flipper page to its title: 0 for email or phone entry, 1 for verification, 2 for
     * the new password.
     */
    fun updateTitle() {
        when (vfReset.getDisplayedChild()) {
            0 -> title = getString(R.string.provide_email_phone)
            1 -> title = getString(R.string.verify_num)
            2 -> title = getString(R.string.reset_password)
        }
    }
    companion object {
        /**
         * Passes no username extra, so username is null after onCreate and no username is
         * forwarded to the home screen.
         */
        fun start(activity: Activity, userId: String?, pageSource: String?) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("page_source", pageSource)
            activity.startActivity(intent)
        }
        fun startWithUsername(activity: Activity, userId: String?, pageSource: String?, username: String?) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("page_source", pageSource)
            intent.putExtra("username", username)
            activity.startActivity(intent)
        }
    }
}
