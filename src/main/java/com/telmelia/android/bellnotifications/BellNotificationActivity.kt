/*
 * Shows the notification screen with six category counters and lets the user open each category.
 * onCreate reads three optional tracking strings from a nested "extras" bundle and asks the
 * presenter to load the counts. The presenter answers through the BellNotificationView methods:
 * progress show and hide, count display, or a snackbar message. Counter clicks do not navigate
 * directly. They go to the presenter, which calls back the matching open* method here, and that
 * method starts the target screen. ButterKnife binding in onCreate must happen before any counter
 * or the root view is used, and onDestroy releases it.
 */
package com.telmelia.android.bellnotifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.NewMatchesPhotoRequestsActivity
import com.telmelia.android.bellnotifications.hamburger.HamburgerInfoFetcher
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.CountTextView
import com.telmelia.android.ui.JsProgressDialog

class BellNotificationActivity : BaseActivity<BellNotificationView, BellNotificationPresenter>(), BellNotificationView {

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, so onDestroy's !! needs
     * onCreate to have run first.
     */
    private var unbinder: Unbinder? = null

    @BindView(R.id.ctv_just_joined)
    @JvmField
    var mCtvJustJoined: CountTextView? = null
    @BindView(R.id.ctv_interests_received)
    @JvmField
    var mCtvInterestsReceived: CountTextView? = null
    @BindView(R.id.ctv_accepted_me)
    @JvmField
    var mCtvAcceptedMe: CountTextView? = null
    @BindView(R.id.ctv_declined_cancelled)
    @JvmField
    var mCtvDeclinedCancelled: CountTextView? = null
    @BindView(R.id.ctv_filtered_interests)
    @JvmField
    var mCtvFilteredInterests: CountTextView? = null

    @BindView(R.id.ctv_photo_requests)
    @JvmField
    var mCtvPhotoRequests: CountTextView? = null

    /**
     * These three default to empty strings. When the nested "extras" bundle exists they are
     * overwritten, and a missing key gives null. The presenter only sends values that are not
     * empty.
     */
    private var notificationKey: String? = ""
    private var messageId: String? = ""
    private var responseTracking: String? = ""

    @BindView(R.id.root_view)
    @JvmField
    var mRootView: LinearLayout? = null


    companion object {
        fun createIntent(activity: Activity?): Intent {
            return Intent(activity, BellNotificationActivity::class.java)
        }

        fun start(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }

        fun start(activity: Activity, extras: Bundle?) {
            activity.startActivity(createIntentWithExtras(activity, extras))
        }

        /**
         * The caller's bundle is nested under the single key "extras", which is the key onCreate
         * reads back. A null bundle leaves the tracking fields at their defaults.
         */
        fun createIntentWithExtras(context: Context?, extras: Bundle?): Intent {
            val intent = Intent(context, BellNotificationActivity::class.java)
            intent.putExtra("extras", extras)
            return intent
        }
    }

    /**
     * Collaborators come from the app-wide factory. The fetcher wraps a TemplateAcceptChecker that
     * is bound to this activity.
     */
    override fun createPresenter(): BellNotificationPresenter {
        val component = JS.getInstance().factory
        val networkManager = component.tokenProvider
        val resourceResolver = component.stringResolver
        val fetcher = HamburgerInfoFetcher(TemplateAcceptChecker(this))
        return BellNotificationPresenterImpl(networkManager, fetcher, resourceResolver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_notifications)
        // Binding must follow setContentView so the bound ids resolve in the inflated layout.
        unbinder = ButterKnife.bind(this)
        val actionBar = supportActionBar
        if (actionBar != null) {
            // The title and the close-style up indicator are only set when the theme provides an
            // action bar.
            title = getString(R.string.notification_label)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        if (intent != null) {
            if (intent.extras != null) {
                val bundle = intent.extras!!.getBundle("extras")
                if (bundle != null) {
                    notificationKey = bundle.getString("notificationKey")
                    messageId = bundle.getString("messageId")
                    responseTracking = bundle.getString("responseTracking")
                }
            }
        }
        // This runs on every onCreate, including recreation, so the counts are fetched again each
        // time.
        presenter!!.loadNotifications(notificationKey, messageId, responseTracking)
    }

    override fun onDestroy() {
        unbinder!!.unbind()
        // Cancels the call tagged with this name through the call manager before the activity is
        // torn down.
        JsCall.callManager.cancel("NOTIFICATION_RETROFIT_CALL")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Each click handler only forwards to the presenter. The presenter then invokes the matching
     * open* method below.
     */
    @OnClick(R.id.rl_just_joined)
    fun onJustJoinedClick() {
        presenter!!.openJustJoined()
    }

    @OnClick(R.id.rl_photo_requests)
    fun onPhotoRequestsClick() {
        presenter!!.openPhotoRequests()
    }

    @OnClick(R.id.rl_interests_received)
    fun onInterestReceivedClick() {
        presenter!!.openInterestsReceived()
    }

    @OnClick(R.id.rl_filtered_interests)
    fun onFilteredInterestsClick() {
        presenter!!.openFilteredInterests()
    }

    @OnClick(R.id.rl_accepted_me)
    fun onAcceptedMeClick() {
        presenter!!.openAcceptedMe()
    }

    @OnClick(R.id.rl_declined_cancelled)
    fun onDeclinedInterestsClick() {
        presenter!!.openDeclinedInterests()
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this, null)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    /**
     * Each counter takes one field of HamburgerDetails. The !! assertions require binding to be
     * done, which onCreate guarantees before loading.
     */
    override fun showHamburgerDetails(hamburgerDetails: HamburgerDetails) {
        mCtvJustJoined!!.setCount(hamburgerDetails.justJoinedNewCount)
        mCtvInterestsReceived!!.setCount(hamburgerDetails.awaitingResNew)
        mCtvFilteredInterests!!.setCount(hamburgerDetails.filteredNewCount)
        mCtvAcceptedMe!!.setCount(hamburgerDetails.AccMeNew)
        mCtvDeclinedCancelled!!.setCount(hamburgerDetails.countDeclined)
        mCtvPhotoRequests!!.setCount(hamburgerDetails.countPhotoRequests)
    }

    /**
     * No snackbar is shown when the root view is unbound. A non-null message is required by the
     * !!.
     */
    override fun showMessage(resource: String?) {
        mRootView?.let {
            Snackbar.make(it, resource!!, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow, shown as a close icon, acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun openJustJoined() {
        ActivityNavigator.openSearchResultsSimple(this)
    }

    override fun openInterestsReceived() {
        // The four inbox openers differ only in the numeric link code passed to the navigator.
        ActivityNavigator.openInboxWithLink(11,
                this, "", false)
    }

    override fun openAcceptedMe() {
        ActivityNavigator.openInboxWithLink(13,
                this, "", false)
    }

    override fun openDeclinedInterests() {
        ActivityNavigator.openInboxWithLink(17,
                this, "", false)
    }

    override fun openFilteredInterests() {
        ActivityNavigator.openInboxWithLink(22,
                this, "", false)
    }

    /**
     * landingPage is always "2". The slide transition is applied right after startActivity so it
     * affects this launch.
     */
    override fun openPhotoRequests(stype: String?, linkType: String?) {
        val intent = Intent(this, NewMatchesPhotoRequestsActivity::class.java)
        intent.putExtra("landingPage", "2")
        intent.putExtra("stype", stype)
        intent.putExtra("linkType", linkType)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

}
