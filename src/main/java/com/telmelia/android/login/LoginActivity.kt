/*
 * Runs the login screen as a thin view: it binds the username and password fields and a Facebook
 * button, then forwards every edit, click and activity result to the LoginPresenter built in
 * createPresenter. The presenter answers through the LoginView methods here, which set field
 * errors, show a reset prompt or open the reset-password screen. onCreate has to bind views before
 * it attaches text watchers, because the watchers dereference the fields with !!. Results for
 * request code 1111 go to Google sign-in handling, and every result also goes to the Facebook
 * callback manager.
 */
package com.telmelia.android.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.resetpassword.ResetPasswordActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.login.auth.GoogleSignInHandlerImpl
import com.telmelia.android.login.auth.LoginDataSourceImpl
import com.telmelia.android.login.auth.LoginRepository
import com.telmelia.android.login.view.BaseLoginActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.InputOpenFieldView

class LoginActivity : BaseLoginActivity<LoginView, LoginPresenter>(), LoginView {

    private var usernameTextInputLayout: InputOpenFieldView? = null
    private var passwordTextInputLayout: InputOpenFieldView? = null

    private var edtUsername: AppCompatEditText? = null
    private var edtPassword: AppCompatEditText? = null

    private var facebook_login_button: LoginButton? = null
    /**
     * Created once per activity instance, this one manager is registered with the Facebook button
     * in initViews and fed every activity result in onActivityResult, so both places must use this
     * field.
     */
    private val facebookCallbacks: CallbackManager = CallbackManager.Factory.create()
    private var unbinder: Unbinder? = null

    companion object {
        /**
         * A null checksum leaves the profilechecksum extra out, but the default still writes it,
         * so startLogin(a) carries is_intermediate_login=false plus a profilechecksum extra.
         */
        fun startLogin(
            activity: Activity?,
            isIntermediateLogin: Boolean = false,
            profilechecksum: String? = ""
        ) {
            val intent = Intent(activity?.applicationContext, LoginActivity::class.java)
            intent.putExtra("is_intermediate_login", isIntermediateLogin)
            profilechecksum?.let { intent.putExtra("profilechecksum", it) }
            activity?.startActivity(intent)
        }

        /**
         * Unlike startLogin, this takes a non-null activity, adds is_membership and writes no
         * checksum extra.
         */
        fun startMembershipLogin(
            activity: Activity,
            isIntermediateLogin: Boolean,
            isMembership: Boolean
        ) {
            val intent = Intent(activity.applicationContext, LoginActivity::class.java)
            intent.putExtra("is_intermediate_login", isIntermediateLogin)
            intent.putExtra("is_membership", isMembership)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_material_login)
        // Runs after setContentView so the views exist to bind, and the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this)

        initViews()
        // Must follow initViews, which assigns edtUsername and edtPassword, since the watchers
        // dereference both with !!.
        attachTextWatchers()
        setupToolbar()
    }

