/*
 * Shows a paginated message history for one profile, which is identified by a checksum passed as
 * an intent extra. onCreate binds the views and requests page 1, and loadPage enqueues each
 * request with this activity as the callback, tagged with historyCallId. On the first successful
 * page, onResponse sets the title, photo and list adapter, and on later pages it appends messages
 * instead. The scroll listener advances pageNo and asks for the next page while hasNextPage holds.
 * onFailure and empty responses step pageNo back and clear the loading flags so the same page can
 * be requested again.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.adapters.CommunicationHistoryAdapter
import com.telmelia.android.callbacks.ThresholdScrollListener
import com.telmelia.android.api.EventTracker
import com.telmelia.android.models.ComHistoryMessageDataTemplate
import com.telmelia.android.models.ComHistoryMessage
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.photo.ProfilePhotoHelper
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response

class CommunicationHistoryActivity :
    BaseActivity(),
    View.OnClickListener,
    JsCallback {

    private var messageList: ListView? = null
    private var adapter: CommunicationHistoryAdapter? = null
    private var titleView: TextView? = null

    /**
     * Holds the body of the most recent history response; each page overwrites it.
     */
    private var historyData: ComHistoryMessageDataTemplate? = null

    private var viewedPicView: ImageView? = null
    private var closeButton: AppCompatImageView? = null

    private var profileChecksum: String? = null

    private var messagesBody: RelativeLayout? = null
    private var loadingView: View? = null

    /**
     * False until the first successful page has set up the screen. It decides whether onResponse
     * initialises the views or appends, and whether an empty body rolls back pageNo.
     */
    private var dataLoaded = false

    private var tracker: EventTracker? = null

    /**
     * Set as the call id on every history request; onResponse only parses bodies whose reqCode
     * matches it.
     */
    private val historyCallId = 332

    // Pagination
    private var hasNextPage: Boolean? = false
    /**
     * The page last requested. For example, a scroll from page 1 makes it 2; if that call fails it
     * drops back to 1, and the next scroll asks for 2 again.
     */
    private var pageNo = 1
    private var scrollListener: ThresholdScrollListener? =
        object : ThresholdScrollListener(5, 1) {
            // A null hasNextPage counts as no more pages.
            override fun hasMore(): Boolean = hasNextPage ?: false

            // Returns true only when a request was scheduled. It returns false when there is no
            // next page, when offline (error index 4 is shown) or when the adapter does not exist
            // yet because the first page has not arrived.
            override fun loadMore(offset: Int, count: Int): Boolean {
                if (!hasMore()) {
                    return false
                }
                if (!AppUtils.isNetworkAvailable(this@CommunicationHistoryActivity)) {
                    showErrorSnackbar(4)
                    return false
                }
                if (adapter != null) {
                    // The footer loading state, the page increment and the request run in a
                    // runnable posted to the list, not directly inside the scroll callback.
                    this@CommunicationHistoryActivity.messageList!!.post {
                        adapter!!.setLoading(true)
                        adapter!!.notifyDataSetChanged()
                        loadPage(++pageNo)
                    }
                    return true
                } else {
                    return false
                }
            }
        }

    /**
     * Without a checksum nothing is requested: a snackbar is shown and the loading view is hidden.
     * Otherwise page 2, for example, is sent as profilechecksum plus pageNo "2".
     */
    private fun loadPage(pageNo: Int) {
        if (profileChecksum == null) {
            Snackbar.make(findViewById(R.id.rl_root_view), "Invalid Request", Snackbar.LENGTH_LONG)
                .show()
            setLoadingVisible(false)
            return
        }
        val keyVal: MutableMap<String, String?> = HashMap()
        keyVal["profilechecksum"] = profileChecksum
        keyVal["pageNo"] = pageNo.toString() + ""

        Logger2.debug("alex", "pageNo = $pageNo")

        // The map was created as a HashMap above, so this cast succeeds.
        AppUtils2.removeNullValues(keyVal as HashMap<String, String>)
        val service = JsServiceFactory.getInstance().getService(
                ChatAndMessageService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val call = JsCall(
            service.fetchMessageHistory(keyVal),
            JS.getInstance().getApplicationContext()
        )
        call.setCallId(historyCallId)
        call.enqueue(this)
    }

    /**
     * Swaps the full-screen loading view and the message body, so exactly one of them is visible.
     */
    private fun setLoadingVisible(visible: Boolean) {
        loadingView!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
        messagesBody!!.setVisibility(if (visible) View.GONE else View.VISIBLE)
    }

    /**
     * status indexes R.array.error_type, so a value past the array's end throws. The work runs
     * through runOnUiThread, and it hides the loading view without revealing the message body.
     */
    private fun showErrorSnackbar(status: Int) {
        runOnUiThread {
            loadingView!!.setVisibility(View.GONE)
            val errorVal =
                resources.getStringArray(R.array.error_type)[status]
            Snackbar.make(findViewById(R.id.rl_root_view), errorVal, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Replaces the default exit transition with a push-down animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.push_down_out)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ibComHistoryWindowCloseButton) {
            finish()
        }
    }

    /**
     * The scroll listener is attached before any adapter exists, which is why loadMore checks for
     * a null adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_main_communication_history)
        messageList = findViewById<View>(R.id.lvComHistoryMessages) as ListView
        messageList!!.setOnScrollListener(scrollListener)
        titleView = findViewById<View>(R.id.tvComHistoryWindowTitle) as TextView
        viewedPicView = findViewById<View>(R.id.ivViewedContactPic) as ImageView
        closeButton =
            findViewById<View>(R.id.ibComHistoryWindowCloseButton) as AppCompatImageView
        messagesBody = findViewById<View>(R.id.rlComHistoryMessagesBody) as RelativeLayout
        loadingView = findViewById(R.id.loading_cmp)
        closeButton!!.setOnClickListener(this)
        val intent = intent
        if (intent != null) {
            profileChecksum = intent.getStringExtra("profileChecksum")
        }
        dataLoaded = false
        setLoadingVisible(true)
        loadPage(pageNo)
        tracker = JS.getInstance().getFactory().eventTracker
    }

    /**
     * The throwable is mapped to an error index. The page number and both loading flags are then
     * rolled back so a later scroll retries the same page.
     */
    override fun onFailure(call: Call<*>?, throwable: Throwable?, reqCode: Int, url: String?) {
        showErrorSnackbar(
            MyJsErrorMapper.instance.getErrorCode(throwable)
        )
        --pageNo
        adapter?.setLoading(false)
        scrollListener?.setLoading(false)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, reqCode: Int, url: String?) {
        // A response with no body shows error index 6 and stops here. For a later page the page
        // number and loading flags are restored first, as in onFailure.
        if (response?.body() == null) {
            showErrorSnackbar(6)
            if (dataLoaded) {
                --pageNo
                adapter?.setLoading(false)
                adapter?.notifyDataSetChanged()
                scrollListener?.setLoading(false)
            }
            return
        }
        val data = response.body() as TemplateCommonMetaData
        // If ActivityNavigator reports that it handled the template status, nothing else on this
        // screen is updated.
        if (ActivityNavigator.handleTemplateStatus(this, data)) {
            return
        }
        if (reqCode == historyCallId) {
            historyData = response.body() as ComHistoryMessageDataTemplate?
            setLoadingVisible(false)
            // Status "0" shows messages and "1" shows the server message. For any other status the
            // only effect is the loading view being hidden above.
            if ("0" == historyData!!.responseStatusCode) {
                //  Success block
                try {
                    // String.toBoolean yields true only for "true", ignoring case; "false" or any
                    // other text gives false. An empty or missing nextPage keeps the previous
                    // value.
                    if (!TextUtils.isEmpty(historyData!!.nextPage)) {
                        hasNextPage = historyData!!.nextPage.toBoolean()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (!dataLoaded) {
                    titleView!!.text = historyData!!.label
                    if (historyData!!.messages != null) {
                        // The adapter is built once, from the first page's messages and both
                        // picture URLs; later pages go through addMessages.
                        if (adapter == null) {
                            adapter =
                                CommunicationHistoryAdapter(
                                    this,
                                    historyData!!.messages!! as MutableList<ComHistoryMessage>,
                                    historyData!!.viewerPicUrl!!,
                                    historyData!!.viewedPicUrl!!
                                )
                        }
                        messageList!!.visibility = View.VISIBLE
                        adapter!!.setLoading(false)
                        messageList!!.adapter = adapter
                    }
                    ProfilePhotoHelper.loadPhotoForUser(
                        this,
                        historyData!!.viewedPicUrl,
                        viewedPicView!!
                    )
                    dataLoaded = true
                } else {
                    // Later pages are appended, and both loading flags are cleared so the listener
                    // can trigger again.
                    adapter!!.setLoading(false)
                    adapter!!.addMessages(historyData!!.messages)
                    scrollListener!!.setLoading(false)
                }
            } else if ("1" == historyData!!.responseStatusCode) {
                // Status "1" keeps the title and photo but hides the message body and shows
                // responseMessage.
                titleView!!.text = historyData!!.label
                findViewById<View>(R.id.rlComHistoryMessagesBody).visibility = View.GONE
                val rootView = findViewById<View>(R.id.rl_root_view)
                Snackbar.make(rootView, historyData!!.responseMessage!!, Snackbar.LENGTH_LONG)
                    .show()
                ProfilePhotoHelper.loadPhotoForUser(
                    this,
                    historyData!!.viewedPicUrl,
                    viewedPicView!!
                )
            }
        }
    }

    /**
     * Each start increments the session's screen-view counter and reports the screen to the
     * tracker.
     */
    override fun onStart() {
        super.onStart()
        JS.getInstance().getFactory().userSessionStore
            .setScreenViewCount(JS.getInstance().getFactory().userSessionStore.getScreenViewCount() + 1)
        tracker!!.trackScreen("Communication History PD")
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        /**
         * Puts the only extra that onCreate reads; a null checksum leads to the "Invalid Request"
         * snackbar.
         */
        fun start(activity: Activity, profileChecksum: String?) {
            val i = Intent(activity, CommunicationHistoryActivity::class.java)
            i.putExtra("profileChecksum", profileChecksum)
            activity.startActivity(i)
        }
    }
}
