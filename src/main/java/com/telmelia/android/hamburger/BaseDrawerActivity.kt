/*
 * Adds a navigation drawer to activities that extend this class. onCreate inflates a shared drawer
 * layout and places the subclass layout from layoutResId into its content frame. It then fills a
 * RecyclerView with a menu that HamburgerMenuFactory builds from the hamburger data cached in
 * HamburgerHolder. Menu clicks arrive through the HamburgerListener callbacks, and footer and
 * message views arrive through onClick. Most paths log an analytics event, open the target screen
 * either at once or through a Handler post, and then close the drawer. Login state is read once in
 * onCreate and decides the footer and list placement. refreshHamburgerData rebuilds the menu
 * later, and onDestroy raises a flag so late auto-id callbacks and refreshes do nothing.
 */
package com.telmelia.android.hamburger

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.AboutUsActivity
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.ChangePasswordActivity
import com.telmelia.android.activities.DeleteProfileActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.activities.ProfileVisibilityWebAcitivity
import com.telmelia.android.activities.ReportProblem
import com.telmelia.android.activities.SavedSearchListingActivity
import com.telmelia.android.activities.SearchProfileByActivity
import com.telmelia.android.activities.SuccessStoriesWebActivity
import com.telmelia.android.activities.base.RefferalWebActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.config.HamburgerItem
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.hamburger.autoid.AutoIdGenerator
import com.telmelia.android.hamburger.autoid.AutoIdGeneratorImpl
import com.telmelia.android.hamburger.hierarchy.HierarchyAdapter
import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.hamburger.hierarchy.Group2 as MenuGroup
import com.telmelia.android.hangout.home.HangoutHomeActivity
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter.Tab as ContactTab
import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.notificationsettings.NotificationSettingsActivity
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.registration.regnew.RegistrationActivity
import com.telmelia.android.searchform.SearchFormMaterialActivity
import com.telmelia.android.settings.SettingsActivity
import com.telmelia.android.settings.assistance.AssistanceActivity
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.HamburgerHolder
import com.telmelia.android.utils.Logger2 as Logger
import java.util.ArrayList
import java.util.HashMap

/**
 * Base Drawer Activity for Telmelia App
 * Provides navigation drawer functionality with dynamic content support
 *
 * @param V View type
 * @param P Presenter type
 */
