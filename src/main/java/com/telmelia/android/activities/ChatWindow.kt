/*
 * Shows the message thread with one profile, identified by the "profileChecksum" intent extra, and
 * lets the user send new messages. onCreate binds the views and requests the newest page.
 * Scrolling near the top asks for older pages, using the MSGID/CHATID cursor saved from the last
 * fetch reply. Sending adds the message to the list at once, then posts it as a draft. Fetch and
 * send replies both arrive in onResponse/onFailure and are told apart by their call ids. The first
 * fetch reply builds the list, and later replies put older messages at the top.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.adapters.ChatWindowAdapter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.cache.PageData
import com.telmelia.android.callbacks.PagedScrollListener
import com.telmelia.android.models.ChatMessage
import com.telmelia.android.models.ChatMessagesDataTemplate
import com.telmelia.android.models.ChatMessagesPostResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.utils.AppUtils2 as CommonUtils
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Activity that is its own click listener and its own network callback, so every request and
 * button in the screen routes back here.
 */
class ChatWindow : BaseActivity(), View.OnClickListener, JsCallback {
    private var listMessages: ListView? = null
    private var chatAdapter: ChatWindowAdapter? = null
    private var templateMessages: LinearLayout? = null
    /**
     * Call id 0 tags history fetches, and sendCallId (1) tags sends, so the shared callbacks can
     * tell the two requests apart.
     */
    private var fetchCallId: Int = 0
    private var titleView: TextView? = null
    private var chatData: ChatMessagesDataTemplate? = null
    private var viewedPicView: ImageView? = null
    private var callButtonLayout: RelativeLayout? = null
    private var createMessageLayout: RelativeLayout? = null
    private var callActionLayout: RelativeLayout? = null
    private var titleLayout: RelativeLayout? = null
    private var closeButton: ImageView? = null
    private var sendButton: ImageButton? = null
    private var messageInput: EditText? = null
    /**
     * Key of the other profile, read from the intent. Without it, no fetch or send request is
     * made.
     */
    private var profileChecksum: String? = null
    private var messagesLayout: RelativeLayout? = null
    private var loadingView: View? = null
    /**
     * False until the first successful fetch reply has set up the title, adapter and pictures.
     * After that, fetch replies are treated as older pages to prepend.
     */
    private var initialized: Boolean = false
    /**
     * Nullable copy of the server's "hasNext" flag. null is read as "no more pages".
     */
    private var hasNext: Boolean? = false
    /**
     * Paging cursor taken from the last fetch reply and sent back on the next page request.
     */
    private var msgId: String? = null
    private var chatId: String? = null
    private var analyticsTracker: EventTracker? = null

    private val sendCallId: Int = 1

    // Show/stop progress.
    private fun setLoadingVisible(visible: Boolean) {
        // The spinner and the message body are always set to opposite visibilities, so while
        // loading the messages are hidden.
        loadingView!!.visibility = if (visible) View.VISIBLE else View.GONE
        messagesLayout!!.visibility = if (visible) View.GONE else View.VISIBLE
    }

    // Takes the loading row off a page fetch that brought no page, so scrolling can ask again.
    private fun stopPageLoading() {
        chatAdapter?.setLoading(false)
        chatAdapter?.notifyDataSetChanged()
        scrollListener?.setLoading(false)
    }

