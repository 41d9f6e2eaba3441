/*
 * Shows the logged-out landing screen: a three-page ViewPager with a dot indicator, a
 * register/login button and an explore button, all driven by the presenter built in
 * createPresenter. onCreate inflates the layout, wires the pager, listeners and page tracking,
 * then asks the presenter to set visibility. Button taps go to the presenter, which calls back one
 * of the open* methods to start the login or search screen with a right-to-left slide.
 */
package com.telmelia.android.login.orregisternew

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.login.auth.GoogleSignInHandlerImpl
import com.telmelia.android.login.auth.LoginDataSourceImpl
import com.telmelia.android.login.auth.LoginRepository
import com.telmelia.android.login.orregisternew.common.LoggedOutPagerAdapter
import com.telmelia.android.login.view.BaseLoginActivity
import com.telmelia.android.searchform.SearchFormMaterialActivity
import android.widget.Button
import com.telmelia.android.swipefragmentview.CirclePageIndicator

class LoginOrRegisterNewActivity : BaseLoginActivity<LoginOrRegisterNewView, LoginOrRegisterNewPresenter>(), LoginOrRegisterNewView, View.OnClickListener {
    // Views of activity_login_or_register, looked up in place.
    private val view_pager get() = findViewById<ViewPager>(R.id.view_pager)!!
    /**
     * Each getter runs findViewById on every access and throws if the id is missing, so none may
     * be read before setContentView.
     */
    private val dots_indicator get() = findViewById<CirclePageIndicator>(R.id.dots_indicator)!!
    private val register_login_btn get() = findViewById<Button>(R.id.register_login_btn)!!
    private val explore_btn get() = findViewById<Button>(R.id.explore_btn)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupViews, whose view getters need the inflated layout.
        setContentView(R.layout.activity_login_or_register)
        setupViews()
        // Runs last so the visibility it sets applies to views that are already wired.
        presenter?.updateViewState()
    }

    private fun setupViews() {
        readIntentExtras()

        // No adapter is set when the presenter is not available
        view_pager.adapter = presenter?.getTabs()?.let { LoggedOutPagerAdapter(supportFragmentManager, it) }
        dots_indicator.setViewPager(view_pager)
        // With three pages, a limit of 3 keeps every page in memory, so swiping never recreates a
        // page.
        view_pager.offscreenPageLimit = 3
        register_login_btn.setOnClickListener(this)
        explore_btn.setOnClickListener(this)
        setupPageListener()
    }

    private fun setupPageListener() {
        // The listener below fires only when the page changes, so the first page (position 0) is
        // tracked here once, at setup.
        presenter?.trackScreen("Homepage_Manual_screening")
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Positions follow the page order from getTabs; any other position is not tracked.
                when (position) {
                    0 -> presenter?.trackScreen("Homepage_Manual_screening")
                    1 -> presenter?.trackScreen("Homepage_Voice_Call")
                    2 -> presenter?.trackScreen("Homepage_Milan_Samaroh")
                }
            }

        })
    }

    override fun hideExploreButton() {
        explore_btn.visibility = View.GONE
    }

    override fun showContent() {
        view_pager.visibility = View.VISIBLE
        dots_indicator.visibility = View.VISIBLE
        register_login_btn.visibility = View.VISIBLE
        explore_btn.visibility = View.VISIBLE
    }

    override fun openLoginWithFlags(isMembership: Boolean, isIntermediateLogin: Boolean) {
        // Starts the login screen, then overrides the transition so it slides in from the right;
        // the same pair of calls ends every open* method.
        LoginActivity.startMembershipLogin(this, isIntermediateLogin, isMembership)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openLoginWithScreen(profileChecksum: String?, isIntermediateLogin: Boolean) {
        LoginActivity.startLogin(this, isIntermediateLogin, profileChecksum)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openLoginDefault() {
        LoginActivity.startLogin(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.register_login_btn -> presenter?.onRegisterLoginClick()
            R.id.explore_btn -> presenter?.onExploreClick()
        }
    }

    override fun openSearchForm() {
        // The search component is initialised before the search screen is started.
        JS.getInstance().factory.initSearchComponent()
        SearchFormMaterialActivity.start(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun createPresenter(): LoginOrRegisterNewPresenter {
        // Arguments are positional: LoginRepository fills the LoginCompletionListener slot and
        // TemplateAcceptChecker the TemplateValidator slot, so the order must follow the
        // constructor.
        return LoginOrRegisterNewPresenterImpl(
                JS.getInstance().factory.sessionManager,
                JS.getInstance().factory.tokenProvider,
                JS.getInstance().factory.eventTracker,
                TemplateAcceptChecker(this),
                LoginRepository(this),
                JS.getInstance().factory.stringResolver,
                JS.getInstance().factory.appHelper,
                JS.getInstance().factory.registrationCallback,
                LoginDataSourceImpl(),
                GoogleSignInHandlerImpl(this))
    }

}
