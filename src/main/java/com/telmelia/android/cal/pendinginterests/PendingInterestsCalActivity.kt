/*
 * Shows pending-interest profiles as horizontally snapping cards and hands every decision to a
 * presenter built from intent extras. The presenter calls back through the PendingInterestsView
 * methods to fill the list, the count, the loading overlay, button updates and navigation. Card
 * clicks arrive as events from the view holders through the modelStore. This activity receives
 * them only between onResume and onPause and forwards each one to the presenter. The three remote
 * sources share one tag, so onDestroy cancels all of their calls together. The two start helpers
 * in the companion write the extras read here.
 */
package com.telmelia.android.cal.pendinginterests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.di.model.ContactActionsImpl
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.network.JsCall
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.recyclerview.ScrollToPositionRunnable
import com.telmelia.android.recyclerview.decoration.SpacingItemDecoration
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PendingInterestsCalActivity : BaseActivity<PendingInterestsView, PendingInterestsPresenter>(),
        PendingInterestsView {

    //region View Components
    private var layoutManager: LinearLayoutManager? = null
    private var titleText: TextView? = null
    private var countText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PendingInterestsAdapter? = null
    private var handler: Handler? = null
    private var progressContainer: FrameLayout? = null
    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_interests_cal)
        // Runs on the main looper and is used only by retryAfter to schedule a delayed scroll.
        handler = Handler(Looper.getMainLooper())
        setupToolbar()
        setupRecyclerView()
        titleText = findViewById(R.id.tv_title)
        countText = findViewById(R.id.tv_num_pending_interests)
        progressContainer = findViewById(R.id.progress_bar_container)
        // An empty listener makes the overlay clickable, so it takes taps that would otherwise
        // reach the cards beneath it while loading.
        progressContainer!!.setOnClickListener { }
        // The title, count and progress views must be found before this point, because the title
        // step and the presenter's callbacks use them with !!.
        applyTitleFromIntent()
        presenter!!.loadPendingInterests()
    }

    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.rv_pending_interests)
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView!!.layoutManager = layoutManager
        // Snapping lets one card settle at a time, which retryAfter relies on when it reads the
        // first completely visible position.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView)
        adapter = PendingInterestsAdapter()
        recyclerView!!.adapter = adapter
        val horizontalMargin = resources.getDimensionPixelOffset(R.dimen.dimen_16dp)
        val verticalMargin = resources.getDimensionPixelOffset(R.dimen.dimen_8dp)
        recyclerView!!.addItemDecoration(
                SpacingItemDecoration(
                        verticalMargin,
                        horizontalMargin,
                        verticalMargin,
                        horizontalMargin
                )
        )
    }

    override fun onStart() {
        super.onStart()
        presenter!!.trackShown()
    }

    override fun showProfiles(profiles: List<TemplateProfile>?) {
        adapter!!.setProfiles(profiles)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means clicks are handled only while this
        // screen is in the foreground.
        JS.getInstance().factory.modelStore.register(this)
    }

    override fun onPause() {
        super.onPause()
        JS.getInstance().factory.modelStore.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every call made under the tag that createPresenter gave to all three sources.
        JsCall.callManager.cancel("tag_pending_interests_cal")
    }
    //endregion


    //region events
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptClickEvent(event: ProfileActionEvent) {
        presenter!!.acceptInterest(event.profile)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineClicked(event: ProfileSelectEvent) {
        presenter!!.declineInterest(event.profile)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewAllClicked(event: PendingInterestsCal?) {
        presenter!!.viewAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileClickEvent(event: ProfileShowEvent) {
        // Requires a non-null profile. A ProfileShowEvent from a holder bound with null throws
        // here.
        presenter!!.previewProfile(event.profile!!)
    }
    //endregion

    //region View
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            // The cross icon replaces the up arrow, and its tap comes back through
            // onOptionsItemSelected as android.R.id.home.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_cross)
        }
    }

    /**
     * Builds the presenter with the track urls and the three month EO flag passed in the intent.
     */
    public override fun createPresenter(): PendingInterestsPresenter {
        // Both urls are null when the extras are missing.
        val saveTrackUrl = intent.getStringExtra("SAVE_TRACK_URL")
        val cancelTrackUrl = intent.getStringExtra("CANCEL_TRACK_URL")
        // Only startForThreeMonthEo sets this flag to true, and start leaves it at the default
        // false.
        val greaterThanThreeMonthEo =
                intent.getBooleanExtra("IS_GT_THREE_MONTH_EO", false)
        return PendingInterestsPresenterImpl(
                SearchResultRemoteSource("tag_pending_interests_cal"),
                ContactActionsImpl("tag_pending_interests_cal"),
                CalRepository("tag_pending_interests_cal"),
                JS.getInstance().factory.userSessionStore,
                JS.getInstance().factory.eventTracker,
                TemplateAcceptChecker(this),
                resources.getStringArray(R.array.error_type),
                saveTrackUrl,
                cancelTrackUrl,
                greaterThanThreeMonthEo
        )
    }

    /**
     * Sets the title from the intent, if one was passed.
     */
    fun applyTitleFromIntent() {
        if (intent != null && CommonUtils.hasText(intent.getStringExtra("CAL_TITLE"))) {
            titleText!!.text = intent.getStringExtra("CAL_TITLE")
        }
    }

    override fun showResultCount(count: Int) {
        // A CAL_DESCRIPTION extra always wins. For example, count 4 with "profiles waiting" gives
        // "4 profiles waiting". Without it, a count of 1 uses the singular string, and any other
        // count, including 0, is formatted into the plural string.
        when {
            (intent != null && CommonUtils.hasText(intent.getStringExtra("CAL_DESCRIPTION"))) -> {
                countText!!.text = TextUtils.concat(
                        count.toString(),
                        " ",
                        intent.getStringExtra("CAL_DESCRIPTION")
                )
            }
            count == 1 -> countText!!.setText(R.string.someone_shown_interest_in_you)
            else -> {
                countText!!.text = getString(
                        R.string.num_people_shown_interest_in_you,
                        count.toString()
                )
            }
        }
    }

    override fun showViewAllPrompt() {
        adapter!!.showViewAllFooter()
    }

    override fun updateAcceptedButtons(profileChecksum: String?, buttonDetails: TemplateButtonDetails?) {
        adapter!!.updateAcceptedButtons(profileChecksum, buttonDetails)
    }

    override fun updateDeclinedButtons(profileChecksum: String?, buttonDetails: TemplateButtonDetails?) {
        adapter!!.updateDeclinedButtons(profileChecksum, buttonDetails)
    }

    override fun openProfileDetail(
            profileChecksum: String,
            recommendInvd: String?,
            screenName: String?
    ) {
        ProfileDetailsActivity.startWithChecksum(this, profileChecksum, recommendInvd, screenName)
    }

    override fun openViewAll() {
        // Uses a different link code than showEmptyState, and both pass an empty link with false.
        ActivityNavigator.openInboxWithLink(28, this, "", false)
    }

    override fun showEmptyState() {
        // An empty result is handled by opening the inbox rather than showing an empty view here.
        ActivityNavigator.openInboxWithLink(11, this, "", false)
    }

    override fun showToast(message: String) {
        showSnackbar(message)
    }

    override fun showDeclineError(message: String) {
        showSnackbar(message)
    }

    override fun retryAfter(millis: Long) {
        // For example, with 5 items and card 2 fully visible, a scroll to card 3 is posted after
        // millis. At card 4 nothing is posted. If no card is fully visible, the position is -1 and
        // the scroll goes to card 0.
        val position = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        if (position < adapter!!.itemCount - 1) {
            handler!!.postDelayed(ScrollToPositionRunnable(recyclerView, position + 1), millis)
        }
    }

    override fun showLoading() {
        progressContainer!!.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressContainer!!.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back does nothing while the overlay is shown. Otherwise closeCal decides, and super is
        // never called, so back alone does not finish the activity.
        if (progressContainer!!.visibility != View.VISIBLE) {
            presenter!!.closeCal()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Unlike back, the up button reaches closeCal even while loading.
                presenter!!.closeCal()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun showSnackbar(message: String) {
        Snackbar.make(recyclerView!!, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showLoadError() {
        // A load error closes the screen without any message.
        finish()
    }
    //endregion

    companion object {
        /**
         * Starts this activity with the given track urls, title and description.
         */
        fun start(
                activity: Activity,
                saveTrackUrl: String?,
                cancelTrackUrl: String?,
                calTitle: String?,
                calDescription: String?
        ) {
            // Sets no three-month flag, so createPresenter reads it as false.
            val intent = Intent(activity, PendingInterestsCalActivity::class.java)
            intent.putExtra("SAVE_TRACK_URL", saveTrackUrl)
            intent.putExtra("CANCEL_TRACK_URL", cancelTrackUrl)
            intent.putExtra("CAL_TITLE", calTitle)
            intent.putExtra("CAL_DESCRIPTION", calDescription)
            activity.startActivity(intent)
        }

        fun startForThreeMonthEo(
                activity: Activity,
                saveTrackUrl: String?,
                cancelTrackUrl: String?,
                calTitle: String?
        ) {
            // No CAL_DESCRIPTION is passed, so showResultCount falls back to the count-based
            // strings.
            val intent = Intent(activity, PendingInterestsCalActivity::class.java)
            intent.putExtra("SAVE_TRACK_URL", saveTrackUrl)
            intent.putExtra("CANCEL_TRACK_URL", cancelTrackUrl)
            intent.putExtra("CAL_TITLE", calTitle)
            intent.putExtra("IS_GT_THREE_MONTH_EO", true)
            activity.startActivity(intent)
        }
    }
}
