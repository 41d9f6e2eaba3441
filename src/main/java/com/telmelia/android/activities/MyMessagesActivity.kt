/*
 * Shows the user's messages as a list that loads from the chat-and-message service one page at a
 * time, and opens a chat window for a tapped row. onCreate wires the views and asks for page 1.
 * The scroll listener asks for later pages while the last good response said more are possible.
 * Each request goes through fetchMessages with this activity as its callback, so onResponse and
 * onFailure handle every page. pageNo is shared by the listener, the request and the callbacks: it
 * is raised before a later page is requested and lowered again when a request fails or returns no
 * body.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.adapters.MyMessagesAdapter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.callbacks.ThresholdScrollListener
import com.telmelia.android.models.MyMessagesDataTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

class MyMessagesActivity : BaseActivity(), ActivityCallbacks, JsCallback {

    private var messagesList: ListView? = null
    private var adapter: MyMessagesAdapter? = null
    private var messagesData: MyMessagesDataTemplate? = null
    private var loadingView: View? = null
    private var noMessageLayout: LinearLayout? = null
    /**
     * Set only from a status "0" response whose nextpossible is not empty, so it stays false until
     * the first page answers and scrolling asks for nothing before then. parseBoolean gives true
     * only for "true" in any case, so any other text stops paging.
     */
    private var hasNextPage: Boolean = false
    private var rootView: RelativeLayout? = null
    private var screenTracker: EventTracker? = null

    /**
     * Sends a request only when hasNextPage is true, the network is up and an adapter exists, and
     * returns true only in that case. With no network it shows error entry 4 and sends nothing.
     */
    var scrollListener: ThresholdScrollListener? = object : ThresholdScrollListener(2, 1) {
        override fun hasMore(): Boolean = hasNextPage

        override fun loadMore(page: Int, totalItemsCount: Int): Boolean {
            if (hasMore()) {
                if (AppUtils.isNetworkAvailable(this@MyMessagesActivity)) {
                    if (adapter != null) {
                        adapter!!.setLoadingFooter(true)
                        adapter!!.notifyDataSetChanged()
                        // Raised before the call so fetchMessages sends the new number: after page
                        // 1 it sends 2, and a failure or empty body lowers it back to 1 so the
                        // next scroll retries page 2.
                        pageNo++
                        fetchMessages(pageNo)
                        return true
                    }
                } else {
                    showErrorMessage(4)
                    return false
                }
            }
            return false
        }
    }
        private set
    /**
     * Tag given to every message request; onResponse compares the returned callId with it to
     * choose the message branch.
     */
    private var messageCallId: Int = 0
    /**
     * Responses carrying this id are only logged, and only when their status is 0.
     */
    private val notificationCallId = 3000
    private var pageNo = 1

    /**
     * The loading view and the list are shown in turn, never both at once.
     */
    private fun setLoadingVisible(loadingVisible: Boolean) {
        loadingView!!.visibility = if (loadingVisible) View.VISIBLE else View.GONE
        messagesList!!.visibility = if (loadingVisible) View.GONE else View.VISIBLE
    }

    // Takes the loading footer off a later page that brought no messages, so scrolling can ask
    // again.
    private fun stopPageLoading() {
        adapter!!.setLoadingFooter(false)
        adapter!!.notifyDataSetChanged()
        scrollListener!!.setLoading(false)
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(getString(R.string.title_my_messages_header))
            actionBar.setElevation(0f)
        }
    }

    /**
     * Builds the form sent to myMessageFetchRequest: the page number, the tracking params from the
     * launch intent and, for a notification launch, notificationKey and messageId. The
     * notification launch is tracked only for page 1, so paging does not count it again. The
     * answer comes back through onResponse or onFailure because this activity is the callback.
     */
    private fun fetchMessages(pageNo: Int) {
        val postParams = HashMap<String, String?>()
        postParams.put("pageNo", pageNo.toString())
        ContactParams.addParams(intent.getStringExtra("gcmTrackingParams"), postParams as MutableMap<String, String>)
        if (intent.getStringExtra("notificationKey") != null) {
            postParams.put("notificationKey", intent.getStringExtra("notificationKey"))
            postParams.put("messageId", intent.getStringExtra("messageId"))
            if (pageNo == 1) {
                AppUtils.trackNotificationLaunch(intent.getStringExtra("notificationKey"))
            }
        }

        // getStringExtra can return null, for example for messageId, so null values are dropped
        // before the map is sent.
        AppUtils2.removeNullValuesStrict(postParams as Map<String, String>)
        val jsCall: JsCall<MyMessagesDataTemplate>
        val service = JsServiceFactory.getInstance()
            .getService(ChatAndMessageService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        jsCall = JsCall(service.myMessageFetchRequest(postParams), this)
        jsCall.setCallId(messageCallId)
        jsCall.enqueue(this)
        Logger2.debug("dev", "pageNo = $pageNo")
    }

    /**
     * errorCode indexes R.array.error_type, so it must lie within that array. The work runs on the
     * UI thread because network callbacks call this. Clearing the footer and the listener's
     * loading flag lets a later scroll try again.
     */
    private fun showErrorMessage(errorCode: Int) {
        runOnUiThread {
            loadingView!!.visibility = View.GONE
            val message = resources.getStringArray(R.array.error_type)[errorCode]
            Snackbar.make(rootView!!, message, Snackbar.LENGTH_LONG).show()
            if (adapter != null) {
                adapter!!.setLoadingFooter(false)
                adapter!!.notifyDataSetChanged()
            }
            if (scrollListener != null) {
                scrollListener!!.setLoading(false)
            }
        }
    }

    /**
     * When the broadcast carries networkInfo in the CONNECTED state, the error banner slides up 60
     * pixels over 300 ms and is hidden.
     */
    override fun onConnectivityChanged(intent: Intent?) {
        val banner = this.findViewById<View>(R.id.error_message_layout) as ViewGroup
        if (intent!!.getExtras() != null) {
            val ni = intent.getExtras()!!.get("networkInfo") as NetworkInfo?
            if (ni != null && ni.getState() === NetworkInfo.State.CONNECTED) {
                val aniSlide = TranslateAnimation(0f, 0.0f, 0f, (-60).toFloat())
                aniSlide.setDuration(300)
                banner.setAnimation(aniSlide)
                banner.setVisibility(ViewGroup.GONE)
            } else if (intent.getBooleanExtra("noConnectivity", false)) {

            }
        }
    }

    override fun onLogout() {
        finish()
    }

    /**
     * Every close goes through here, including the home button, logout, login and forced update,
     * so each one plays the same slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_main_my_messages)
        messagesList = findViewById<View>(R.id.lvMyMessagesList) as ListView
        messagesList!!.setOnScrollListener(scrollListener)
        loadingView = findViewById(R.id.loading_cmp)
        noMessageLayout = findViewById<View>(R.id.llNoMessage) as LinearLayout
        rootView = findViewById<View>(R.id.rl_root_view) as RelativeLayout
        setupActionBar()
        // A tap opens ChatWindow with the row's profile checksum. Taps are ignored until the first
        // page has built the adapter, and on rows whose item is null.
        messagesList!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if (adapter != null) {
                if (adapter!!.getItem(position) != null) {
                    val targetChecksum = adapter!!.getItem(position)!!.profileCheckSum

                    val chatIntent = Intent(this@MyMessagesActivity, ChatWindow::class.java)
                    chatIntent.putExtra("profileChecksum", targetChecksum)
                    this@MyMessagesActivity.startActivity(chatIntent)
                }
            }
        })

        val intent = getIntent()
        val data = intent.getExtras()
        if (data != null) {
            if (data.containsKey("notificationKey")) {
            }
        }

        // The loading view covers the list until the first response reaches the message branch.
        setLoadingVisible(true)
        fetchMessages(pageNo)
        // Assigned here because onStart, which runs after onCreate, uses it with !!.
        screenTracker = JS.getInstance().getFactory().eventTracker
    }

    /**
     * Lowering pageNo makes the next scroll ask for the same page again.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, optionalData: String?) {
        this.showErrorMessage(MyJsErrorMapper.instance.getErrorCode(t))
        pageNo--
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.getItemId() == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, optionalData: String?) {

        // A missing body is treated like a failure: error entry 6 is shown and the page number is
        // rolled back.
        if (response?.body() == null) {
            showErrorMessage(6)
            pageNo--
            return
        }
        // handleTemplateStatus looks first, and when it returns true the response is not processed
        // any further.
        if (ActivityNavigator.handleTemplateStatus(this, response.body() as TemplateCommonMetaData)) return
        if (callId == messageCallId) {
            messagesData = response.body() as MyMessagesDataTemplate
            setLoadingVisible(false)
            // The list is updated only for status "0". Any other status leaves the current rows
            // and page number as they were.
            if ("0" == messagesData!!.responseStatusCode) {
                if (messagesData != null) {

                    if (!TextUtils.isEmpty(messagesData!!.nextpossible)) {
                        // For example, nextpossible "false" stops paging after this page, while an
                        // empty value keeps the previous setting.
                        hasNextPage = java.lang.Boolean.parseBoolean(messagesData!!.nextpossible)
                    }
                }
                if (messagesData!!.messages != null) {
                    // The first page with messages creates the adapter and hides the empty-state
                    // view. Later pages are appended, and the listener's loading flag is cleared
                    // so the next threshold can fire.
                    if (adapter == null) {
                        var total = 0
                        val messages = messagesData!!.messages!!
                        adapter = MyMessagesAdapter(this, messages)
                        noMessageLayout!!.visibility = View.GONE
                        messagesList!!.setAdapter(adapter)
                        adapter!!.setLoadingFooter(false)
                        if (!TextUtils.isEmpty(messagesData!!.total)) {
                            total = Integer.valueOf(messagesData!!.total)
                        }

                    } else {
                        var total = 0
                        if (!TextUtils.isEmpty(messagesData!!.total)) {
                            total = Integer.valueOf(messagesData!!.total)
                        }

                        adapter!!.setLoadingFooter(false)
                        val messages = messagesData!!.messages!!
                        adapter!!.addMessages(messages)
                        scrollListener!!.setLoading(false)
                    }
                } else if (adapter == null) {
                    // The empty-state view is shown only when the first page has a null messages
                    // list. It is hidden once the first page builds the adapter.
                    noMessageLayout!!.visibility = View.VISIBLE
                } else {
                    stopPageLoading()
                }
            } else if (adapter != null) {
                stopPageLoading()
            }
        } else if (callId == notificationCallId) {
            // The body is read only as common metadata, and success is logged when its status is
            // 0.
            val baseTemplate = response.body() as TemplateCommonMetaData?
            if (baseTemplate != null) {
                if (baseTemplate.responseStatusCodeInt == 0) {
                    Logger2.info("notification ", "click success")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        val app = JS
        // The visit count rises on every start, so coming back from ChatWindow counts as another
        // visit.
        app.getInstance().getFactory().userSessionStore.setVisitCount(app.getInstance().getFactory().userSessionStore.getVisitCount() + 1)
        screenTracker!!.trackScreen("My Messages Screen")
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A forced update, like login and logout, simply closes this screen.
     */
    override fun onForceUpdate() {
        finish()
    }

    override fun onLogin() {
        finish()
    }

    companion object
}