    /**
     * Pages older history as the user scrolls. Each page request reuses fetchChatMessages with the
     * saved msgId/chatId cursor.
     */
    private var scrollListener: PagedScrollListener? = object : PagedScrollListener(4, 1) {
        override fun hasMore(): Boolean {
            return if (hasNext != null) hasNext!! else false
        }

        // Returns true only when a page request was actually started. With no network it shows
        // error entry 4 and returns false. With no adapter yet it also returns false.
        override fun loadMore(page: Int, totalItemCount: Int): Boolean {
            if (hasMore()) {
                val connectivity = JS.getInstance().getFactory().appHelper
                if (!connectivity.isNetworkConnected()) {
                    showErrorSnackbar(4)
                    return false
                }

                if (chatAdapter != null) {
                    // Shows the adapter's loading row first. stopPageLoading, onFailure or the
                    // page reply turns it off again.
                    chatAdapter!!.setLoading(true)
                    chatAdapter!!.notifyDataSetChanged()

                    fetchChatMessages(msgId, chatId)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Sends a "Chat Window Screen" event with the given label and the user's gender. Nothing is
     * sent when no login info is stored.
     */
    private fun trackScreenEvent(label: String?) {
        val loginInfo = JS.getInstance().getFactory().userSessionStore.getUserLoginInfo()
        if (loginInfo != null) {
            JS.getInstance().getFactory().eventTracker
                    .trackEvent("Chat Window Screen", label, loginInfo!!.gender, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_main_chat_window)
        listMessages = findViewById<View>(R.id.lvChatMessages) as ListView
        templateMessages = findViewById<View>(R.id.llChatWindowTemplateMessages) as LinearLayout
        titleView = findViewById<View>(R.id.tvChatWindowTitle) as TextView
        viewedPicView = findViewById<View>(R.id.ivViewedContactPic) as ImageView
        createMessageLayout = findViewById<View>(R.id.rlChatWindowBottomCreateMessage) as RelativeLayout
        callActionLayout = findViewById<View>(R.id.rlChatWindowBottomCallAction) as RelativeLayout
        // Uses the same id as callActionLayout, so both fields point to one layout. The tag set
        // later lands on that layout.
        callButtonLayout = findViewById<View>(R.id.rlChatWindowBottomCallAction) as RelativeLayout
        titleLayout = findViewById<View>(R.id.rlChatWindowTitle) as RelativeLayout
        closeButton = findViewById<View>(R.id.ibChatWindowCloseButton) as ImageView
        sendButton = findViewById<View>(R.id.btnChatWindowSendMessage) as ImageButton
        messageInput = findViewById<View>(R.id.etChatWindowMessage) as EditText
        messagesLayout = findViewById<View>(R.id.rlChatMessagesBody) as RelativeLayout
        loadingView = findViewById(R.id.loading_cmp)
        // Binds the paging listener before the first fetch, so pages can be requested once data
        // exists.
        listMessages!!.setOnScrollListener(scrollListener)

        closeButton!!.setOnClickListener(this)
        titleLayout!!.setOnClickListener(this)
        sendButton!!.setOnClickListener(this)

        val intent = getIntent()
        if (intent != null) {
            profileChecksum = intent.getStringExtra("profileChecksum")
        }

        // Both cursors are still null here, so MSGID and CHATID are left out and the server is
        // asked for the newest page.
        fetchChatMessages(msgId, chatId)
        initialized = false
        analyticsTracker = JS.getInstance().getFactory().eventTracker
    }

    override fun onStart() {
        super.onStart()
        val session = JS.getInstance().getFactory().userSessionStore
        // Adds one to the stored visit count on every start, including returns from other screens.
        session.setVisitCount(session.getVisitCount() + 1)
        analyticsTracker!!.trackScreen("Chat Window Screen")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ibChatWindowCloseButton -> finish()
            // Adds the message to the list before the server confirms it. The send reply later
            // marks the last row as sent.
            R.id.btnChatWindowSendMessage -> {
                if (hasTypedText()) {
                    listMessages!!.visibility = View.VISIBLE
                    messagesLayout!!.visibility = View.VISIBLE
                    // Local time stamp in the format the messages use, e.g. "2000-01-31 14:05:09".
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = sdf.format(Date())
                    // Line breaks are stored as "<br />". sendDraftMessage applies the same
                    // replacement to the text it sends.
                    val messageBody = messageInput!!.text.toString().replace("\n", "<br />")
                    val message = ChatMessage(date, messageBody, true, true)
                    // On the first send with no adapter yet, the adapter is built from any fetched
                    // messages, or from a new list holding only this message. "Send" is tracked
                    // only in this case.
                    if (chatAdapter == null) {
                        if (chatData!!.messages != null && chatData!!.messages!!.size > 0) {
                            chatAdapter = ChatWindowAdapter(
                                    this@ChatWindow, chatData!!.messages as MutableList<ChatMessage>
                            )
                            chatAdapter!!.addMessage(message)
                        } else {
                            val messages = ArrayList<ChatMessage>()
                            messages.add(message)
                            chatAdapter = ChatWindowAdapter(this@ChatWindow, messages)
                        }
                        listMessages!!.adapter = chatAdapter
                        trackScreenEvent("Send")
                    } else {
                        chatAdapter!!.addMessage(message)
                    }
                    // Moves the list down by one row so the new message comes into view.
                    listMessages!!.setSelectionFromTop(listMessages!!.firstVisiblePosition + 1, 0)
                    chatAdapter!!.notifyDataSetChanged()
                    sendDraftMessage()
                } else {
                    Snackbar.make(findViewById(R.id.rl_root_view), getString(R.string.message_empty),
                            Snackbar.LENGTH_LONG).show()
                }
            }
            // Opens the profile details screen. The page data holds the profile key only when one
            // was given.
            R.id.rlChatWindowTitle -> {
                val pageData = PageData()
                if (profileChecksum != null) {
                    pageData.pogData = listOf(PogDataHolder(profileChecksum!!))
                }
                ProfileDetailsActivity.start(this@ChatWindow, pageData)
            }
            // This listener is attached only when a fetch reply has a buttonActionTemplate.
            R.id.tvChatWindowCallButtonLabel -> {
                trackScreenEvent("Call")
                startActivity(Intent(this, MPWelcomeWebViewActivity::class.java))
            }
        }
    }

    /**
     * Works like Java trim. It skips characters at or below ' ' from the front, then from the
     * back, and reports whether anything is left. "  hi \n" leaves i=2, len=3 → "hi" → true. "   "
     * moves i past len, so the result is empty → false. "" never enters the loop → false.
     */
    private fun hasTypedText(): Boolean {
        val text = messageInput!!.text.toString()
        var i = 0
        var len = text.length - 1
        var startFound = false
        // Both branches test the same condition, so the loop runs while i <= len.
        while (if (!startFound) i <= len else i <= len) {
            val match = if (!startFound) text[i] <= ' ' else text[len] <= ' '
            if (!startFound) {
                if (!match) startFound = true else i++
            } else {
                if (!match) break else len--
            }
        }
        return text.subSequence(i, len + 1).toString().isNotEmpty()
    }

    /**
     * Builds the fetch request for a profile and an optional cursor, then queues it with
     * fetchCallId. The reply is handled in onResponse. Before the first page it shows the
     * full-screen loader.
     */
    private fun fetchChatMessages(mid: String?, cid: String?) {

        if (!initialized) {
            setLoadingVisible(true)
        }
        if (profileChecksum == null) {
            // Without a profile key no request is made. The snackbar is skipped if the activity is
            // closing.
            if (this@ChatWindow.isFinishing) return
            Snackbar.make(findViewById(R.id.rl_root_view), "Invalid Request", Snackbar.LENGTH_LONG).show()
            return
        }

        val params = HashMap<String, String>()
        params["profilechecksum"] = profileChecksum!!
        // Always asks for the paged format. The cursor keys are added only when set.
        params["pagination"] = "true"

        if (mid != null) {
            params["MSGID"] = mid
        }

        if (cid != null) {
            params["CHATID"] = cid
        }

        CommonUtils.removeNullValues(params)

        val factory = JsServiceFactory.getInstance()
        val service = factory.getService(ChatAndMessageService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val fetchCall = JsCall(service.chatMessageFetchRequest(params), this)
        fetchCall.setCallId(fetchCallId)
        fetchCall.enqueue(this)
    }

    /**
     * Disables send until the reply or failure turns it back on. With no profile key the button
     * stays disabled.
     */
    private fun sendDraftMessage() {
        setSendButtonEnabled(false)

        if (profileChecksum == null) {
            return
        }
        val params = HashMap<String, String>()
        params["profilechecksum"] = profileChecksum!!
        // Reads the text still in the input. The input is cleared only after the server confirms
        // the send.
        params["draft"] = Uri.encode(messageInput!!.text.toString().replace("\n", "<br />"))

        CommonUtils.removeNullValues(params)

        val factory = JsServiceFactory.getInstance()
        val service = factory.getService(ChatAndMessageService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val sendCall = JsCall(service.sendMessageRequest(params),
                this)
        sendCall.setCallId(sendCallId)
        sendCall.enqueue(this)
    }

    /**
     * Shows the entry of the error_type string array at the given index. It posts to the UI
     * thread, so network callbacks can call it. The loader is hidden even when the activity is
     * closing.
     */
    private fun showErrorSnackbar(errorType: Int) {
        runOnUiThread {
            loadingView!!.visibility = View.GONE
            val errorMessage = resources.getStringArray(R.array.error_type)[errorType]
            if (this@ChatWindow.isFinishing) return@runOnUiThread
            Snackbar.make(findViewById(R.id.rl_root_view), errorMessage, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Turns the send button back on only for a failed send. It clears both the adapter and the
     * listener loading flags, so the next scroll can retry.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, requestTag: String?) {
        if (callId == sendCallId) setSendButtonEnabled(true)
        showErrorSnackbar(MyJsErrorMapper.instance.getErrorCode(t))
        chatAdapter?.setLoading(false)
        scrollListener?.setLoading(false)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, requestTag: String?) {
        // This runs for both fetch and send. It undoes the disabled send button after a send and
        // the loading state set before the request.
        if (callId == sendCallId) setSendButtonEnabled(true)
        setLoadingVisible(false)
        // A missing body shows error entry 6. For a fetch it also clears the page-loading state,
        // so scrolling can try again.
        if (response?.body() == null) {
            showErrorSnackbar(6)
            if (callId == fetchCallId) stopPageLoading()
            return
        }
        val metaData = response.body() as TemplateCommonMetaData
        // When the template status handler returns true, the reply is handled there and nothing
        // below runs.
        if (ActivityNavigator.handleTemplateStatus(this, metaData)) return
        if (callId == fetchCallId) {
            chatData = response.body() as ChatMessagesDataTemplate

            // Only status code "0" counts as success. Any other code on a fetch just ends page
            // loading.
            if ("0" == chatData!!.responseStatusCode) {
                try {
                    if (!TextUtils.isEmpty(chatData!!.hasNext)) {
                        // Kotlin's toBoolean gives true only for "true" in any letter case. An
                        // empty value keeps the earlier flag.
                        hasNext = chatData!!.hasNext.toBoolean()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Saves the cursor for the next older page.
                msgId = chatData!!.msgID
                chatId = chatData!!.chatID

                if (!initialized) {
                    initialized = true

                    titleView!!.text = chatData!!.label
                    // The system-message case hides both the template area and the list, and
                    // leaves the body empty.
                    if (chatData!!.messages != null) {
                        if (chatAdapter == null) {
                            chatAdapter = ChatWindowAdapter(
                                    this@ChatWindow, chatData!!.messages as MutableList<ChatMessage>
                            )
                        }
                        templateMessages!!.visibility = View.GONE
                        listMessages!!.visibility = View.VISIBLE
                        listMessages!!.adapter = chatAdapter
                        chatAdapter!!.setProfilePicUrls(
                                chatData!!.viewedPicUrl,
                                chatData!!.viewerPicUrl
                        )
                        listMessages!!.transcriptMode = ListView.TRANSCRIPT_MODE_NORMAL
                        // Keeps the list pinned to the newest message at the bottom and follows
                        // new rows when the user is already there.
                        listMessages!!.isStackFromBottom = true

                    } else if (chatData!!.systemMessage != null) {
                        templateMessages!!.visibility = View.GONE
                        listMessages!!.visibility = View.GONE
                    }
                    CommonUtils.loadPhotoForUser(this,
                            chatData!!.viewedPicUrl, viewedPicView!!)
                } else {
                    chatAdapter!!.setLoading(false)
                    // Called after the loading row is cleared, so the listener's count baseline
                    // matches the list before the new page arrives.
                    scrollListener!!.setPreviousTotal(chatAdapter!!.getCount() - 1)

                    var newMsgsSize = 0
                    if (chatData!!.messages != null) {
                        chatAdapter!!.prependMessages(chatData!!.messages)
                        newMsgsSize = chatData!!.messages!!.size
                    }
                    // Scroll back to original position of list.
                    // The index of the first visible message should be set to the message which
                    // was the first visible message without update plus the number of messages added
                    val index = newMsgsSize + listMessages!!.firstVisiblePosition
                    val v = listMessages!!.getChildAt(0)
                    val top = if (v == null) 0 else v.top
                    listMessages!!.setSelectionFromTop(index - 1, top)
                    scrollListener!!.setLoading(false)
                }

                // The server decides whether the user may type. When it does not allow it, the
                // compose bar is hidden and, if the reply holds a button template, a call bar is
                // shown.
                if (chatData!!.isSendEnabled) {
                    createMessageLayout!!.visibility = View.VISIBLE
                    callActionLayout!!.visibility = View.GONE
                } else {
                    createMessageLayout!!.visibility = View.GONE

                    if (chatData!!.buttonActionTemplate != null) {
                        callActionLayout!!.visibility = View.VISIBLE
                        val callButton = callActionLayout!!.findViewById<View>(
                                R.id.tvChatWindowCallButtonLabel
                        ) as Button
                        callButton.text = chatData!!.buttonActionTemplate!!.label
                        // The button value is stored as the tag on the shared bottom layout.
                        callButtonLayout!!.tag = chatData!!.buttonActionTemplate!!.value
                        callButton.setOnClickListener(this)
                        callButton.isClickable = true
                        // check for discount text and add it to view, if present
                        if (!TextUtils.isEmpty(chatData!!.buttonActionTemplate!!.text)) {
                            val tvDiscount = callActionLayout!!.findViewById<View>(
                                    R.id.textviewDiscount
                            ) as TextView
                            tvDiscount.text = chatData!!.buttonActionTemplate!!.text
                            tvDiscount.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                stopPageLoading()
            }

        } else if (callId == sendCallId) {
            val responseData = response.body() as ChatMessagesPostResponseTemplate
            if ("0" == responseData.responseStatusCode &&
                    responseData.isMessageSent) {
                // Marks the last row as sent, passing its position as a string, e.g. 12 rows gives
                // "11". This relies on the new message being the last row added.
                chatAdapter?.updateSendingStatus("" + (chatAdapter!!.getCount() - 1),
                        true)
                messageInput!!.setText("")
            }
        }
    }

    /**
     * Posts the change to the UI thread, since it is called from network callbacks as well as from
     * clicks.
     */
    fun setSendButtonEnabled(enable: Boolean) {
        runOnUiThread { sendButton!!.setEnabled(enable) }
    }

    companion object
}
