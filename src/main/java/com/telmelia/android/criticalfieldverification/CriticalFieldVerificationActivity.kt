/*
 * Screen for verifying a critical field with a one-time code. It acts as the passive view for the
 * presenter built in createPresenter. onCreate binds the views, starts the flow with confirmOtp,
 * and routes taps and editor actions to the presenter. The presenter drives the screen back
 * through the view methods. Success returns RESULT_OK to the caller, and the bindings are released
 * in onDestroy.
 */
package com.telmelia.android.criticalfieldverification

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.OTPEditTextView

class CriticalFieldVerificationActivity : PresenterActivity<CriticalFieldVerificationView, CriticalFieldVerificationPresenter>(), CriticalFieldVerificationView, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Bound fields stay null until ButterKnife.bind runs in onCreate, which is why every use goes
     * through a safe call.
     */
    @BindView(R.id.otpEditTextView)
    @JvmField
    var mOTPVIew: OTPEditTextView? = null

    @BindView(R.id.tv_verification_msg)
    @JvmField
    var tvVerificatioMsg: TextView? = null

    @BindView(R.id.rlVerificationOtp)
    @JvmField
    var mParentView: RelativeLayout? = null

    @BindView(R.id.tvEnterOtp)
    @JvmField
    var mEnterOtp: TextView? = null

    @BindView(R.id.tvResend)
    @JvmField
    var tvResend: TextView? = null

    @BindView(R.id.rlResend)
    @JvmField
    var rlResend: LinearLayout? = null

    /**
     * Held so the bindings can be released in onDestroy.
     */
    private var unbinder: Unbinder? = null

    override fun enableOtpEntry() {
        mEnterOtp?.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        mEnterOtp?.isEnabled = true
    }

    override fun hideKeyboard() {
        // Hides the keyboard only when some view has focus, since the window token comes from the
        // focused view.
        if (currentFocus != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (inputManager != null && inputManager.isAcceptingText) {
                inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String?) {
        if (mParentView != null) {
            // Falls back to a generic text when message is null, and shows nothing before the
            // parent view is bound.
            Snackbar.make(mParentView!!, message ?: "Something went wrong", Snackbar.LENGTH_LONG).show()
        }
    }

    fun bindAndStartTimer() {
        // Hands the OTP input to the presenter before the resend countdown starts.
        presenter?.bindOtpView(mOTPVIew)
        presenter?.startResendTimer()
    }

    override fun navigateBack() {
        onBackPressed()
    }

    override fun hideResendButton() {
        rlResend?.visibility = View.INVISIBLE
    }

    override fun onVerificationSuccess() {
        // RESULT_OK tells the caller that verification passed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setVerificationMessage(message: String?) {
        // A null or empty message keeps the text already shown.
        if (!TextUtils.isEmpty(message)) {
            tvVerificatioMsg?.text = message
        }
    }

    override fun setScreenTitle(title: String?) {
        // A null or empty title keeps the current title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title)
        }
    }

    override fun verifyEnteredOtp(): Unit? {
        // Returns null when there is no presenter, and otherwise the result of verifyOtp on the
        // typed code.
        return presenter?.verifyOtp(mOTPVIew?.oTPFromEditText)
    }

    override fun focusOtpField() {
        mOTPVIew?.getFocusFirst(true)
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this, null)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun createPresenter(): CriticalFieldVerificationPresenter {
        // Builds the presenter from app-wide factory dependencies and a new RetrofitOtpApiManager.
        return CriticalVerificationPresenter(TemplateAcceptChecker(this), JS.instance.factory.tokenProvider
            , JS.instance.factory.crashReporter, JS.instance.factory.userSessionStore, JS.instance.factory.eventTracker, RetrofitOtpApiManager(), JS.instance.factory.stringResolver, JS.instance.factory.spinnerFieldProvider)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden after the default back handling runs.
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reset_otp_layout)
        // Must run after setContentView and before any bound field is used.
        unbinder = ButterKnife.bind(this)
        setupActionBar()
        // Called only after binding, because the presenter may call view methods that touch bound
        // fields right away.
        presenter?.confirmOtp()
        mEnterOtp?.setOnClickListener(this)
        tvResend?.setOnClickListener(this)
        mOTPVIew?.setOnEditorActionListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        // Every menu item is reported as handled, including those not matched above.
        return true
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The Enter key or the Done action on the code checks the entered OTP (matchOTP); returning
        // false leaves the default editor handling in place.
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            verifyEnteredOtp()
            // After a check, the OTP view is handed to the presenter again and the resend timer
            // restarts.
            bindAndStartTimer()
        }
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvEnterOtp -> focusOtpField()
            R.id.tvResend -> presenter?.resendOtp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view bindings.
        unbinder?.unbind()
    }

    private fun setupActionBar() {
        title = getString(R.string.verify_num)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    companion object {
    }
}
