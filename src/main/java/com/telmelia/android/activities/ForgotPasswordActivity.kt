/*
 * Runs the password-reset screen: the user enters an email or phone number, and a click on the
 * submit button validates it and sends it through AppLoginLogoutService, with this activity
 * receiving the result as the JsCallback. The submit button has two states. While its label
 * matches the forgot_password_button string, a click sends the request. After a success response
 * relabels it LOGIN, the same click only finishes the activity. A progress dialog is shown before
 * the request and cancelled in both onResponse and onFailure, and every error ends in an
 * indefinite snackbar.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppLogger
import retrofit2.Call
import retrofit2.Response

/**
 * ForgotPasswordActivity is for forgot password screen
 */
class ForgotPasswordActivity : BaseActivity(), View.OnClickListener, JsCallback {

    private lateinit var emailField: EditText
    private var emailParentView: View? = null
    private lateinit var emailLayout: TextInputLayout
    private lateinit var submitButton: Button
    private lateinit var staticTextView: TextView
    private lateinit var screenTracker: EventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        staticTextView = findViewById<TextView>(R.id.forgotPassStaticText)!!
        emailField = findViewById<EditText>(R.id.forgot_password_email)!!
        emailParentView = findViewById(R.id.til_forgot)
        emailLayout = findViewById<TextInputLayout>(R.id.til_forgot)!!
        // Any edit clears the error that validateEmailInput set on the layout, so the message goes
        // away as soon as the user starts correcting the field.
        emailField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                //Not Implemented
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                emailLayout.isErrorEnabled = false
            }

            override fun afterTextChanged(p0: Editable) {
                //Not Implemented
            }

        })
        submitButton = findViewById<Button>(R.id.button_forgot_password)!!
        submitButton.setOnClickListener(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // This is assigned here because onStart, which always runs after onCreate, reports the
        // screen view through this tracker.
        screenTracker = JS.getInstance().factory.eventTracker
    }

    /**
     * Replaces the view that onResponse hides, together with the email field, after a successful
     * request.
     */
    fun setEmailParentView(emailParentView: View?) {
        this.emailParentView = emailParentView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // Every menu item is reported as handled, but only the home (up) button acts, by finishing
        // the screen.
        return true
    }

    /**
     * Does input Validation.
     * On Failure of validation Error messages are shown on the input layout
     *
     * @return true if validation succeeds else false
     */
    private fun validateEmailInput(): Boolean {
        var isInputValid = true
        // Only an empty field fails here; surrounding whitespace and control characters are
        // stripped later in onClick.
        if (TextUtils.isEmpty(emailField.text.toString())) {
            emailLayout.error = "Please provide an Email/Phone Number"
            isInputValid = false
        }
        return isInputValid
    }

    private fun sendForgotPasswordRequest(emailAddress: String) {
        val retrofit = JS.getInstance().networkConfigHelper
                .defaultRetrofit
        val loginLogoutService = JsServiceFactory.instance
                .getService(AppLoginLogoutService::class.java, retrofit)
        // JsCall wraps the Retrofit call with this activity, and the outcome is delivered to this
        // activity's onResponse or onFailure.
        val call = JsCall(loginLogoutService.forgotPasswordRequest(emailAddress), this)
        call.enqueue(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_forgot_password ->
                if (validateEmailInput()) {
                    val rootValue = submitButton.text.toString()
                    // For example, on the first click the label still equals
                    // forgot_password_button and a request is sent. After a success response,
                    // onResponse sets the label to "LOGIN", so the next valid click takes the else
                    // branch and finishes.
                    if (rootValue == resources.getString(R.string.forgot_password_button)) {
                        val values = HashMap<String, String>()
                        // The predicate strips every character at or below a space, which covers
                        // tabs and line breaks as well as spaces.
                        values["email"] = emailField.text.toString().trim { it <= ' ' }
                        JsProgressDialog.showDialog(this, "Sending Mail ...")
                        sendForgotPasswordRequest(emailField.text.toString().trim { it <= ' ' })
                    } else {
                        finish()
                    }
                }
        }
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, retryCount: Int, requestTag: String?) {
        val commonMetaData = response?.body() as TemplateCommonMetaData?
        val responseStatusCode = commonMetaData!!.responseStatusCode
        AppLogger.info("FORGOT_PASSWORD_ACTIVITY", responseStatusCode)
        // Only "0" counts as success. Any other code keeps the form visible and shows the server
        // message, or a fallback text when the message is null.
        if ("0" == responseStatusCode) {
            JsProgressDialog.cancelDialog()
            submitButton.text = "LOGIN"
            if (commonMetaData.responseMessage != null)
                staticTextView.text = commonMetaData.responseMessage
            else
                staticTextView.text = "Password Sent to Email Id."
            emailField.visibility = View.GONE
            // Hiding the field and its parent leaves only the result text and the relabelled LOGIN
            // button on screen.
            emailParentView!!.visibility = View.GONE
        } else {
            JsProgressDialog.cancelDialog()
            showSnackbar(commonMetaData.responseMessage ?: "Unable to send the request. Please try again.")
        }
    }

    override fun onFailure(call: Call<*>?, e: Throwable?, retryCount: Int, requestTag: String?) {
        JsProgressDialog.cancelDialog()
        val errorType = resources.getStringArray(R.array.error_type)
        // MyJsErrorMapper turns the throwable into an index into the error_type string array, and
        // that entry becomes the snackbar text.
        showSnackbar(errorType[MyJsErrorMapper.instance.getErrorCode(e)])
    }

    private fun showSnackbar(message: String?) {
        val rootView = findViewById<View>(R.id.root)
        val snackbar = Snackbar.make(rootView!!, message!!, Snackbar.LENGTH_INDEFINITE)
        val tv = snackbar.getView().findViewById<View>(R.id.snackbar_text) as TextView
        // The limit is raised to five lines so longer server messages fit in the indefinite
        // snackbar.
        tv.maxLines = 5
        snackbar.show()
    }

    override fun onStart() {
        super.onStart()
        val sessionStore = JS.getInstance().factory.sessionManager
        // The stored visit count goes up by one each time the screen becomes visible, including
        // returns from the background.
        sessionStore.setVisitCount(sessionStore.getVisitCount() + 1)
        screenTracker.trackScreen("ForgotPasswordScreen")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish and plays the reverse of the slide used on entry in
        // onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    companion object
}
