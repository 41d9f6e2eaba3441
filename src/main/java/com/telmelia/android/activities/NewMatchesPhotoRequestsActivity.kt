/*
 * Shows a list of profiles opened from a notification, either new matches or photo requests,
 * depending on the "landingPage" intent extra. onCreate builds the request parameters from the
 * intent extras and enqueues one network call whose response goes to NewMatchesCallback or
 * PhotoRequestsCallback. In new-matches mode a footer with a progress bar and a hidden retry
 * button is added, and later pages are requested from canLoadPage. Paging state lives in companion
 * fields that are set from outside through setCurrentPage and setHasMore, so every instance shares
 * it. Row clicks find the row position by walking up the view parents and then open profile
 * details. onCreate registers an action receiver and onDestroy unregisters it.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.adapters.ViewAllResultsAdapter.ViewAllHolder
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.cache.PageData
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.callbacks.NewMatchesCallback
import com.telmelia.android.callbacks.PhotoRequestsCallback
import com.telmelia.android.callbacks.ProfileListScrollListener.ProfileScrollCallback
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.PhotoRequestService
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.utils.Logger2

class NewMatchesPhotoRequestsActivity : BaseActivity(), View.OnClickListener, ProfileScrollCallback, ActivityCallbacks, DialerAware {
    lateinit var resultsListView: ListView
    lateinit var progressBar: ProgressBar
    /**
     * Replaced by a new layout on each addLoadMoreFooter call. Other classes can read it, but only
     * this class assigns it.
     */
    var footerLayout: ViewGroup? = null
        private set
    /**
     * Indexed by selectedPosition when a row's description or photo is tapped, so it must hold
     * that row before the tap; a null list throws at profiles!!.
     */
    var profiles: ArrayList<TemplateProfile>? = null
    private var newMatchesCallback: NewMatchesCallback? = null
    /**
     * Starts at 0 and is updated by setSelectedPosAndView at the start of every onClick. If no row
     * holder is found, it keeps the previous value.
     */
    private var selectedPosition: Int = 0
    private var profileDetailsHelper: ActivityNavigator? = null
    private var helperResult: ConnectionToken? = null
    private val TAG = "NEW_MATCHES_PHOTO_ACTIVITY"


    companion object {
        /**
         * Shared by all instances. hasMore is read with toBoolean, so only "true" in any letter
         * case turns on paging, and null counts as false. currentPage must hold an integer string
         * whenever hasMore is true.
         */
        private var currentPage: String? = null
        private var hasMore: String? = null

        fun setCurrentPage(currentPage: String?) {
            Companion.currentPage = currentPage
        }

        fun setHasMore(hasMore: String?) {
            Companion.hasMore = hasMore
        }
    }

    /**
     * Builds a footer that holds a centred progress bar and a full-size load-more button that
     * starts invisible. Removing the stored footer first means repeated calls do not stack
     * footers.
     */
    private fun addLoadMoreFooter() {
        if (resultsListView.footerViewsCount > 0) {
            resultsListView.removeFooterView(footerLayout)
        }
        footerLayout = RelativeLayout(this)
        footerLayout?.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)

        val mProgressLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val view = LayoutInflater.from(this).inflate(R.layout.progress_bar, footerLayout, false)
        mProgressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        footerLayout?.addView(view, mProgressLayoutParams)

        val loadMore = Button(this)
        loadMore.setBackgroundColor(resources.getColor(R.color.pink))
        loadMore.id = R.id.id_load_more_btn
        loadMore.setTextColor(resources.getColor(R.color.white))
        loadMore.setPadding(5, 25, 5, 25)
        loadMore.text = "Check your connection and Tap to load more profiles"
        // Clicks on the button go to onClick, which first runs setSelectedPosAndView on it.
        loadMore.setOnClickListener(this)
        loadMore.visibility = View.INVISIBLE
        footerLayout?.addView(loadMore)
        // These params replace the ones assigned during addView, so the button fills the whole
        // footer when it is shown.
        loadMore.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        resultsListView.addFooterView(footerLayout)
    }

    private fun setActionBarTitle(title: String) {
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(title)
        }
    }

    /**
     * When the broadcast's "networkInfo" extra reports CONNECTED and the error layout exists, the
     * layout slides 60 px upward over 300 ms and is hidden. In every other case the layout is left
     * as it is. A null intent throws at intent!!.
     */
    override fun onConnectivityChanged(intent: Intent?) {
        val errorMsgLayout = findViewById<View>(R.id.error_message_layout) as ViewGroup?
        if (intent!!.extras != null) {
            val netInfo = intent.extras!!["networkInfo"] as NetworkInfo?
            if (netInfo != null && netInfo.state === NetworkInfo.State.CONNECTED && errorMsgLayout != null) {
                val mMoveAnimation = TranslateAnimation(0f, 0f, 0f, -60f)
                mMoveAnimation.duration = 300
                errorMsgLayout.animation = mMoveAnimation
                errorMsgLayout.visibility = View.GONE
            } else {
                intent.getBooleanExtra("noConnectivity", false)
            }
        }
    }

    /**
     * Called through ProfileScrollCallback when the list scrolls near its end. It returns true
     * only when it has sent a request. Example: with hasMore "true" and currentPage "2", it
     * requests currentPage "3" and then sets hasMore to "false".
     */
    override fun canLoadPage(): Boolean {
        Logger2.debug(TAG, "On Endless Scroll")
        var loadMore = false
        if (hasMore.toBoolean()) {
            Logger2.debug(TAG, "current page : $currentPage")
            loadMore = true
            val params = HashMap<String, String>()
            params["appnotification"] = "1"
            // Throws when currentPage is null or not numeric, so setCurrentPage must have stored a
            // number before hasMore becomes true.
            val pageNo = Integer.parseInt(currentPage!!) + 1
            params["currentPage"] = pageNo.toString()
            AppUtils2.removeNullValuesStrict(params)
            val call = JsServiceFactory.getInstance().getService(PhotoRequestService::class.java, JS.getInstance().networkConfigHelper
                    .defaultRetrofit).getNewMatches(params)
            val jsCall = JsCall(call, this)
            // Reuses the callback field that the new-matches branch of onCreate assigns, so each
            // page goes to the same handler.
            jsCall.enqueue(newMatchesCallback)
            Logger2.debug(TAG, "Aur request kar be !!!")
            // No further pages are requested until hasMore is set again
            hasMore = "false"
        } else {
            loadMore = false
            Logger2.debug(TAG, "Rehne de aur kch ni h !!!")
        }
        return loadMore
    }

    /**
     * Login, logout and forced update all close this screen through finish, which also plays the
     * slide-out transition.
     */
    override fun onLogout() {
        finish()
    }

    /**
     * Every close path goes through here, including the home button, so the left-to-right slide
     * animation always plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onClick(v: View) {
        Logger2.debug(TAG, "on click Entered")
        // Must run before the when block, because the profile branch indexes profiles with the
        // position it finds.
        setSelectedPosAndView(v)
        when (v.id) {
            R.id.uploadPhoto -> {
                val startPropActivity = Intent(this, MyProfileActivity::class.java)
                startActivity(startPropActivity)
                PageTransition.overrideTransition(this, "next")
            }

            R.id.layoutDescription, R.id.imageViewPhoto -> {
                Logger2.debug(TAG, "layout Description or imageView click entered")
                val templateProfile = profiles!![selectedPosition]
                val profileChecksum = templateProfile.profileChecksum
                var pageData: PageData?
                pageData = PageData()
                // With a null or empty checksum, PageData goes to the details screen without
                // pogData. Otherwise it carries a single PogDataHolder with that checksum and an
                // empty second value.
                if (!profileChecksum.isNullOrEmpty()) {
                    val pogDataHolders = mutableListOf<PogDataHolder>(PogDataHolder(profileChecksum, ""))
                    pageData.pogData = pogDataHolders

                }

                ProfileDetailsActivity.start(this, pageData)
                PageTransition.overrideTransition(this, "next")
            }
            android.R.id.home -> finish()
            else -> {
            }
        }
    }

    /**
     * Landing page "3" loads new matches with paging. "2" loads photo requests and shows the
     * upload button. Any other value sends no request, but the action receiver is still
     * registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gcm_landing_photo)
        val landingPage = intent.getStringExtra("landingPage")


        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        resultsListView = findViewById<View>(R.id.lvNewMatches) as ListView
        val mUploadPhotoButton = findViewById<Button>(R.id.uploadPhoto)

        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
        }
        val sType = intent.getStringExtra("stype")
        val linkType = intent.getStringExtra("linkType")
        val params = HashMap<String, String>()
        when (landingPage) {
            "3" -> {
                setActionBarTitle("New Matches")
                params["appnotification"] = "1"
                ContactParams.addParams(intent.getStringExtra("gcmTrackingParams"), params)
                if (intent != null && intent.getStringExtra("notificationKey") != null) {
                    params["notificationKey"] = intent.getStringExtra("notificationKey")!!
                }
                if (intent != null && intent.getStringExtra("messageId") != null) {
                    params["messageId"] = intent.getStringExtra("messageId")!!
                }
                mUploadPhotoButton.visibility = View.GONE
                // Only new-matches mode gets the load-more footer. The footer is added before the
                // first request is enqueued.
                addLoadMoreFooter()
                if (sType != null) {
                    params["stype"] = sType
                }
                if (linkType != null) {
                    params["linkType"] = linkType
                }
                // Kept in a field so that canLoadPage can send later pages to the same callback
                // instance.
                newMatchesCallback = NewMatchesCallback(this)
                AppUtils2.removeNullValuesStrict(params)
                val call = JsServiceFactory.getInstance().getService(PhotoRequestService::class.java, JS.getInstance().networkConfigHelper
                        .defaultRetrofit).getNewMatches(params)
                val jsCall = JsCall(call, this)
                jsCall.enqueue(newMatchesCallback)
            }

            "2" -> {
                Logger2.debug(TAG, "landingPage : 2 in New Matches activity")
                setActionBarTitle("Photo Requests")
                mUploadPhotoButton.setOnClickListener(this)
                mUploadPhotoButton.visibility = View.VISIBLE
                // Photo requests start at pageNo "1". New-matches paging uses the "currentPage"
                // key instead.
                params["infoTypeId"] = "9"
                params["pageNo"] = "1"
                ContactParams.addParams(intent.getStringExtra("gcmTrackingParams"), params)
                if (intent != null && intent.getStringExtra("notificationKey") != null) {
                    params["notificationKey"] = intent.getStringExtra("notificationKey")!!
                }
                if (intent != null && intent.getStringExtra("messageId") != null) {
                    params["messageId"] = intent.getStringExtra("messageId")!!
                }
                if (sType != null) {
                    params["stype"] = sType
                }
                val photoRequestsCallback = PhotoRequestsCallback(this)
                AppUtils2.removeNullValuesStrict(params)
                val call = JsServiceFactory.getInstance().getService(PhotoRequestService::class.java, JS.getInstance().networkConfigHelper
                        .defaultRetrofit).getPhotoRequests(params)
                val jsCall = JsCall(call, this)
                jsCall.enqueue(photoRequestsCallback)
            }
        }
        profileDetailsHelper = ActivityNavigator()
        // The returned token is kept so that onDestroy can unregister the same receiver.
        helperResult = profileDetailsHelper!!.registerActionReceiver(applicationContext, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same application context and token that onCreate used.
        profileDetailsHelper!!.unregisterActionReceiver(applicationContext, helperResult)
    }

    override fun onOptionsItemSelected(itemPosition: MenuItem): Boolean {
        return when (itemPosition.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(itemPosition)
        }
    }

    override fun onStart() {
        super.onStart()
        // Adds one to the session store's shared activity-start counter each time this screen
        // becomes visible.
        JS.getInstance().factory.userSessionStore.setActivityStartCount(JS.getInstance().factory.userSessionStore.getActivityStartCount() + 1)
    }

    override fun onLogin() {
        finish()
    }

    // Walks up the parents of the clicked view until a row holder is found and remembers its position
    fun setSelectedPosAndView(view:View) {
        // Recursion ends at the first parent that carries a ViewAllHolder tag, or at a parent that
        // is not a ViewGroup. Example: an image inside an untagged layout inside a tagged row
        // resolves to the row's position after two steps.
        if (view.parent is ViewGroup) {
            val viewAllHolder = ((view.parent) as ViewGroup).getTag(R.id.id_holder_view_all) as ViewAllHolder?
            if (viewAllHolder != null) {
                selectedPosition = viewAllHolder.position
            } else {
                setSelectedPosAndView(((view.parent) as ViewGroup))
            }
        }
    }

    override fun attachDialer(permissionCallUtils: DialerHelper) {}

    override fun onForceUpdate() {
        finish()
    }
}