    private fun initViews() {
        findViewById<LinearLayout>(R.id.sign_in_button_google)
        usernameTextInputLayout = findViewById<View>(R.id.et_username) as InputOpenFieldView
        passwordTextInputLayout = findViewById<View>(R.id.et_password) as InputOpenFieldView
        // The edit fields come from inside the input layouts, so errors are set on the layouts
        // while text is read from these fields.
        edtUsername = usernameTextInputLayout!!.editText as AppCompatEditText?
        edtPassword = passwordTextInputLayout!!.editText as AppCompatEditText?

        facebook_login_button = findViewById<View>(R.id.fb_login_button) as LoginButton
        facebook_login_button!!.setReadPermissions(
            listOf(
                "email", "user_birthday", "user_photos", "user_relationships", "user_gender"
            )
        )
        styleFacebookButton()
        // The button's own log-in answers here; the token goes to the app's social sign-in.
        facebook_login_button!!.registerCallback(facebookCallbacks, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                presenter!!.authenticateWithFacebook(result.accessToken.token)
            }

            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                showError(getString(R.string.something_went_wrong_try_again))
            }
        })

        // Runs last, after the fields and the Facebook callback are in place, so the presenter's
        // first state can reach the views.
        readIntentExtras()
        presenter!!.loadInitialState()
    }

    private fun setupToolbar() {
        title = "Login"
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    private fun attachTextWatchers() {
        edtUsername!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Each edit passes the raw, untrimmed text, and trimming happens only on submit in
                // onLoginClick.
                presenter!!.onUsernameTextChanged(s.toString())
            }
        })

        edtPassword!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                presenter!!.onPasswordTextChanged(s.toString())
            }
        })
    }

    @OnClick
    fun onLoginClick() {
        // trim { it <= ' ' } drops leading and trailing spaces and control characters, so "
        // bob\t" becomes "bob"; both values are set before submitLogin reads them.
        presenter!!.setUsername(edtUsername!!.text.toString().trim { it <= ' ' })
        presenter!!.setPassword(edtPassword!!.text.toString().trim { it <= ' ' })
        presenter!!.submitLogin()
    }

    @OnClick
    fun onForgotPasswordClick() {
        presenter!!.onForgotPasswordClicked()
    }

    @OnClick
    fun onRegisterClick() {
        presenter!!.onRegisterClicked()
    }

    @OnClick
    fun onFacebookLoginClick() {
        presenter!!.onFacebookLoginClicked()
    }

    @OnClick
    fun onGoogleLoginClick() {
        presenter!!.onGoogleLoginClicked()
    }

    override fun showUsernameError(message: String?) {
        usernameTextInputLayout!!.error = message
    }

    override fun showPasswordError(message: String?) {
        passwordTextInputLayout!!.error = message
    }

    override fun clearUsernameError() {
        // Clearing turns the error display off rather than passing a null message to
        // showUsernameError.
        usernameTextInputLayout!!.isErrorEnabled = false
    }

    override fun clearPasswordError() {
        passwordTextInputLayout!!.isErrorEnabled = false
    }

    override fun startForResult(intent: Intent?) {
        // 1111 is the request code that onActivityResult checks to route the answer to Google
        // sign-in handling.
        startActivityForResult(intent, 1111)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Facebook manager first, whatever its request code; only code
        // 1111 also reaches the presenter, with a data intent that may be null.
        facebookCallbacks.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1111) {
            presenter!!.handleGoogleSignInResult(data)
        }
    }

    override fun openResetPassword() {
        // Passes the trimmed username field and a label naming where the request came from, then
        // slides the new screen in from the right.
        ResetPasswordActivity.start(
            this@LoginActivity,
            edtUsername!!.text.toString().trim { it <= ' ' },
            "From Forgot password"
        )
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus or the input method is not accepting text.
        if (this.currentFocus != null) {
            val inputMethodManager =
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager != null) {
                if (inputMethodManager.isAcceptingText) {
                    inputMethodManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
                }
            }
        }
    }

    override fun showResetPrompt(message: String?) {
        val dialog = ListDialog.Builder(this)
        // The message must be non-null, because the !! throws before the dialog is built.
        dialog.setContentText(message!!)
        dialog.setPositiveTextRes(R.string.yes)
        dialog.setNeutralTextRes(R.string.no)
        dialog.setNeutralColor(resources.getColor(R.color.grey6))
        dialog.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                dialog.dismiss()
                // The presenter hears the confirmation before the reset screen opens, and the
                // username passed comes from getUsername() rather than from the field.
                presenter!!.onResetConfirmed()
                openResetPasswordWithMessage(getUsername())
            }
        })
        dialog.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                // Cancel notifies the presenter and then dismisses, the reverse of the positive
                // button's order.
                presenter!!.onResetCancelled()
                dialog.dismiss()
            }
        })
        val alertDialog = dialog.build()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    override fun openResetPasswordWithMessage(username: String?) {
        // Sends two usernames: the trimmed field text and the username argument, which
        // showResetPrompt supplies from getUsername().
        ResetPasswordActivity.startWithUsername(
            this@LoginActivity,
            edtUsername!!.text.toString().trim { it <= ' ' },
            "From Reset password",
            username
        )
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun styleFacebookButton() {
        facebook_login_button!!.background =
            resources.getDrawable(R.drawable.fb_login_btn_bg)
        // Resource id 0 on all four sides removes every compound drawable, which leaves only the
        // custom background.
        facebook_login_button!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun createPresenter(): LoginPresenter {
        // Most collaborators come from JS.getInstance().factory, and the rest are built here with
        // this activity as their context.
        return LoginPresenter2(
            LoginDataSourceImpl(),
            JS.getInstance().factory.sessionManager,
            JS.getInstance().factory.tokenProvider,
            JS.getInstance().factory.eventTracker,
            TemplateAcceptChecker(this@LoginActivity),
            LoginRepository(this),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.appHelper,
            JS.getInstance().factory.registrationCallback,
            GoogleSignInHandlerImpl(this@LoginActivity),
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button hides the keyboard and then closes this screen.
            android.R.id.home -> {
                hideKeyboard()
                finish()
                return true
            }
        }
        // Every item reports true, whether it was handled or not.
        return true
    }

    override fun onDestroy() {
        if (unbinder != null) {
            unbinder!!.unbind()
        }
        // Cancels calls queued under the login request tag before the activity is torn down.
        JsCall.callManager.cancel("request_tag_login")
        super.onDestroy()
    }

}
