/*
 * Runs a hangout home screen. It loads a page model through the view model, fills a collapsing
 * header with a title, a subtitle and a countdown, and shows sections in a RecyclerView through
 * HangoutSectionAdapter. Data flows from LiveData observers registered in setupViews into
 * pageModel, then into bindHeader and bindSections. The adapter asks for more sections through
 * onSectionLoadRequested, and a second view model pushes chat lists into it. When the countdown
 * ends, the extended timer is run once and then zeroed; a pass-expired signal slides in a refresh
 * button whose click resets state and reloads.
 */
package com.telmelia.android.hangout.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.hangout.common.HangoutTrackingData
import com.telmelia.android.hangout.common.HangoutUnlockView
import com.telmelia.android.hangout.home.sections.HangoutSectionAdapter
import com.telmelia.android.hangout.model.HangoutHomePageModel
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.hangout.pass.HangoutPassActivity
import com.telmelia.android.mvp2.ViewModelActivity
import com.telmelia.android.mvvm.ResourceStatus
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.CountdownTextTimer
import com.telmelia.android.utils.Logger2

import javax.inject.Inject

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.facebook.shimmer.ShimmerFrameLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the timer, section, click and unlock listener interfaces, so all of those callbacks
 * land in this activity. viewModel is the HangoutHomeViewModel2 made by createViewModel, while
 * chatViewModel is a separate HangoutHomeViewModel obtained from the same factory.
 */
