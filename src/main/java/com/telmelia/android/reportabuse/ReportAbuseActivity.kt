/*
 * Hosts the report-abuse screen and acts as the view for its presenter. Toolbar back presses,
 * event bus selections and the submit button are forwarded to the presenter, which calls back
 * through the view methods to show reasons, progress, messages and the final response. Launch
 * extras set by the two companion starters configure both this screen and the presenter it
 * creates. Non-photo reports continue in an attachment screen whose result comes back through
 * onActivityResult.
 */
package com.telmelia.android.reportabuse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.reportabuse.attachment.AttachmentActivity
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.JsProgressDialog
import org.greenrobot.eventbus.Subscribe

class ReportAbuseActivity : BaseActivity<ReportAbuseView, ReportAbusePresenter>(), ReportAbuseView {

    @JvmField
    @BindView(R.id.rv_report_abuse_options)
    var rvReportAbuse: RecyclerView? = null

    @JvmField
    @BindView(R.id.tv_mssg)
    var titleMssgTv: TextView? = null

    @JvmField
    @BindView(R.id.btnReportAbuse)
    var flReportAbuse: Button? = null

    @JvmField
    @BindView(R.id.ivThumbnail)
    var circleImageView: CircleImageView? = null

    /**
     * Checksum of the reported profile, read from the launch extras and passed to report
     * submission and to the attachment screen.
     */
    private var profileChecksum: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_abuse)
        ButterKnife.bind(this)
        // ButterKnife binding must come first, since loadScreen immediately sets the title text,
        // the profile picture and, in photo mode, the adapter.
        presenter?.loadScreen()
        setupToolbar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        rvReportAbuse?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        profileChecksum = intent.getStringExtra("profilechecksum")
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = getString(R.string.report_abuse)
        }
    }

    /**
     * Every menu item is reported as handled; only the toolbar up arrow has an effect, closing the
     * screen through the presenter.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.apply {
        when (item.itemId) {
            android.R.id.home -> presenter?.onCancel()
        }
    }

    /**
     * Receives row taps from the reason list and stores the tapped reason in the presenter, which
     * submitReport later checks.
     */
    @Subscribe
    fun onReceivedReportAbuseClickEvent(reportAbuseItemClickEvent: ReportAbuseReasonEvent?) {
        presenter?.setSelectedReason(reportAbuseItemClickEvent?.reason)
    }

    @OnClick
    fun onReportAbuseClicked() {
        // The photo URL extra is set only by startReportAbuseWithPhoto, so it is null for ordinary
        // reports, where the presenter opens the attachment screen and ignores it.
        presenter?.submitReport(profileChecksum, intent.getStringExtra("REPORTING_PHOTO_URL"))
    }

    override fun onResume() {
        super.onResume()
        if (!JS.getInstance().eventBus.isRegistered(this)) JS.getInstance().eventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        JS.getInstance().eventBus.unregister(this)
    }

    /**
     * The username extra is required: the non-null assertion throws if it is missing. Photo mode
     * is off unless the launch intent set SCREEN_TYPE_REPORT_ABUSE.
     */
    override fun createPresenter(): ReportAbusePresenter = ReportAbusePresenterImpl(
            ReportAbuseManager(applicationContext),
            JS.getInstance().getFactory().appHelper,
            JS.getInstance().getFactory().userSessionStore,
            JS.getInstance().getFactory().stringResolver,
            intent.getStringExtra("username")!!,
            intent.getStringExtra("PROFILE_PIC"),
            intent.getBooleanExtra("SCREEN_TYPE_REPORT_ABUSE", false)
    )

    /**
     * The message must be non-null, since it is asserted before the snackbar is built.
     */
    override fun showMessage(message: String?) {
        Snackbar.make(findViewById(R.id.activity_report_abuse), message!!, Snackbar.LENGTH_LONG)
                .show()
    }

    override fun showProgress(message: String?) {
        JsProgressDialog.showDialog(this, message)
    }

    override fun showProgressResId(messageResId: Int) {
        JsProgressDialog.showDialog(this, getString(messageResId))
    }

    override fun hideProgress() {
        JsProgressDialog.cancelDialog()
    }

    /**
     * A null response gives an adapter with no list, which shows zero rows.
     */
    override fun showReportReasons(abuseReasonsResponse: ReportAbuseReasonsResponse?) {
        rvReportAbuse?.adapter = ReportAbuseAdapter(abuseReasonsResponse?.reportAbuseList)
    }

    override fun openAttachment(reason: String?, reasonId: String?) {
        AttachmentActivity.start(this, profileChecksum, reason, reasonId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 15 with RESULT_OK counts as a completed report, and its returned text
        // becomes the response message. Any other result, including a cancelled one, closes this
        // screen.
        if (resultCode == RESULT_OK && requestCode == 15) {
            presenter?.onReasonResult(data?.getStringExtra("REPORT_ABUSE_REASON"))
        } else finish()
    }

    override fun setTitleMessage(message: String?) {
        titleMssgTv?.text = message
    }

    override fun showResponseText(message: String?) {
        (findViewById<View>(R.id.tvResponseMessage) as TextView).text = message
    }

    override fun showProfilePic(profilePic: String?, isMale: Boolean) {
        GlideDrawableCache.loadUrlWithPlaceholder(
                profilePic,
                circleImageView!!,
                JS.getInstance().getFactory()
                        .glideDrawableCache.getDrawable(5)
        )
    }

    override fun showResponseMessage() {
        findViewById<View>(R.id.tvResponseMessage).visibility = View.VISIBLE
    }

    override fun hideSubmitButton() {
        flReportAbuse?.visibility = View.GONE
    }

    override fun hideReasonList() {
        rvReportAbuse?.visibility = View.GONE
    }

    override fun hideUserInfo() {
        findViewById<View>(R.id.rl_user).visibility = View.GONE
        findViewById<View>(R.id.grayscale).visibility = View.GONE
    }

    override fun setSubmitButtonText() {
        flReportAbuse?.setText(R.string.report_text)
    }

    companion object {
        /**
         * Starts an ordinary report; without the photo extras the screen runs in non-photo mode
         * and loads reasons through the manager.
         */
        fun startReportAbuse(activity: Activity, profileChecksum: String?, profilePic: String?, userName: String?) {
            val intent = Intent(activity, ReportAbuseActivity::class.java)
            intent.putExtra("profilechecksum", profileChecksum)
            intent.putExtra("PROFILE_PIC", profilePic)
            intent.putExtra("username", userName)
            activity.startActivity(intent)
        }

        /**
         * Starts a report on a specific photo; showReportPic turns on photo mode, which loads
         * reasons from a bundled asset and submits directly instead of opening the attachment
         * screen.
         */
        fun startReportAbuseWithPhoto(activity: Activity, profileChecksum: String?, profilePic: String?, userName: String?, photoUrl: String?, showReportPic: Boolean) {
            val intent = Intent(activity, ReportAbuseActivity::class.java)
            intent.putExtra("profilechecksum", profileChecksum)
            intent.putExtra("PROFILE_PIC", profilePic)
            intent.putExtra("username", userName)
            intent.putExtra("REPORTING_PHOTO_URL", photoUrl)
            intent.putExtra("SCREEN_TYPE_REPORT_ABUSE", showReportPic)
            activity.startActivity(intent)
        }
    }
}