abstract class BaseDrawerActivity<V : MvpView, P : Presenter<V>> : BaseActivity<V, P>(), View.OnClickListener,
    HamburgerListener {
    /**
     * Drawer menu list. onCreate casts its layout params to FrameLayout.LayoutParams to change
     * their gravity, so its parent in the drawer layout must be a FrameLayout.
     */
    private lateinit var hamburgerRecyclerView: RecyclerView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toolbar: Toolbar
    /**
     * Receives the subclass layout inflated in onCreate. It is null until then, so getContentFrame
     * returns null if called earlier.
     */
    private var contentFrame: FrameLayout? = null
    private lateinit var loggedInFooter: LinearLayout
    private lateinit var loggedOutFooter: LinearLayout
    private lateinit var loggedOutEditProfileView: LinearLayout
    private lateinit var tollFreeView: TextView
    private lateinit var membershipBottomButton: AppCompatButton
    private lateinit var membershipTopView: TextView
    /**
     * Created in onCreate on the thread running the activity and used for every delayed launch. It
     * is set to null in onDestroy after its pending messages are removed.
     */
    private var handler: Handler? = null
    /**
     * Session store taken from the shared factory in onCreate and cleared in onDestroy. The many
     * !! uses of it in this class therefore need the activity to be alive.
     */
    private var userPreferences: UserSessionStore? = null
    /**
     * Turns the cached hamburger value object into the menu hierarchy, both at setup and on each
     * refresh.
     */
    private var hamburgerMapper: HamburgerMenuFactory? = null
    /**
     * Read once in onCreate and never re-read in this class. Null is treated as logged out for the
     * footer choice, event gender and FAQ filtering.
     */
    protected var loginInfo: UserLoginInfo? = null
    private var adapter: HierarchyAdapter? = null
    /**
     * Becomes true at the start of onDestroy. The auto-id listener and refreshHamburgerData check
     * it before touching views or navigating.
     */
    private var destroyed = false
    private lateinit var tollFreeDialer: DialerHelper
    private lateinit var autoIdRepository: AutoIdGenerator
    private lateinit var networkChecker: TokenProvider
    /**
     * Shown together with renewStartTextView when the cached data carries both a top message and
     * an extension message.
     */
    private lateinit var renewTextView: TextView
    private lateinit var renewStartTextView: TextView
    /**
     * Picks one of three header layouts from the cached value object. With both a top and an
     * extension message, the two renewal views show and the single top view hides. With only a top
     * message, the single view shows it as HTML. With neither, all three hide. If no value object
     * is cached, only membershipTopView is hidden, and the renewal views keep whatever visibility
     * they had.
     */
    private fun bindHamburgerMessages() {
        val vo = HamburgerHolder.getOrCreate()!!.myJsHamburger ?: run {
            membershipTopView.visibility = View.GONE
            return
        }
        if (vo.topHamburgerMsg != null && vo.membershipExtMsg != null) {
            renewTextView.visibility = View.VISIBLE
            renewStartTextView.visibility = View.VISIBLE
            membershipTopView.visibility = View.GONE
            // In the two-part layout both texts are assigned as plain strings, unlike the single
            // top message below, which goes through Html.fromHtml.
            renewStartTextView.text = vo.topHamburgerMsg
            renewTextView.text = vo.membershipExtMsg
        } else if (vo.topHamburgerMsg != null) {
            renewTextView.visibility = View.GONE
            renewStartTextView.visibility = View.GONE
            membershipTopView.visibility = View.VISIBLE
            membershipTopView.text = Html.fromHtml(vo.topHamburgerMsg)
        } else {
            membershipTopView.visibility = View.GONE
            renewTextView.visibility = View.GONE
            renewStartTextView.visibility = View.GONE
            membershipTopView.visibility = View.GONE
        }
        // A null bottom message leaves the button's previous text in place rather than clearing
        // it.
        if (vo.bottomHamburgerMsg != null) {
            membershipBottomButton.text = Html.fromHtml(vo.bottomHamburgerMsg)
        }
    }

    /**
     * Initialize all view references
     */
    private fun initViews() {
        // Must run after setContentView, because each lookup targets the drawer layout, and later
        // code relies on these lateinit fields. The logged-in footer and both membership message
        // views share one click route to the upgrade screen. Login, register and toll-free are
        // also dispatched from onClick.
        hamburgerRecyclerView = findViewById(R.id.hamburger_recycler_view)
        drawerLayout = findViewById(R.id.drawer_layout)
        toolbar = findViewById(R.id.toolbar)
        loggedInFooter = findViewById<LinearLayout>(R.id.ll_logged_in_footer).apply {
            setOnClickListener(this@BaseDrawerActivity)
        }
        loggedOutFooter = findViewById(R.id.ll_logged_out_footer)
        loggedOutEditProfileView = findViewById(R.id.ham_logged_out_edit_profile_view)
        tollFreeView = findViewById<TextView>(R.id.tv_logged_out_toll_free).apply {
            setOnClickListener(this@BaseDrawerActivity)
        }
        membershipBottomButton = findViewById<AppCompatButton>(R.id.btn_membership_bottom_message).apply {
            setOnClickListener(this@BaseDrawerActivity)
        }
        membershipTopView = findViewById<TextView>(R.id.tv_membership_top_message).apply {
            setOnClickListener(this@BaseDrawerActivity)
        }
        renewTextView = findViewById(R.id.membership_renew_text_view)
        renewStartTextView = findViewById(R.id.tv_membership_renew_start_message)
        findViewById<View>(R.id.btn_login).setOnClickListener(this)
        findViewById<View>(R.id.btn_register).setOnClickListener(this)
    }

    /**
     * Configure action bar with appropriate settings
     */
    private fun configureActionBar(actionBar: ActionBar) {
        // Called from setupToolbar and again at the end of showWelcomeBand, so the home button and
        // its indicator are restored after display options change. isHamburgerEnabled returns true
        // in this class, so the hamburger icon is the one set here.
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeButtonEnabled(true)
        if (isHamburgerEnabled) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_hamburger_light)
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light)
        }
    }

    /**
     * Update footer visibility based on login state
     */
    private fun updateFooterVisibility() {
        // Checks only that login info is non-null. The list-positioning branch in onCreate also
        // requires isUserLoggedIn, so the two can differ for stored info whose isUserLoggedIn is
        // false.
        if (loginInfo != null) {
            loggedInFooter.visibility = View.VISIBLE
            loggedOutFooter.visibility = View.GONE
        } else {
            loggedInFooter.visibility = View.GONE
            loggedOutFooter.visibility = View.VISIBLE
        }
    }

    /**
     * Setup recycler view with adapter
     */
    private fun setupRecyclerView() {
        // Builds the first menu from the cached object using a safe call, so a null holder yields
        // a null argument to createMenu rather than an exception. The adapter gets this activity,
        // which implements HamburgerListener, so item clicks come back to onItemClicked.
        hamburgerRecyclerView.layoutManager = LinearLayoutManager(this)
        val menu = hamburgerMapper!!.createMenu(HamburgerHolder.getOrCreate()?.myJsHamburger)
        adapter = HamburgerAdapter(menu, this)
        hamburgerRecyclerView.adapter = adapter
    }

    /**
     * Close the drawer if it's open
     */
    private fun closeDrawer() {
        // Closes every drawer in the layout, not just the start drawer that onOptionsItemSelected
        // opens.
        drawerLayout.closeDrawers()
    }

    /**
     * Setup toolbar and action bar
     */
    private fun setupToolbar() {
        // Installs the toolbar as the support action bar and blanks the title, so only the
        // indicator or a custom view from showWelcomeBand is visible.
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            configureActionBar(it)
            it.setTitle("")
        }
    }

    /**
     * Get the content frame view for subclass usage
     */
    fun getContentFrame(): View? {
        return contentFrame
    }

    /**
     * Get the layout resource ID for activity content
     */
    abstract val layoutResId: Int

    /**
     * Hook method called before drawer opens
     * Override this to perform actions before drawer opens
     */
    protected open fun onBeforeDrawerOpen() {}

    /**
     * Update the hamburger menu adapter with fresh data
     */
    private fun updateAdapterData() {
        // Replaces the whole hierarchy in the existing adapter, which setupRecyclerView must
        // already have created. Unlike setupRecyclerView, it forces the holder with !!.
        val vo = HamburgerHolder.getOrCreate()!!.myJsHamburger
        adapter!!.updateHierarchy(hamburgerMapper!!.createMenu(vo))
    }

    /**
     * Start activity with flags and delay
     */
    private fun startActivityDelayed(target: Class<*>, delay: Int, flags: Int) {
        // Each launch is posted to the handler, so it runs after the current click handling
        // returns, including the closeDrawer that ends onItemClicked. A delay of 0 still defers to
        // a later message. The delay is in milliseconds. The intent's flags are replaced, not
        // combined. The "next" transition is applied right after startActivity.
        handler!!.postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent(this@BaseDrawerActivity, target)
                intent.flags = flags
                startActivity(intent)
                PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
            }
        }, delay.toLong())
    }

    /**
     * Fetch AutoId and navigate to registration
     */
    private fun fetchAutoIdAndRegister() {
        // Offline, this shows the fifth entry of the error_type array in a snackbar and returns
        // before the progress dialog or request. The caller still closes the drawer afterwards.
        if (!networkChecker.isEnabled()) {
            showPhoneNumber(resources.getStringArray(R.array.error_type)[4])
            return
        }
        // Both listener callbacks dismiss this dialog before checking destroyed, so it is closed
        // even when the activity is already gone.
        JsProgressDialog.showDialog(this, null)
        val requestParams: MutableMap<String, String> = HashMap()
        // A stored auto id is sent back with localStored "true" and the saved AB flow; otherwise a
        // fresh id is requested for the REG flow. For example, a stored id gives the keys
        // localStored, autoId and abFlow, while an empty store gives only localStored and
        // registrationFlow.
        if (CommonUtils.hasText(userPreferences!!.getAutoId())) {
            requestParams["localStored"] = "true"
            requestParams["autoId"] = userPreferences!!.getAutoId()
            requestParams["abFlow"] = userPreferences!!.getAbFlow()
        } else {
            requestParams["localStored"] = "false"
            requestParams["registrationFlow"] = "REG"
        }
        // Every outcome while the activity is alive ends in RegistrationActivity. Only a non-null
        // response with status code
        // "0" stores the returned id and video flag. A null response, any other status, or an
        // error stores "0" instead.
        val listener: AutoIdGenerator.AutoIdListener<AutoIDVO> = object : AutoIdGenerator.AutoIdListener<AutoIDVO> {
            override fun onSuccess(idvo: AutoIDVO?) {
                JsProgressDialog.dismissDialog()
                if (destroyed) return
                if (idvo != null) {
                    // For example, a response with status code "0" saves its auto_id and
                    // video_record. A status of "1" saves "0" as the auto id and still opens
                    // registration.
                    if ("0" == idvo.responseStatusCode) {
                        getUserPreferences()!!.setAutoId(idvo.auto_id)
                        getUserPreferences()!!.setVideoRecord(idvo.video_record)
                        startActivityDelayed(RegistrationActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    } else {
                        getUserPreferences()!!.setAutoId("0")
                        startActivityDelayed(RegistrationActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                } else {
                    getUserPreferences()!!.setAutoId("0")
                    startActivityDelayed(RegistrationActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }

            override fun onError(e: Throwable) {
                JsProgressDialog.dismissDialog()
                if (destroyed) return
                getUserPreferences()!!.setAutoId("0")
                startActivityDelayed(RegistrationActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        // Results come back only through the listener above. Every path that reaches the
        // navigation launches RegistrationActivity with CLEAR_TOP and no delay.
        autoIdRepository.generateAutoId(requestParams, listener)
    }

    /**
     * Start activity with delay and extra data
     */
    private fun startActivityWithExtra(target: Class<*>, delay: Int, flags: Int, source: String) {
        // Same scheduling as startActivityDelayed, but it also adds a flowSource extra. The
        // upgrade path passes "Hamburger_Upgrade_JSA".
        handler!!.postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent(this@BaseDrawerActivity, target)
                intent.putExtra("flowSource", source)
                intent.flags = flags
                startActivity(intent)
                PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
            }
        }, delay.toLong())
    }

    /**
     * Track drawer click event
     */
    private fun trackDrawerClick(screenName: String?) {
        // Logs under the DrawerActivityLogin screen name, using the user's gender or a null gender
        // when logged out. screenName must be non-null because of the !!, which matters where an
        // item's own label is passed.
        val gender = if (loginInfo == null) null else loginInfo!!.gender
        JS.getInstance().factory.eventTracker.trackEvent(
            ScreenNames.screenNames["DrawerActivityLogin"],
            screenName!!,
            gender,
            null
        )
    }

    /**
     * Track an event with category and action
     */
    private fun trackEvent(category: String, action: String) {
        // When logged out, a fixed label replaces the gender. When login info exists, its gender
        // must be non-null because it is forced with !!.
        val gender = if (loginInfo == null) "Uregistered" else loginInfo!!.gender!!
        JS.getInstance().factory.eventTracker.trackEvent(category, action, gender, null)
    }

    /**
     * Handle toll-free number click
     */
    private fun onTollFreeClicked() {
        // Dials the toll-free number string resource through DialerHelper with false as the third
        // argument. tollFreeDialer is created only at the end of onCreate, so this needs onCreate
        // to have finished.
        tollFreeDialer.call(this, resources.getString(R.string.tollfree_number), false)
    }

    /**
     * Handle item click in hamburger menu
     * Maps menu item IDs to appropriate actions
     */
    override fun onItemClicked(item: Item?) {
        // Dispatches on the clicked item's numeric id; a null item or an unmatched id only closes
        // the drawer. Most branches log an event first, then navigate directly or through a 100 ms
        // handler post. Every branch that does not return early reaches the closeDrawer at the
        // end.
        val factory = JS.getInstance().factory
        when (item?.id) {

            // Starts the profile screen directly instead of through the handler, applies the
            // forward transition, and closes the drawer here as well as at the end.
            40 -> {
                startActivity(Intent(this@BaseDrawerActivity, MyProfileActivity::class.java))
                trackDrawerClick("Me (Username)")
                PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
                closeDrawer()
            }

            // REORDER_TO_FRONT brings an existing instance forward without clearing the activities
            // above it, unlike the CLEAR_TOP launches that follow.
            0 -> {
                trackDrawerClick("Home")
                startActivityDelayed(MyJsActivity::class.java, 100, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }

            10 -> {
                trackDrawerEvent("Search")
                startActivityDelayed(SearchFormMaterialActivity::class.java, 100, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            20 -> {
                trackDrawerEvent("Search by profile id")
                startActivityDelayed(SearchProfileByActivity::class.java, 100, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            30 -> {
                trackDrawerEvent("Saved Search")
                startActivityDelayed(SavedSearchListingActivity::class.java, 100, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            58 -> {
                trackDrawerEvent("Just Joined Matches")
                ActivityNavigator.openSearchResultsSimple(this@BaseDrawerActivity)
            }

            158 -> {
                trackEvent("VPL_Hamburger_Click", "Video_Profile")
                ActivityNavigator.openVideoListing(this@BaseDrawerActivity, "")
            }

            // Posting with 100 ms means the closeDrawer at the end of this method runs first, so
            // the drawer starts closing before the inbox opens. The same pattern repeats in the
            // posted branches below.
            90 -> {
                trackDrawerClick("Recent Profile Visitors")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxMatched(
                            this@BaseDrawerActivity, 15, SectionConfig.ProfileFilter.ALL_PROFILE.value, 15, "1"
                        )
                    }
                }, 100)
            }


            52 -> {

                trackDrawerClick("My Matches : hamburger")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openSearchResultsByLink(this@BaseDrawerActivity, null, "")
                    }
                }, 100)
            }

            // Offline, this shows the error snackbar and returns before logging, so the final
            // closeDrawer is skipped and the drawer stays open. Online, the session store's
            // hangout flag picks the hangout home or the chat contacts opened on the accepted tab.
            67 -> {
                if (!networkChecker.isEnabled()) {
                    showPhoneNumber(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                trackDrawerClick("Messages")
                if (factory.userSessionStore.isHangoutEnabled()) {
                    HangoutHomeActivity.start(this@BaseDrawerActivity)
                } else {
                    startActivity(
                        RealTimeChatContactActivity.newIntent(
                            this@BaseDrawerActivity, ContactTab.ACCEPTED.position
                        )
                    )
                }
            }

            // The inbox link is chosen inside the post, so it reads the hamburger details as they
            // stand about 100 ms later. Missing details or an AccMe of "0" (case-insensitive)
            // opens link 14; any other value, such as "3", opens 13.
            64 -> {
                trackDrawerClick("Acceptances icon")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        val hamburgerDetails = HamburgerHolder.getOrCreate()!!.hamburgerDetails
                        if (hamburgerDetails != null && !"0".equals(hamburgerDetails.AccMe, ignoreCase = true)) {
                            ActivityNavigator.openInboxWithLink(13, this@BaseDrawerActivity, "", false)
                        } else {
                            ActivityNavigator.openInboxWithLink(14, this@BaseDrawerActivity, "", false)
                        }
                    }
                }, 100)
                closeDrawer()
            }

            57 -> {
                trackDrawerClick("Match Alerts Hamburger")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openSearchResultsWithLink(
                            this@BaseDrawerActivity, null, null, null, null, ""
                        )
                    }
                }, 100)
            }

            63 -> {
                trackDrawerClick("Filtered Interests Received")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxWithLink(22, this@BaseDrawerActivity, "", false)
                    }
                }, 100)
            }

            // Same network gate and hangout-or-contacts choice as the messaging branch, with a
            // different event label.
            51 -> {
                if (!networkChecker.isEnabled()) {
                    showPhoneNumber(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                trackDrawerClick("Online Matches")
                if (factory.userSessionStore.isHangoutEnabled()) {
                    HangoutHomeActivity.start(this@BaseDrawerActivity)
                } else {
                    startActivity(
                        RealTimeChatContactActivity.newIntent(
                            this@BaseDrawerActivity, ContactTab.ACCEPTED.position
                        )
                    )
                }
            }

            // Opens the inbox immediately with no post, then applies the transition and closes the
            // drawer here and again at the end.
            61 -> {
                ActivityNavigator.openInboxWithLink(11, this@BaseDrawerActivity, "", false)
                trackDrawerClick("Interests icon")
                PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
                closeDrawer()
            }

            66 -> {
                trackDrawerClick("Blocked Profiles")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxWithLink(23, this@BaseDrawerActivity, "", false)
                    }
                }, 100)
            }

            80 -> {
                trackDrawerClick("Hamburger single click calling")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxWithLink(21, this@BaseDrawerActivity, "", false)
                    }
                }, 100)
            }

            62 -> {
                trackDrawerClick("Interests sent")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxWithLink(12, this@BaseDrawerActivity, "", false)
                    }
                }, 100)
            }

            // Logs the item's own label, so this branch depends on a non-null label reaching
            // trackDrawerClick.
            56 -> {
                trackDrawerClick(item?.label)
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openSearchResultsType5(this@BaseDrawerActivity)
                    }
                }, 100)
            }

            53 -> {
                trackDrawerClick(HamburgerItem.HAM_MUTUAL_MATCHES.title)
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openSearchResultsType3(this@BaseDrawerActivity)
                    }
                }, 100)
            }

            55 -> {
                trackDrawerClick(HamburgerItem.HAMBURGER_KUNDLI.title)
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openSearchResultsWithFlags(this@BaseDrawerActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                }, 100)
            }

            54 -> {
                trackDrawerClick(HamburgerItem.HAM_MEMBERS_LOOKING_FOR_ME.title)
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openSearchResultsType4(this@BaseDrawerActivity)
                    }
                }, 100)
            }

            70 -> {
                trackDrawerClick("Shortlisted profiles")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxWithLink(19, this@BaseDrawerActivity, "", false)
                    }
                }, 100)
            }

            68 -> {
                trackDrawerClick("Who Viewed My Contacts")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        ActivityNavigator.openInboxWithLink(20, this@BaseDrawerActivity, "", false)
                    }
                }, 100)
            }

            // Chosen at post time: missing details or a countIDeclined of "0" opens link 17,
            // otherwise link 18.
            65 -> {
                trackDrawerClick("Declined Members")
                handler!!.postDelayed(object : Runnable {
                    override fun run() {
                        val hamburgerDetails = HamburgerHolder.getOrCreate()!!.hamburgerDetails
                        if (hamburgerDetails != null && !"0".equals(hamburgerDetails.countIDeclined, ignoreCase = true)) {
                            ActivityNavigator.openInboxWithLink(18, this@BaseDrawerActivity, "", false)
                        } else {
                            ActivityNavigator.openInboxWithLink(17, this@BaseDrawerActivity, "", false)
                        }
                    }
                }, 100)
            }


            // The FAQ contact-us is filtered by the "Service" and "Membership" tags only when the
            // user is logged in. Both no login info and a logged-out login info show the plain FAQ
            // screen.
            105 -> {
                val userInfo = loginInfo
                if (userInfo != null) {
                    if (userInfo.isUserLoggedIn) {
                        val list: MutableList<String> = ArrayList()
                        list.add("Service")
                        list.add("Membership")
                        Freshchat.showFAQs(
                            this, FaqOptions().filterContactUsByTags(list, "Conversation")
                        )
                    } else {
                        Freshchat.showFAQs(this)
                    }
                } else {
                    Freshchat.showFAQs(this)
                }
                closeDrawer()
            }

            150 -> {
                trackDrawerClick("Rate the application")
                factory.frequencyRatePolicy.handle(this@BaseDrawerActivity, true)
            }

            120 -> {
                trackDrawerEvent("About us")
                startActivityDelayed(AboutUsActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            110 -> {
                startActivityDelayed(AssistanceActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                trackDrawerEvent("Assistance")
            }

            // Opens the problem report with a fixed prompt text and logs no event.
            140 -> {
                ReportProblem.start(
                    this@BaseDrawerActivity,
                    ReportProblem.ReportType.REPORT_A_PROBLEM,
                    "Please describe what you were trying to do"
                )
            }

            // Menu path to the same dialer call that the logged-out toll-free footer view uses.
            130 -> onTollFreeClicked()

            // These settings entries start their screens directly, with no event or transition.
            106 -> startActivity(
                Intent(
                    this@BaseDrawerActivity, PrivacySettingsActivity::class.java
                )
            )

            101 -> startActivity(
                Intent(
                    this@BaseDrawerActivity,
                    NotificationSettingsActivity::class.java
                )
            )

            102 -> startActivity(
                Intent(
                    this@BaseDrawerActivity,
                    ChangePasswordActivity::class.java
                )
            )

            104 -> startActivity(
                Intent(
                    this@BaseDrawerActivity,
                    DeleteProfileActivity::class.java
                )
            )

            103 -> {

                // This branch and the next open the same web activity, differing only in the
                // relative path they pass, and each applies the forward transition.
                ProfileVisibilityWebAcitivity.launch(this@BaseDrawerActivity, "/static/hideOption?")
                PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
            }

            1000 -> {

                ProfileVisibilityWebAcitivity.launch(this@BaseDrawerActivity, "/static/unHideOption?")
                PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
            }

            170 -> {

                startActivity(Intent(this@BaseDrawerActivity, RefferalWebActivity::class.java))
                trackDrawerClick("Refer")
            }

            100 -> {

                startActivityDelayed(SettingsActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                trackDrawerClick("Settings")
            }

            115 -> {
                val intent = Intent(this@BaseDrawerActivity, SuccessStoriesWebActivity::class.java)
                startActivity(intent)
                trackDrawerClick("Sucess Stories")
            }

            160 -> {

                // Logs with the fixed label "Registered" whatever the login state, then hands
                // logout to the navigator. The final closeDrawer still runs after it.
                factory.eventTracker.trackEvent("Settings", "Logout", "Registered", null)
                ActivityNavigator.logout(this@BaseDrawerActivity)


            }

            107 -> {
                // Opens the profile screen through startWithTab, passing the two int arguments
                // unchanged.
                MyProfileActivity.startWithTab(this, 21, 1)
            }
            else -> {
            }
        }
        // Shared exit for every branch that did not return early.
        closeDrawer()
    }

    /**
     * Track drawer event with label parameter
     */
    private fun trackDrawerEvent(event: String) {
        // Differs from trackDrawerClick only in using a fixed label instead of null when logged
        // out. A logged-in user's gender is passed as is and may be null.
        val gender = if (loginInfo == null) "Uregistered" else loginInfo!!.gender
        JS.getInstance().factory.eventTracker.trackEvent(
            ScreenNames.screenNames["DrawerActivityLogin"],
            event,
            gender,
            null
        )
    }

    /**
     * Handle just joined click
     */
    override fun onJustJoinedClick() {
        // Same destination as the just-joined menu branch, but with its own event label, a
        // transition, and no handler post.
        trackDrawerClick("Just Joined icon")
        ActivityNavigator.openSearchResultsSimple(this@BaseDrawerActivity)
        PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
        closeDrawer()
    }

    /**
     * Handle interest received click
     */
    override fun onInterestReceivedClick() {
        // Same destination, label, transition and drawer close as the interests menu branch,
        // reached through its own listener callback.
        trackDrawerClick("Interests icon")
        ActivityNavigator.openInboxWithLink(11, this@BaseDrawerActivity, "", false)
        PageTransition.overrideTransition(this@BaseDrawerActivity, "next")
        closeDrawer()
    }

    /**
     * Handle accepted members click
     */
    override fun onAcceptedMembersClick() {
        // Same AccMe-based choice between links 13 and 14 as the menu branch, made immediately
        // instead of inside a post.
        trackDrawerClick("Acceptances icon")
        val hamburgerDetails = HamburgerHolder.getOrCreate()!!.hamburgerDetails
        if (hamburgerDetails != null && !"0".equals(hamburgerDetails.AccMe, ignoreCase = true)) {
            ActivityNavigator.openInboxWithLink(13, this@BaseDrawerActivity, "", false)
        } else {
            ActivityNavigator.openInboxWithLink(14, this@BaseDrawerActivity, "", false)
        }
        closeDrawer()
    }

    /**
     * Group clicks are not handled here
     */
    override fun onGroupClicked(group: MenuGroup?) {

    }

    /**
     * Handle membership upgrade click
     */
    fun onUpgradeMembershipClicked() {
        // Reached from the logged-in footer and both membership message views through onClick. The
        // zero-delay post means the closeDrawer below runs before the upgrade screen starts.
        trackDrawerClick("Membership")
        startActivityWithExtra(
            MPWelcomeWebViewActivity::class.java,
            0,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            "Hamburger_Upgrade_JSA"
        )
        closeDrawer()
    }

    /**
     * Handle login button click
     */
    fun onLoginButtonClicked() {
        // Uses slide animations through overridePendingTransition directly rather than
        // PageTransition.
        trackDrawerEvent("Login")
        LoginActivity.startLogin(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        closeDrawer()
    }

    /**
     * Handle register button click
     */
    fun onRegisterButtonClicked() {
        trackDrawerEvent("Register")
        // Whatever path this takes, including the offline snackbar, the drawer is closed right
        // after it returns.
        fetchAutoIdAndRegister()
        closeDrawer()
    }

    /**
     * Refresh hamburger data from external source
     */
    fun refreshHamburgerData(vo: MyJsHamburgerVO?) {
        // The vo argument only gates the refresh. The menu and messages are rebuilt from
        // HamburgerHolder's cached object, so what appears is whatever the holder contains, not
        // necessarily vo. Logged-out users, a null argument and a destroyed activity cause no
        // change.
        if (!destroyed && isHamburgerEnabled && loginInfo != null && vo != null) {
            Logger.debug("DrawerActivity", "refreshHamburgerData")
            updateAdapterData()
            bindHamburgerMessages()
        }
    }

    /**
     * Whether the hamburger menu is enabled
     */
    protected val isHamburgerEnabled: Boolean
        get() = true

    /**
     * Show a message in a snackbar
     */
    fun showPhoneNumber(contactNumber: String?) {
        // Shows any given text, such as the offline error, in a long snackbar anchored on the
        // content view, raising the text line limit to 3. Nothing is shown when the window is
        // null, and a null text fails the !!.
        val window = window
        if (window != null) {
            val rootView = window.decorView.findViewById<View>(android.R.id.content)
            val snackbar = Snackbar.make(
                rootView, (contactNumber)!!, Snackbar.LENGTH_LONG
            )
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.maxLines = 3
            snackbar.show()
        }
    }

    /**
     * Show welcome band customization for profile header
     */
    open fun showWelcomeBand(item: WelcomeBand.WelcomeBandItem?) {
        // Replaces the toolbar content with a header showing the band's image and heading. Calling
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other display flags, so
        // configureActionBar is called again at the end to restore the home button.
        val actionBar = supportActionBar
        if (actionBar != null && item != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            // Removes the start inset after the navigation icon, so the custom header sits right
            // beside it.
            toolbar.setContentInsetStartWithNavigation(0)
            val colorDrawable: Drawable?
            if ("M".equals(
                    JS.getInstance().factory.userSessionStore.getGender(),
                    ignoreCase = true
                )
            ) {
                // The stored gender being "M", compared case-insensitively, selects the false
                // variant of this cached drawable; any other value selects true. The same drawable
                // fills all three drawable arguments of loadImage.
                colorDrawable =
                    JS.getInstance().factory.glideDrawableCache.getDrawable(5, false)
            } else {
                colorDrawable =
                    JS.getInstance().factory.glideDrawableCache.getDrawable(5, true)
            }
            // Inflated with the toolbar as parent for layout parameters but not attached;
            // setCustomView attaches it.
            val layout = LayoutInflater.from(this).inflate(R.layout.custom_toolbar_layout, toolbar, false)
            val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
            val ivHeader = layout.findViewById<CircleImageView>(R.id.user_civ_header)
            GlideDrawableCache.loadImage(item.userImage, ivHeader, colorDrawable, colorDrawable, colorDrawable)
            tvTitle.text = item.heading
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(this@BaseDrawerActivity, MyProfileActivity::class.java))
                }
            })
            actionBar.setCustomView(layout)
            configureActionBar(actionBar)
        }
    }

    /**
     * Handle back button press
     */
    override fun onBackPressed() {
        // Back first closes an open start drawer, and only a closed drawer lets the press reach
        // the superclass. An IllegalStateException from either call is caught and printed, so the
        // press is dropped instead of crashing.
        try {
            if (isHamburgerEnabled && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                super.onBackPressed()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Handle click events for footer buttons
     */
    override fun onClick(v: View) {
        // Ids without a case here are ignored. Only the views wired in initViews reach this
        // method.
        when (v.id) {
            R.id.ll_logged_in_footer, R.id.btn_membership_bottom_message, R.id.tv_membership_top_message -> onUpgradeMembershipClicked()
            R.id.btn_login -> onLoginButtonClicked()
            R.id.btn_register -> onRegisterButtonClicked()
            R.id.tv_logged_out_toll_free -> onTollFreeClicked()
        }
    }

    /**
     * Initialize drawer activity in onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here. setContentView precedes initViews so the lookups succeed. The
        // dependencies are set before the hamburger setup, which uses hamburgerMapper and
        // loginInfo. The subclass layout is inflated with attachToRoot false and added to
        // content_frame explicitly.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_drawer)

        // Initialize views
        initViews()

        // Initialize dependencies
        handler = Handler()
        userPreferences = JS.getInstance().factory.userSessionStore
        networkChecker = JS.getInstance().factory.tokenProvider
        JS.getInstance().factory.sessionManager
        hamburgerMapper = HamburgerMenuFactory(userPreferences!!)
        loginInfo = userPreferences!!.getUserLoginInfo()
        autoIdRepository = AutoIdGeneratorImpl()

        // Set up content view
        contentFrame = findViewById(R.id.content_frame)
        // layoutResId comes from the subclass. content_frame supplies layout parameters during
        // inflation and then receives the view through addView.
        val contentView = LayoutInflater.from(this).inflate(layoutResId, contentFrame, false)
        contentFrame!!.addView(contentView)

        // Configure drawer layout
        if (isHamburgerEnabled) {
            // Logged-in users get gravity 0 for the list and no edit-profile prompt or toll-free
            // link. Everyone else gets the list centered vertically with both views shown.
            val params = hamburgerRecyclerView.layoutParams as FrameLayout.LayoutParams
            if (loginInfo != null && loginInfo!!.isUserLoggedIn) {
                loggedOutEditProfileView.visibility = View.GONE
                tollFreeView.visibility = View.GONE
                params.gravity = 0
            } else {
                loggedOutEditProfileView.visibility = View.VISIBLE
                tollFreeView.visibility = View.VISIBLE
                params.gravity = Gravity.CENTER_VERTICAL
            }
            hamburgerRecyclerView.layoutParams = params

            // Setup recycler view
            setupRecyclerView()

            // Apply hamburger data
            bindHamburgerMessages()

            // Update footer visibility
            updateFooterVisibility()

            // Enable drawer
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            // Disable drawer if hamburger is not enabled
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // Setup toolbar
        setupToolbar()
        // The dialer is created last, so toll-free clicks only work once onCreate has finished.
        tollFreeDialer = DialerHelper()
    }

    /**
     * Clean up resources
     */
    override fun onDestroy() {
        // Set before anything else, so listener callbacks and refreshes arriving during teardown
        // return early.
        destroyed = true
        // Runnables already posted are removed before handler is nulled. Any
        // new post through handler!! throws from here on.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        // Later !! uses of these fields would throw. The destroyed checks in the auto-id listener
        // and refreshHamburgerData keep those paths from reaching them.
        userPreferences = null
        hamburgerMapper = null
        adapter = null
        super.onDestroy()
    }

    /**
     * Handle options item selection (including hamburger icon)
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button calls the onBeforeDrawerOpen hook and then opens the start drawer,
        // consuming the event. Because isHamburgerEnabled returns true in this class, the back
        // branch runs only if that changes.
        if (item.itemId == android.R.id.home) {
            if (isHamburgerEnabled) {
                onBeforeDrawerOpen()
                drawerLayout.openDrawer(GravityCompat.START)
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Get user preferences instance for subclass usage
     */
    protected fun getUserPreferences(): UserSessionStore? {
        return userPreferences
    }

    companion object
}
