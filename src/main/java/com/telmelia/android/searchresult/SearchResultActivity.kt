/*
 * Hosts a ProfileListingFragment that shows search results, and routes work to it from the
 * launching intent, the options menu, child-screen results and the back button. On first creation
 * it copies the intent extras into the fragment's arguments. It reuses a fragment the
 * FragmentManager already holds under the same tag. Two flags decide which menu items show, and
 * the public show and hide methods change them and rebuild the menu. Between onStart and onStop it
 * is registered with modelStore so that it can receive DivergenceFilterHolder events, and the
 * companion start methods turn a URL into a launch intent.
 */
package com.telmelia.android.searchresult

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout

import butterknife.BindView

import com.google.firebase.analytics.FirebaseAnalytics
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.DivergenceFilterHolder
import com.telmelia.android.contextualdpp.DppSheetLauncher
import com.telmelia.android.hamburger.DrawerActivity
import com.telmelia.android.MemoryLogger
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.searchresult.events.RetryEvent
import com.telmelia.android.searchresult.inbox.ProfileListingFragment
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.UrlUtils

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

public class SearchResultActivity : DrawerActivity(), DialerAware {

    @BindView(R.id.fl_search_listing_rootview)
    public lateinit var mRootLayout: FrameLayout

    private var listingFragment: ProfileListingFragment? = null
    @JvmField
    public var screenName: String? = ""

    /**
     * onActivityResult matches requestCode against these three codes; it also handles 1, 106 and
     * 1107 as literals.
     */
    private val filterRequestCode = 100
    private val saveSearchRequestCode = 101
    private val saveResultRequestCode = 102
    /**
     * Starts false and is set true only by showFilterOption. It decides whether the filter menu
     * item shows, whether a filter result records an unsaved search id, and whether a back press
     * can prompt to save.
     */
    private var filterEnabled: Boolean = false
    /**
     * Starts true; when false, onCreateOptionsMenu hides menu item 1.
     */
    private var saveSearchVisible = true

    protected override val isDrawerEnabled: Boolean
        get() {
            // An absent extra reads as false.
            return intent.getBooleanExtra("key_ham_or_back", false)
        }

    override val layoutId: Int
        get() = R.layout.activity_search_result_material

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, and that rebuild applies the new
     * flag.
     */
    public fun hideSaveSearchOption() {
        saveSearchVisible = false
        invalidateOptionsMenu()
    }

