/*
 * Shows the settings list and opens the screen for each tapped row. onCreate sends logged-out
 * users to login and closes. Otherwise it builds the adapter from the bundled settings.json asset
 * and asks the presenter for the visibility option, and the presenter calls back into
 * showHideProfileOption or showUnhideProfileOption to insert a row. Row taps arrive as
 * SettingsStep events from the model store; onSettingsClickedEvent maps each code to a presenter
 * call or to openChangePassword, and the presenter answers through the SettingsView methods here.
 */
package com.telmelia.android.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.gson.Gson
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.ChangePasswordActivity
import com.telmelia.android.activities.DeleteProfileActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.activities.ProfileVisibilityWebAcitivity
import com.telmelia.android.contactVerification.ContactVerificationActivity
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.notificationsettings.NotificationSettingsActivity
import com.telmelia.android.settings.step.SettingsStep
import java.io.IOException
import java.io.InputStreamReader
import org.greenrobot.eventbus.Subscribe

class SettingsActivity : BaseActivity<SettingsView, SettingsPresenter>(), SettingsView {

    @BindView(R.id.root_view)
    lateinit var mRootView: RelativeLayout

    @BindView(R.id.setting_tuple_rv)
    lateinit var mSettingsRv: RecyclerView

    private var unbinder: Unbinder? = null
    private var adapter: SettingsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        unbinder = ButterKnife.bind(this)

        val userInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
        // A null login record counts as logged out, so neither the list nor the presenter is
        // touched before finishing.
        if (userInfo == null || !userInfo.isUserLoggedIn) {
            LoginLauncher.launch(this)
            finish()
        } else {
            // The adapter must exist before loadVisibilityOption, because the show option
            // callbacks dereference adapter with !!.
            adapter = getAdapter()
            presenter!!.loadVisibilityOption()
            mSettingsRv.layoutManager = LinearLayoutManager(this)
            mSettingsRv.adapter = adapter

            if (supportActionBar != null) {

                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
            }
        }

    }

    /**
     * Builds the adapter once and reuses it on later calls; its list comes straight from the asset
     * file.
     */
    private fun getAdapter(): SettingsAdapter {
        if (adapter == null) {
            val settings = loadSettingsFromAssets()

            adapter = SettingsAdapter(settings!!)

        }
        return adapter!!
    }

    /**
     * Parses settings.json into SettingItem entries with Gson, closing the reader through use;
     * returns null when an IOException is thrown.
     */
    private fun loadSettingsFromAssets(): ArrayList<SettingItem>? {
        return try {
            val `is` = assets.open("settings.json")
            val gson = Gson()
            InputStreamReader(`is`).use { gson.fromJson(it, SettingItemList::class.java) }
        } catch (exception: IOException) {
            null
        }

    }

    override fun onDestroy() {
        unbinder!!.unbind()
        super.onDestroy()
    }

    private fun openChangePassword() {
        // Users whose contact is not verified go through contact verification first instead of
        // reaching the password screen.
        if (!JS.instance.factory.userSessionStore.isContactVerified()) {
            ContactVerificationActivity.start(this, true)
        } else {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

    }

    /**
     * Both visibility pages open the same web activity with a different path, then apply the
     * "next" transition.
     */
    override fun openUnhideProfile() {
        ProfileVisibilityWebAcitivity.launch(this, "/static/unHideOption?")
        PageTransition.overrideTransition(this, "next")

    }

    override fun openLogout() {
        ActivityNavigator.logout(this)
    }

    override fun openPrivacySettings() {
        startActivity(Intent(this, PrivacySettingsActivity::class.java))
    }

    override fun openNotificationSettings() {
        startActivity(Intent(this, NotificationSettingsActivity::class.java))
    }

    override fun openDeleteProfile() {
        startActivity(Intent(this, DeleteProfileActivity::class.java))
    }

    override fun openEditProfile() {
        MyProfileActivity.startWithTab(this, 21, 1)
    }

    /**
     * The presenter gets the session store, for the visibility option and login info, and the
     * event tracker.
     */
    override fun createPresenter(): SettingsPresenter {
        return SettingsPresenterImpl(JS.instance.factory.userSessionStore, JS.instance.factory.eventTracker)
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

    override fun openHideProfile() {
        ProfileVisibilityWebAcitivity.launch(this, "/static/hideOption?")
        PageTransition.overrideTransition(this, "next")
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Every finish, including the logged-out path in onCreate, plays the slide-right exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun showHideProfileOption(setting: SettingItem) {
        // The visibility entry takes a fixed slot in the settings list
        adapter!!.items.add(4, setting)
        adapter!!.notifyItemChanged(4)
    }

    override fun showUnhideProfileOption(setting: SettingItem) {
        // Same slot as the hide option; the presenter chooses which of the two is shown.
        adapter!!.items.add(4, setting)
        adapter!!.notifyItemChanged(4)

    }

    /**
     * Codes 1 to 9 match the SettingItem.code values posted by SettingViewHolder, and other codes
     * are ignored. Code 4 is handled here without the presenter. For example, code 6 calls
     * onUnhideClicked, which ends in openUnhideProfile.
     */
    @Subscribe
    fun onSettingsClickedEvent(stepEvent: SettingsStep?) {
        when (stepEvent!!.position) {
            1 -> presenter!!.onEditProfileClicked()
            2 -> presenter!!.onPrivacyClicked()
            3 -> presenter!!.onNotificationClicked()
            4 -> openChangePassword()
            5 -> presenter!!.onHideClicked()
            6 -> presenter!!.onUnhideClicked()
            7 -> presenter!!.onDeleteProfileClicked()
            8 -> presenter!!.onRateAppClicked()
            9 -> presenter!!.onLogoutClicked()
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registers for SettingsStep events; the matching unregister is in onStop.
        JS.instance.factory.modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.instance.factory.modelStore.unregister(this)
    }

    override fun rateApp() {
        JS.instance.factory.frequencyRatePolicy.handle(this, true)
    }

    companion object

}
