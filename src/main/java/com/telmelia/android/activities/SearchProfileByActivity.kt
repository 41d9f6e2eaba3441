/*
 * Lets a user type a profile id and opens the details screen for that id. onCreate binds the
 * views, sets a character filter on the input, schedules the keyboard and registers this activity
 * for callbacks. It also fetches the session store and event tracker that onStart and the search
 * path use. A tap on the search button runs the isProfileIdValid check, wraps the id in a PageData
 * for ProfileDetailsActivity, hides the keyboard and logs an event labelled by login state. The
 * registration made in onCreate is released in onDestroy.
 */
package com.telmelia.android.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.cache.PageData
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.utils.KeyboardHelper

class SearchProfileByActivity : BaseActivity(), View.OnClickListener, ActivityCallbacks {
    private var presenter: ActivityNavigator? = null
    /**
     * Token returned by registerActionReceiver in onCreate; onDestroy hands it back so the same
     * registration is removed.
     */
    private var presenterHandle: ConnectionToken? = null
    /**
     * Assigned in onCreate, which is why onStart and trackSearchView can read it with !!; using it
     * before onCreate throws.
     */
    private var userSession: UserSessionStore? = null
    private var trackingHelper: EventTracker? = null

    @JvmField
    @BindView(R.id.btnSearchById)
    var mSearchButton: AppCompatButton? = null

    @JvmField
    @BindView(R.id.profile_id_input_field)
    var mProfileIdInputField: EditText? = null

    @JvmField
    @BindView(R.id.tilProfileId)
    var mTilProfileId: TextInputLayout? = null

    @JvmField
    @BindView(R.id.root_view)
    var mSnackView: LinearLayout? = null