    public override fun finish() {
        // The animations are set after super.finish so that they replace the default exit
        // transition.
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    public fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    /**
     * Copies each extra under the same key it had in the intent. Missing extras arrive as null,
     * false or 0, and key_position is always 0.
     */
    public fun buildListingArguments(): Bundle {
        val args = Bundle()
        args.putInt("SCREEN_TYPE", intent.getIntExtra("SCREEN_TYPE", 0))
        args.putString("key_ga_screen_name", intent.getStringExtra("key_ga_screen_name"))
        args.putBoolean("key_save_recent_search_from", intent.getBooleanExtra("key_save_recent_search_from", false))
        args.putBoolean("key_show_save_search", intent.getBooleanExtra("key_show_save_search", false))
        args.putString("trackingResponseNotification", intent.getStringExtra("trackingResponseNotification"))
        args.putString("responseTracking", intent.getStringExtra("responseTracking"))
        args.putString("notificationKey", intent.getStringExtra("notificationKey"))
        args.putString("messageId", intent.getStringExtra("messageId"))
        args.putString("gcmTrackingParams", intent.getStringExtra("gcmTrackingParams"))
        args.putString("searchId", intent.getStringExtra("searchId"))
        args.putString("mySaveSearchId", intent.getStringExtra("mySaveSearchId"))
        args.putString("linkType", intent.getStringExtra("linkType"))
        val templateSearchResult = intent.getSerializableExtra("key_data")
        args.putSerializable("key_data", templateSearchResult)
        args.putSerializable("KEY_MEM_TOUCHPOINT_PROFILE", intent.getSerializableExtra("KEY_MEM_TOUCHPOINT_PROFILE"))
        args.putSerializable("key_position", 0)
        args.putBoolean("enableTracking", intent.getBooleanExtra("enableTracking", false))
        args.putString("fts_search_query", intent.getStringExtra("fts_search_query"))
        args.putBoolean("key_fts_search", intent.getBooleanExtra("key_fts_search", false))
        args.putBoolean("myjsCal", intent.getBooleanExtra("myjsCal", false))
        args.putSerializable("params", intent.getSerializableExtra("params"))
        args.putString("custom_landing_url", intent.getStringExtra("custom_landing_url"))
        return args
    }

    /**
     * A null position is ignored. Any other value must parse as an Int or toInt throws
     * NumberFormatException, and listingFragment must already be set by onCreate.
     */
    public fun setSearchPage(position: String?) {
        if (position != null) {
            listingFragment!!.removeProfileAt(position.toInt())
        }
    }

    /**
     * Most branches act only on RESULT_OK. Request 106 refreshes the listing whatever the result
     * code is.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == filterRequestCode) {
            if (resultCode == RESULT_OK) {
                val templateSearchResult = data!!.getSerializableExtra("key_data") as TemplateSearchResult?
                val clusterType = data.getIntExtra("cluster_type", 100)
                listingFragment!!.setViewVisibility(templateSearchResult, clusterType)
                // An unsaved id is recorded only when the filter option is enabled and the child
                // reports that a filter was applied. That recorded id is what later lets
                // onBackPressed offer the save prompt.
                if (filterEnabled && data.getBooleanExtra("filter_apply", false)) {
                    listingFragment!!.setUnsavedSearchId(templateSearchResult!!.searchId)
                }
            }
        } else if (requestCode == saveResultRequestCode) {
            if (resultCode == RESULT_OK) {
                listingFragment!!.refreshListing()
            }
        } else if (requestCode == saveSearchRequestCode) {
            if (resultCode == RESULT_OK) {
                listingFragment!!.showSnackbar("Search " + data!!.getStringExtra("searchName") + " saved succesfully ", 0)
                // Clearing the unsaved id after a successful save stops onBackPressed from
                // prompting for a search that is already saved.
                listingFragment!!.setUnsavedSearchId("")
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val message = data!!.getStringExtra("MESSAGE")
                if (message != null) {
                    listingFragment!!.showSnackbar(message, 0)
                }
                AppLogger.info("recom ", "activityresult")
            }
        } else if (requestCode == 106) {
            listingFragment!!.refreshListing()
        } else if (resultCode == RESULT_OK && requestCode == 1107) {
            listingFragment!!.resetPageFlag()
        }
    }

    public override fun onBackPressed() {
        // An open action popup takes the first back press, the save prompt takes the next, and
        // only then does the activity leave.
        if (listingFragment != null && listingFragment!!.isActionPopupActive()) {
            listingFragment!!.dismissActionPopup()
            return
        }
        // Offer to save a filtered search that has not been saved yet before leaving
        if (filterEnabled && !TextUtils.isEmpty(listingFragment!!.getUnsavedSearchId()) && !listingFragment!!.isSaveSearchPromptShown()) {
            listingFragment!!.showSaveFilterDialog()
            // Clearing the id makes the following back press skip this branch and leave, so the
            // prompt shows at most once per unsaved search.
            listingFragment!!.setUnsavedSearchId("")
            JS.getInstance().factory.eventTracker.trackScreen("Save Search Prompt")
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        intent.getIntExtra("SCREEN_TYPE", 0)
        screenName = intent.getStringExtra("key_ga_screen_name")
        // After a configuration change the FragmentManager restores the fragment under this tag.
        // Looking it up first keeps a second copy from being added, and only a newly built
        // fragment gets arguments.
        listingFragment = supportFragmentManager.findFragmentByTag("SEARCH_LISTING_FRAGMENT") as ProfileListingFragment?
        if (listingFragment == null) {
            listingFragment = ProfileListingFragment()
            listingFragment!!.arguments = buildListingArguments()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_search_listing_rootview, listingFragment!!, "SEARCH_LISTING_FRAGMENT")
                    .commit()
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_result_menu, menu)
        val isFts = intent.getBooleanExtra("key_fts_search", false)
        // When the session flag is set and this is a full-text search, filterEnabled is forced off
        // on every menu build. This holds even after showFilterOption has turned it on.
        if (JS.getInstance().factory.userSessionStore.isFilterHiddenForFts() && isFts)
            filterEnabled = false
        // getItem(0) and getItem(1) are positions in search_result_menu, so reordering that
        // resource changes which items these lines control.
        menu.getItem(0).setVisible(filterEnabled)
        if (!saveSearchVisible)
            menu.getItem(1).setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Posts a RetryEvent to modelStore each time this activity is destroyed.
        JS.getInstance().factory.modelStore.postEvent(RetryEvent())
    }

    public override fun onLowMemory() {
        super.onLowMemory()
        // Only logs, through AppLogger and MemoryLogger; it frees nothing.
        AppLogger.debugMessage("ABC : " + javaClass.name, "onLowMemory() ")
        MemoryLogger.logMemory(this)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_result_filter -> listingFragment!!.openFilter()
            R.id.save_search_result -> listingFragment!!.requestSearchIdRefresh()
        }
        // Both menu actions are delegated to the fragment, and super's return value is still
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Delivered on the main thread, and only while the activity is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceivedShowContextualCalEvent(event: DivergenceFilterHolder) {
        DppSheetLauncher.show(supportFragmentManager, event.divergences, event.strictFilters, screenName)
    }

    /**
     * Runs every time the activity becomes visible, so coming back from a child screen tracks the
     * screen again and bumps the visit count again. For example, a count of 3 becomes 4 on the
     * next start.
     */
    protected override fun onStart() {
        super.onStart()
        val tracker = JS.getInstance().factory.eventTracker
        // The property is copied into a local so that the null check smart-casts it.
        val screenName = this.screenName
        if (screenName != null) {
            tracker.trackScreen(screenName)
            FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screenName, null)
        }
        JS.getInstance().factory.userSessionStore.setSearchVisitCount(JS.getInstance().factory.userSessionStore.getSearchVisitCount() + 1)
        // Paired with the unregister in onStop, so events are handled only while the activity is
        // started.
        JS.getInstance().factory.modelStore.register(this)
    }

