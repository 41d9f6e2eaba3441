/*
 * Hosts the screen where a user chooses to log in, register, search, or sign in with Facebook or
 * Google, and hands each choice to the LoginOrRegisterPresenterImpl built in createPresenter. The
 * presenter drives the layout back through the LoginOrRegisterView methods here. Those methods
 * show or hide the promo pager, the search button and the continue text, or start the login and
 * search screens. Facebook results arrive through callbackManager and the button callback, and
 * Google results through onActivityResult under request code 1111. The ConnectionToken returned by
 * ActivityNavigator in initViews is kept in socialLoginSession and handed back to
 * unregisterActionReceiver in onDestroy.
 */
package com.telmelia.android.login.orregister

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.adapters.PromoPagerAdapter
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.login.auth.LoginDataSourceImpl
import com.telmelia.android.login.auth.LoginRepository
import com.telmelia.android.login.auth.GoogleSignInHandlerImpl
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.login.view.BaseLoginActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.searchform.SearchFormMaterialActivity
import com.telmelia.android.ui.InfinitePageIndicator
import com.telmelia.android.ui.InfiniteViewPager
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.ConnectionToken

/**
 * Also implements ActivityCallbacks, but every handler of it defined here has an empty body, so
 * connectivity, login, forced-update and logout callbacks cause no action on this screen.
 */
