/*
 * "About us" screen: it shows the app version, sends taps on its buttons to one click handler, and
 * opens legal and static pages. Each static-page tap first logs an event tagged with the user's
 * gender, then opens `StaticPagesActivity` with a header and page id, but only while the network
 * is connected. Each `onStart` increases the shared screen visit count. ButterKnife binding is set
 * up in `onCreate` and released in `onDestroy`.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.AboutUsLegalActivity
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.ViewUtils

class AboutUsActivity : BaseActivity(), View.OnClickListener {
    @JvmField
    @BindView(R.id.tpin_snack_view)
    var mSnackView: RelativeLayout? = null

    @JvmField
    @BindView(R.id.activity_about_us_version)
    var mAppVersionLabel: TextView? = null

    private var unbinder: Unbinder? = null
    /**
     * With no connection it shows the fifth `error_type` entry and returns without navigating.
     * Each of the four known ids maps to a fixed header and a `page_id` from 1 to 4, for example
     * `tvCookiePolicy` gives "Cookie policy" and 4.
     */
    private fun showStaticPage(tabId: Int) {
        if (!AppUtils.isNetworkConnected(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        val intentStaticPages = Intent(
                JS.getInstance().applicationContext, StaticPagesActivity::class.java)
        when (tabId) {
            R.id.tvFraudAlert -> {
                intentStaticPages.putExtra("STATIC_PAGE_HEADER", "Fraud Alert")
                intentStaticPages.putExtra("page_id", 1)
            }
            R.id.tvTermsConditions -> {
                intentStaticPages.putExtra("STATIC_PAGE_HEADER", "Terms and conditions")
                intentStaticPages.putExtra("page_id", 2)
            }
            R.id.tvPrivacyPolicy -> {
                intentStaticPages.putExtra("STATIC_PAGE_HEADER", "Privacy policy")
                intentStaticPages.putExtra("page_id", 3)
            }
            R.id.tvCookiePolicy -> {
                intentStaticPages.putExtra("STATIC_PAGE_HEADER", "Cookie policy")
                intentStaticPages.putExtra("page_id", 4)
            }
        }
        startActivity(intentStaticPages)
    }

    private fun setupActionBar() {
        title = "About us"
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    override fun finish() {
        super.finish()
        // The slide animation is applied after `super.finish()`, so both the back arrow and other
        // calls to finish use it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Does nothing when the snack view is not bound. A null message throws because of `!!`.
     */
    fun showSnackbar(message: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(mSnackView!!,
                    message!!, Snackbar.LENGTH_LONG)
            val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            // Allows the snackbar text two lines instead of being cut to one.
            textView.maxLines = 2
            snackbar.show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Read, then written back one higher, on every visit to the screen, including each return
        // from a page this screen opened.
        JS.getInstance().factory.userSessionStore.setScreenVisitCount(
                JS.getInstance().factory.userSessionStore.getScreenVisitCount() + 1)
    }

    private fun trackPageView(whichPage: String) {
        val loginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        // Logged-out users are tagged with the literal "Uregistered". A logged-in user with a null
        // gender throws.
        val gender = if (loginInfo == null) "Uregistered" else loginInfo.gender!!
        val application = JS.getInstance()
        application.factory.eventTracker.trackEvent("About us",
                whichPage, gender, null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvLegal -> startActivity(Intent(this@AboutUsActivity,
                    AboutUsLegalActivity::class.java))
            R.id.tvFraudAlert -> {
                trackPageView("Fraud alert")
                showStaticPage(v.id)
            }
            R.id.tvTermsConditions -> {
                trackPageView("T&C")
                showStaticPage(v.id)
            }
            R.id.tvPrivacyPolicy -> {
                trackPageView("Privacy policy")
                showStaticPage(v.id)
            }
            R.id.tvCookiePolicy -> {
                trackPageView("Cookie policy")
                showStaticPage(v.id)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        unbinder = ButterKnife.bind(this)
        setupActionBar()
        // Registers this activity as the click listener for the buttons found under
        // `layoutScrollViewAboutUs`, which is how `onClick` receives taps.
        ViewUtils.setClickListenerOnButtons(this, R.id.layoutScrollViewAboutUs, this, true)
        // A deep-link launch is tracked only for an ACTION_VIEW intent that carries data.
        if (intent != null && intent.data != null && Intent.ACTION_VIEW.equals(intent.action, ignoreCase = true)) {
            AppUtils.trackDeepLinkLaunch(AppUtils.getStypeFromUri(intent.data))
        }
        // `appVersion` is read here, so the label shows "App Version" followed by an empty line
        // when the version name could not be found.
        mAppVersionLabel!!.text = "App Version\n" + appVersion
    }

    val appVersion: String
        get() {
            var version = ""
            try {
                val manager = applicationContext
                        .packageManager
                val packInfo = manager.getPackageInfo(
                        applicationContext.packageName, 0)
                version = packInfo.versionName
            } catch (exception: PackageManager.NameNotFoundException) {
                //no-op
            }
            // Empty when the package lookup throws `NameNotFoundException`.
            return version
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // Returns true for every item, including ones this screen does not handle.
        return true
    }

    override fun onDestroy() {
        // Assumes `onCreate` reached `ButterKnife.bind`; a null unbinder throws here.
        unbinder!!.unbind()
        super.onDestroy()
    }

    companion object
}