    protected override fun onStop() {
        super.onStop()
        JS.getInstance().factory.modelStore.unregister(this)
        JS.getInstance().factory.eventTracker
    }

    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only logs each known trim level, and any other level is ignored.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_BACKGROUND")
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_MODERATE")
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_COMPLETE")
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_RUNNING_MODERATE")
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_RUNNING_LOW")
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_RUNNING_CRITICAL")
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> AppLogger.debugMessage("MEMORY " + javaClass.name, "TRIM_MEMORY_UI_HIDDEN")
        }
    }

    public fun setActionBarTitle(title: String?) {
        // Throws if there is no action bar; setToolbarSubtitle, by contrast, does nothing in that
        // case.
        supportActionBar!!.setTitle(title)
    }

    public fun applyListingSort(sortingParam: Int, sortType: String?) {
        // Passes sortingParam and sortType to the fragment's setErrorPosition unchanged.
        listingFragment!!.setErrorPosition(sortingParam, sortType)
    }

    public fun setToolbarSubtitle(subtitle: String?) {
        supportActionBar?.subtitle = subtitle
    }

    public fun showSaveSearchOption() {
        saveSearchVisible = true
        invalidateOptionsMenu()
    }

    public fun showFilterOption() {
        // The filter item can still stay hidden, because onCreateOptionsMenu may clear this flag
        // again for full-text searches.
        filterEnabled = true
        invalidateOptionsMenu()
    }

    public override fun attachDialer(permissionCallUtils: DialerHelper) {
    }

    companion object {

        /**
         * Splits the URL into its parsed query map, stored as params, and the URL with the query
         * stripped, stored as custom_landing_url. It also passes the notification tracking values
         * through. Any exception while building or starting the intent is caught and printed,
         * leaving the caller on its current screen.
         */
        public fun start(activity: Activity, url: String?, gcm_tracking_params: String?, trackingKey: String?, messageId: String?) {
            try {
                val queryParams = UrlUtils.parseQueryParams(Uri.parse(url))
                val intent = Intent(activity, SearchResultActivity::class.java)
                intent.putExtra("SCREEN_TYPE", 70)
                // A null url gives a null landing URL here, whereas the two-argument overload
                // applies !! to url.
                intent.putExtra("custom_landing_url", if (url != null) UrlUtils.stripQuery(url) else null)
                intent.putExtra("params", queryParams as Serializable)
                intent.putExtra("notificationKey", trackingKey)
                intent.putExtra("messageId", messageId)
                intent.putExtra("gcmTrackingParams", gcm_tracking_params)
                intent.putExtra("enableTracking", true)
                activity.startActivity(intent)
                // Applied right after startActivity so the "next" transition covers this launch.
                PageTransition.overrideTransition(activity, "next")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Sets no notification tracking extras, so buildListingArguments passes those keys to the
         * fragment as null.
         */
        public fun start(activity: Activity, url: String?) {
            try {
                val queryParams = UrlUtils.parseQueryParams(Uri.parse(url))
                val intent = Intent(activity, SearchResultActivity::class.java)
                intent.putExtra("SCREEN_TYPE", 70)
                intent.putExtra("custom_landing_url", UrlUtils.stripQuery(url!!))
                intent.putExtra("params", queryParams as Serializable)
                intent.putExtra("enableTracking", true)
                activity.startActivity(intent)
                PageTransition.overrideTransition(activity, "next")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