class LoginOrRegisterActivity :
    BaseLoginActivity<LoginOrRegisterView, LoginOrRegisterPresenter>(),
    LoginOrRegisterView,
    ActivityCallbacks {

    private lateinit var viewPager: InfiniteViewPager
    private lateinit var pageIndicator: InfinitePageIndicator
    private lateinit var adapter: PromoPagerAdapter
    private lateinit var continueText: TextView
    private lateinit var fbLoginButton: com.facebook.login.widget.LoginButton
    private lateinit var callbackManager: CallbackManager
    private lateinit var searchButton: AppCompatButton

    private var unbinder: Unbinder? = null

    private lateinit var socialLoginHelper: ActivityNavigator
    private lateinit var socialLoginSession: ConnectionToken

    /**
     * Set once in onCreate from the drawable check, and read only in initViews to pick the
     * background.
     */
    private var hasBackgroundDrawable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check runs before super.onCreate and before the layout is inflated. A failed check
        // makes initViews use the primary colour instead of loading the drawable.
        hasBackgroundDrawable = AppUtils.checkDrawableResource(
            this,
            R.drawable.signupbg800,
            "EnsureDrawablesValid: Missing Drawable For Login"
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_login_or_register)
        // The Unbinder kept here is released first in onDestroy.
        unbinder = ButterKnife.bind(this)
        initViews()
    }

    private fun initViews() {
        socialLoginHelper = com.telmelia.android.activities.ActivityNavigator()
        // The returned token is the only handle onDestroy has for unregistering, so it must stay
        // in this field for the activity's lifetime.
        socialLoginSession = socialLoginHelper.registerActionReceiver(applicationContext, this)
        findViewById<LinearLayout>(R.id.sign_in_button_google)
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_root_view)!!
        if (hasBackgroundDrawable) {
            relativeLayout.background = getDrawable(R.drawable.signupbg800)
        } else {
            relativeLayout.setBackgroundColor(resources.getColor(R.color.primary))
        }
        viewPager = findViewById<InfiniteViewPager>(R.id.view_pager)!!
        pageIndicator = findViewById<InfinitePageIndicator>(R.id.page_indicator)!!
        continueText = findViewById<TextView>(R.id.tvContinue)!!
        searchButton = findViewById<AppCompatButton>(R.id.btn_search)!!
        fbLoginButton = findViewById<LoginButton>(R.id.fb_login_button)!!
        // These are the read permissions the Facebook button asks for when it starts its own
        // login.
        fbLoginButton.setReadPermissions(listOf(
            "email",
            "user_birthday",
            "user_photos",
            "user_relationships",
            "user_gender"
        ))
        // setupFacebookButton registers on callbackManager, which is created in createPresenter,
        // so the presenter must already exist before initViews runs; the presenter!! call below
        // needs the same.
        setupFacebookButton()
        // Called again from onNewIntent, so a reused activity picks up the extras of the newer
        // intent.
        readIntentExtras()
        // Lets the presenter choose between the login layout and the registration layout.
        presenter!!.loadInitialView()
    }

    override fun createPresenter(): LoginOrRegisterPresenter {
        // Created here rather than in initViews because both setupFacebookButton and
        // onActivityResult depend on it.
        callbackManager = CallbackManager.Factory.create()
        return LoginOrRegisterPresenterImpl(
            JS.getInstance().factory.sessionManager,
            JS.getInstance().factory.tokenProvider,
            JS.getInstance().factory.eventTracker,
            TemplateAcceptChecker(this),
            LoginRepository(this),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.appHelper,
            JS.getInstance().factory.registrationCallback,
            LoginDataSourceImpl(),
            GoogleSignInHandlerImpl(this),
        )
    }

    @OnClick
    fun onLoginClick() {
        presenter!!.onLoginClicked()
    }

    @OnClick
    fun onFacebookLoginClick() {
        presenter!!.facebookLogin()
    }

    @OnClick
    fun onGoogleLoginClick() {
        presenter!!.googleLogin()
    }

    @OnClick
    fun onRegisterClick() {
        AppLogger.info("Btn Register Clicked time: ", "" + System.currentTimeMillis())
        presenter!!.registerClicked()
    }

    @OnClick
    fun onSearchClick() {
        presenter!!.searchClicked()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntentExtras()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter's stored visit counter goes up each time the
        // screen becomes visible again.
        presenter!!.trackScreen("LoginActivity")
    }

    override fun onResume() {
        super.onResume()
        // On each resume the presenter clears the login-in-progress flag and closes this screen if
        // the user is already logged in.
        presenter!!.resumeLoginState()
    }

    override fun onDestroy() {
        // Views are unbound and any pending call under the tag request_tag_login is cancelled
        // before the base teardown runs.
        unbinder?.unbind()
        JsCall.callManager.cancel("request_tag_login")
        super.onDestroy()
        socialLoginHelper.unregisterActionReceiver(applicationContext, socialLoginSession)
    }

    override fun setupViewPager() {
        viewPager = findViewById<InfiniteViewPager>(R.id.view_pager)!!
        // Called only on the registration layout. It re-finds the pager, keeps an offscreen page
        // limit of 3 and ties a snapping page indicator to it.
        viewPager.setOffscreenPageLimit(3)
        adapter = PromoPagerAdapter()
        viewPager.setAdapter(adapter)
        val indicator = findViewById<InfinitePageIndicator>(R.id.page_indicator)!!
        indicator.setViewPager(viewPager)
        indicator.setSnap(true)
    }

    override fun showSearchButton() {
        searchButton.setVisibility(android.view.View.VISIBLE)
    }

    override fun showViewPager() {
        viewPager.setVisibility(android.view.View.VISIBLE)
        pageIndicator.setVisibility(android.view.View.VISIBLE)
    }

    override fun showContinueText() {
        continueText.setVisibility(android.view.View.VISIBLE)
    }

    override fun launchForResult(intent: Intent?) {
        // 1111 is the request code that onActivityResult checks to route the Google sign-in result
        // back to the presenter.
        startActivityForResult(intent, 1111)
    }

    override fun openLoginWithCredentials(profileChecksum: String?, intermediateLogin: Boolean) {
        LoginActivity.startLogin(this, intermediateLogin, profileChecksum)
        // Each screen opened from here slides in from the right while this one slides out to the
        // left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openLoginWithFlags(membership: Boolean, intermediateLogin: Boolean) {
        LoginActivity.startMembershipLogin(this, intermediateLogin, membership)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openDefaultLogin() {
        LoginActivity.startLogin(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun hideViewPager() {
        viewPager.setVisibility(android.view.View.INVISIBLE)
        pageIndicator.setVisibility(android.view.View.INVISIBLE)
    }

    override fun hideSearchButton() {
        searchButton.setVisibility(android.view.View.GONE)
    }

    override fun openSearch() {
        JS.getInstance().factory.initSearchComponent()
        SearchFormMaterialActivity.start(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun hideContinueText() {
        continueText.setVisibility(android.view.View.GONE)
    }

    fun setupFacebookButton() {
        // Replaces the SDK button's look with the app's background and clears its compound
        // drawables, since a zero id means no drawable.
        fbLoginButton.setBackground(resources.getDrawable(R.drawable.fb_login_btn_bg))
        fbLoginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // The button's own log-in answers here; the token goes to the app's social sign-in.
        fbLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                presenter!!.authenticateWithFacebook(result.accessToken.token)
            }

            // A cancelled Facebook login is ignored, and the screen stays as it was.
            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                // Any SDK error becomes one generic retry message, and the exception detail is not
                // shown.
                showError(getString(R.string.something_went_wrong_try_again))
            }
        })
    }

    override fun closeScreen() {
        finish()
    }

    override fun onConnectivityChanged(intent: Intent?) {}

    override fun onLogin() {}

    override fun onForceUpdate() {}

    override fun onLogout() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result goes to the Facebook callback manager first, whatever the request code.
        // Only request 1111 is treated as a Google sign-in result, and its intent may be null.
        callbackManager.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1111) {
            presenter!!.handleGoogleSignInResult(intent)
        }
    }

}
