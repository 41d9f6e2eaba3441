/*
 * Screen where the user picks a reason and submits a report marking a profile invalid.
 * createPresenter builds the presenter from intent extras. onCreate binds the views, asks the
 * presenter to load its arguments and wires the submit button to presenter.onSubmit. The presenter
 * drives the screen back through the ReportInvalidView methods: profile image, reason list,
 * prompt, progress and messages. Reason choices arrive as ReportAbuseReasonEvent on the shared
 * event bus. The activity listens only between onResume and onPause, passing each reason to the
 * presenter and enabling the submit button.
 */
package com.telmelia.android.reportinvalid.activites

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.reportabuse.ReportAbuseAdapter
import com.telmelia.android.reportabuse.ReportAbuseReasonEvent
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.reportabuse.ReportAbuseReason
import com.telmelia.android.reportinvalid.presenter.ReportInvalidApiManager
import com.telmelia.android.reportinvalid.presenter.ReportInvalidPresenter
import com.telmelia.android.reportinvalid.view.ReportInvalidBasePresenter
import com.telmelia.android.reportinvalid.view.ReportInvalidView
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.JsProgressDialog
import org.greenrobot.eventbus.Subscribe

class ReportInvalidActivity : BaseActivity<ReportInvalidView, ReportInvalidBasePresenter>(), ReportInvalidView {
    @JvmField
    @BindView(R.id.rv_report_invalid_options)
    var rvReportInvalid: RecyclerView? = null

    @JvmField
    @BindView(R.id.btnReportInvalid)
    var btnReport: RegistrationFormSubmitButton? = null

    @JvmField
    @BindView(R.id.user_img)
    var circleImageView: CircleImageView? = null

    @JvmField
    @BindView(R.id.titleMssgTv)
    var titleMssgTv: TextView? = null

    /**
     * Replaced in onCreate by the "contact_type" extra, which may be null.
     */
    private var contactType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_invalid)
        ButterKnife.bind(this)
        // Runs after binding, so any view callbacks it makes synchronously find the bound fields
        // already set.
        presenter?.loadArguments()
        setupToolbar()
        setupRecyclerLayout()
        contactType = intent.getStringExtra("contact_type")
        findViewById<View>(R.id.btnReportInvalid).visibility = View.VISIBLE
        btnReport?.setOnAlwaysClickListener(object : RegistrationFormSubmitButton.OnAlwaysClickListener {
            override fun onAlwaysClick(valid: Boolean) {
                if (presenter != null) {
                    // valid is ignored, so every click submits. The checksum comes from the
                    // "profilechecksum" extra, read at click time, not from the
                    // "KEY_PROFILE_CHECK_SUM" extra given to the presenter.
                    presenter!!.onSubmit(
                            intent.getStringExtra("profilechecksum"),
                            contactType
                    )
                }
            }
        })
    }

    private fun setupRecyclerLayout() {
        rvReportInvalid?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setupToolbar() {
        // The layout toolbar is installed only when the theme does not already supply an action bar;
        // the title and up button are set either way.
        if (supportActionBar == null) {
            setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.report_invalid)
    }

    override fun setProfileImage(imageUrl: String?, isIgnorePhotoSettings: Boolean) {
        // Does nothing when the image view was not bound. The cached drawable is passed to
        // loadImage together with the url.
        circleImageView?.let { imageView ->
            GlideDrawableCache.loadImage(imageUrl, imageView, JS.instance.factory.glideDrawableCache.getDrawable(5))
        }
    }

    override fun loadRadioOptions(feedbackChildList: List<ReportAbuseReason>) {
        // Each call installs a fresh adapter over its own copy of the list, replacing any earlier
        // reasons.
        val mReportAbuseReasonAdapter = ReportAbuseAdapter(ArrayList(feedbackChildList))
        rvReportInvalid?.adapter = mReportAbuseReasonAdapter
    }

    /**
     * Swaps the form for the message: the options, user row, next container and grayscale view are
     * hidden, and only the response text is shown.
     */
    override fun showRegistrationError(message: String?) {
        findViewById<View>(R.id.rv_report_invalid_options).visibility = View.GONE
        findViewById<View>(R.id.rl_user).visibility = View.GONE
        findViewById<View>(R.id.fmNext).visibility = View.GONE
        (findViewById<View>(R.id.tvResponseMessage) as TextView).text = message
        findViewById<View>(R.id.tvResponseMessage).visibility = View.VISIBLE
        findViewById<View>(R.id.grayscale).visibility = View.GONE
    }

    override fun showProgress(messageId: Int) {
        JsProgressDialog.showDialog(this, getString(messageId))
    }

    override fun hideProgress() {
        JsProgressDialog.cancelDialog()
    }

    override fun showMessage(message: String?) {
        // The snackbar is anchored to the layout's root view with id activity_report_invalid.
        val coordinatorLayout = findViewById<View>(R.id.activity_report_invalid)
        Snackbar.make(coordinatorLayout, message!!, Snackbar.LENGTH_LONG).show()
    }

    override fun bindInvalidPrompt(message: String) {
        titleMssgTv?.text = message
    }

    override fun onResume() {
        super.onResume()
        val eventBus = JS.instance.eventBus
        // onResume can run many times in one lifetime, and EventBus throws when a subscriber
        // registers twice, so registration is guarded.
        if (!eventBus.isRegistered(this))
            eventBus.register(this)
    }

    override fun finish() {
        super.finish()
        // The default back handling also ends in finish(), so this slide animation applies to
        // back, the up button and presenter-driven closing alike.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onPause() {
        super.onPause()
        val eventBus = JS.instance.eventBus
        // Unregistering on pause means selection events are delivered only while the screen is in
        // the foreground.
        eventBus.unregister(this)
    }

    override fun createPresenter(): ReportInvalidBasePresenter {
        // A missing "KEY_PROFILE_CHECK_SUM" or "PROFILE_PIC" extra throws here, while "username"
        // may be null.
        return ReportInvalidPresenter(
                ReportInvalidApiManager(applicationContext),
                JS.instance.factory.stringResolver,
                JS.instance.factory.userSessionStore,
                JS.instance.factory.lookupRepository,
                intent.getStringExtra("KEY_PROFILE_CHECK_SUM")!!,
                intent.getStringExtra("username"),
                intent.getStringExtra("PROFILE_PIC")!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Every menu item is reported as handled, but only the home item closes the screen.
        return true
    }

    @Subscribe
    fun onReceivedReportInvalidOptionSelected(reportAbuseEvent: ReportAbuseReasonEvent?) {
        presenter?.onRadioOptionSelected(reportAbuseEvent!!.reason)
        // The first selected reason enables the submit button, and later selections leave it
        // enabled.
        if (!btnReport!!.isEnabled) {
            btnReport?.isEnabled = true
        }
    }

    companion object
}
