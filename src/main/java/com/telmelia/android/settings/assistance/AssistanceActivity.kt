/*
 * Shows the assistance screen: a list of help rows plus a header that offers either a toll-free
 * call or an email address, depending on a session flag read once in onCreate. Tapping a row does
 * not call back into this class directly. The row holders post an AssistanceStep through
 * modelStore, and onSettingsClickedEvent receives it while the screen is registered between
 * onResume and onStop. Both the row taps and the header taps are handed to the presenter, which
 * calls back into the AssistanceView methods here. ButterKnife must bind the fields in onCreate
 * before updateHeaderViews runs, because every view field is dereferenced with !!.
 */
package com.telmelia.android.settings.assistance

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.telmelia.android.R
import com.telmelia.android.activities.AboutUsActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.ReportProblem
import com.telmelia.android.activities.RequestCallBackAcitvity
import com.telmelia.android.buttonaction.IntentHelper
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.settings.assistance.step.AssistanceStep
import org.greenrobot.eventbus.Subscribe

class AssistanceActivity : BaseActivity<AssistanceView, AssistancePresenter>(),
    AssistanceView {
    @kotlin.jvm.JvmField
    @BindView(R.id.rv)
    var mSettingsRv: RecyclerView? = null

    /**
     * Holds either the dashed toll-free number or the help email, depending on the branch in
     * updateHeaderViews; callTollFree reads this text back.
     */
    @kotlin.jvm.JvmField
    @BindView(R.id.call_free_number)
    var mTvTollFree: AppCompatTextView? = null

    @kotlin.jvm.JvmField
    @BindView(R.id.call_toll_free_timing)
    var mTxvTiming: AppCompatTextView? = null

    @kotlin.jvm.JvmField
    @BindView(R.id.fl_rcb)
    var mTvRequestCallBack: AppCompatTextView? = null

    @kotlin.jvm.JvmField
    @BindView(R.id.color_two)
    var mLine2: View? = null

    @kotlin.jvm.JvmField
    @BindView(R.id.call_free_text)
    var mTxvHeader: AppCompatTextView? = null

    @kotlin.jvm.JvmField
    @BindView(R.id.ll_root)
    var mRootView: RelativeLayout? = null
    /**
     * Built lazily by getCategoryAdapter and then kept, so the choice of row set is fixed for the
     * life of the activity.
     */
    private var categoryAdapter: AssistanceCategoryAdapter? = null
    private var unbinder: Unbinder? = null
    private var dialogHelper: DialerHelper? = null
    /**
     * Read once in onCreate. It decides both the header text and what onCallOrEmailClick does, and
     * is not re-read on resume.
     */
    private var tollFreeAvailable = false
    /**
     * With the chatbot flag on, the adapter gets tollFreeOptions, where chat is its own row with
     * code 6. Otherwise it gets defaultOptions, which has no code 6. Comparing with true means
     * only an explicit true picks the chatbot list.
     */
    private fun getCategoryAdapter(): AssistanceCategoryAdapter {
        if (categoryAdapter == null) {
            categoryAdapter = if (JS.getInstance().getFactory().userSessionStore.isChatBotEnabled() == true) AssistanceCategoryAdapter(
                AssistanceOptions.tollFreeOptions
            ) else AssistanceCategoryAdapter(AssistanceOptions.defaultOptions)
        }
        return categoryAdapter as AssistanceCategoryAdapter
    }

    /**
     * Both branches set the same five views, so switching state fully overwrites the previous one.
     * The timing, the divider and the request-callback views exist only in the toll-free case.
     */
    private fun updateHeaderViews() {
        if (tollFreeAvailable) {
            mTxvHeader!!.setText(R.string.call_toll_free)
            mTvTollFree!!.setText(R.string.tollfree_number_with_dash)
            mTxvTiming!!.visibility = View.VISIBLE
            mLine2!!.visibility = View.VISIBLE
            mTvRequestCallBack!!.visibility = View.VISIBLE
        } else {
            mTxvHeader!!.setText(R.string.write_to_us)
            mTvTollFree!!.setText(R.string.help_email)
            mTxvTiming!!.visibility = View.GONE
            mLine2!!.visibility = View.GONE
            mTvRequestCallBack!!.visibility = View.GONE
        }
    }

    override fun createPresenter(): AssistancePresenter {
        return AssistancePresenterImpl(JS.getInstance().getFactory().userSessionStore)
    }

    override fun showFaqs() {
        Freshchat.showFAQs(this)
    }

    override fun showFaqsWithOptions(options: FaqOptions) {
        Freshchat.showFAQs(this, options)
    }

    override fun callTollFree() {
        // The presenter only calls this when toll-free is unavailable, so the view holds
        // R.string.help_email at that point. Characters up to and including space are trimmed
        // before the text is passed to sendMail.
        val tf_assistance: String = mTvTollFree!!.getText().toString().trim { it <= ' ' }
        IntentHelper.sendMail(this, null, null, tf_assistance)
    }

    override fun openRequestCallBack() {
        val intent = Intent(this, RequestCallBackAcitvity::class.java)
        intent.putExtra("QUERY_TYPE", "P")
        intent.putExtra("callbackSource", "Assistance")
        startActivity(intent)
    }

    override fun showTollFreeNumber() {
        // Dials R.string.tollfree_number, not the dashed display string shown in the header.
        // dialogHelper is created in onCreate.
        dialogHelper!!.call(
            this,
            resources.getString(R.string.tollfree_number),
            false
        )
    }

    override fun openReportProblem() {
        ReportProblem.start(
            this,
            ReportProblem.ReportType.REPORT_A_PROBLEM,
            "Please describe what you were trying to do"
        )
    }

    override fun openAboutUs() {
        val intent = Intent(this, AboutUsActivity::class.java)
        // If AboutUsActivity is already in the task, the activities above it are cleared instead
        // of a new copy being stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the slide-out animation applies to every close that ends in
        // finish, including the up button via onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assistance)
        // Must come before any access to a @BindView field. The returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this)
        categoryAdapter = getCategoryAdapter()
        mSettingsRv!!.setLayoutManager(LinearLayoutManager(this))
        mSettingsRv!!.setAdapter(categoryAdapter)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        dialogHelper = DialerHelper()
        tollFreeAvailable = JS.getInstance().getFactory().userSessionStore.isTollFreeAvailable()
        updateHeaderViews()

    }

    /**
     * The call row and the mail row share this handler. The presenter picks dialing or email from
     * the cached flag.
     */
    @OnClick(R.id.call_assistance, R.id.mail_assistance)
    fun onClickCallOrEmailView() {
        presenter!!.onCallOrEmailClick(tollFreeAvailable)
    }

    override fun onDestroy() {
        // Unbinds before super.onDestroy so the bound view references are cleared while the
        // activity is still intact.
        unbinder!!.unbind()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @OnClick(R.id.fl_rcb)
    fun onRequestCallBackClick() {
        presenter!!.openRequestCallBackPage()
    }

    protected override fun onResume() {
        super.onResume()
        // Registration here is paired with unregister in onStop, so row events are only handled
        // from resume until stop.
        JS.getInstance().getFactory().modelStore.register(this)
    }

    // Codes are the ones given to the entries of AssistanceOptions
    @Subscribe
    fun onSettingsClickedEvent(event: AssistanceStep) {
        // Example: in the chatbot list, the " Chat Support" row posts code 6, which opens the
        // chatbot only if the flag is still true. Codes not listed here are ignored.
        when (event.position) {
            1 -> presenter!!.openFaqs()
            2 -> presenter!!.openReportProblemPage()
            3 -> presenter!!.openAboutUsPage()
            6 -> if (JS.getInstance().getFactory().userSessionStore != null) {
                if (JS.getInstance().getFactory().userSessionStore.isChatBotEnabled() == true) {
                    presenter!!.openChatBot()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        JS.getInstance().getFactory().modelStore.unregister(this)
    }

    companion object
}
