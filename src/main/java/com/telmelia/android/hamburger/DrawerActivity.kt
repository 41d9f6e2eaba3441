/*
 * Hosts every screen that shows the side menu: it puts the subclass layout inside a shared drawer
 * frame, binds the drawer views, and fills a hierarchical menu list from the cached menu data.
 * Menu taps come back through the HamburgerListener callbacks, chiefly onItemClicked.
 * onItemClicked tracks an analytics event and then opens a screen, either directly or through
 * Runnables posted on one Handler. A pending saved-search id held in UserSessionStore can stop any
 * menu tap and show a save prompt first. The login state read once in onCreate decides which
 * header, footer and list gravity are shown and what gender label goes into analytics.
 */
package com.telmelia.android.hamburger

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.AboutUsActivity
import com.telmelia.android.activities.ChangePasswordActivity
import com.telmelia.android.activities.DeleteProfileActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.activities.ProfileVisibilityWebAcitivity
import com.telmelia.android.activities.ReportProblem
import com.telmelia.android.activities.SavedSearchActivity
import com.telmelia.android.activities.SavedSearchListingActivity
import com.telmelia.android.activities.SearchProfileByActivity
import com.telmelia.android.activities.SuccessStoriesWebActivity
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.activities.base.RefferalWebActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.config.HamburgerItem
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.SectionConfig.ProfileFilter
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.hamburger.autoid.AutoIdGenerator
import com.telmelia.android.hamburger.autoid.AutoIdGeneratorImpl
import com.telmelia.android.hamburger.hierarchy.Group2
import com.telmelia.android.hamburger.hierarchy.HierarchyAdapter
import com.telmelia.android.hamburger.hierarchy.HierarchyAdapter as HierarchyBaseAdapter
import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.hangout.home.HangoutHomeActivity
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter.Tab as ChatTab
import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.notificationsettings.NotificationSettingsActivity
import com.telmelia.android.registration.regnew.RegistrationActivity
import com.telmelia.android.searchform.SearchFormMaterialActivity
import com.telmelia.android.settings.SettingsActivity
import com.telmelia.android.settings.assistance.AssistanceActivity
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.HamburgerHolder

/**
 * Subclasses supply layoutId and may turn the drawer off through isDrawerEnabled. When it is off,
 * the drawer is locked shut and the toolbar home button acts as back.
 */
abstract class DrawerActivity : BaseActivity(), HamburgerListener {
    /**
     * Runs every delayed launch in this class. It is created in onCreate and cleared in onDestroy,
     * so any code that calls it with !! must run between those two.
     */
    private var handler: Handler? = null
    /**
     * Session store read for login info, the pending saved-search id, the prompt opt-out flag and
     * the registration auto id. It is written back by the save prompt and by the registration
     * flow.
     */
    private var userPrefs: UserSessionStore? = null
    private var menuBuilder: HamburgerMenuFactory? = null
    /**
     * Read once in onCreate and never refreshed here, so header, footer and analytics gender
     * reflect the state at creation time.
     */
    private var loginInfo: UserLoginInfo? = null
    private var menuAdapter: HierarchyBaseAdapter? = null
    private var unbinder: Unbinder? = null
    /**
     * Created only at the end of onCreate, so callTollFree depends on onCreate having finished.
     */
    private var tollFreeDialer: DialerHelper? = null
    private var autoIdService: AutoIdGenerator? = null
    private var connectivityChecker: TokenProvider? = null

    @BindView(R.id.hamburger_footer_upgrade_membership)
    @JvmField
    var mBottomMembershipButton: AppCompatButton? = null

    @BindView(R.id.drawer_layout)
    @JvmField
    var mDrawerLayout: DrawerLayout? = null

    @BindView(R.id.hamburger_recycler_view)
    @JvmField
    var mHamburgerRecyclerView: RecyclerView? = null

    @BindView(R.id.hamburger_logged_in_footer)
    @JvmField
    var mLoggedInFooter: LinearLayout? = null

    @BindView(R.id.hamburger_logged_out_edit_profile)
    @JvmField
    var mLoggedOutEditProfileView: LinearLayout? = null

    @BindView(R.id.hamburger_logged_out_footer)
    @JvmField
    var mLoggedOutFooter: LinearLayout? = null

    @BindView(R.id.hamburger_toll_free)
    @JvmField
    var mLoggedOutTollFree: TextView? = null

    @BindView(R.id.hamburger_membership_renew_ext_message)
    @JvmField
    var mMembershipRenewExtMessageView: TextView? = null

