/*
 * Carries out the ContactListingView calls that the presenter makes after setupViews starts it
 * through loadInitialData. The first tab comes from intent extras: handleMissedCallIntent may
 * rewrite EXTRA_TAB and selectInitialTab then reads it, so the missed-call flag only counts if the
 * first call runs before the second. The view model is built once through viewModelFactory and
 * cached. The hangout strip hides itself through a main-thread Handler, and onDestroy clears any
 * hide still pending.
 */
package com.telmelia.android.chat.contactlisting.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.utilities.HangoutLiveView
import com.telmelia.android.hangout.home.HangoutHomeActivity
import com.telmelia.android.hangout.rules.HangoutRulesActivity
import com.telmelia.android.login.orregister.LoginOrRegisterActivity
import com.telmelia.android.mvp2.BaseActivity
import com.telmelia.android.swipefragmentview.SlidingTabLayout

/**
 * The chat list: tabs of accepted members, interests, matches online now and call logs
 * (ChatTabsAdapter), each a fragment over the shared ContactListingViewModel. ContactListingPresenter
 * decides which tabs show; the intent's tab position picks the first one.
 */
class RealTimeChatContactActivity : BaseActivity<ContactListingView, ContactListingPresenter, ContactListingViewModel>(),
    ContactListingView, HangoutLiveView.JoinNowListener {

    /**
     * These public fields are never assigned in this class, so something outside must fill them
     * before the methods that use them run; uses with ?. skip a null field, while uses with !!
     * throw.
     */
    @JvmField
    var mConnectionStatusTV: TextView? = null

    @JvmField
    var mChatContactViewPager: ViewPager? = null

    @JvmField
    var mSlidingTabLayout: SlidingTabLayout? = null

    @JvmField
    var mAppBarLayout: AppBarLayout? = null

    @JvmField
    var mHangoutRuleLinkTV: TextView? = null

    @JvmField
    var mToolbar: Toolbar? = null

    @JvmField
    var hangoutStartedStrip: HangoutLiveView? = null

    @JvmField
    var rootView: RelativeLayout? = null

    /**
     * Read with !! by updateTabs, setupTabs and showTab, so it must be set before the presenter
     * calls any of them.
     */
    @JvmField
    var tabsAdapter: ChatTabsAdapter? = null

    /**
     * Must be non-null on the first createViewModel call; later calls reuse the cached viewModel
     * and no longer read it.
     */
    @JvmField
    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * Cache filled by createViewModel, so every caller in this activity talks to one
     * ContactListingViewModel.
     */
    private var viewModel: ContactListingViewModel? = null
    /**
     * Created on the first showErrorSnackbar and reused, so dismissErrorSnackbar acts on the bar
     * that was shown.
     */
    private var snackbar: Snackbar? = null
    /**
     * Bound to the main looper so hideStripRunnable changes the strip's visibility on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideStripRunnable = Runnable { hangoutStartedStrip?.visibility = View.GONE }

    /**
     * Registers this activity for the strip's join-now clicks, then hands control to the
     * presenter; presenter must already be set, or !! throws.
     */
    override fun setupViews(bundle: Bundle?) {
        hangoutStartedStrip?.setListener(this)
        presenter!!.loadInitialData()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResumed()
    }

    override fun onDestroy() {
        // Drops a pending strip hide so it cannot run after the activity is gone.
        handler.removeCallbacks(hideStripRunnable)
        super.onDestroy()
    }

    /**
     * Returns the presenter already held instead of building one, and throws if none was set
     * before BaseActivity asks for it.
     */
    override fun createPresenter(): ContactListingPresenter {
        return presenter!!
    }

    override val layoutId: Int
        get() = R.layout.activity_real_time_chat_contact

    /**
     * On first use, builds the view model through a ViewModelProvider scoped to this activity and
     * caches it; every later call returns the same object.
     */
    override fun createViewModel(): ContactListingViewModel {
        if (viewModel == null) {
            viewModel = ViewModelProvider(this, viewModelFactory!!).get(ContactListingViewModel::class.java)
        }
        return viewModel!!
    }

    fun onClickHangoutLink() {
        startActivity(Intent(this, HangoutRulesActivity::class.java))
    }

    override fun onJoinNowClicked() {
        HangoutHomeActivity.start(this)
    }

    override fun openLogin() {
        startActivity(Intent(this, LoginOrRegisterActivity::class.java))
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Finishes after starting hangout home, so going back from there does not return to the chat
     * list.
     */
    override fun openHangoutHome() {
        HangoutHomeActivity.start(this)
        finish()
    }

    /**
     * visibility is a View visibility constant such as View.VISIBLE or View.GONE, applied as
     * given, and the text is set even when the link is hidden.
     */
    override fun setHangoutRuleLink(visibility: Int, text: String) {
        mHangoutRuleLinkTV?.visibility = visibility
        mHangoutRuleLinkTV?.text = text
    }

    override fun setupToolbar() {
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.chat)
        // The toolbar's up arrow behaves like the back button.
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    override fun updateTabs(tabs: List<ChatTabsAdapter.Tab>) {
        tabsAdapter!!.setTabs(tabs)
    }

    override fun setupTabs() {
        mChatContactViewPager!!.adapter = tabsAdapter
        // Keeps every page's fragment alive by setting the off-screen limit to the adapter's page
        // count at this moment; tabs that updateTabs adds later do not raise it.
        mChatContactViewPager!!.offscreenPageLimit = tabsAdapter!!.count
        mChatContactViewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Every page switch, whether from a swipe or from showTab setting currentItem,
                // reaches the presenter with its index.
                presenter?.onTabChanged(position)
            }
        })
        mSlidingTabLayout?.setViewPager(mChatContactViewPager)
    }

    override fun setTabTypeExtra(hangoutTabShown: Boolean) {
        // Stores the flag in this activity's own intent under EXTRA_HANGOUT, where later reads of
        // the intent find it.
        intent.putExtra(EXTRA_HANGOUT, hangoutTabShown)
    }

    override fun handleMissedCallIntent(hangoutTabShown: Boolean) {
        // a missed-call notification opens the call logs tab
        if (intent.getBooleanExtra(EXTRA_MISSED_CALL, false)) {
            // Example: an intent from createIntent for the call-logs position carries
            // EXTRA_MISSED_CALL true, so EXTRA_TAB is rewritten to CALLLOGS.position whatever was
            // there before.
            intent.putExtra(EXTRA_TAB, ChatTabsAdapter.Tab.CALLLOGS.position)
        }
        // The presenter hears that the check is done whether or not the flag was set.
        presenter!!.onMissedCallHandled()
    }

    override fun selectInitialTab(hangoutTabShown: Boolean) {
        // Without an EXTRA_TAB extra, the accepted tab's position is used.
        val position = intent.getIntExtra(EXTRA_TAB, ChatTabsAdapter.Tab.ACCEPTED.position)
        // A position that no Tab has, say 99, falls back to ACCEPTED rather than failing.
        val tab = ChatTabsAdapter.Tab.values().firstOrNull { it.position == position } ?: ChatTabsAdapter.Tab.ACCEPTED
        presenter!!.openTab(false, tab)
        // The page listener reports only changes, so the page showing right after openTab is
        // reported here explicitly.
        presenter!!.onTabChanged(mChatContactViewPager!!.currentItem)
    }

    override fun observeLiveData() {
        val model = createViewModel()
        // Observed with this activity as owner, so updates stop once it is destroyed; a null value
        // counts as false and hides the status text.
        model.getRefreshTimedOut().observe(this) { timedOut ->
            mConnectionStatusTV?.visibility = if (timedOut == true) View.VISIBLE else View.GONE
        }
    }

    override fun onHangoutRefresh() {
        createViewModel().refresh()
    }

    override fun showHangoutStrip() {
        hangoutStartedStrip?.visibility = View.VISIBLE
    }

    /**
     * Each call restarts the countdown: the pending hide is removed before a new one is posted, so
     * calls at 0 s and 3 s hide the strip at 8 s, not at 5 s.
     */
    override fun showHangoutStripWithTimeout() {
        showHangoutStrip()
        handler.removeCallbacks(hideStripRunnable)
        handler.postDelayed(hideStripRunnable, HANGOUT_STRIP_MS)
    }

    override fun refreshData() {
        createViewModel().refresh()
    }

    override fun showTab(fromHangoutStrip: Boolean, tabType: ChatTabsAdapter.Tab) {
        // A negative index leaves the current page as it is.
        val index = tabsAdapter!!.indexOfTab(tabType)
        if (index >= 0) mChatContactViewPager!!.currentItem = index
    }

    override fun showErrorSnackbar() {
        // The bar is indefinite, so it stays up until dismissErrorSnackbar; it is built against
        // rootView, which must be set by then.
        if (snackbar == null) {
            snackbar = Snackbar.make(rootView!!, R.string.internetIsNotWorking, Snackbar.LENGTH_INDEFINITE)
        }
        snackbar!!.show()
    }

    override fun dismissErrorSnackbar() {
        // Does nothing if no bar was ever created.
        snackbar?.dismiss()
    }

    companion object {
        /**
         * Intent extra keys shared by newIntent, createIntent and the tab handling above.
         */
        const val EXTRA_TAB = "tab_position"
        const val EXTRA_MISSED_CALL = "missed_call"
        const val EXTRA_HANGOUT = "hangout_tab"
        /**
         * How long, in milliseconds, the strip stays up after showHangoutStripWithTimeout.
         */
        private const val HANGOUT_STRIP_MS = 5000L

        @JvmStatic
        fun newIntent(context: Context, tabPosition: Int): Intent {
            return Intent(context, RealTimeChatContactActivity::class.java).putExtra(EXTRA_TAB, tabPosition)
        }

        /** The intent a notification or shortcut opens: a new task on the given tab. */
        @JvmStatic
        fun createIntent(context: Context, tabPosition: Int): Intent {
            // EXTRA_MISSED_CALL is true exactly when the requested tab is call logs;
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
            return newIntent(context, tabPosition)
                .putExtra(EXTRA_MISSED_CALL, tabPosition == ChatTabsAdapter.Tab.CALLLOGS.position)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
