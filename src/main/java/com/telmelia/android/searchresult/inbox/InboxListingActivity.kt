/*
 * Shows one inbox category as a list of profiles, either as one page or as two tabs in a
 * ViewPager, chosen by the SCREEN_TYPE intent extra. onCreate sizes the fragment array from the
 * screen type and attaches InboxPagerAdapter. configureTabs then sets the tab titles, the toolbar
 * title, the starting page and the screen type each tab lists. The adapter builds
 * ProfileListingFragment pages lazily, giving each one arguments copied from the launching intent.
 * mInboxFragments is shared by the activity and the adapter, so menu actions, activity results,
 * back presses and subscribed events all reach the pages through getItem.
 */
package com.telmelia.android.searchresult.inbox

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as q
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.buttonaction.DivergenceFilterHolder
import com.telmelia.android.contextualdpp.DppSheetLauncher
import com.telmelia.android.MemoryLogger
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.searchresult.events.FlagEvent
import com.telmelia.android.searchresult.events.RetryEvent
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoCall.error.ContactErrorEntry

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the TabLayout listener so tab changes can update the options menu. The DialerAware hook
 * attachDialer does nothing here.
 */
class InboxListingActivity : BaseActivity(), TabLayout.OnTabSelectedListener, DialerAware {
    /**
     * Holds the last flag received in a FlagEvent. onTabSelected combines it with the tab position
     * to decide whether the menu item shows.
     */
    private var hasIrrelevantInterest = false
    /**
     * Read by onCreateOptionsMenu to set the visibility of menu item 2. It only takes effect after
     * invalidateOptionsMenu.
     */
    private var showIrrelevantMenu = false

    /**
     * Holds one slot per page, sized in onCreate from getFragmentCount. getCount returns its size,
     * so it must exist before the adapter is attached to the ViewPager.
     */
    private lateinit var mInboxFragments: Array<Fragment?>

    private var pagerAdapter: InboxPagerAdapter? = null

    @BindView(R.id.tab_layout)
    @JvmField
    var mTabLayout: TabLayout? = null
    @BindView(R.id.toolbar)
    @JvmField
    var mToolbar: Toolbar? = null
    @BindView(R.id.viewpager)
    @JvmField
    var mViewPager: ViewPager? = null

    private var screenType: Int = 0
    private var firstTabTitle = ""
    private var secondTabTitle = ""