    @BindView(R.id.hamburger_membership_renew_start_message)
    @JvmField
    var mMembershipRenewStartMessageView: TextView? = null

    @BindView(R.id.hamburger_membership_top_message)
    @JvmField
    var mMembershipTopMessageView: TextView? = null

    @BindView(R.id.toolbar)
    @JvmField
    var mToolbar: Toolbar? = null

    /**
     * Resource id of the subclass content layout, which onCreate inflates into content_frame
     * inside the shared drawer layout.
     */
    abstract val layoutId: Int
    /**
     * Called from onOptionsItemSelected just before the drawer opens. It is empty here.
     */
    protected fun prepareDrawerOpen() {
    }

    /**
     * Defaults to true. When false, onCreate skips the menu setup and locks the drawer closed,
     * setupToolbar shows the back icon, and the home button calls onBackPressed.
     */
    protected open val isDrawerEnabled: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
        userPrefs = JS.getInstance().factory.userSessionStore
        connectivityChecker = JS.getInstance().factory.tokenProvider
        menuBuilder = HamburgerMenuFactory(userPrefs!!)
        loginInfo = userPrefs!!.getUserLoginInfo()
        autoIdService = AutoIdGeneratorImpl()
        // The base drawer layout goes in first, and the subclass layout is nested into its
        // content_frame. Views from both end up in one hierarchy for binding.
        setContentView(R.layout.activity_base_drawer)
        val contentFrame = findViewById<View>(R.id.content_frame) as FrameLayout
        val inflater = LayoutInflater.from(this)
        // Inflating with attachToRoot false and then calling addView uses content_frame's layout
        // params for the child while adding it exactly once.
        val child = inflater.inflate(layoutId, contentFrame, false)
        contentFrame.addView(child)
        // Binding must follow both inflations, because the @BindView fields are dereferenced with
        // !! immediately below and would be null before this call.
        unbinder = ButterKnife.bind(this)
        if (isDrawerEnabled) {
            val layoutParams = mHamburgerRecyclerView!!.layoutParams as FrameLayout.LayoutParams
            // A missing loginInfo and a present but not-logged-in loginInfo are both treated as
            // logged out. That shows the edit-profile and toll-free views and centres the menu
            // list vertically.
            if (loginInfo == null || !loginInfo!!.isUserLoggedIn) {
                mLoggedOutEditProfileView!!.visibility = View.VISIBLE
                mLoggedOutTollFree!!.visibility = View.VISIBLE
                layoutParams.gravity = Gravity.CENTER_VERTICAL
            } else {
                mLoggedOutEditProfileView!!.visibility = View.GONE
                mLoggedOutTollFree!!.visibility = View.GONE
                layoutParams.gravity = Gravity.NO_GRAVITY
            }
            mHamburgerRecyclerView!!.layoutParams = layoutParams
            // Both setupRecyclerView and updateMembershipMessages read the cached menu data from
            // HamburgerHolder, so that cache should be filled before this activity is created.
            setupRecyclerView()
            updateMembershipMessages()
            updateFooterVisibility()
            mDrawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            // Locked closed, the drawer cannot be swiped open, and onOptionsItemSelected will not
            // open it because isDrawerEnabled is false.
            mDrawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        // Runs in both branches because the toolbar icon itself depends on isDrawerEnabled.
        setupToolbar()
        tollFreeDialer = DialerHelper()
    }