    // Trims surrounding whitespace from the entered id and flags an empty result.
    private val isProfileIdValid: Boolean
        get() {
            val profileId = mProfileIdInputField!!.text.toString()
            // The loop scans inward from both ends. It first advances startIndex past characters
            // whose code is at most 32, then, once a non-blank start is found, moves endIndex back
            // past blank characters. For "  ab " the scan stops with startIndex 2 and endIndex 3.
            var startIndex = 0
            var endIndex = profileId.length - 1
            var startFound = false
            while (startIndex <= endIndex) {
                var isBlank: Boolean
                if (!startFound) {
                    isBlank = profileId[startIndex] <= 32.toChar()
                } else {
                    isBlank = profileId[endIndex] <= 32.toChar()
                }
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true
                    } else {
                        ++startIndex
                    }
                } else {
                    if (!isBlank) {
                        break
                    }
                    --endIndex
                }
            }
            // For "   " startIndex ends at 3 and endIndex at 2, so subSequence(3, 3) is empty. An
            // empty input gives subSequence(0, 0), also empty.
            val trimmed = profileId.subSequence(startIndex, endIndex + 1).toString()
            if (trimmed == "") {
                // Reading this property changes the UI. The invalid branch shows the message under
                // the input layout, and the valid branch turns error display off so an earlier
                // message disappears.
                mTilProfileId!!.error = "Please Provide a Profile Id"
                return false
            } else {
                mTilProfileId!!.isErrorEnabled = false
                return true
            }
        }

    private fun setupToolbar() {
        title = "Search by Profile ID"
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Logs a Search event keyed by login state: users with login info are tagged with their
     * gender, and anyone without it gets a fixed label.
     */
    private fun trackSearchView() {
        val userLoginInfo = userSession!!.getUserLoginInfo()
        if (userLoginInfo != null) {
            trackingHelper!!.trackEvent(
                ScreenNames.screenNames["SearchProfileByActivityLoggedin"],
                "Search",
                userLoginInfo.gender,
                null
            )
        } else {
            trackingHelper!!.trackEvent(
                ScreenNames.screenNames["SearchProfileByActivityLogout"],
                "Search",
                "Uregistered",
                null
            )
        }
    }

    /**
     * Hides the error banner only when the broadcast carries extras whose network info reports
     * CONNECTED and the banner exists in the layout. A null intent makes the !! below throw.
     */
    override fun onConnectivityChanged(intent: Intent?) {
        val errorLayout = findViewById<View>(R.id.error_message_layout) as ViewGroup?
        if (intent!!.extras != null) {
            val networkInfo = intent.extras!![ConnectivityManager.EXTRA_NETWORK_INFO] as NetworkInfo?
            if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED && errorLayout != null) {
                // Moves the banner 60 pixels up over 300 ms. The view is set to GONE right after
                // the animation is attached.
                val animation: Animation = TranslateAnimation(0.0f, 0.0f, 0.0f, -60.0f)
                animation.duration = 300L
                errorLayout.animation = animation
                errorLayout.visibility = View.GONE
            } else {
                intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            }
        }
    }

    /**
     * This callback and onLogin and onForceUpdate below all close this screen.
     */
    override fun onLogout() {
        this.finish()
    }

    /**
     * Both branches call toggleSoftInput, which flips the keyboard's current state. The flag only
     * chooses between SHOW_FORCED and SHOW_IMPLICIT.
     */
    protected fun toggleKeyboard(show: Boolean) {
        val inputManager = this.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        if (show) {
            inputManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0
            )
        } else {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    protected fun delayShowKeyboard(show: Boolean) {
        // A Handler created without arguments posts to the calling thread's looper, which is the
        // main thread when called from onCreate. The toggle then runs 500 ms later.
        val handler = Handler()
        handler.postDelayed({ toggleKeyboard(show) }, 500L)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btnSearchById) {
            if (this.isProfileIdValid) {
                val profileData: PageData = PageData()
                val profileId = mProfileIdInputField!!.text.toString()
                val pogData = PogDataHolder(
                    profileId
                )
                profileData.pogData = listOf(pogData)
                // fromCache is true only when the typed id equals the logged-in user's own profile
                // id, ignoring case, so "ab12" matches "AB12".
                profileData.fromCache = profileId
                    .equals(
                        JS.getInstance().factory.userSessionStore.getProfileID(),
                        true
                    )
                // The details screen is started first, then the keyboard is hidden and the event
                // logged. The logging relies on userSession and trackingHelper set in onCreate.
                ProfileDetailsActivity.start(this, profileData)
                val keyboardHelper = KeyboardHelper.getInstance()
                keyboardHelper!!.hideKeyboard(mProfileIdInputField)
                trackSearchView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(
            R.layout.layout_main_search_profile_by_id
        )
        // Must run before any use of the @BindView fields. Until then they are null, and the !!
        // accesses below would throw.
        ButterKnife.bind(this)
        val inputFilter =
            AppUtils2.createCharFilter(
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,\'-.!@#\$%^&*<>=?[]_{}()/\\:\""
            )
        // Assigning filters replaces any filters the field already had with this single character
        // filter.
        mProfileIdInputField!!.filters = arrayOf<InputFilter>(inputFilter)
        mSearchButton!!.setOnClickListener(this)
        setupToolbar()
        delayShowKeyboard(true)
        presenter = ActivityNavigator()
        // Registers this activity, as its ActivityCallbacks, against the application context. The
        // returned token is kept for onDestroy.
        presenterHandle =
            presenter!!.registerActionReceiver(this.applicationContext, this)
        // onStart always runs after onCreate, so these two fields are set before its !! accesses.
        userSession = JS.getInstance().factory.userSessionStore
        trackingHelper = JS.getInstance().factory.eventTracker
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same application context and token used in onCreate.
        presenter!!.unregisterActionReceiver(
            this.applicationContext,
            presenterHandle
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item reports handled by returning true; only the listed id closes the screen,
        // through the overridden finish.
        when (item.itemId) {
            16908332 -> {
                this.finish()
                return true
            }
            else -> return true
        }
    }

    override fun finish() {
        // Hides the keyboard before finishing. overridePendingTransition is called right after
        // super.finish() so the slide animations replace the default exit transition.
        val keyboardHelper = KeyboardHelper.getInstance()
        keyboardHelper!!.hideKeyboard(mProfileIdInputField)
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, so the shared visit count grows on every
        // return, not only on first creation. The screen name is picked by whether login info
        // exists, and !! throws if that key is missing from screenNames.
        userSession!!.setVisitCount(userSession!!.getVisitCount() + 1)
        val userLoginInfo = userSession!!.getUserLoginInfo()
        if (userLoginInfo != null) {
            trackingHelper!!.trackScreen(ScreenNames.screenNames["SearchProfileByActivityLoggedin"]!!)
        } else {
            trackingHelper!!.trackScreen(ScreenNames.screenNames["SearchProfileByActivityLogout"]!!)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onLogin() {
        this.finish()
    }

    override fun onForceUpdate() {
        this.finish()
    }

}
