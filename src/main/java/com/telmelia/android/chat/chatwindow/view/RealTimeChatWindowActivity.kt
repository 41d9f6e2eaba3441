/*
 * Displays a real-time chat thread with one contact and relays user actions to
 * ChatWindowPresenter. The activity reads a serialized VCardMessage from the launch intent, checks
 * it, and passes it to the presenter. The presenter then drives the screen through the
 * ChatWindowView callbacks below. Most callbacks run on the UI thread via runOnUiThread and do
 * nothing once the activity is finishing or destroyed. Before each notify call, the adapter's
 * message list is reloaded from presenter.getMessages(). Menu visibility is kept in fields so it
 * can be reapplied when the menu is rebuilt. Delayed Handler tasks for typing state and the
 * hangout strip are removed in onDestroy.
 */
package com.telmelia.android.chat.chatwindow.view

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import app.chat.types.ChatState2
import app.chat.types.MessageType
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.BlankChatActivity
import com.telmelia.android.activities.ChatWindow
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.animation.animateVisibility
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactDialogManager
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.chat.chatwindow.adapter.ChatAdapter
import com.telmelia.android.chat.chatwindow.adapter.ChatAdapterListener
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.chat.utilities.HangoutLiveView
import com.telmelia.android.contactVerification.ContactVerificationActivity
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.gcm.NotificationDeletionReceiver
import com.telmelia.android.hangout.home.HangoutHomeActivity
import com.telmelia.android.hangout.pass.HangoutPassActivity
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp2.BaseActivity
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.chat.store.SynchronizedOrderedMap
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.reportabuse.ReportAbuseActivity
import com.telmelia.android.cache.PageData
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.gcm.NotificationHelper
import com.telmelia.android.verification.VerificationBottomSheet
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.error.ContactErrorPair
import com.telmelia.android.videoCall.initiator.CallInitiateActivity
import com.telmelia.xmpplib.database.entity.ChatMessage2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and also as the listener for the vCard panel, the adapter's scroll
 * events, the compose box's text changes and the hangout strip.
 */