    override fun onDestroy() {
        handler = null
        userPrefs = null
        menuBuilder = null
        // Releases ButterKnife's bindings. The unbinder is only set in onCreate, so this assumes
        // onCreate completed.
        unbinder!!.unbind()
        unbinder = null
        menuAdapter = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // While the drawer is open, back only closes it. The activity's own back handling runs
        // only once it is closed or disabled.
        if (isDrawerEnabled && mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
            mDrawerLayout!!.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Maps each menu item id to a screen. Ids with no case fall through to the empty else branch,
     * and only the drawer is closed. Most cases post their launch on handler with a 100 ms delay,
     * so the closeDrawer call at the end of this method begins before the new screen opens. A few
     * cases launch at once and close the drawer themselves.
     */
    override fun onItemClicked(item: Item?) {
        val factory = JS.getInstance().factory
        // Every tap is intercepted while a pending saved-search id exists and the prompt has not
        // been turned off. The chosen item is handed to the prompt so its negative button can
        // replay this same click.
        if (!TextUtils.isEmpty(userPrefs!!.getPendingSearchId()) && !userPrefs!!.isSavePromptDisabled()) {
            closeDrawer()
            showSaveSearchPrompt(item)
            factory.eventTracker.trackScreen("Save Search Prompt")
            // This return skips the closeDrawer at the end of the method, which is fine because
            // the drawer was already closed just above.
            return
        } else {
            // When item is null, item?.id is null and matches no numeric case. Only the final
            // closeDrawer runs.
            when (item?.id) {
                0 -> {
                    trackScreenEvent("Home")
                    // REORDER_TO_FRONT brings an existing instance of that activity to the top of
                    // the task instead of stacking a new copy.
                    startActivityDelayed(
                        MyJsActivity::class.java,
                        100,
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    )
                }
                40 -> {
                    // This case launches synchronously and closes the drawer here. The closeDrawer
                    // after the when block then runs a second time on an already closing drawer.
                    startActivity(Intent(this, MyProfileActivity::class.java))
                    trackScreenEvent("Me (Username)")
                    PageTransition.overrideTransition(this, "next")
                    closeDrawer()
                }
                10 -> {
                    trackLoginEvent("Search")
                    startActivityDelayed(
                        SearchFormMaterialActivity::class.java,
                        100,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
                20 -> {
                    trackLoginEvent("Search by profile id")
                    startActivityDelayed(
                        SearchProfileByActivity::class.java,
                        100,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
                30 -> {
                    trackLoginEvent("Saved Search")
                    startActivityDelayed(
                        SavedSearchListingActivity::class.java,
                        100,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
                58 -> {
                    trackLoginEvent("Just Joined Matches")
                    // This launch and the one in case 158 are not delayed, so they start before
                    // the drawer closes.
                    ActivityNavigator.Companion.openSearchResultsSimple(this)
                }
                158 -> {
                    trackEvent("VPL_Hamburger_Click", "Video_Profile")
                    ActivityNavigator.Companion.openVideoListing(this, "")
                }
                90 -> {
                    trackScreenEvent("Recent Profile Visitors")
                    // The inbox arguments are passed through to ActivityNavigator as they are. The
                    // 100 ms post lets the closeDrawer at the end of onItemClicked start first.
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxMatched(this@DrawerActivity,
                                15,
                                ProfileFilter.ALL_PROFILE.value,
                                15, "1") },
                        100
                    )
                }
                52 -> {
                    trackScreenEvent("My Matches : hamburger")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openSearchResultsByLink(this@DrawerActivity, null, "") },
                        100
                    )
                }
                61 -> {
                    // This case opens the inbox synchronously with a page transition, unlike the
                    // posted inbox cases around it.
                    ActivityNavigator.Companion.openInboxWithLink(
                        11,
                        this,
                        "",
                        false
                    )
                    trackScreenEvent("Interests icon")
                    PageTransition.overrideTransition(this, "next")
                    closeDrawer()
                }
                64 -> {
                    trackScreenEvent("Acceptances icon")
                    // The inbox link is chosen inside the delayed Runnable, so it uses the cached
                    // details as they are 100 ms after the tap. For example, AccMe "3" gives 13,
                    // while AccMe "0" or missing details give 14. A null AccMe also gives 13,
                    // because "0".equals(null) is false.
                    handler!!.postDelayed({
                        val paidInfo =
                            HamburgerHolder.getOrCreate()!!.hamburgerDetails
                        if (null != paidInfo && !"0".equals(
                                paidInfo.AccMe,
                                ignoreCase = true
                            )
                        ) {
                            ActivityNavigator.Companion.openInboxWithLink(
                                13,
                                this,
                                "",
                                false
                            )
                        } else {
                            ActivityNavigator.Companion.openInboxWithLink(
                                14,
                                this,
                                "",
                                false
                            )
                        }
                    }, 100)
                    closeDrawer()
                }
                56 -> {
                    // item!! cannot throw here, because item?.id matched 56, which requires a
                    // non-null item.
                    trackScreenEvent(item!!.label)
                    handler!!.postDelayed(
                        { ActivityNavigator.openSearchResultsType5(this@DrawerActivity) }, 100
                    )
                }
                70 -> {
                    trackScreenEvent("Shortlisted profiles")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxWithLink(
                            19,
                            this@DrawerActivity,
                            "",
                            false
                        ) },
                        100
                    )
                }
                62 -> {
                    trackScreenEvent("Interests sent")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxWithLink(
                            12,
                            this@DrawerActivity,
                            "",
                            false
                        ) },
                        100
                    )
                }
                63 -> {
                    trackScreenEvent("Filtered Interests Received")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxWithLink(
                            22,
                            this@DrawerActivity,
                            "",
                            false
                        ) },
                        100
                    )
                }
                66 -> {
                    trackScreenEvent("Blocked Profiles")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxWithLink(
                            23,
                            this@DrawerActivity,
                            "",
                            false
                        ) },
                        100
                    )
                }
                67 -> {
                    // When isEnabled() returns false, the screen shows the fifth string of the
                    // error_type array and does not navigate.
                    if (connectivityChecker!!.isEnabled()) {
                        trackScreenEvent("Messages")
                        // The hangout home replaces the chat contact list when that flag is on.
                        // Otherwise the contact list opens on the ACCEPTED tab.
                        if (factory.userSessionStore.isHangoutEnabled()) {
                            HangoutHomeActivity.Companion.start(this)
                        } else {
                            startActivity(
                                RealTimeChatContactActivity.Companion.newIntent(
                                    this,
                                    ChatTab.ACCEPTED.position
                                )
                            )
                        }
                    } else {
                        showSnackbar(resources.getStringArray(R.array.error_type)[4])
                        // Returning early skips the final closeDrawer, so the drawer stays open
                        // behind the snackbar.
                        return
                    }
                }
                51 -> {
                    // This case runs the same logic as case 67 and differs only in the analytics
                    // label.
                    if (connectivityChecker!!.isEnabled()) {
                        trackScreenEvent("Online Matches")
                        if (factory.userSessionStore.isHangoutEnabled()) {
                            HangoutHomeActivity.Companion.start(this)
                        } else {
                            startActivity(
                                RealTimeChatContactActivity.Companion.newIntent(
                                    this,
                                    ChatTab.ACCEPTED.position
                                )
                            )
                        }
                    } else {
                        showSnackbar(resources.getStringArray(R.array.error_type)[4])
                        return
                    }
                }
                105 -> {
                    // Only a logged-in user gets the FAQ view filtered to the two tags. A null or
                    // logged-out loginInfo opens the unfiltered FAQ screen.
                    if (loginInfo != null) {
                        if (loginInfo!!.isUserLoggedIn) {
                            val tags = ArrayList<String>()
                            tags.add("Service")
                            tags.add("Membership")
                            Freshchat.showFAQs(this, FaqOptions().filterContactUsByTags(tags,"Conversation"))
                        } else {
                            Freshchat.showFAQs(this)
                        }
                    } else {
                        Freshchat.showFAQs(this)
                    }
                    closeDrawer()
                }
                100 -> {
                    // A delay of 0 still goes through handler, so the launch runs after this
                    // method returns and after closeDrawer.
                    startActivityDelayed(SettingsActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    trackScreenEvent("Settings")
                }
                // These direct launches use no flags or transition, so a new instance is stacked
                // each time.
                106 -> startActivity(
                    Intent(
                        this,
                        PrivacySettingsActivity::class.java
                    )
                )
                101 -> startActivity(
                    Intent(
                        this,
                        NotificationSettingsActivity::class.java
                    )
                )
                // The two numeric arguments are passed to MyProfileActivity.startWithTab
                // unchanged.
                107 -> MyProfileActivity.startWithTab(
                    this,
                    21,
                    1
                )
                103 -> {
                    // The two visibility cases differ only in the relative path handed to the web
                    // activity.
                    ProfileVisibilityWebAcitivity.launch(
                        this,
                        "/static/hideOption?"
                    )
                    PageTransition.overrideTransition(this, "next")
                }
                1000 -> {
                    ProfileVisibilityWebAcitivity.launch(
                        this,
                        "/static/unHideOption?"
                    )
                    PageTransition.overrideTransition(this, "next")
                }
                102 -> startActivity(Intent(
                    this,
                    ChangePasswordActivity::class.java
                ))
                104 -> startActivity(Intent(
                    this,
                    DeleteProfileActivity::class.java
                ))
                160 -> {
                    // Logout is tracked with fixed labels through the event tracker before
                    // ActivityNavigator.logout runs. It does not go through trackScreenEvent.
                    factory.eventTracker.trackEvent(
                        "Settings",
                        "Logout",
                        "Registered",
                        null
                    )
                    ActivityNavigator.Companion.logout(this)
                }
                110 -> {
                    startActivityDelayed(AssistanceActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    trackLoginEvent("Assistance")
                }
                140 -> ReportProblem.start(
                    this,
                    ReportProblem.ReportType.REPORT_A_PROBLEM,
                    "Please describe what you were trying to do"
                )
                // Case 130 uses the same dialer path as the toll-free view's click handler.
                130 -> callTollFree()
                150 -> {
                    trackScreenEvent("Rate the application")
                    // Passes true to the rating policy's handle call. The policy decides what is
                    // shown.
                    factory.frequencyRatePolicy.handle(this, true)
                }
                120 -> {
                    trackLoginEvent("About us")
                    startActivityDelayed(AboutUsActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                65 -> {
                    trackScreenEvent("Declined Members")
                    // Same shape as case 64, keyed on countIDeclined. A value of "0" or missing
                    // details opens link 17, and any other value opens link 18.
                    handler!!.postDelayed({
                        val hamburgerDetails =
                            HamburgerHolder.getOrCreate()!!.hamburgerDetails
                        if (null != hamburgerDetails && !"0".equals(
                                hamburgerDetails.countIDeclined,
                                ignoreCase = true
                            )
                        ) {
                            ActivityNavigator.Companion.openInboxWithLink(
                                18,
                                this,
                                "",
                                false
                            )
                        } else {
                            ActivityNavigator.Companion.openInboxWithLink(
                                17,
                                this,
                                "",
                                false
                            )
                        }
                    }, 100)
                }
                115 -> {
                    startActivity(Intent(this, SuccessStoriesWebActivity::class.java))
                    trackScreenEvent("Sucess Stories")
                }
                170 -> {
                    startActivity(Intent(this, RefferalWebActivity::class.java))
                    trackScreenEvent("Refer")
                }
                53 -> {
                    // The screen names come from HamburgerItem titles, so renaming those entries
                    // changes the analytics labels.
                    trackScreenEvent(HamburgerItem.HAM_MUTUAL_MATCHES.title)
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openSearchResultsType3(this@DrawerActivity) },
                        100
                    )
                }
                55 -> {
                    trackScreenEvent(HamburgerItem.HAMBURGER_KUNDLI.title)
                    handler!!.postDelayed(
                        { ActivityNavigator.openSearchResultsWithFlags(this@DrawerActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP) },
                        100
                    )
                }
                54 -> {
                    trackScreenEvent(HamburgerItem.HAM_MEMBERS_LOOKING_FOR_ME.title)
                    handler!!.postDelayed(
                        { ActivityNavigator.openSearchResultsType4(this@DrawerActivity) },
                        100
                    )
                }
                57 -> {
                    trackScreenEvent("Match Alerts Hamburger")
                    handler!!.postDelayed(
                        {
                            ActivityNavigator.openSearchResultsWithLink(
                                this@DrawerActivity,
                                null,
                                null,
                                null,
                                null,
                                ""
                            )
                        },
                        100
                    )
                }
                80 -> {
                    trackScreenEvent("Hamburger single click calling")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxWithLink(
                            21,
                            this@DrawerActivity,
                            "",
                            false
                        ) },
                        100
                    )
                }
                68 -> {
                    trackScreenEvent("Who Viewed My Contacts")
                    handler!!.postDelayed(
                        { ActivityNavigator.Companion.openInboxWithLink(
                            20,
                            this@DrawerActivity,
                            "",
                            false
                        ) },
                        100
                    )
                }
                else -> {
                }
            }
        }
        // Every path that reaches here closes the drawer. The early returns for the save prompt
        // and the offline snackbar bypass this line.
        closeDrawer()
    }

    /**
     * Group taps need no action here, presumably because the adapter handles expanding and
     * collapsing.
     */
    override fun onGroupClicked(group: Group2?) {
        // No op
    }

    /**
     * Shortcut callbacks from the adapter launch at once, without the save-search prompt check or
     * the 100 ms delay that onItemClicked uses.
     */
    override fun onJustJoinedClick() {
        trackScreenEvent("Just Joined icon")
        ActivityNavigator.Companion.openSearchResultsSimple(this)
        PageTransition.overrideTransition(this, "next")
        closeDrawer()
    }

    /**
     * Uses the same AccMe rule as case 64 in onItemClicked, but checks it synchronously at tap
     * time.
     */
    override fun onAcceptedMembersClick() {
        trackScreenEvent("Acceptances icon")
        val paidInfo =
            HamburgerHolder.getOrCreate()!!.hamburgerDetails
        if (null != paidInfo && !"0".equals(
                paidInfo.AccMe,
                ignoreCase = true
            )
        ) {
            ActivityNavigator.Companion.openInboxWithLink(
                13,
                this,
                "",
                false
            )
        } else {
            ActivityNavigator.Companion.openInboxWithLink(
                14,
                this,
                "",
                false
            )
        }
        closeDrawer()
    }

    override fun onInterestReceivedClick() {
        trackScreenEvent("Interests icon")
        ActivityNavigator.Companion.openInboxWithLink(
            11,
            this,
            "",
            false
        )
        PageTransition.overrideTransition(this, "next")
        closeDrawer()
    }

    /**
     * Builds the menu tree from the cached data and gives the adapter this activity as its
     * HamburgerListener, which routes taps into the callbacks above. The cached value may be null
     * because of the ?. call. How that is handled is left to HamburgerMenuFactory.createMenu.
     */
    private fun setupRecyclerView() {
        mHamburgerRecyclerView!!.layoutManager = LinearLayoutManager(this)
        val rootGroup =
            menuBuilder!!.createMenu(HamburgerHolder.getOrCreate()?.myJsHamburger)
        menuAdapter = HierarchyAdapter(rootGroup, this)
        mHamburgerRecyclerView!!.adapter = menuAdapter
    }

    /**
     * Posts the launch instead of calling it inline, even for delay 0, so it always runs after the
     * current click handling. Setting intent.flags replaces any flags rather than adding to them.
     */
    private fun startActivityDelayed(activity: Class<*>, delay: Int, flags: Int) {
        handler!!.postDelayed(Runnable {
            val intent = Intent(this, activity)
            intent.flags = flags
            startActivity(intent)
            PageTransition.overrideTransition(this, "next")
        }, delay.toLong())
    }

    /**
     * Same as startActivityDelayed, but also passes the source string as the "flowSource" extra.
     */
    private fun startActivityDelayedWithSource(
        activity: Class<*>,
        delay: Int,
        flags: Int,
        source: String?
    ) {
        handler!!.postDelayed(Runnable {
            val intent = Intent(this, activity)
            intent.putExtra("flowSource", source)
            intent.flags = flags
            startActivity(intent)
            PageTransition.overrideTransition(this, "next")
        }, delay.toLong())
    }

    /**
     * Footers are chosen only by whether loginInfo exists. The isUserLoggedIn flag that onCreate
     * checks is not consulted here.
     */
    private fun updateFooterVisibility() {
        if (loginInfo != null) {
            mLoggedInFooter!!.visibility = View.VISIBLE
            mLoggedOutFooter!!.visibility = View.GONE
        } else {
            mLoggedInFooter!!.visibility = View.GONE
            mLoggedOutFooter!!.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses between the two-line renew message, a single HTML top message, or nothing. For
     * example, a top and an extension message together show the start and extension views with
     * plain text. A top message alone shows it in the top view, parsed as HTML.
     */
    private fun updateMembershipMessages() {
        val vo: MyJsHamburgerVO? = HamburgerHolder.getOrCreate()!!.myJsHamburger
        if (vo != null) {
            if (vo.topHamburgerMsg != null && vo.membershipExtMsg != null) {
                mMembershipRenewExtMessageView?.visibility = View.VISIBLE
                mMembershipRenewStartMessageView?.visibility = View.VISIBLE
                mMembershipTopMessageView?.visibility = View.GONE
                mMembershipRenewStartMessageView?.text = vo.topHamburgerMsg
                mMembershipRenewExtMessageView?.text = vo.membershipExtMsg
            } else if (vo.topHamburgerMsg != null) {
                mMembershipTopMessageView!!.visibility = View.VISIBLE
                mMembershipRenewExtMessageView?.visibility = View.GONE
                mMembershipRenewStartMessageView?.visibility = View.GONE
                mMembershipTopMessageView!!.text = Html.fromHtml(vo.topHamburgerMsg)
            } else {
                mMembershipTopMessageView!!.visibility = View.GONE
                mMembershipRenewExtMessageView?.visibility = View.GONE
                mMembershipRenewStartMessageView?.visibility = View.GONE
            }
            // The bottom button label changes only when a message exists. Otherwise it keeps the
            // layout's text.
            if (vo.bottomHamburgerMsg != null) {
                mBottomMembershipButton!!.text = Html.fromHtml(vo.bottomHamburgerMsg)
            }
        } else {
            // With no cached data, only the top message is hidden. The renew views keep their
            // visibility from the layout.
            mMembershipTopMessageView!!.visibility = View.GONE
        }
    }

    @OnClick(R.id.hamburger_footer_upgrade_membership)
    fun onUpgradeMembershipClicked() {
        trackScreenEvent("Membership")
        startActivityDelayedWithSource(MPWelcomeWebViewActivity::class.java, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, "Hamburger_Upgrade_JSA")
        closeDrawer()
    }

    @OnClick(R.id.hamburger_header_btn_login)
    fun onLoginButtonClicked() {
        trackLoginEvent("Login")
        LoginActivity.startLogin(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        closeDrawer()
    }

    @OnClick(R.id.hamburger_header_btn_register)
    fun onRegisterButtonClicked() {
        trackLoginEvent("Register")
        handleRegister()
        closeDrawer()
    }

    @OnClick(R.id.hamburger_toll_free)
    fun onTollFreeClicked() {
        callTollFree()
    }

    /**
     * Always ends on RegistrationActivity once a request is made. Only the stored auto id differs:
     * the server's id after a "0" status code, or "0" after any other status, a null payload or an
     * error. With connectivity off, a snackbar is shown and no request is sent.
     */
    private fun handleRegister() {
        if (connectivityChecker!!.isEnabled()) {
            JsProgressDialog.Companion.showDialog(this, null)
            val params = HashMap<String, String>()
            // A stored auto id is sent back together with the saved abFlow. With no stored id, the
            // request asks for a fresh one with registrationFlow REG.
            if (CommonUtils.hasText(userPrefs!!.getAutoId())) {
                params["localStored"] = "true"
                params["autoId"] = userPrefs!!.getAutoId()
                params["abFlow"] = userPrefs!!.getAbFlow()
            } else {
                params["localStored"] = "false"
                params["registrationFlow"] = "REG"
            }
            autoIdService!!.generateAutoId(params, object : AutoIdGenerator.AutoIdListener<AutoIDVO> {
                override fun onSuccess(data: AutoIDVO?) {
                    // The callback can arrive after the user leaves the screen. The guard skips
                    // dismissing the dialog and launching when the activity is finishing or
                    // destroyed, which also leaves the progress dialog undismissed in that case.
                    if (!isFinishing && !isDestroyed) {
                        JsProgressDialog.Companion.dismissDialog()
                        if (data != null) {
                            if ("0" == data.responseStatusCode) {
                                // The video record value is stored only on the successful path.
                                // Failure paths leave it unchanged.
                                userPrefs!!.setAutoId(data.auto_id)
                                userPrefs!!.setVideoRecord(data.video_record)
                                startActivityDelayed(
                                    RegistrationActivity::class.java,
                                    0,
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                            } else {
                                userPrefs!!.setAutoId("0")
                                startActivityDelayed(
                                    RegistrationActivity::class.java,
                                    0,
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                            }
                        } else {
                            userPrefs!!.setAutoId("0")
                            startActivityDelayed(
                                RegistrationActivity::class.java,
                                0,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                        }
                    }
                }

                // A failed request still leads to registration, after the stored auto id is reset
                // to "0".
                override fun onError(e: Throwable?) {
                    if (!isFinishing && !isDestroyed) {
                        JsProgressDialog.Companion.dismissDialog()
                        userPrefs!!.setAutoId("0")
                        startActivityDelayed(
                            RegistrationActivity::class.java,
                            0,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }
                }
            })
        } else {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
        }
    }

    private fun closeDrawer() {
        // closeDrawers closes every drawer in the layout, not only the START one used elsewhere.
        mDrawerLayout!!.closeDrawers()
    }

    private fun callTollFree() {
        // Dials the number from the tollfree_number string resource, passing false as the dialer's
        // third argument.
        tollFreeDialer!!.call(this, resources.getString(R.string.tollfree_number), false)
    }

    private fun setupToolbar() {
        // Must run after binding, because mToolbar comes from ButterKnife.
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            // The icon tells the user what the home button will do, matching the branch in
            // onOptionsItemSelected.
            if (isDrawerEnabled) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_hamburger_light)
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button opens the drawer when it is enabled and acts as back otherwise.
        // Returning true stops other handlers from seeing this selection.
        if (item.itemId == android.R.id.home) {
            if (isDrawerEnabled) {
                prepareDrawerOpen()
                mDrawerLayout!!.openDrawer(Gravity.START)
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun trackScreenEvent(screenName: String?) {
        // When loginInfo is null the gender label is null here, unlike trackLoginEvent, which
        // sends a fixed string instead.
        val mGender =
            if (loginInfo == null) null else loginInfo!!.gender
        val screens = ScreenNames.screenNames
        // Nothing is sent while the screen-name map is missing or empty, so events tapped before
        // it loads are dropped. The category is always the map's "DrawerActivityLogin" entry.
        if (screens != null && screens.size > 0) {
            val factory = JS.getInstance().factory
            factory.eventTracker.trackEvent(
                screens["DrawerActivityLogin"],
                screenName,
                mGender,
                null
            )
        }
    }

    /**
     * Follows the same send rule as trackScreenEvent and differs only in the gender label used
     * when loginInfo is null.
     */
    private fun trackLoginEvent(action: String?) {
        val mGender = if (loginInfo == null) "Uregistered" else loginInfo!!.gender
        val screens = ScreenNames.screenNames
        if (screens != null && screens.size > 0) {
            val factory = JS.getInstance().factory
            factory.eventTracker.trackEvent(
                screens["DrawerActivityLogin"],
                action,
                mGender,
                null
            )
        }
    }

    /**
     * Sends with the caller's category and no check of the screen-name map.
     */
    private fun trackEvent(category: String?, action: String?) {
        val mGender = if (loginInfo == null) "Uregistered" else loginInfo!!.gender
        val factory = JS.getInstance().factory
        factory.eventTracker.trackEvent(category, action, mGender, null)
    }

    /**
     * Shows a yes/no dialog with a "don't ask again" checkbox. The checkbox state is stored as the
     * user toggles it and again when either button is pressed. Being open, subclasses can replace
     * the dialog.
     */
    open fun showSaveSearchPrompt(item: Item?) {
        val builder: ListDialog.Builder = ListDialog.Builder(this)
        builder.setMessageDefault(R.string.save_filtered_search_msg)
        builder.setPositiveText(R.string.yes_sure)
        builder.setNegativeText(R.string.no_thanks)
        builder.setNegativeColor(resources.getColor(R.color.grey6))
        builder.applyDefaultStyle()
        builder.setOnPositive(object : ListDialog.ButtonClickListener {
            override fun onClick(
                dialog: ListDialog,
                buttonType: ButtonType
            ) {
                dialog.dismiss()
                // The pending id is read before it is cleared, so the saved search that opens is
                // the one that triggered the prompt.
                openSavedSearch(userPrefs!!.getPendingSearchId())
                userPrefs!!.setPendingSearchId("")
                trackEvent("Save Search Prompt", "Yes, sure")
                // Storing the checkbox state means a checked box stops onItemClicked from showing
                // this prompt again.
                userPrefs!!.setSavePromptDisabled(dialog.isCheckBoxChecked())
            }
        })
        builder.setOnNegative(object : ListDialog.ButtonClickListener {
            override fun onClick(
                dialog: ListDialog,
                buttonType: ButtonType
            ) {
                dialog.dismiss()
                // The pending id is cleared before replaying the click, so the re-entered
                // onItemClicked finds it empty, skips this prompt and navigates to the item the
                // user first chose.
                userPrefs!!.setPendingSearchId("")
                trackEvent("Save Search Prompt", "No, thanks")
                onItemClicked(item)
                userPrefs!!.setSavePromptDisabled(dialog.isCheckBoxChecked())
            }
        })
        // false is the checkbox's starting value, and each change is written to the store at once,
        // before any button is pressed.
        builder.setCheckBoxPrompt(
            R.string.dont_ask_again,
            false,
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                userPrefs!!.setSavePromptDisabled(
                    isChecked
                )
            })
        val dialog = builder.build()
        // Cancelling by back or an outside tap dismisses without running either listener. The
        // pending id stays set, so the next menu tap prompts again.
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Passes the id to SavedSearchActivity under the "searchId" extra and slides it in from the
     * right.
     */
    fun openSavedSearch(searchId: String?) {
        val intent = Intent(this, SavedSearchActivity::class.java)
        intent.putExtra("searchId", searchId)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun showSnackbar(message: String?) {
        // Anchors the snackbar to the window's content view rather than a subclass view, so it
        // works whatever layoutId supplies.
        if (window != null) {
            val view = window.decorView.findViewById<View>(android.R.id.content)
            // message must not be null, because the !! throws on null before anything is shown.
            val snackbar = Snackbar.make(view, message!!, Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            // Allows the text to wrap to three lines before it is cut off.
            textView.maxLines = 3
            snackbar.show()
        }
    }

    companion object
}
