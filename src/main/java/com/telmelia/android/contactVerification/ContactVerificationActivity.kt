/*
 * Screen where the user types a one-time code, in one of two modes chosen at launch.
 * Password-reset mode is turned on by the isNormalOtpVerification extra or by any deep-link data;
 * otherwise the screen runs in view-contact mode. onCreate resolves the mode, prepares the views
 * and then hands the mode to the presenter, which asks the server for a code. The verify button
 * and the resend link call different presenter methods depending on the mode. The presenter calls
 * back through the ContactVerificationView methods to show progress, messages and resend
 * visibility, and then either finishes with the clicked position or opens the password change
 * screen.
 */
package com.telmelia.android.contactVerification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ChangePasswordActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.OTPEditTextView

class ContactVerificationActivity : BaseActivity<ContactVerificationView, ContactVerificationPresenter>(), ContactVerificationView {

    @JvmField
    @BindView(R.id.container_verification_otp)
    var mContainerVerificationOtp: RelativeLayout? = null

    @JvmField
    @BindView(R.id.tv_enter_otp)
    var mEnterOtp: TextView? = null

    @JvmField
    @BindView(R.id.layout_enter_code)
    var mLayoutEnterCode: RelativeLayout? = null

    @JvmField
    @BindView(R.id.otp_view)
    var mOtpView: OTPEditTextView? = null

    @JvmField
    @BindView(R.id.txv_resend)
    var mTxvResend: TextView? = null

    @JvmField
    @BindView(R.id.txv_verification_msg)
    var mTxvVerificationMsg: TextView? = null

    private var unbinder: Unbinder? = null
    /**
     * Sent back to the caller as the "pos" result. It stays 0 when the launching intent carries no
     * clickedPosition extra, as with start().
     */
    private var clickedPosition = 0
    // true = OTP flow for creating a new password
    // false = OTP verification before viewing contact details
    private var normalOtpVerification = false
    // opened through a deep link
    private var openedFromDeepLink = false

    /**
     * Builds "msg btnMsg" and makes only the btnMsg part clickable: with a 20-character msg, the
     * span runs from index 21, past the joining space, to the end. A click asks the presenter for
     * a fresh code through the same call the current mode used in initialize.
     */
    private fun setupResendText() {
        val msg = getString(R.string.did_not_receive_code)
        val btnMsg = getString(R.string.resend_btn_msg)
        val resendText = SpannableString("$msg $btnMsg")
        resendText.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Resend OTP link
                if (normalOtpVerification) {
                    presenter?.createOtp()
                } else {
                    presenter?.trackScreen("Resend")
                    presenter?.sendOtpForView()
                }
            }

            // Removes the default link underline and applies the accent colour and size each time
            // the span is drawn.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.colorAccent)
                ds.textSize = resources.getDimension(R.dimen.space16).toFloat()
            }
        }, (msg!!.length + 1), resendText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        mTxvResend?.movementMethod = LinkMovementMethod.getInstance()
        mTxvResend?.text = resendText
        // A transparent highlight hides the coloured flash that LinkMovementMethod shows on a
        // pressed span.
        mTxvResend?.highlightColor = Color.TRANSPARENT
    }

    private fun hideKeyboard() {
        // Skips the call when nothing has focus, since there is then no window token to pass.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    private fun showVerificationMessage() {
        if (normalOtpVerification) mTxvVerificationMsg?.setText(R.string.verification_sent_msg_reset)
        else mTxvVerificationMsg?.setText(R.string.contact_verification)
    }

    private fun setupActionBar() {
        title = getString(R.string.verify_contact)
        val ab = supportActionBar
        ab?.setHomeButtonEnabled(true)
        ab?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The token comes from the reset-password response, and the intent also records whether this
     * screen was opened from a deep link.
     */
    override fun openChangePassword(token: String?) {
        val intent = Intent(this, ChangePasswordActivity::class.java)
        intent.putExtra("token", token)
        intent.putExtra("deeplink", openedFromDeepLink)
        startActivity(intent)
    }

    /**
     * Only the true case does anything; false leaves the views as they are.
     */
    fun enableOtpEntry(enable: Boolean) {
        if (enable) {
            mEnterOtp?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            mEnterOtp?.isEnabled = true
            mOtpView?.getFocusFirst(true)
        }
    }

    override fun setResendVisibility(visibility: Int) {
        mTxvResend?.visibility = visibility
    }

    /**
     * Returns RESULT_OK with the stored position, which a caller receives only if it launched this
     * screen for a result.
     */
    fun finishWithPosition() {
        val intent = Intent().putExtra("pos", clickedPosition)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
    }

    override fun trackEvent(type: String, label: String?) {
        // The screen name is looked up by this class's simple name, so renaming the class changes
        // which entry is used.
        JS.getInstance().factory.eventTracker.trackEvent(ScreenNames.screenNames[ContactVerificationActivity::class.java.simpleName], type, label, null)
    }

    /**
     * Login info is read once here; if it is null, the presenter's trackScreen sends no events.
     */
    override fun createPresenter(): ContactVerificationPresenter = ContactVerificationPresenterImpl(
            ContactVerificationRepository(this),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.userSessionStore.getUserLoginInfo(),
            JS.getInstance().factory.appHelper)

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun onVerificationSuccess() {
        finishWithPosition()
    }

    /**
     * A null message makes the !! throw, and any Snackbar failure lands here too, so both fall back
     * to a Toast.
     */
    override fun showMessage(message: String?) {
        try {
            val view = window.decorView.findViewById<View>(android.R.id.content)
            Snackbar.make(view, message!!, Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * If the OTP view is not bound, returns false without a message; otherwise an invalid code
     * shows a prompt before returning false.
     */
    override fun isOtpValid(): Boolean {
        if (mOtpView?.isValidOTP ?: return false) return true
        showMessage(getString(R.string.please_enter_code))
        return false
    }

    @OnClick(R.id.btn_verify_otp)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_verify_otp -> {
                val code = mOtpView?.oTPFromEditText
                if (!normalOtpVerification) presenter?.sendOtp(code)
                else presenter?.verifyOtp(code)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_verification)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Binding must come before any helper below touches the bound views, which are null until
        // then.
        unbinder = ButterKnife.bind(this)

        // Extras are read first so that deep-link data below can switch the mode to password reset
        // whatever the extra said.
        if (intent.extras != null) {
            clickedPosition = intent.extras!!.getInt("clickedPosition")
            intent.extras!!.getInt("isListing")
            normalOtpVerification = intent.extras!!.getBoolean("isNormalOtpVerification", false)
        }
        if (intent.data != null) {
            openedFromDeepLink = true
            normalOtpVerification = true
        }

        setupActionBar()
        hideKeyboard()
        setupResendText()
        enableOtpEntry(true)
        showVerificationMessage()

        // Called last so that the first code request uses the final mode and the views it updates
        // are already set up.
        presenter?.initialize(normalOtpVerification)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // activity launcher
    companion object {
        /**
         * Passes only the mode flag, so clickedPosition stays 0 and openedFromDeepLink stays
         * false.
         */
        fun start(activity: Activity, normalOtpVerification: Boolean) {
            activity.startActivity(Intent(activity, ContactVerificationActivity::class.java)
                    .putExtra("isNormalOtpVerification", normalOtpVerification))
        }
    }
}
