/*
 * Shows the rate-us screen and forwards its four button clicks to a FrequencyRatePresenterImpl
 * built from the app's event tracker and session store. The presenter calls back into the
 * FrequencyRateView methods here. Each of them finishes the activity after any navigation.
 */
package com.telmelia.android.layer.frequencyrate.rate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.ReportProblem
import com.telmelia.android.mvp.BaseActivity

class FrequencyRateUsActivity : BaseActivity<FrequencyRateView, FrequencyRatePresenter>(),
    FrequencyRateView {

    companion object {
        /**
         * FrequencyRatePolicy calls this after it records the prompt time.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, FrequencyRateUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_us)
        // Binding after setContentView lets the @OnClick handlers attach to the inflated views.
        ButterKnife.bind(this)
    }

    override fun createPresenter(): FrequencyRatePresenter = FrequencyRatePresenterImpl(
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.userSessionStore)

    @OnClick
    fun onCloseButtonClick() {
        presenter!!.onCloseRequested()
    }

    @OnClick
    fun onYesClick() {
        presenter!!.onYesSelected()
    }

    @OnClick
    fun onNoClick() {
        presenter!!.onNoSelected()
    }

    @OnClick
    fun onRemindLaterClick() {
        presenter!!.onRemindLaterSelected()
    }

    override fun close() {
        finish()
    }

    override fun openMarketListing() {
        val appPackageName = packageName
        try {
            // Tries the store app's market scheme first. If no activity handles it, the store's
            // web page for the same package opens instead.
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }

        // Runs after either branch, removing the rate screen from the back stack.
        finish()
    }

    override fun showReportProblem() {
        // Opens the problem report with a preset prompt text before this screen closes.
        ReportProblem.start(this,
                     ReportProblem.ReportType.REPORT_A_PROBLEM,
                     "Please describe what you were trying to do and what went wrong")
        finish()
    }
}