    /**
     * Both stay -1 until configureTabs matches the screen type. The second stays -1 for
     * single-list screens, and for screen types that configureTabs does not handle.
     */
    private var firstScreenType = -1
    private var secondScreenType = -1
    /**
     * Copied unchanged into every page's arguments. It is null when the intent lacks the extra.
     */
    private var matchedOrAll: String? = ""
    /**
     * Public and set from the intent or from setScreenName. It is read by onStart and by the
     * contextual sheet event.
     */
    @JvmField
    var screenName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox_listing)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        mToolbar!!.setNavigationOnClickListener { onBackPressed() }

        // Paired with the unregister call in onDestroy.
        JS.getInstance().factory.modelStore.register(this)

        screenType = intent.getIntExtra("SCREEN_TYPE", 0)
        screenName = intent.getStringExtra("key_ga_screen_name")
        matchedOrAll = intent.getStringExtra("matchedOrAll")
        // The array is sized before the adapter is created because getCount reads its length. For
        // example, screen type 13 gives two slots and screen type 19 gives one.
        mInboxFragments = arrayOfNulls(getFragmentCount(screenType))
        pagerAdapter = InboxPagerAdapter(supportFragmentManager)
        mViewPager!!.adapter = pagerAdapter
        // Runs after the adapter is attached so that selectViewPagerItem can move the pager. It
        // must also run before setupWithViewPager, because the tabs take their text from
        // getPageTitle, which reads the titles set here.
        configureTabs(screenType)

        mTabLayout!!.setupWithViewPager(mViewPager)
        mTabLayout!!.addOnTabSelectedListener(this)
    }

    /**
     * Builds a page's arguments by copying intent extras, so absent extras arrive as null or
     * false. SCREEN_TYPE comes from getScreenTypeForTab, so it is -1 if configureTabs has not set
     * that tab. INBOX_TAB_COUNT and active_tab_pos capture the TabLayout and ViewPager state at
     * the moment the page is created.
     */
    fun createFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("SCREEN_TYPE", getScreenTypeForTab(position))
        bundle.putString("key_ga_screen_name", intent.getStringExtra("key_ga_screen_name"))
        bundle.putBoolean("key_save_recent_search_from", intent.getBooleanExtra("key_save_recent_search_from", false))
        bundle.putBoolean("key_show_save_search", intent.getBooleanExtra("key_show_save_search", false))
        bundle.putString("trackingResponseNotification", intent.getStringExtra("trackingResponseNotification"))
        bundle.putString("responseTracking", intent.getStringExtra("responseTracking"))
        bundle.putString("notificationKey", intent.getStringExtra("notificationKey"))
        bundle.putString("messageId", intent.getStringExtra("messageId"))
        bundle.putString("gcmTrackingParams", intent.getStringExtra("gcmTrackingParams"))
        bundle.putString("searchId", intent.getStringExtra("searchId"))
        bundle.putString("mySaveSearchId", intent.getStringExtra("mySaveSearchId"))
        bundle.putSerializable("key_data", intent.getSerializableExtra("key_data"))
        bundle.putSerializable("key_position", position)
        bundle.putString("matchedOrAll", matchedOrAll)
        bundle.putInt("INBOX_TAB_COUNT", mTabLayout!!.tabCount)
        bundle.putInt("active_tab_pos", activeTabPosition)
        bundle.putString("linkType", intent.getStringExtra("linkType"))

        return bundle
    }

    // Screen types 11..18 are shown as two tabs, all others as a single list
    private fun getFragmentCount(screenType: Int): Int {
        when (screenType) {
            11, 12, 13, 14, 15, 16, 17, 18 -> return 2
            else -> return 1
        }
    }


    /**
     * Handles each known screen type. Two-tab types come in pairs that share titles and differ
     * only in the starting page. For example, type 17 shows "declined" tabs, starts on page 1, and
     * sets firstScreenType 18 and secondScreenType 17, so the starting page lists type 17. Types
     * 15 and 16 start on page 0 but swap the tab order, so the requested type is always first.
     * Types 19 to 30, except 27, hide the tabs and set only firstScreenType. Unlisted types change
     * nothing here.
     */
    private fun configureTabs(type: Int) {
        when (type) {
            11 -> {
                firstTabTitle = resources.getString(R.string.tab_title_interest_recieved)
                secondTabTitle = resources.getString(R.string.tab_title_interest_sent)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(0)
                setToolbarTitle(resources.getString(R.string.interests))
                firstScreenType = 11
                secondScreenType = 12
            }
            12 -> {
                firstTabTitle = resources.getString(R.string.tab_title_interest_recieved)
                secondTabTitle = resources.getString(R.string.tab_title_interest_sent)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(1)
                setToolbarTitle(resources.getString(R.string.interests))
                firstScreenType = 11
                secondScreenType = 12
            }
            13 -> {
                firstTabTitle = resources.getString(R.string.tab_title_accepted_me)
                secondTabTitle = resources.getString(R.string.tab_title_accepted_by_me)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(0)
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_accepted_members))
                firstScreenType = 13
                secondScreenType = 14
            }
            14 -> {
                firstTabTitle = resources.getString(R.string.tab_title_accepted_me)
                secondTabTitle = resources.getString(R.string.tab_title_accepted_by_me)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(1)
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_accepted_members))
                firstScreenType = 13
                secondScreenType = 14
            }
            15 -> {
                firstTabTitle = resources.getString(R.string.tab_title_profile_visitors)
                secondTabTitle = resources.getString(R.string.tab_title_matching_visitors)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(0)
                setToolbarTitle(resources.getString(R.string.title_profile_visitors))
                firstScreenType = 15
                secondScreenType = 16
            }
            16 -> {
                firstTabTitle = resources.getString(R.string.tab_title_matching_visitors)
                secondTabTitle = resources.getString(R.string.tab_title_profile_visitors)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(0)
                setToolbarTitle(resources.getString(R.string.title_profile_visitors))
                firstScreenType = 16
                secondScreenType = 15
            }
            17 -> {
                firstTabTitle = resources.getString(R.string.tab_title_i_declined)
                secondTabTitle = resources.getString(R.string.tab_title_they_declined)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(1)
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_declined_members))
                firstScreenType = 18
                secondScreenType = 17
            }
            18 -> {
                firstTabTitle = resources.getString(R.string.tab_title_i_declined)
                secondTabTitle = resources.getString(R.string.tab_title_they_declined)
                mTabLayout!!.visibility = View.VISIBLE
                selectViewPagerItem(0)
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_declined_members))
                firstScreenType = 18
                secondScreenType = 17
            }
            19 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_shortlisted_profiles))
                firstScreenType = 19
            }
            20 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_who_viewed_my_contacts))
                firstScreenType = 20
            }
            21 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_phonebook))
                firstScreenType = 21
            }
            22 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_filtered_interest))
                firstScreenType = 22
            }
            23 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_blocked_profiles))
                firstScreenType = 23
            }
            24 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.tab_title_expiring_interest))
                firstScreenType = 24
            }
            25 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.archived_interest))
                firstScreenType = 25
            }
            26 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_bonus_recommendation))
                firstScreenType = 26
            }
            28 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.two_way_matching_interests))
                firstScreenType = 28
            }
            29 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.inbox_listing_toolbar_title_similar_profiles))
                firstScreenType = 29
            }
            30 -> {
                mTabLayout!!.visibility = View.GONE
                setToolbarTitle(resources.getString(R.string.other_filtered_interest))
                firstScreenType = 30
            }
        }
    }

    /**
     * The bound check keeps single-page screens from selecting page 1.
     */
    private fun selectViewPagerItem(position: Int) {
        if (position <= mInboxFragments.size - 1) {
            mViewPager!!.setCurrentItem(position, false)
        }
    }

    /**
     * Reads the ViewPager's current item rather than the TabLayout selection. setupWithViewPager
     * keeps the two in step.
     */
    private val activeTabPosition: Int
        get() {
            return mViewPager!!.currentItem
        }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * The irrelevant-interest item appears only on tab 0, and only once a FlagEvent has reported
     * true. getItem returns the cached page, or creates it if none exists, and the cast assumes
     * every page is a ProfileListingFragment.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val pos = tab.position
        showIrrelevantMenu = pos == 0 && hasIrrelevantInterest
        invalidateOptionsMenu()
        val fragment = pagerAdapter!!.getItem(pos) as ProfileListingFragment
        fragment.changeTitle(pos)
    }

    /**
     * Maps a tab index to the screen type that configureTabs set for it. Any index other than 0 or
     * 1 gives 0.
     */
    fun getScreenTypeForTab(tab: Int): Int {
        when (tab) {
            0 -> return firstScreenType
            1 -> return secondScreenType
        }
        return 0
    }

    /**
     * Titles longer than 20 characters are cut and marked. For example, a 25-character title
     * becomes its first 20 characters plus "..", then is upper-cased to 22 characters.
     */
    fun setTabTitle(tabTitle: String, position: Int) {
        var tabTitle = tabTitle
        if (tabTitle.length > 20) {
            tabTitle = tabTitle.substring(0, 20) + ".."
        }
        val tab = mTabLayout!!.getTabAt(position)
        tab!!.setText(tabTitle.toUpperCase())
    }

    /**
     * Appends count only when the tab text does not already contain it. Calling it again with "
     * (5)" after "SENT (5)" therefore leaves the text unchanged.
     */
    fun appendTabCount(count: String, pos: Int) {
        val tab = mTabLayout!!.getTabAt(pos)
        if (!tab!!.text.toString().contains(count)) {
            tab.setText(tab.text.toString() + count)
        }
        mTabLayout!!.invalidate()
    }

    /**
     * position is the index, as text, of the profile to remove from the selected tab's list. A
     * non-numeric string makes parseInt throw NumberFormatException.
     */
    fun updateListingCount(position: String?) {
        if (position == null) return
        val fragment = pagerAdapter!!.getItem(mTabLayout!!.selectedTabPosition) as ProfileListingFragment
        fragment.removeProfileAt(Integer.parseInt(position))
    }

    fun setToolbarTitle(title: String?) {
        supportActionBar!!.setTitle(title)
    }

    /**
     * Forwards both values unchanged to setErrorPosition on the selected tab's page.
     */
    fun applyListingSort(sortingParam: Int, sortType: String?) {
        val fragment = pagerAdapter!!.getItem(mTabLayout!!.selectedTabPosition) as ProfileListingFragment
        fragment.setErrorPosition(sortingParam, sortType)
    }

    fun setToolbarSubtitle(subtitle: String?) {
        supportActionBar?.subtitle = subtitle
    }

    fun onFilterUpdated(tabIndex: Int, filterCount: String?) {

    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so that these animations replace the default close
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    override fun attachDialer(permissionCallUtils: DialerHelper) {

    }

    /**
     * Handles only request code 100 whose rcb_status equals the success string, ignoring case. The
     * returned SCREEN_TYPE, which defaults to 14, selects which tab to refresh. For example, a
     * screen opened as type 13 has first 13 and second 14, so a result with no SCREEN_TYPE
     * refreshes tab 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && data != null) {
            if (getString(R.string.success).equals(data.getStringExtra("rcb_status"), ignoreCase = true)) {
                val screenType = data.getIntExtra("SCREEN_TYPE", 14)
                if (firstScreenType == screenType) {
                    val fragment = pagerAdapter!!.getItem(0) as ProfileListingFragment
                    if (fragment != null) {
                        fragment!!.refreshListing()
                    }
                } else if (secondScreenType == screenType) {
                    val fragment = pagerAdapter!!.getItem(1) as ProfileListingFragment
                    if (fragment != null) {
                        fragment!!.refreshListing()
                    }
                }
            }
        }
        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If the current page has an action popup open, back only closes the popup and the activity
     * stays. Otherwise normal back handling runs, and any exception it throws is printed and then
     * dropped.
     */
    override fun onBackPressed() {
        if (mViewPager != null && pagerAdapter != null) {
            val currentItem = mViewPager!!.currentItem
            if (currentItem >= 0 && currentItem < pagerAdapter!!.count) {
                val fragment = pagerAdapter!!.getItem(currentItem)
                if (fragment is ProfileListingFragment) {
                    val profileListingFragment = fragment
                    if (profileListingFragment.isActionPopupActive()) {
                        profileListingFragment.dismissActionPopup()
                        return
                    }
                }
            }
        }
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }

    /**
     * Built on FragmentPagerAdapter, whose fragments are looked up and created through the
     * FragmentManager given here.
     */
    inner class InboxPagerAdapter(fragmentManager: FragmentManager?) : q(fragmentManager!!) {

        /**
         * FragmentPagerAdapter can hand back a fragment that the FragmentManager re-attached
         * instead of one from getItem. Storing the returned instance makes later getItem calls
         * from the activity reach the page that is actually shown. The cast throws if that
         * fragment is not a ProfileListingFragment.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            when (position) {
                0 -> mInboxFragments[0] = fragment as ProfileListingFragment
                1 -> mInboxFragments[1] = fragment as ProfileListingFragment
            }
            return fragment
        }

        /**
         * Creates each page at most once per slot. Its arguments are built at creation time, so
         * later changes to the tabs are not reflected in them.
         */
        override fun getItem(position: Int): Fragment {
            if (mInboxFragments[position] == null) {
                val fragment = ProfileListingFragment()
                fragment.arguments = createFragmentArgs(position)
                mInboxFragments[position] = fragment
            }
            return mInboxFragments[position]!!
        }

        override fun getCount(): Int {
            return mInboxFragments.size
        }

        /**
         * Returns the titles set by configureTabs, which are empty for screen types it does not
         * handle. "Results" is returned only for positions other than 0 and 1.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return firstTabTitle
                1 -> return secondTabTitle
            }
            return "Results"
        }
    }

    /**
     * Menu items are addressed by position in search_result_menu, so reordering that resource
     * changes which item each line controls. Item 1 is hidden for screen type 7 and for every type
     * above 10, which covers all the types configureTabs handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_result_menu, menu)
        menu.getItem(0).isVisible = intent.getBooleanExtra("key_show_save_search", false)
        if (screenType == 7 || screenType > 10) {
            menu.getItem(1).isVisible = false
        }
        if (showIrrelevantMenu) {
            menu.getItem(2).isVisible = true
        } else {
            menu.getItem(2).isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Always acts on tab 0, the only tab on which this item is made visible. The event
            // still goes on to the superclass.
            R.id.inbox_listing_irrelevant_interest -> {
                val fragment = pagerAdapter!!.getItem(0) as ProfileListingFragment
                fragment.openAcceptances()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The event is posted while this activity is still registered, before the unregister call
        // that follows.
        JS.getInstance().factory.modelStore.postEvent(RetryEvent())
        JS.getInstance().factory.modelStore.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIrrelevantInterestVisibilityChanged(event: FlagEvent) {
        hasIrrelevantInterest = event.flag
        if (hasIrrelevantInterest && activeTabPosition == 0) showIrrelevantMenu = true
        invalidateOptionsMenu()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        MemoryLogger.logMemory(this)
    }

    override fun onStart() {
        super.onStart()
        // The foreground state follows activity resumes and pauses (ForegroundTracker).
        // screenName comes from the intent or setScreenName. When it is null, no screen is
        // reported to Firebase Analytics.
        if (screenName != null) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            mFirebaseAnalytics.setCurrentScreen(this, screenName, null /* class override */)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Logs the name of each standard trim level under a tag built from this class name. Levels not
     * listed are passed to the superclass without logging.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            TRIM_MEMORY_RUNNING_MODERATE -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_RUNNING_MODERATE")
            TRIM_MEMORY_RUNNING_LOW -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_RUNNING_LOW")
            TRIM_MEMORY_RUNNING_CRITICAL -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_RUNNING_CRITICAL")
            TRIM_MEMORY_UI_HIDDEN -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_UI_HIDDEN")
            TRIM_MEMORY_BACKGROUND -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_BACKGROUND")
            TRIM_MEMORY_MODERATE -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_MODERATE")
            TRIM_MEMORY_COMPLETE -> Logger2.log("MEMORY " + InboxListingActivity::class.java.name, "TRIM_MEMORY_COMPLETE")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowContextualCalEvent(event: DivergenceFilterHolder) {
        DppSheetLauncher.show(supportFragmentManager, event.divergences, event.strictFilters, screenName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openErrorBottomSheet(contactErrorEntry: ContactErrorEntry?) {
        if (contactErrorEntry != null && contactErrorEntry.contactError != null && contactErrorEntry.tag != null) {
            if (pagerAdapter != null && pagerAdapter!!.count > 0) {
                val fragment = pagerAdapter!!.getItem(0) as ProfileListingFragment
                if (fragment != null) {
                    fragment.onContactError(contactErrorEntry)
                }
            }
        }
    }

    companion object
}
