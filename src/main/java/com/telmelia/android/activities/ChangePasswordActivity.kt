/*
 * Lets a user either change an existing password or set a new one, choosing the flow from the
 * session store's password flag, which a deeplink extra can force to the set-password case.
 * onCreate fetches the shared services and reads the intent extras, then builds the title, button
 * label and input filters from that state. A button tap validates the fields and, when the token
 * provider is enabled, sends either a password-change request answered through onResponse and
 * onFailure, or a create-password request through the contact verification repository answered
 * through onResetPasswordResult and onResetPasswordError. Results and errors are shown in a
 * snackbar.
 */
package com.telmelia.android.activities

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.contactVerification.ContactVerificationApi
import com.telmelia.android.contactVerification.ContactVerificationRepository
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Validator
import retrofit2.Call
import retrofit2.Response

class ChangePasswordActivity : BaseActivity(), View.OnClickListener, JsCallback,
    ContactVerificationApi.ResetPasswordCallback {
    @BindView(R.id.mSnackView)
    @JvmField var mSnackView: RelativeLayout? = null

    @BindView(R.id.tilOldPassword)
    @JvmField var tilOldPassword: TextInputLayout? = null

    @BindView(R.id.tilNewPassword)
    @JvmField var tilNewPassword: TextInputLayout? = null

    @BindView(R.id.tilReNewPassword)
    @JvmField var tilReNewPassword: TextInputLayout? = null

    @BindView(R.id.bChangePassword)
    @JvmField var btnChangePassword: AppCompatButton? = null
    private var sessionStore: UserSessionStore? = null

    @BindView(R.id.etOld)
    @JvmField var etOld: EditText? = null

    @BindView(R.id.etNew)
    @JvmField var etNew: EditText? = null

    @BindView(R.id.etConfirm)
    @JvmField var etConfirm: EditText? = null
    private var tokenProvider: TokenProvider? = null
    /**
     * True selects the change-password flow (old password required and shown); false selects the
     * set-password flow. It must be final before setupTitle and setupFilters run, since both read
     * it.
     */
    private var hasPassword = false
    /**
     * Raw "token" extra, only read when creating a password; it stays null when the extra is
     * absent.
     */
    private var token: String? = null
    /**
     * When non-null this text replaces both the screen title and the button label, whatever the
     * flow.
     */
    private var titleOverride: String? = null
    private var eventTracker: EventTracker? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        ButterKnife.bind(this)
        sessionStore =
            JS.getInstance().factory.sessionManager
        eventTracker =
            JS.getInstance().factory.eventTracker
        tokenProvider =
            JS.getInstance().factory.tokenProvider
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        btnChangePassword!!.setOnClickListener(this)
        hasPassword = sessionStore!!.hasPassword()
        titleOverride = sessionStore!!.getChangePasswordTitle()
        // A "deeplink" extra set to true forces the set-password flow even if the stored session
        // says a password exists.
        if (intent.extras != null && intent.extras!!
                .containsKey("deeplink") && intent.extras!!.getBoolean("deeplink", false)
        ) {
            hasPassword = false
        }
        if (intent.extras != null && intent.extras!!.containsKey("token")) {
            token = intent.extras!!.getString("token")
        }
        // Both calls depend on hasPassword and titleOverride, so they stay after the extras are
        // read.
        setupTitle()
        setupFilters()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // Returns true for every item, so all menu selections are treated as consumed; only Home
        // does anything.
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            // In the change flow, any exception from tracking or submitting is caught, including
            // the one thrown when the stored login info is null, and ends with error_type[1] shown
            // and the dialog closed.
            R.id.bChangePassword -> if (hasPassword) {
                try {
                    eventTracker!!.trackEvent(
                        "Change password screen",
                        "Change password",
                        sessionStore!!.getUserLoginInfo()!!.gender,
                        null
                    )
                    submitPasswordChange()
                } catch (e: Exception) {
                    JsProgressDialog.cancelDialog()
                    showSnackbar(resources.getStringArray(R.array.error_type)[1])
                }
            } else {
                submitCreatePassword()
            }
            else -> {
            }
        }
    }

    /**
     * Plays the reverse of the slide animation set in onCreate, so every exit path, Home included,
     * slides back the same way.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Answer to the change-password request; a null response or body returns at once without
     * touching the dialog. A body with status code "0" shows its message and closes the screen;
     * any other code only shows the message.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, apiCode: Int, tag: String?) {
        if (response?.body() == null) return
        JsProgressDialog.cancelDialog()
        val responseModel =
            response.body() as TemplateCommonMetaData?
        if (responseModel != null) {
            showSnackbar(responseModel.responseMessage)
            if (responseModel.responseStatusCode.equals("0")) {
                finish()
            }
        }
    }

    /**
     * The error mapper turns the throwable into an index into the error_type string array, and
     * that entry is shown.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, apiCode: Int, tag: String?) {
        JsProgressDialog.cancelDialog()
        showSnackbar(
            resources
                .getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)]
        )
    }

    override fun onStart() {
        super.onStart()
        // Counts a visit on every start, so coming back from the background also increments it.
        sessionStore!!.setChangePasswordVisitCount(sessionStore!!.getChangePasswordVisitCount() + 1)
        eventTracker!!.trackScreen("Change Password Screen")
    }

    /**
     * Answer to the create-password request; it is ignored once the activity is finishing or
     * destroyed. Status "0" opens MyJsActivity, anything else shows the server message. A null
     * model throws here.
     */
    override fun onResetPasswordResult(responseModel: ResetPasswordModel?, apiCode: Int) {
        if (!(!isFinishing and !isDestroyed)) return
        JsProgressDialog.cancelDialog()
        if (responseModel!!.responseStatusCode.equals("0")) {
            MyJsActivity.start(this)
        } else showSnackbar(responseModel.responseMessage)
    }

    override fun onResetPasswordError(errorMessage: String?) {
        if (!(!isFinishing and !isDestroyed)) return
        JsProgressDialog.cancelDialog()
        showSnackbar(errorMessage)
    }

    private fun setupTitle() {
        // Precedence: override text first, then "Set Password" when no password exists, else
        // "Change Password"; for example hasPassword true and no override gives "Change Password".
        title = if (titleOverride != null) titleOverride else if (!hasPassword) "Set Password" else "Change Password"
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Gives the button the same label as the title and limits all password fields to one fixed
     * character set; the old-password field is filtered and shown only in the change flow.
     */
    private fun setupFilters() {
        btnChangePassword!!.text = if (titleOverride != null) titleOverride else if (!hasPassword) "Set Password" else "Change Password"
        if (hasPassword) {
            etOld!!.filters = arrayOf(
                AppUtils2.createCharFilter(
                    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#\$%^&*<>=?[]_{}()/\\:\""
                )
            )
            tilOldPassword!!.visibility = View.VISIBLE
        } else {
            tilOldPassword!!.visibility = View.GONE
        }
        etNew!!.filters = arrayOf(
            AppUtils2.createCharFilter(
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#\$%^&*<>=?[]_{}()/\\:\""
            )
        )
        etConfirm!!.filters = arrayOf(
            AppUtils2.createCharFilter(
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#\$%^&*<>=?[]_{}()/\\:\""
            )
        )
    }

    /**
     * Does nothing when the snack container is not bound; a null message throws. Text may wrap to
     * two lines.
     */
    fun showSnackbar(msg: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(mSnackView!!, msg!!, Snackbar.LENGTH_LONG)
            val snack_view = snackbar.view
            val snck_text = snack_view
                .findViewById<View>(R.id.snackbar_text) as TextView
            snck_text.maxLines = 2
            snackbar.show()
        }
    }

    /**
     * Both request paths share this order: token-provider check (error_type[4] when disabled),
     * then validation, and only then the progress dialog, so a failed check never leaves a dialog
     * open.
     */
    private fun submitPasswordChange() {
        // Method to call Change Password api
        if (!tokenProvider!!.isEnabled()) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        if (!validateInputs()) return
        JsProgressDialog.showDialog(this, "Loading..")
        // Old and new passwords are sent as typed, untrimmed, even though validation compares
        // trimmed values.
        val fields: HashMap<String, String> = HashMap()
        fields["curpass"] = etOld!!.text.toString()
        fields["newpass"] = etNew!!.text.toString()
        fields["rtype"] = "json"
        val chngPassword: AppLoginLogoutService =
            JsServiceFactory.instance
                .getService(
                    AppLoginLogoutService::class.java,
                    JS.getInstance()
                        .networkConfigHelper.defaultRetrofit
                )
        val passwordChangeRequest: Call<TemplateCommonMetaData> =
            chngPassword.passwordChangeRequest(
                fields, "true"
            )
        val jsCall: JsCall<TemplateCommonMetaData> =
            JsCall<TemplateCommonMetaData>(
                passwordChangeRequest,
                this
            )
        // The activity is the JsCallback, so the result arrives in onResponse or onFailure, which
        // close the dialog.
        jsCall.enqueue(this)
    }

    /**
     * Run before each validation so errors from an earlier tap do not linger on fields that are
     * now correct.
     */
    fun clearErrors() {
        tilNewPassword!!.isErrorEnabled = false
        tilOldPassword!!.isErrorEnabled = false
        tilReNewPassword!!.isErrorEnabled = false
    }

    /**
     * Checks stop at the first failure, so only one problem is reported per tap. Trimming drops
     * every character up to a space, so "abc " and "abc" count as matching. The old-password check
     * applies only when hasPassword is true.
     */
    private fun validateInputs(): Boolean {
        clearErrors()
        if (etOld!!.text.toString().trim { it <= ' ' }.isEmpty() && hasPassword) {
            tilOldPassword!!.error = "Please provide current password"
        } else if (etNew!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            tilNewPassword!!.error = "Please choose a new password"
        } else if (etConfirm!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            tilReNewPassword!!.error = "Please confirm your new password"
        } else if (etNew!!.text.toString().trim { it <= ' ' } != etConfirm!!.text.toString().trim { it <= ' ' }) {
            showSnackbar("Re-entered password didn't match with newly chosen password")
        } else if (Validator.validatePassword(etNew!!, "") != null) {
            showSnackbar(Validator.validatePassword(etNew!!, ""))
        } else {
            return true
        }
        return false
    }

    /**
     * Unlike the change flow, the new password is URI-encoded before sending and the old password
     * is not sent.
     */
    private fun submitCreatePassword() {
        if (!tokenProvider!!.isEnabled()) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        if (!validateInputs()) return
        JsProgressDialog.showDialog(this, "Loading..")
        val repo: ContactVerificationApi = ContactVerificationRepository(this)
        val fields: HashMap<String, String?> = HashMap()
        fields["password"] = Uri.encode(etNew!!.text.toString())
        // The token is split on every "=", but only the first two pieces are used: "uid=abc" adds
        // fields["uid"] = "abc", and "a=b=c" adds a -> b. A token without "=", or no token (the
        // screen opened from settings or the drawer), adds no field.
        val tokens = token.orEmpty().split("=").toTypedArray()
        // The token is expected as "key=value"
        if (tokens.size > 1) {
            fields[tokens[0]] = tokens[1]
        }
        // This activity is passed as the callback, and its onResetPasswordResult and
        // onResetPasswordError handlers are what close the progress dialog for this request.
        repo.requestPasswordReset(102, "CREATE_PASSWORD", fields, this)
    }
}