class RealTimeChatWindowActivity : BaseActivity<ChatWindowView, ChatWindowPresenter, BaseViewModel>(), ChatWindowView,
    ChatMessagesVCardView.VCardClickListener, ChatAdapter.ScrollCallback, ChatAdapterListener, TextWatcher,
    HangoutLiveView.JoinNowListener {
    /**
     * Toggled by onBlockStatusChanged and read by onPrepareOptionsMenu. It starts false, so the
     * menu first offers the block item.
     */
    private var blocked = false
    /**
     * Written by setDirectAudioCall. It only shows on screen the next time onPrepareOptionsMenu
     * runs, because no menu invalidation happens when it changes.
     */
    private var contactDetailsVisible = false
    /**
     * Holds the requested visibility of the video-call item. A show or hide call that arrives
     * before the menu is inflated is then applied by onCreateOptionsMenu.
     */
    private var videoCallEnabled = false
    /**
     * Holds the requested visibility of the contact item, applied the same way as
     * videoCallEnabled.
     */
    private var contactEnabled = false
    /**
     * These stay null until onCreateOptionsMenu runs. The show/hide callbacks use safe calls on
     * them, so early calls only record the flag.
     */
    private var videoCallMenuItem: MenuItem? = null
    private var contactMenuItem: MenuItem? = null

    @JvmField
    @BindView(R.id.compose_section_container)
    var mComposeSectionContainerView: RelativeLayout? = null

    @JvmField
    @BindView(R.id.rv_realtime_messages_view)
    var mRecyclerView: RecyclerView? = null

    @JvmField
    @BindView(R.id.img_contact_pic)
    var mImgProfilePic: ChatProfileCircleImageView? = null

    @JvmField
    @BindView(R.id.txv_contact_username)
    var mTxvContactUsername: TextView? = null

    @JvmField
    @BindView(R.id.toolbar)
    var mToolbar: Toolbar? = null

    @JvmField
    @BindView(R.id.edt_chat_view)
    var mEdtChatComposeView: EditText? = null

    @JvmField
    @BindView(R.id.btn_Send)
    var mBtnSend: ImageButton? = null

    @JvmField
    @BindView(R.id.chat_msg_vcard_view)
    var mChatMessageVCardView: ChatMessagesVCardView? = null

    @JvmField
    @BindView(R.id.load_more_loading)
    var mLoadMoreView: View? = null

    @JvmField
    @BindView(R.id.loading_cmp)
    var mLoadingView: View? = null

    @JvmField
    @BindView(R.id.floating_action_button)
    var mScrollToBottomFAB: FloatingActionButton? = null

    @JvmField
    @BindView(R.id.txv_availability_status)
    var mTxvAvailableStatus: TextView? = null

    @JvmField
    @BindView(R.id.txv_new_message)
    var mTxvNewMessage: TextView? = null

    @JvmField
    @BindView(R.id.hangout_started_strip)
    var hangoutStartedStrip: HangoutLiveView? = null

    @JvmField
    @BindView(R.id.root_view)
    var rootView: RelativeLayout? = null

    /**
     * Every message callback dereferences this with !!. It has to be set before the presenter
     * reports any messages.
     */
    @JvmField
    var chatAdapter: ChatAdapter? = null

    /**
     * createPresenter returns this with !!, so it must be non-null by then. setupViews and
     * onNewIntent finish the activity when it is null.
     */
    @JvmField
    var chatPresenter: ChatWindowPresenter? = null
    private var snackbar: Snackbar? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * posted runnable below runs on the main thread.
     */
    private val handler: Handler = Handler()
    /**
     * Posted 5000 ms after setupViews. It checks isActive because it can fire after the user has
     * already left.
     */
    private val typingTimeoutRunnable = Runnable {
        if (isActive) {
            if (chatPresenter != null) chatPresenter!!.showKeyboard()
        }
    }
    /**
     * Snackbar action for showNoInternet. It opens the system wireless settings screen through the
     * raw settings action string.
     */
    private val wirelessSettingsClickListener = View.OnClickListener {
        val intent = Intent("android.settings.WIRELESS_SETTINGS")
        startActivity(intent)
    }
    /**
     * onTextChanged removes and re-posts this on every non-blank edit, so Paused is sent only
     * after a full second with no typing. Example: keystrokes at 0, 400 and 900 ms give a single
     * Paused at about 1900 ms.
     */
    private val typingStopRunnable = Runnable { dispatchChatState(ChatState2.Paused) }
    /**
     * Posted 10000 ms after closeForHangout to hide the strip again, unless onDestroy removes it
     * first.
     */
    private val hangoutStripRunnable = Runnable { if (hangoutStartedStrip != null) prepareToClose() }

    override fun setDirectAudioCall(enabled: Boolean) {
        contactDetailsVisible = enabled
    }

    private fun setupToolbar() {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        setSupportActionBar(mToolbar)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    /**
     * Each failed check ends the screen before any listener is attached. A missing presenter or
     * missing extras finishes the activity, isBlocked() returning false redirects to the blank
     * chat screen, and a bad vCard finishes it.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (chatPresenter == null || extras == null) {
            finish()
            return
        }
        if (!chatPresenter!!.isBlocked()) {
            openBlankChat()
            return
        }
        // Reads the byte array the companion starters store under "extras". The type check rejects
        // null and any object that is not a VCardMessage.
        val vCard = AppUtils2.deserialize(extras.getByteArray("extras"))
        if (vCard !is VCardMessage) {
            finish()
            return
        }
        // Both the profile id and the checksum must be non-empty. Otherwise the problem goes to
        // the crash reporter and the screen closes.
        if (CommonUtils.isEmptyText(vCard.profileId) || CommonUtils.isEmptyText(vCard.profileChecksum)) {
            JS.getInstance().factory.crashReporter.logException(
                IllegalStateException("Profile id must not be null")
            )
            finish()
            return
        }
        // The toolbar and listeners are set up before the presenter receives the vCard, so text
        // watching is live once messages start to load.
        setupToolbar()
        attachListeners()
        chatPresenter!!.sendMessage(vCard)
        // When the intent has no "notificationKey", the query receives the default given here
        // rather than null.
        presenter!!.setQuery(extras.getString("notificationKey", ""))
        mTxvAvailableStatus!!.isSelected = true
        // Queues typingTimeoutRunnable to call the presenter's showKeyboard in 5 seconds.
        handler.postDelayed(typingTimeoutRunnable, 5000)
    }

    /**
     * Calling finish right after the start removes this activity from the back stack, so Back from
     * the blank chat does not return here.
     */
    fun openBlankChat() {
        startActivity(Intent(this, BlankChatActivity::class.java))
        finish()
    }

    /**
     * Four presenter calls run in this order before the base class resumes, each time the screen
     * comes to the front.
     */
    override fun onResume() {
        chatPresenter!!.sendReadReceiptIfPending()
        chatPresenter!!.loadHistory()
        chatPresenter!!.markRead()
        chatPresenter!!.showMenu()
        super.onResume()
    }

    override fun createPresenter(): ChatWindowPresenter {
        return chatPresenter!!
    }

    override val layoutId: Int
        get() = R.layout.activity_real_time_chat_window

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    private fun showErrorBottomSheet(contactError: ContactErrorModel, tag: String) {
        val dialog = ContactErrorDialog.newInstance(contactError, tag)
        dialog.show(supportFragmentManager, ContactErrorDialog::class.java.simpleName)
    }

    /**
     * Paired with onStop: blockUser runs on every start and unblockUser on every stop, so the two
     * calls always alternate across visibility.
     */
    override fun onStart() {
        chatPresenter!!.blockUser()
        super.onStart()
    }

    override fun onStop() {
        chatPresenter!!.unblockUser()
        super.onStop()
    }

    override fun loadOlderMessages(timestamp: Long) {
        chatPresenter!!.setTimestamp(timestamp)
    }

    /**
     * This runOnUiThread plus isActive pattern repeats in most callbacks below. runOnUiThread runs
     * the block at once on the main thread and posts it from other threads. The isActive check
     * drops updates that land after the activity starts finishing.
     */
    override fun setInputHint(hint: String?) {
        runOnUiThread {
            if (isActive) {
                mEdtChatComposeView!!.hint = hint
            }
        }
    }

    /**
     * The analytics event fires only for chats opened through startLocalHangupChat, which sets
     * LOCAL_HANGUP. After that, the current compose text goes to the presenter whether or not it
     * is empty.
     */
    fun onClickSendBtn() {
        if (intent != null && intent.getBooleanExtra("LOCAL_HANGUP", false)) {
            AppUtils2.logAnalyticsEvent("Cancel_Error_Chat_Thread", "Voice-Video Call")
        }
        chatPresenter!!.setStatus(mEdtChatComposeView!!.text.toString())
    }

    fun onClickUserInfo() {
        chatPresenter!!.stopCall()
    }

    override fun openChatProfile(profileChecksum: String?) {
        runOnUiThread {
            if (isActive) {
                val intent = Intent(this@RealTimeChatWindowActivity, ChatWindow::class.java)
                intent.putExtra("profileChecksum", profileChecksum)
                startActivity(intent)
            }
        }
    }

    /**
     * Reads isAtTop before the data swap, so the decision uses the scroll state from before the
     * new item was added.
     */
    override fun notifyItemInserted(index: Int, isAllRead: Boolean) {
        runOnUiThread {
            if (isActive) {
                val wasAtTop = chatAdapter!!.isAtTop
                chatAdapter!!.messages = presenter?.getMessages()
                // With isAllRead the whole list is rebound, because read flags may have changed on
                // many rows, not just the inserted one.
                if (isAllRead) chatAdapter!!.notifyDataSetChanged() else chatAdapter!!.notifyItemInserted(index)
                val itemAt = chatAdapter!!.getItem(index)
                // The item at index must exist, since !! is applied to it. An unread, non-static
                // message arriving while the list is not at its top shows the indicator; in every
                // other case the list jumps to position 0.
                if (!wasAtTop && !itemAt!!.isRead() && itemAt.getType() !== MessageType.StaticMessage) {
                    showNewMessageIndicator()
                } else {
                    mRecyclerView!!.scrollToPosition(0)
                }
            }
        }
    }

    override fun notifyItemChanged(index: Int) {
        runOnUiThread {
            if (isActive) {
                chatAdapter!!.messages = presenter?.getMessages()
                chatAdapter!!.notifyItemChanged(index)
            }
        }
    }

    override fun openProfileDetail(state: PageData?) {
        runOnUiThread { if (isActive) ProfileDetailsActivity.start(this@RealTimeChatWindowActivity, state) }
    }

    /**
     * disableSendButton runs outside the UI block, but it posts its own UI work, so the box and
     * the button are both disabled on the main thread.
     */
    override fun disableChatBox() {
        runOnUiThread {
            if (isActive) {
                mEdtChatComposeView!!.clearFocus()
                mEdtChatComposeView!!.isEnabled = false
            }
        }
        disableSendButton()
    }

    /**
     * The send button is not simply re-enabled here. Its state is worked out again from the
     * current text, so an empty box keeps it disabled.
     */
    override fun enableChatBox() {
        runOnUiThread {
            if (isActive) {
                mEdtChatComposeView!!.isEnabled = true
            }
        }
        updateSendButtonState()
    }

    fun disableSendButton() {
        runOnUiThread { if (isActive) mBtnSend!!.isEnabled = false }
    }

    /**
     * RecyclerView reads the second argument of notifyItemRangeInserted as an item count, so
     * callers must pass a count here. Clearing loading first lets the adapter request another
     * page.
     */
    override fun notifyItemRangeInserted(first: Int, end: Int) {
        runOnUiThread {
            if (isActive) {
                chatAdapter!!.loading = false
                chatAdapter!!.messages = presenter?.getMessages()
                chatAdapter!!.notifyItemRangeInserted(first, end)
            }
        }
    }

    /**
     * The snackbar instance is kept, not cleared, so showNoInternet can show the same one again.
     */
    override fun hideNoInternet() {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar!!.dismiss()
        }
    }

    /**
     * Marks the adapter as paused and not loading once history runs out.
     */
    override fun onNoMessagesLoaded() {
        runOnUiThread {
            if (isActive) {
                chatAdapter!!.paused = true
                chatAdapter!!.loading = false
            }
        }
    }

    /**
     * Called by the hangout strip and also from onBackPressed when the strip is visible.
     */
    override fun onJoinNowClicked() {
        presenter!!.hideKeyboard()
    }

    override fun notifyItemRemoved(position: Int) {
        runOnUiThread {
            if (isActive) {
                chatAdapter!!.messages = presenter?.getMessages()
                chatAdapter!!.notifyItemRemoved(position)
            }
        }
    }

    override fun showProfileSummary(summary: String?) {
        runOnUiThread {
            if (isActive) {
                mChatMessageVCardView!!.setProfileSummary(summary)
            }
        }
    }

    override fun showProfilePic(url: String?, placeholder: Drawable?) {
        runOnUiThread {
            if (isActive) {
                GlideDrawableCache.load(url, mImgProfilePic, placeholder)
            }
        }
    }

    override fun clearMessageInput() {
        runOnUiThread {
            if (isActive) {
                mEdtChatComposeView!!.setText("")
                mEdtChatComposeView!!.clearFocus()
            }
        }
    }

    /**
     * The flag is recorded even when the menu item does not exist yet, so onCreateOptionsMenu can
     * apply it later.
     */
    override fun showVideoCallButton() {
        runOnUiThread {
            if (isActive) {
                val menuItem = videoCallMenuItem
                menuItem?.isVisible = true
                videoCallEnabled = true
            }
        }
    }

    override fun hideVideoCallButton() {
        runOnUiThread {
            if (isActive) {
                val menuItem = videoCallMenuItem
                menuItem?.isVisible = false
                videoCallEnabled = false
            }
        }
    }

    /**
     * Shows the first argument as a long snackbar over rootView. That argument must be non-null.
     */
    override fun showAlert(profilechecksum: String?, warning: String?) {
        runOnUiThread {
            if (isActive) {
                Snackbar.make(rootView!!, profilechecksum!!, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Paired with hideSyncProgress. The footer view and the adapter's loading flag are always
     * switched together.
     */
    override fun showHistoryLoading() {
        runOnUiThread {
            if (isActive) {
                mLoadMoreView!!.visibility = View.VISIBLE
                chatAdapter!!.loading = true
            }
        }
    }

    override fun hideAudioCallButton() {
        runOnUiThread {
            if (isActive) {
                val item = contactMenuItem
                item?.isVisible = false
                contactEnabled = false
            }
        }
    }

    override fun showDisplayName(profilechecksum: String?) {
        runOnUiThread {
            if (isActive) {
                mTxvContactUsername!!.text = profilechecksum
            }
        }
    }

    override fun setPresenceStatus(status: String?) {
        runOnUiThread {
            if (isActive) {
                mTxvAvailableStatus!!.text = status
            }
        }
    }

    /**
     * The cursor moves to the end of the new text. A null text throws, so callers must pass a
     * string.
     */
    fun setComposeText(text: String?) {
        runOnUiThread {
            if (isActive) {
                mEdtChatComposeView!!.setText(text)
                mEdtChatComposeView!!.setSelection(text!!.length)
            }
        }
    }

    override fun setPreChatButtons(mpbuttonDetails: Array<TemplateButtonViewDetails>?) {
        runOnUiThread {
            if (isActive) {
                mChatMessageVCardView!!.setButtonDetails(mpbuttonDetails)
            }
        }
    }

    /**
     * Only length is checked here, so whitespace-only text enables the button. onTextChanged calls
     * disableSendButton for that case instead.
     */
    fun updateSendButtonState() {
        runOnUiThread {
            if (isActive) {
                mBtnSend!!.isEnabled = !(mEdtChatComposeView!!.text.toString().length == 0)
            }
        }
    }

    override fun showErrorObject(errorObject: ErrorObject?) {
        VerificationBottomSheet.show(errorObject, this)
    }

    override fun openMembership() {
        runOnUiThread {
            if (isActive) {
                MPWelcomeWebViewActivity.startWithSource(this@RealTimeChatWindowActivity, "Chat_BecomePaid_JSA")
            }
        }
    }

    override fun finishScreen() {
        runOnUiThread { finish() }
    }

    /**
     * Registers this activity as the strip's join listener, slides the strip in from the top, and
     * schedules its hiding 10 seconds later.
     */
    override fun closeForHangout() {
        hangoutStartedStrip!!.setListener(this)
        animateVisibility(
            View.VISIBLE,
            hangoutStartedStrip!!,
            rootView,
            Gravity.TOP
        )
        handler.postDelayed(hangoutStripRunnable, 10000)
    }

    /**
     * Reached either from hangoutStripRunnable or when called directly. It lets the strip hide
     * itself, then animates it out toward the top.
     */
    override fun prepareToClose() {
        hangoutStartedStrip!!.hide(this)
        animateVisibility(
            View.GONE,
            hangoutStartedStrip!!,
            rootView,
            Gravity.TOP
        )
    }

    override fun onProfileSaved() {
        runOnUiThread {
            if (isActive) {
                mLoadingView!!.visibility = View.GONE
            }
        }
    }

    /**
     * The inner view is animated out first, and then the whole vCard panel is set to GONE.
     */
    override fun hidePreChatLayer() {
        runOnUiThread {
            if (isActive) {
                val view = mChatMessageVCardView!!.findViewById<View>(R.id.pre_chat_msg_view_relative)
                AppUtils2.animateViewVisibility(view as ViewGroup, false)
                mChatMessageVCardView!!.visibility = View.GONE
            }
        }
    }

    /**
     * The flag flips rather than being set, so each call must match exactly one real change.
     * invalidateOptionsMenu makes onPrepareOptionsMenu swap the block and unblock items.
     */
    override fun onBlockStatusChanged() {
        runOnUiThread {
            if (isActive) {
                blocked = !blocked
                invalidateOptionsMenu()
            }
        }
    }

    override fun showPreChatLayer() {
        runOnUiThread {
            if (isActive) {
                mChatMessageVCardView!!.visibility = View.VISIBLE
                val view = mChatMessageVCardView!!.findViewById<View>(R.id.pre_chat_msg_view_relative)
                AppUtils2.animateViewVisibility(view as ViewGroup, true)
            }
        }
    }

    override fun navigateBack() {
        runOnUiThread { MyJsActivity.start(this) }
    }

    /**
     * Shows the scroll-to-bottom button through onScrolledUp, then shows the "new message" label.
     */
    private fun showNewMessageIndicator() {
        onScrolledUp()
        runOnUiThread {
            if (isActive) {
                mTxvNewMessage!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs without runOnUiThread, so it must be called on the main thread, as the click handlers
     * below do.
     */
    override fun onScrolledDown() {
        mScrollToBottomFAB!!.hide()
        mTxvNewMessage!!.visibility = View.GONE
    }

    override fun onScrolledUp() {
        runOnUiThread {
            if (isActive) {
                mScrollToBottomFAB!!.show()
            }
        }
    }

    /**
     * The loop trims characters at or below a space from both ends without building a trimmed
     * string. The start index moves forward until the first visible character, then the end index
     * moves back. Example: "  hi " gives start 2 and end 3, so "hi" is tested. With "   " the
     * start passes the end and the result is empty. With "" the end is -1, so the loop never runs.
     */
    override fun onTextChanged(
        charSequence: CharSequence, i: Int,
        i1: Int, i2: Int
    ) {
        // Trim leading and trailing whitespace before checking for empty input
        val value = charSequence.toString()
        var start = 0
        var end = value.length - 1
        var startHit = false
        while (start <= end) {
            val match = if (startHit) value[end] <= ' ' else value[start] <= ' '
            if (!startHit) {
                if (!match) startHit = true else start++
            } else {
                if (!match) break
                end--
            }
        }
        // Non-blank text enables the button, sends Composing and restarts the one-second Paused
        // timer. Blank text only disables the button, so no chat state is sent for it.
        if (!CommonUtils.isEmptyText(value.subSequence(start, end + 1).toString())) {
            updateSendButtonState()
            dispatchChatState(ChatState2.Composing)
            handler.removeCallbacks(typingStopRunnable)
            handler.postDelayed(typingStopRunnable, 1000)
        } else {
            disableSendButton()
        }
    }

    /**
     * The accepted-message decision depends on whether the vCard panel is currently shown.
     */
    override fun shouldShowAcceptedMessage(): Boolean {
        return mChatMessageVCardView!!.isShown
    }

    override fun startVideoCall(info: CallInfo?) {
        CallInitiateActivity.start(this, info, -1)
    }

    /**
     * The call starts only when pogProfileId is non-empty; otherwise nothing happens. The
     * crash-report log sits in its own try so a failure there cannot stop the call from starting.
     */
    override fun startAudioCall(info: CallInfo) {
        runOnUiThread {
            if (isActive) {
                val pogProfileId = info.pogProfileId
                if (!CommonUtils.isEmptyText(pogProfileId)) {
                    try {
                        JS.getInstance()
                            .factory.crashReporter.logException(Exception("Calling from ChatBox"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    CallInitiateActivity.start(this, info, -1)
                }
            }
        }
    }

    override fun hideSyncProgress() {
        runOnUiThread {
            if (isActive) {
                mLoadMoreView!!.visibility = View.GONE
                chatAdapter!!.loading = false
            }
        }
    }

    /**
     * Shows the loading overlay. onProfileSaved and showNoInternet hide it again.
     */
    override fun onBackRequested() {
        runOnUiThread { mLoadingView!!.visibility = View.VISIBLE }
    }

    override fun openChatListing() {
        HangoutHomeActivity.start(this)
    }

    override fun showHangoutsPass() {
        HangoutPassActivity.start(this)
    }

    override fun openReportAbuse(profileChecksum: String?, profileName: String?, sourcePage: String?) {
        runOnUiThread {
            if (isActive) {
                ReportAbuseActivity.startReportAbuse(this@RealTimeChatWindowActivity, profileChecksum, profileName, sourcePage)
            }
        }
    }

    /**
     * When this is the task's only activity and the chat was not a local hang-up, the main screen
     * opens first, so finishing here does not leave the app. Otherwise a visible hangout strip
     * first triggers onJoinNowClicked. In both cases super then handles Back.
     */
    override fun onBackPressed() {
        if (isTaskRoot && intent != null && !intent.getBooleanExtra("LOCAL_HANGUP", false)) {
            MyJsActivity.start(this)
        } else {
            if (hangoutStartedStrip!!.visibility == View.VISIBLE) {
                onJoinNowClicked()
            }
        }
        super.onBackPressed()
    }

    fun showEmpty() {
        MyJsActivity.start(this)
    }

    @OnClick
    fun onClickBack() {
        onBackPressed()
    }

    /**
     * Position 0 is where notifyItemInserted sends the list for new messages. The button and the
     * label are then cleared through onScrolledDown.
     */
    @OnClick
    fun onClickScrollToBottom() {
        mRecyclerView!!.scrollToPosition(0)
        onScrolledDown()
    }

    /**
     * Does the same as onClickScrollToBottom, so the unread label and the scroll button lead to
     * the same place.
     */
    @OnClick
    fun onClickScrollToUnreadMessage() {
        mRecyclerView!!.scrollToPosition(0)
        onScrolledDown()
    }

    /**
     * Captures the two call items and applies any visibility that was requested before the menu
     * existed.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.chat_menu, menu)
        contactMenuItem = menu.findItem(R.id.action_contact)
        videoCallMenuItem = menu.findItem(R.id.action_video_call)
        videoCallMenuItem!!.isVisible = videoCallEnabled
        contactMenuItem!!.isVisible = contactEnabled
        return true
    }

    /**
     * Exactly one of block and unblock is visible at any time, chosen by the blocked flag.
     */
    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (!blocked) {
            menu.findItem(R.id.action_block).isVisible = true
            menu.findItem(R.id.action_unblock).isVisible = false
        } else {
            menu.findItem(R.id.action_unblock).isVisible = true
            menu.findItem(R.id.action_block).isVisible = false
        }
        menu.findItem(R.id.action_contact_details).isVisible = contactDetailsVisible
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Each menu id maps to one presenter call. Block and unblock differ only in the string passed
     * to setPhone. The method returns true for every item, including ids not listed, so none of
     * them reach the base class.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_video_call -> {
                chatPresenter!!.refresh()
            }
            R.id.action_contact -> {
                chatPresenter!!.onResume()
            }
            R.id.action_contact_details -> {
                chatPresenter!!.onPause()
            }
            R.id.action_block -> {
                chatPresenter!!.setPhone("IGNORE")
            }
            R.id.action_unblock -> {
                chatPresenter!!.setPhone("UNDO_IGNORE")
            }
            R.id.action_report -> {
                chatPresenter!!.startCall()
            }
        }
        return true
    }

    override fun showAudioCallButton() {
        runOnUiThread {
            if (isActive) {
                val menuItem = contactMenuItem
                menuItem?.isVisible = true
                contactEnabled = true
            }
        }
    }

    /**
     * Rebinds the full list, shows the indicator when there are unread messages, then scrolls to
     * the position equal to the unread count. Example: 3 unread scrolls to position 3.
     */
    override fun scrollToPosition(unreadCount: Int) {
        clearMessages()
        if (unreadCount != 0) {
            showNewMessageIndicator()
        }
        runOnUiThread {
            if (isActive) {
                mRecyclerView!!.scrollToPosition(unreadCount)
            }
        }
    }

    /**
     * Unlike the other callbacks, this one has no isActive check.
     */
    override fun clearMessages() {
        runOnUiThread {
            chatAdapter!!.messages = presenter?.getMessages()
            chatAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The messages map passed in is used directly as the adapter data. Turning off the item
     * animator stops change animations. The adapter is attached only after its data is in place.
     */
    override fun setMessages(messages: SynchronizedOrderedMap<ChatMessage2>?) {
        runOnUiThread {
            if (isActive) {
                mRecyclerView!!.layoutManager = WrapContentLinearLayoutManager(this, 1, true)
                chatAdapter!!.messages = messages
                mRecyclerView!!.itemAnimator = null
                mRecyclerView!!.adapter = chatAdapter
            }
        }
    }

    /**
     * The string is parsed as an integer notification id, so a non-numeric value throws
     * NumberFormatException. The same id, kept as a string, is then broadcast to
     * NotificationDeletionReceiver.
     */
    override fun requestHistory(error: String?) {
        runOnUiThread {
            if (isActive) {
                NotificationHelper.getInstance(this)?.cancelNotification(error!!.toInt())
                val intent = Intent(applicationContext, NotificationDeletionReceiver::class.java)
                intent.putExtra("intent_key_notification_id", error)
                applicationContext.sendBroadcast(intent)
            }
        }
    }

    /**
     * Hides the loading overlay and the history footer first. A single indefinite snackbar is
     * created on the first call and reused later, so repeated calls never stack snackbars.
     */
    override fun showNoInternet() {
        onProfileSaved()
        hideSyncProgress()
        if (snackbar == null) {
            val newSnackbar = Snackbar.make(
                rootView!!,
                resources.getStringArray(R.array.error_type)[4],
                Snackbar.LENGTH_INDEFINITE
            )
            newSnackbar.setAction(R.string.ok, wirelessSettingsClickListener)
            snackbar = newSnackbar
        }
        if (!snackbar!!.isShown) {
            snackbar!!.show()
        }
    }

    /**
     * Pending runnables are removed first so none fires on a destroyed screen. The draft text is
     * then handed to the presenter before the view detaches.
     */
    override fun onDestroy() {
        handler.removeCallbacks(hangoutStripRunnable)
        handler.removeCallbacks(typingTimeoutRunnable)
        handler.removeCallbacks(typingStopRunnable)
        chatPresenter!!.setName(mEdtChatComposeView!!.text.toString())
        chatPresenter!!.detachView(false)
        super.onDestroy()
    }

    /**
     * False from the moment finish() is called or destruction begins. Every UI update checks it.
     */
    private val isActive: Boolean
        get() = !isFinishing && !isDestroyed

    /**
     * Uses the same checks as setupViews, but setIntent is not called, so later reads of intent,
     * such as LOCAL_HANGUP, still see the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        if (chatPresenter == null || extras == null) {
            finish()
            return
        }
        if (!chatPresenter!!.isBlocked()) {
            openBlankChat()
            return
        }
        val vCard = AppUtils2.deserialize(extras.getByteArray("extras"))
        if (vCard !is VCardMessage) {
            finish()
            return
        }
        if (CommonUtils.isEmptyText(vCard.profileId) || CommonUtils.isEmptyText(vCard.profileChecksum)) {
            JS.getInstance().factory.crashReporter.logException(
                IllegalStateException("Profile id must not be null")
            )
            finish()
            return
        }
        // Detaching first keeps the TextWatcher from being added twice, which would send Composing
        // twice per keystroke.
        detachListeners()
        attachListeners()
        // The new vCard and query are applied between unblockUser and blockUser, the same pair
        // onStop and onStart use.
        chatPresenter!!.unblockUser()
        chatPresenter!!.replyTo(vCard)
        chatPresenter!!.setQuery(extras.getString("notificationKey", ""))
        chatPresenter!!.blockUser()
    }

    override fun showContactDetails(
        buttonDetails: TemplateButtonsActions?,
        response: String?,
        nextStatus: String?,
        id: String?
    ) {
        runOnUiThread {
            if (isActive) {
                // The parameters carry the given id and the response as extra info, with the
                // enabled flag turned off.
                val contactParams = ContactParams(null, id, null, "m")
                contactParams.extraInfo = response
                contactParams.isEnabled = false
                // When contact sections are present, the bottom sheet is shown. Otherwise the
                // dialog manager is used, and that branch needs buttonDetails to be non-null
                // because of the !!.
                if (buttonDetails != null && buttonDetails.actionDetails?.contactSections != null && buttonDetails.actionDetails!!
                        .contactSections != null
                ) {
                    ContactBottomSheets.show(
                        supportFragmentManager,
                        buttonDetails,
                        contactParams,
                        "chatThread"
                    )
                } else {
                    val manager =
                        ContactDialogManager.getInstance(this)
                    manager!!.showDialog()
                    ButtonActionManager.onButtonClicked(
                        this@RealTimeChatWindowActivity,
                        mTxvContactUsername!!,
                        contactParams,
                        buttonDetails!!, null, "CONTACTDETAIL", 1, 0, null
                    )
                }
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {}
    override fun beforeTextChanged(
        charSequence: CharSequence, i: Int,
        i1: Int, i2: Int
    ) {
    }

    /**
     * Both a tag click and a button click pass their text to the same presenter setTitle call.
     */
    override fun onMessageTagClicked(query: String?, index: Int) {
        chatPresenter!!.setTitle(query)
    }

    override fun onButtonClick(text: String?) {
        chatPresenter!!.setTitle(text)
    }

    /**
     * Must be paired with attachListeners, and onNewIntent calls them in that order.
     */
    private fun detachListeners() {
        mChatMessageVCardView!!.setListener(null)
        mEdtChatComposeView!!.removeTextChangedListener(this)
    }

    private fun attachListeners() {
        mChatMessageVCardView!!.setListener(this)
        mEdtChatComposeView!!.addTextChangedListener(this)
    }

    /**
     * Drops chat states once the activity is finishing or when there is no presenter.
     */
    private fun dispatchChatState(state: ChatState2) {
        if (isActive && chatPresenter != null) chatPresenter!!.handleAction(state)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5001 is the request code showOtpRequired uses. Only a successful verification resumes
        // the presenter.
        if (requestCode == 5001) {
            if (resultCode == Activity.RESULT_OK) {
                chatPresenter!!.onResume()
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Events missing either the error or the tag are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openErrorBottomSheet(errorPair: ContactErrorPair?) {
        if (errorPair != null && errorPair.contactError != null && errorPair.tag != null) {
            showErrorBottomSheet(errorPair.contactError!!, errorPair.tag!!)
        }
    }

    override fun showOtpRequired() {
        runOnUiThread {
            if (isActive) {
                startActivityForResult(
                    Intent(
                        this@RealTimeChatWindowActivity,
                        ContactVerificationActivity::class.java
                    ), 5001
                )
            }
        }
    }

    /**
     * Every starter stores the serialized vCard under "extras", the key setupViews and onNewIntent
     * read. Each one returns silently when the context is null.
     */
    companion object {
        fun start(context: Context?, extras: VCardMessage?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, RealTimeChatWindowActivity::class.java)
            intent.putExtra("extras", AppUtils2.serialize(extras))
            context.startActivity(intent)
        }

        /**
         * Also records the calling class name in the crash reporter.
         */
        fun startChatLogged(context: Context?, extras: VCardMessage?) {
            if (context == null) {
                return
            }
            JS.getInstance().factory.crashReporter.logException(Exception("Chat open from " + context.javaClass.simpleName))
            val intent = Intent(context, RealTimeChatWindowActivity::class.java)
            intent.putExtra("extras", AppUtils2.serialize(extras))
            context.startActivity(intent)
        }

        /**
         * Sets LOCAL_HANGUP, which changes the Back behaviour and the send analytics.
         */
        fun startLocalHangupChat(context: Context?, extras: VCardMessage?) {
            if (context == null) {
                return
            }
            JS.getInstance().factory.crashReporter.logException(Exception("Chat open from " + context.javaClass.simpleName))
            val intent = Intent(context, RealTimeChatWindowActivity::class.java)
            intent.putExtra("extras", AppUtils2.serialize(extras))
            intent.putExtra("LOCAL_HANGUP", true)
            context.startActivity(intent)
        }

        /**
         * The caller's request code comes back to the caller's onActivityResult.
         */
        fun startChatForResult(activity: Activity?, extras: VCardMessage?, requestCode: Int) {
            if (activity == null) {
                return
            }
            JS.getInstance().factory.crashReporter.logException(Exception("Chat open from " + activity.javaClass.simpleName))
            val intent = Intent(activity, RealTimeChatWindowActivity::class.java)
            intent.putExtra("extras", AppUtils2.serialize(extras))
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The request code is the profile id's hash, so different profiles get separate
         * PendingIntents while one profile reuses its own. A null id uses 0. FLAG_ONE_SHOT lets
         * the intent be sent only once.
         */
        fun createChatPendingIntent(context: Context?, extras: VCardMessage, notificationKey: String?): PendingIntent {
            val intent = Intent(context, RealTimeChatWindowActivity::class.java)
            intent.putExtra("extras", AppUtils2.serialize(extras))
            intent.putExtra("notificationKey", notificationKey)
            val profileId = extras.profileId
            return PendingIntent.getActivity(
                context, if (profileId != null) profileId.hashCode() else 0, intent,
                PendingIntent.FLAG_ONE_SHOT
            )
        }
    }
}
