/*
 * Screen with two swipeable tabs, one for recent searches and one for viewed profiles. onCreate
 * registers an action receiver, builds the pager and tab strip, and then fetches the session store
 * and event tracker from the shared factory; onDestroy unregisters that receiver. Tab changes are
 * reported to the event tracker, and every onStart raises a stored open counter. Callers open the
 * screen through start, passing the tab to show first.
 */
package com.telmelia.android.recent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.swipefragmentview.OnTabClickListener
import com.telmelia.android.swipefragmentview.SlidingTabLayout
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.ConnectionToken

class MyRecentActivities : BaseActivity(), View.OnClickListener, ActivityCallbacks {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var jsHelper: ActivityNavigator
    /**
     * Returned by registerActionReceiver in onCreate and kept so onDestroy can unregister the same
     * instance.
     */
    private lateinit var receiver: ConnectionToken
    private lateinit var preferencesManager : UserSessionStore
    private lateinit var analyticsManager: EventTracker

    private fun setupActionBar() {
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.recent_activity))
            setElevation(0f)
        }
    }

    /**
     * On logout the screen closes; the connectivity, login and force-update callbacks do nothing
     * here.
     */
    override fun onLogout() {
        finish()
    }

    override fun onConnectivityChanged(intent: Intent?) {}

    override fun onLogin() {}

    override fun onForceUpdate() {}

    private fun initUi() {
        setupActionBar()
        setContentView(R.layout.layout_recent_acitivies)
        viewPager = findViewById<View>(R.id.viewpager_real_time_chat_contacts) as ViewPager
        viewPager.adapter = RecentPagerAdapter(supportFragmentManager)
        tabLayout = findViewById<View>(R.id.sliding_tabs) as SlidingTabLayout

        tabLayout.setCustomTabView(R.layout.item_tab_chat, R.id.tvTabChat)
        tabLayout.setViewPager(viewPager)

        // Worked mapping: a missing extra (-1) or 0 opens the searches tab at index 0, and any
        // other value, such as 1 or 7, opens the profiles tab at index 1.
        val selectedTabPosition = intent.getIntExtra("SELECTED_TAB_NAME", -1)
        when (selectedTabPosition) {
            -1 -> viewPager.currentItem = 0
            0 -> viewPager.currentItem = 0
            else -> viewPager.currentItem = 1
        }
        // The listener is added after currentItem is set. So the first tab selection is not
        // tracked, and the listener does not reach preferencesManager or analyticsManager before
        // onCreate assigns them.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                val userLoginDataModel = preferencesManager.getUserLoginInfo()!!
                val gender = userLoginDataModel.gender
                try {
                    // Position 0 looks up the screen name under searchesFragmentName and position
                    // 1 under profilesFragmentName. The user's gender is sent with the event, and
                    // any tracking exception goes to the crash reporter instead of propagating.
                    when (position) {
                        0 -> analyticsManager
                                .trackEvent(ScreenNames.screenNames.get(searchesFragmentName), "Click on Search tab", gender, null)
                        1 -> analyticsManager
                                .trackEvent(ScreenNames.screenNames.get(profilesFragmentName), "Click on Profiles tab", gender, null)
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    JS.getInstance().factory.crashReporter.logException(e)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout.setonTabClickListener(object : OnTabClickListener {
            override fun onTabSelected(position: Int) {

            }
        })
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onClick(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        jsHelper = ActivityNavigator()
        receiver = jsHelper.registerActionReceiver(applicationContext, this)

        initUi()
        val factory = JS.getInstance().factory
        preferencesManager = factory.userSessionStore
        analyticsManager = factory.eventTracker
    }

    override fun onDestroy() {
        super.onDestroy()
        jsHelper.unregisterActionReceiver(applicationContext, receiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes the activity, and the event is still passed to the parent.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

     override fun onStart() {
        super.onStart()
        // Counts each time the screen becomes visible, including returns from other screens: a
        // stored 3 becomes 4.
        preferencesManager.setRecentActivitiesOpenCount(preferencesManager.getRecentActivitiesOpenCount() + 1)
    }

    companion object {

        /**
         * Keys into ScreenNames.screenNames, used when tracking tab selections.
         */
        var profilesFragmentName = "RecentViewedProfileFragment"
        var searchesFragmentName = "RecentSearchesFragment"

        /**
         * selectedTabName is an index: 0 shows recent searches and any other value shows viewed
         * profiles, as mapped in initUi.
         */
        fun start(activity: Activity, selectedTabName: Int) {
            val jsIntent = Intent(activity, MyRecentActivities::class.java)
            jsIntent.putExtra("SELECTED_TAB_NAME", selectedTabName)
            activity.startActivity(jsIntent)
        }
    }

}
