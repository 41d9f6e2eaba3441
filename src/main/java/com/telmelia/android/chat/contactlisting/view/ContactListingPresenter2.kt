/*
 * Drives the contact-listing screen: when data loads it checks login and hangout mode, builds the
 * ordered tab list and hands it to the attached view. The shared `tabs` list maps view tab
 * positions to tab types, so loadInitialData must fill it before onTabChanged or onUnreadTabShown
 * look up a position. Between attachView and detachView the presenter is registered on the
 * injected eventBus, and the hangout-started and connectivity handlers run on the main thread. Tab
 * switches record screens and events in analytics and mark acceptances or interests as seen.
 */
package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.activities.JS
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.calllogs.view.RefreshEvent
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.ModelStore
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.myjs.actions.HangoutStartedEvent
import com.telmelia.android.network.RetrofitUtils
import com.telmelia.android.utils.flag.BooleanFlag as NetworkConnectivityEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactListingPresenter2(
        private val mPreferenceManager: UserSessionStore,
        private val mResourceResolver: StringResolver, private val mAnalyticsManager: EventTracker,
        private val mNetworkManager: TokenProvider, private val eventBus: ModelStore
) : ContactListingPresenter() {
    /**
     * Index i holds the tab type shown at view position i; it is refilled on each loadInitialData
     * and read by position in onTabChanged and onUnreadTabShown.
     */
    private val tabs: MutableList<ChatTabsAdapter.Tab> = ArrayList(4)
    private fun trackEvent(category: String, action: String, value: Long?) {
        // Every event carries the current user id from the session store, along with the caller's
        // category, action and optional value.
        mAnalyticsManager.trackEvent(category, action, mPreferenceManager.getUserId(), value)
    }

    private fun trackScreen(screenName: String) {
        mAnalyticsManager.trackScreen(screenName)
    }

    override fun loadInitialData() {
        val view = this.view
        if (view != null) {
            // Clearing first keeps a repeated load from appending duplicate tabs, and leaves the
            // list empty when either early return below is taken.
            tabs!!.clear()
            if (!mPreferenceManager.isLoggedIn()) {
                view.openLogin()
                view.closeScreen()
                return
            }
            // In hangout mode the view goes straight to hangout home and no tabs are added.
            if (isHangoutTabShown) {
                view.openHangoutHome()
                return
            }
            view.setHangoutRuleLink(8, "")
            view.setupToolbar()
            tabs!!.add(ChatTabsAdapter.Tab.ACCEPTED)
            tabs!!.add(ChatTabsAdapter.Tab.INTERESTS)
            tabs!!.add(ChatTabsAdapter.Tab.ONLINE)
            // Call logs is added only as the fourth tab. With the flag false there are three tabs,
            // so positions 0 to 2 are the only valid ones; the `!!` throws if the store returns
            // null.
            if (JS.getInstance().getFactory().userSessionStore.isCallLogsEnabled()!!
            ) tabs!!.add(ChatTabsAdapter.Tab.CALLLOGS)
            view.updateTabs(tabs)
            view.setupTabs()
            view.setTabTypeExtra(isHangoutTabShown)
            // Setup goes on in onMissedCallHandled, which selects the initial tab and starts
            // observing live data.
            view.handleMissedCallIntent(isHangoutTabShown)
        }
    }

    override fun onMissedCallHandled() {
        view!!.selectInitialTab(isHangoutTabShown)
        view!!.observeLiveData()
        view!!.onHangoutRefresh()
    }

    override val isHangoutAvailable: Boolean
        get() = !isHangoutTabShown &&
                JS.getInstance().getFactory().userSessionStore.isCallLogsEnabled()!!

    /**
     * Returns true as soon as any element equals "a28", ignoring case. A null list, an empty list
     * or no match returns false, and null elements never match. For example, ["x", "A28"] returns
     * true.
     */
    override fun isValidDeepLink(values: List<String?>?): Boolean {
        if (values == null) return false
        for (value in values) {
            if ("a28".equals(value, ignoreCase = true)) return true
        }
        return false
    }

    override val isHangoutTabShown: Boolean
        get() = mPreferenceManager.isHangoutEnabled()

    /**
     * Passes the current state from mNetworkManager through the same handler that bus events use,
     * so the snackbar matches connectivity at the time of resume.
     */
    override fun onResumed() {
        onReceiveNetworkConnectivityChangeEvent(NetworkConnectivityEvent.create(mNetworkManager.isEnabled()))
    }

    override fun refreshContacts() {
        val view = this.view
        if (view != null) {
            view.showHangoutStrip()
            if (isHangoutTabShown) {
                view.refreshData()
                view.openHangoutHome()
            }
        }
    }

    /**
     * currentItem must be a valid index into tabs. On the ACCEPTED and ONLINE tabs, the screen
     * name depends on hangout mode, and events are tracked only outside hangout mode.
     */
    override fun onTabChanged(currentItem: Int) {
        if (!isViewAttached) return
        when (tabs!![currentItem]) {
            ChatTabsAdapter.Tab.ACCEPTED -> {
                if (isHangoutTabShown) {
                    trackScreen("HangoutsViewAcceptances")
                } else {
                    trackScreen("Acceptances Screen")
                    trackEvent(
                            "RealtimeChatContactActivity",
                            "Messenger_Acceptance", null
                    )
                }
                // Only the ACCEPTED and INTERESTS tabs mark their items seen and go through
                // openTab. ONLINE only records analytics.
                mPreferenceManager.markAcceptancesSeen()
                openTab(false, ChatTabsAdapter.Tab.ACCEPTED)
            }
            ChatTabsAdapter.Tab.INTERESTS -> {
                trackScreen("Interest Screen")
                trackEvent(
                        "RealtimeChatContactActivity",
                        "Messenger_Interest", null
                )
                mPreferenceManager.markInterestsSeen()
                openTab(false, ChatTabsAdapter.Tab.INTERESTS)
            }
            ChatTabsAdapter.Tab.ONLINE -> {
                if (isHangoutTabShown) {
                    trackScreen("HangoutsViewOnline")
                } else {
                    trackScreen("Online matches Screen")
                    trackEvent(
                            "RealtimeChatContactActivity",
                            "Messenger_Online", null
                    )
                }
            }
            ChatTabsAdapter.Tab.CALLLOGS -> {
                // The refresh goes out on the JS instance's event bus, not on the injected
                // eventBus.
                JS.getInstance().eventBus.postEvent(RefreshEvent(true))
                trackEvent(
                        "Call_Logs",
                        "Voice-Video Call", null
                )
            }
            else -> {
            }
        }
    }

    override fun openTab(fromHangoutStrip: Boolean, tabType: ChatTabsAdapter.Tab) {
        if (!isViewAttached) return
        // In hangout mode, requests for the interests tab are dropped silently.
        if (tabType == ChatTabsAdapter.Tab.INTERESTS && isHangoutTabShown) {
            return
        }
        view!!.showTab(fromHangoutStrip, tabType)
    }

    override fun openNotificationMessage(source: String?, gcmId: String?) {
        RetrofitUtils.trackOpenNotificationToApi(source, gcmId)
    }

    override fun onUnreadTabShown(itemPosition: Int) {
        if (!isViewAttached) return
        // Marks items seen by tab type, matching the seen-marking in onTabChanged. Other tab types
        // are ignored.
        when (tabs!![itemPosition]) {
            ChatTabsAdapter.Tab.ACCEPTED -> mPreferenceManager.markAcceptancesSeen()
            ChatTabsAdapter.Tab.INTERESTS -> mPreferenceManager.markInterestsSeen()
            else -> {
            }
        }
    }

    override fun attachView(view: ContactListingView) {
        super.attachView(view)
        // Registration starts after the view is attached, and unregistering in detachView comes
        // before the view is released, so bus events arrive only during the attached period.
        eventBus.register(this)
    }

    override fun detachView(retainInstance: Boolean) {
        eventBus.unregister(this)
        super.detachView(retainInstance)
    }

    /**
     * JS.getInstance().active acts as a one-shot flag. A non-null event sets it, and the check
     * below clears it and shows the strip with a timeout. A null event with the flag already false
     * calls refreshContacts instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onHangoutStarted(hangoutStartedEvent: HangoutStartedEvent?) {
        val view = this.view
        if (view != null) {
            if (hangoutStartedEvent != null) {
                JS.getInstance().active = true
            }
            if (JS.getInstance().active) {
                JS.getInstance().active = false
                view.showHangoutStripWithTimeout()
            } else {
                refreshContacts()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNetworkConnectivityChangeEvent(event: NetworkConnectivityEvent) {
        if (!isViewAttached) return
        // A true value dismisses the error snackbar and a false value shows it. Nothing happens
        // while no view is attached.
        if (event.getValue()) {
            view!!.dismissErrorSnackbar()
        } else {
            view!!.showErrorSnackbar()
        }
    }
}