class HangoutHomeActivity: ViewModelActivity<HangoutHomeViewModel2>(), CountdownTextTimer.TimerCallback, HangoutSectionAdapter.SectionActionListener, View.OnClickListener, HangoutUnlockView.UnlockListener {

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, HangoutHomeActivity::class.java))
         }

        fun startHomeActivityClearTop(context: Activity) {
            val i = Intent(context, HangoutHomeActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP clears the activities above an
            // existing instance and reuses it. Otherwise a new one is started.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(i)
        }
    }

    override fun getLayoutId() = R.layout.activity_hangout_home

    /**
     * Each view property is a getter that runs findViewById on every access, so no reference is
     * cached between uses.
     */
    private val motionLayout: MotionLayout get() = findViewById(R.id.motionLayout)
    private val hangoutTimer: TextView get() = findViewById(R.id.hangoutTimer)
    private val shimmerTitle: ShimmerFrameLayout get() = findViewById(R.id.shimmerTitle)
    private val txvHangoutTitle: TextView get() = findViewById(R.id.txvHangoutTitle)
    private val subTitleShimmer: ShimmerFrameLayout get() = findViewById(R.id.subTitleShimmer)
    private val txvHangoutSubTitle: TextView get() = findViewById(R.id.txvHangoutSubTitle)
    private val shimmerSubtitleLine1: ShimmerFrameLayout get() = findViewById(R.id.shimmerSubtitleLine1)
    private val refreshEvent: Button get() = findViewById(R.id.refreshEvent)
    private val sectionList: RecyclerView get() = findViewById(R.id.sectionList)
    private val txvError: TextView get() = findViewById(R.id.txvError)
    private val unlockView: HangoutUnlockView get() = findViewById(R.id.unlockView)

    /**
     * Lets expandLayout set the MotionLayout transition only once per load; resetState clears it
     * so the next refresh can set it again.
     */
    private var transitionPlayed = false

    private var extendTimeDialog: HangoutSuccessDialog? = null
    /**
     * Assigned only in setupViews, and clearChats and observeChats both read it, so calling
     * resetState or bindSections before setupViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatViewModel: HangoutHomeViewModel
    /**
     * Null until the first successful home page result; while it is null, homePageTracking logs
     * nothing.
     */
    private var pageModel: HangoutHomePageModel? = null
    private var countdownTimer: CountdownTextTimer? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var sectionAdapter: HangoutSectionAdapter? = null

    /**
     * Prepares for a reload. It is called from onRestart and at the end of the refresh-out
     * animation, and it marks adapter sections stale and refetches online users through
     * clearChats.
     */
    private fun resetState() {
        transitionPlayed = false
        clearChats()
        sectionAdapter?.markSectionsStale()
    }

    /**
     * Zero only writes the zero_time text and returns early, leaving any running timer untouched.
     * Otherwise the old timer is cancelled first so that only one timer writes into hangoutTimer,
     * with a 1000 interval.
     */
    private fun startCountdown(duration: Long) {
        if (duration == 0L) {
            hangoutTimer.text = getString(R.string.zero_time)
            return
        }
        countdownTimer?.cancel()
        countdownTimer = CountdownTextTimer(duration, 1000L, hangoutTimer, null, 0, this)
        countdownTimer?.start()
    }

    private fun observeViewModel() {
        // A null value counts as not availed, so it shows the sticky bottom bar rather than
        // opening the pass screen.
        viewModel?.showPass?.observe(this, Observer { handleUnlock(it) })
        viewModel?.snackbar?.observe(this, Observer { it?.let { unlockView.bindSnackbar(it, this@HangoutHomeActivity) } })
        // Only an explicit true slides the refresh button in; false and null are ignored.
        viewModel?.passExpired?.observe(this, Observer { if (it == true) animateRefreshIn() })
    }

    /**
     * Runs after every section load result, but only the first one after a reset sets the
     * transition (200 ms) and scrolls the list back to the top.
     */
    private fun expandLayout() {
        if(!transitionPlayed) {
            transitionPlayed = true
            motionLayout.setTransition(R.id.expanded, R.id.collapsed)
            motionLayout.setTransitionDuration(200)
            sectionList.scrollToPosition(0)
        }
    }

    private fun bindHeader() {
        txvHangoutTitle.text = pageModel?.eventName
        txvHangoutSubTitle.text = pageModel?.offerMessage

        // Uses the extended timer when the main timer is zero
        var duration : Long? = 0
        // Example: timer 0 and extendedTimer 30000 counts down 30000 and zeroes extendedTimer, so
        // onTimerFinished will not run it again. A non-zero timer leaves extendedTimer for
        // onTimerFinished.
        if(pageModel?.timer != 0.toLong()){
            duration = pageModel?.timer
        }else{
            if(pageModel?.extendedTimer != 0.toLong()) {
                duration = pageModel?.extendedTimer
                pageModel?.extendedTimer = 0
            }
        }

        startCountdown(duration!!)
        // Sizes the expanded toolbar background from the timer's position. For example, y 120 and
        // height 40 gives 120 + 40 * 3 = 240 px.
        motionLayout.getConstraintSet(R.id.expanded)?.let { constraintSet ->
            constraintSet.constrainHeight(R.id.toolbarBackground, (hangoutTimer.y + hangoutTimer.height * 3).toInt())
        }
    }

    /**
     * A SUCCESS result dismisses the progress dialog and stores pageModel. A non-live event shows
     * no_live_event and finishes; otherwise shimmers are hidden, and then the header and sections
     * are bound. An ERROR result finishes with its message, and other statuses do nothing.
     */
    private fun observeHomePage() {
        viewModel?.getHomePage()?.observe(this, Observer {
            when(it.status) {
                ResourceStatus.SUCCESS -> {
                    JsProgressDialog.dismissDialog()
                    it.data?.let {
                       pageModel = it as HangoutHomePageModel
                        if (pageModel == null) {
                            showErrorAndFinish()
                            return@Observer
                        }

                        if(!pageModel?.eventLive!!){
                            showErrorAndFinish(getString(R.string.no_live_event))
                            return@Observer
                        }
                        hideShimmers()
                        bindHeader()
                        bindSections()
                        // Runs after pageModel is assigned, because homePageTracking picks the
                        // event name from its userType.
                        homePageTracking(HangoutTrackingData("F1_Event_Show", "F2_Event_Show", "P_Event_Show"))
                    }
                }
                ResourceStatus.ERROR -> {
                    showErrorAndFinish(it.message)
                }
                else -> {

                }
            }
        })
    }

    /**
     * Undoes the placeholder widths and backgrounds set by setupHeaderSizes once real text is
     * available.
     */
    private fun hideShimmers() {
        txvHangoutTitle.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        txvHangoutTitle.setBackgroundResource(0)
        shimmerTitle.hideShimmer()
        txvHangoutSubTitle.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        txvHangoutSubTitle.setBackgroundResource(0)
        subTitleShimmer.hideShimmer()
        shimmerSubtitleLine1.hideShimmer()
    }

    /**
     * fillAfter keeps the button at its off-screen end position. The button is disabled as soon as
     * the animation starts, so a second tap cannot start another refresh.
     */
    private fun animateRefreshOut() {
        val upOut = AnimationUtils.loadAnimation(this, R.anim.original_to_up)
        upOut.interpolator = AccelerateDecelerateInterpolator()
        upOut.fillAfter = true
        upOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                refreshEvent.isEnabled = false
            }

            // State is reset before refresh is requested, so sections are already marked stale
            // when the reload starts.
            override fun onAnimationEnd(animation: Animation) {
                refreshEvent.visibility = View.INVISIBLE
                resetState()
                viewModel?.refresh()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        refreshEvent.startAnimation(upOut)
    }

    /**
     * Handles every click routed here; refreshEvent is the only view given this listener in
     * setupViews.
     */
    override fun onClick(v: View?) {
        animateRefreshOut()
    }

    private fun setupSectionList() {
        sectionAdapter = HangoutSectionAdapter(this)
        sectionList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        sectionList.adapter = sectionAdapter
        // The adapter shows shimmer placeholders until bindSections supplies real components.
        sectionAdapter!!.showShimmer()
    }

    private fun handleUnlock(isAvailed: Boolean?) {
        if(isAvailed == true)
            HangoutPassActivity.start(this)
        else
            unlockView.showStickyBottom()
    }

    /**
     * Only request code 1 with RESULT_OK is handled. An isAvailed extra of true hides the sticky
     * bar, while a false or missing extra shows it; any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data?.getBooleanExtra("isAvailed", false) == true){
                    unlockView.hideStickyBottom()
                } else {
                    unlockView.showStickyBottom()
                }

            }
        }
    }

    /**
     * bindSections calls this on every successful load, so earlier observers are removed first;
     * without that, each chat list would reach the adapter once per past load.
     */
    private fun observeChats() {
        chatViewModel.contactListLiveData.removeObservers(this)
        chatViewModel.contactListLiveData.observe(this, Observer {
            if(it != null) {
                sectionAdapter?.updateChatSection(it)
                Logger2.log("ChatViewSection: "," View model Acceptance -> " + it.size)
            }

        })
        chatViewModel.refreshHangout()
    }

    /**
     * Sets placeholder widths before data arrives. For example, a screen width of 1080 gives the
     * title 540 and the subtitle 1080 - 360 = 720.
     */
    private fun setupHeaderSizes() {
        val width = AppUtils.getScreenWidth(this)
        txvHangoutTitle.layoutParams.width =  width / 2
        txvHangoutTitle.setBackgroundResource(R.color.hangout_timer_bg)
        txvHangoutSubTitle.layoutParams.width = width - width / 3
        txvHangoutSubTitle.setBackgroundResource(R.color.hangout_timer_bg)
    }

    /**
     * A null or empty component list hides the list and shows txvError, the same end state as
     * onAllSectionsRemoved. The run block, and with it observeChats, runs only when the adapter
     * exists.
     */
    private fun bindSections() {
        if(!pageModel?.components.isNullOrEmpty()){
            sectionAdapter?.run {
                updateSections(pageModel!!.components!!)
                observeChats()
            }
        } else {
            sectionList.visibility = View.GONE
            txvError.visibility = View.VISIBLE
        }
    }

    /**
     * The button becomes visible when the slide starts so the movement can be seen, but it is
     * enabled only when the slide ends.
     */
    private fun animateRefreshIn() {
        val bottomIn = AnimationUtils.loadAnimation(this, R.anim.bottom_to_original)
        bottomIn.interpolator = AccelerateDecelerateInterpolator()
        bottomIn.fillAfter = true
        bottomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                refreshEvent.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                refreshEvent.visibility = View.VISIBLE
                refreshEvent.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        refreshEvent.startAnimation(bottomIn)
    }

    private fun clearChats() {
        chatViewModel.fetchOnlineUsers()
    }

    /**
     * The toast appears only for a non-null message, but the activity always finishes.
     */
    private fun showErrorAndFinish(errorMessage: String? = null) {
        errorMessage?.let { Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show() }
        finish()
    }

    /**
     * Example: extendedTimer 60000 with an extendMessage shows the dialog, restarts the countdown
     * at 60000 and zeroes the field. The next finish then calls startCountdown(0), which only
     * shows zero_time.
     */
    override fun onTimerFinished() {
        var extendedTimer = pageModel?.extendedTimer?:0L
        if (extendedTimer > 0 && pageModel?.extendMessage != null){
            val title = getString(R.string.hangout_extend_title)
            val content = getString(R.string.hangout_extend_content)
            val action = getString(R.string.continue_browsing)
            extendTimeDialog = HangoutSuccessDialog.newInstance(title,content,action)
            // The dialog is added only if this instance is neither added nor visible.
            if (!extendTimeDialog!!.isAdded && !extendTimeDialog!!.isVisible) {
                // Committed allowing state loss, so a countdown that ends in the background shows
                // the dialog when the screen comes back instead of throwing.
                supportFragmentManager.beginTransaction().add(extendTimeDialog!!, "extendTimeFragment").commitAllowingStateLoss()
            }
        }
        startCountdown(extendedTimer)
        pageModel?.extendedTimer = 0
    }

    /**
     * Each request observes its own LiveData. SUCCESS adds the returned section, and ERROR removes
     * it when data is present; expandLayout then runs for any non-null resource, including loading
     * ones.
     */
    override fun onSectionLoadRequested(section: HangoutListComponents) {
        viewModel?.loadSection(section)?.observe(this, Observer {
            it?.let {
                when(it.status) {
                    ResourceStatus.SUCCESS -> {
                        it.data?.let {
                            sectionAdapter?.addSection(it as HangoutListComponents)
                        }
                    }
                    ResourceStatus.ERROR -> {
                        it.data?.let {
                            sectionAdapter?.removeSection(it as HangoutListComponents)
                        }
                    }
                    else -> {}
                }
                expandLayout()
            }
        })
    }

    /**
     * The click is logged before the pass request is made. LOADING starts the unlock view's
     * spinner, ERROR stops it and shows the message in a snackbar, and SUCCESS hands off to the
     * unlock view.
     */
    override fun onAvailed(action: String) {
        viewModel?.logEvent("F1_Event_UnlockBar_Click", "MilanSamaroh_MatchHour")

        viewModel?.availPass(action)?.observe(this, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    unlockView.onUnlockPassClicked()
                }

                ResourceStatus.ERROR -> {
                    unlockView.stopLoading()
                    showMessage(it.message)
                }

                ResourceStatus.LOADING -> {
                    unlockView.startLoading()
                }
            }
        })
    }

    override fun onAllSectionsRemoved() {
        sectionList.visibility = View.GONE
        txvError.visibility = View.VISIBLE
    }

    /**
     * The back event is tracked before navigating, so it is logged in both branches.
     */
    override fun onBackPressed() {
        homePageTracking(HangoutTrackingData("F1_Event_Back", "F2_Event_Back", "P_Event_Back"))
        // When this is the task root, MyJsActivity is opened in its place.
        if(isTaskRoot){
            MyJsActivity.start(this)
            finish()
        } else super.onBackPressed()
    }

    /**
     * A null message shows nothing. The snackbar is anchored to motionLayout.
     */
    fun showMessage(errorMsg: String?){
        errorMsg?.let {
            Snackbar.make(motionLayout, errorMsg, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Registers with the event bus before super.onCreate, so homePageTracking can receive
     * HangoutTrackingData events; onDestroy undoes this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        JS.getInstance().eventBus.register(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.push_up_in, R.anim.do_nothing)
        AppUtils.setupWindow(this)
    }

    /**
     * Cancels and drops the countdown, and unregisters from the event bus to pair with the
     * registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
        countdownTimer = null
        JS.getInstance().eventBus.unregister(this)
    }

    /**
     * Coming back from a stopped state resets the transition flag, online users and section
     * staleness.
     */
    override fun onRestart() {
        super.onRestart()
        resetState()
    }

    /**
     * chatViewModel is created first because later steps can reach observeChats. setupHeaderSizes
     * runs before the observers, so the placeholders are sized before any data can replace them.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom)
        chatViewModel = ViewModelProvider(this, viewModelFactory).get(HangoutHomeViewModel::class.java)
        setupHeaderSizes()
        setupSectionList()
        observeViewModel()
        observeHomePage()
        refreshEvent.setOnClickListener(this)
    }

    fun onBack(view: View) {
        onBackPressed()
    }

    /**
     * Delivered on the main thread. FREE_FIRST, FREE_SECOND and PAID each choose one name from the
     * event; any other userType, or a null pageModel, logs nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageTracking(event: HangoutTrackingData) {
        if (pageModel?.userType == "FREE_FIRST") {
             viewModel?.logEvent(event.freeFirstTracking, "MilanSamaroh_MatchHour")
        } else if (pageModel?.userType == "FREE_SECOND") {
            viewModel?.logEvent(event.freeSecondTracking, "MilanSamaroh_MatchHour")
        } else if (pageModel?.userType == "PAID") {
            viewModel?.logEvent(event.paidTracking, "MilanSamaroh_MatchHour")
        }
    }

    override fun createViewModel(): HangoutHomeViewModel2 = ViewModelProvider(this, viewModelFactory).get(HangoutHomeViewModel2::class.java)

}
