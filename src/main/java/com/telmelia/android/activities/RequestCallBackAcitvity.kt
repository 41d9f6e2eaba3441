/*
 * Shows a request-callback form. On create it binds the views, then fetches option lists over the
 * network and fills the query, date and time pickers and the email and phone fields from the
 * response. Tapping a picker builds option items from the last response stored in callbackVo and
 * opens a ListDialog; the chosen item's label becomes the view's text and its key becomes the
 * view's tag. Submit validates the fields, reads the three tags back as request parameters and
 * sends them through the same service call. Both calls return to onResponse and onFailure, which
 * tell them apart by call id; a success status on submit sets a result and finishes the activity.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.RequestCallBackOptionItem
import com.telmelia.android.models.RequestCallBackVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.MyJsService
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.LoadingIndicator
import retrofit2.Call
import retrofit2.Response

class RequestCallBackAcitvity : BaseActivity(), View.OnClickListener, JsCallback {
    @JvmField
    @BindView(R.id.root_layout)
    var mRootView: RelativeLayout? = null

    @JvmField
    @BindView(R.id.query_label_view)
    var mTvLabel: TextView? = null

    @JvmField
    @BindView(R.id.query_option_view)
    var mQueryView: InputFieldView? = null

    @JvmField
    @BindView(R.id.date_option_view)
    var mDateView: InputFieldView? = null

    @JvmField
    @BindView(R.id.time_option_view)
    var mTimeView: InputFieldView? = null

    @JvmField
    @BindView(R.id.et_email)
    var etEmail: EditText? = null

    @JvmField
    @BindView(R.id.et_phone)
    var etPhone: EditText? = null

    @JvmField
    @BindView(R.id.submit_btn)
    var mSubmitBtn: Button? = null

    @JvmField
    @BindView(R.id.til_email)
    var tilEmail: TextInputLayout? = null

    @JvmField
    @BindView(R.id.til_phone)
    var tilPhone: TextInputLayout? = null

    @JvmField
    @BindView(R.id.loading_view)
    var mLoadingView: View? = null

    /**
     * Read once from the launching intent; when it is null or empty, submitRequest sends a default
     * source instead.
     */
    private var callbackSource: String? = null
    /**
     * Decides which query option populateViews preselects: "P" in any case selects that key, and
     * anything else, including null, selects "M".
     */
    private var queryType: String? = null
    /**
     * Holds the most recent successful response body, which the picker builders read their option
     * maps from, so the pickers depend on the options fetch having completed.
     */
    private var callbackVo: RequestCallBackVO? = null

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private var unbinder: Unbinder? = null

    private fun readCallbackSource() {
        if (intent != null) callbackSource = intent.getStringExtra("callbackSource")
    }

    /**
     * Hides the form and shows a progress dialog until onResponse makes it visible again; an empty
     * parameter map is sent, and call id 1000 routes the reply to populateViews.
     */
    private fun fetchOptions() {
        setRootHidden(true)
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val map = HashMap<String, String?>()
        val service = JsServiceFactory.getInstance()
            .getService(MyJsService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.callbackLayerRequest(map), this)
        call.setCallId(1000)
        call.enqueue(this)
    }

    /**
     * Returns early when binding has not happened, on the assumption that the other views are
     * bound together with etEmail.
     */
    private fun populateViews(vo: RequestCallBackVO) {
        if (etEmail == null) return
        etEmail!!.setText(vo.emailAutoFill)
        etPhone!!.setText(vo.phoneAutoFill)
        mTvLabel!!.text = vo.topPlaceHolder
        mQueryView!!.setHint(vo.queryQuestion)
        mDateView!!.setHint(vo.dateLabel)
        mTimeView!!.setHint(vo.timeLabel)
        val queryOptionMap = vo.queryOptionMap
        // Without a query option map the date and time pickers keep only their hints.
        if (queryOptionMap == null) return

        // Example: QUERY_TYPE "p" shows queryOptionMap["P"] and tags the view "P", while a missing
        // extra falls through to "M". The tag is what submitRequest later sends as query_type.
        if (queryType != null && queryType!!.equals("P", ignoreCase = true)) {
            mQueryView!!.setText(queryOptionMap["P"])
            mQueryView!!.setTag("P")
        } else {
            mQueryView!!.setText(queryOptionMap["M"])
            mQueryView!!.setTag("M")
        }

        // Preselects the first entry the map's iterator yields, so the default date follows the
        // map's iteration order; the entry key goes into the tag for submission.
        if (vo.dateOptionMap != null) {
            val iterator = vo.dateOptionMap!!.entries.iterator()
            val `val` = iterator.next()
            mDateView!!.setText(`val`.value)
            mDateView!!.setTag(`val`.key)
        }

        // Same first-entry preselection for the time picker; its key is later sent as startTime.
        if (vo.timeOptionMap != null) {
            val iterator = vo.timeOptionMap!!.entries.iterator()
            val `val` = iterator.next()
            mTimeView!!.setText(`val`.value)
            mTimeView!!.setTag(`val`.key)
        }
    }

    /**
     * Registers this activity as the handler; onClick dispatches on the clicked view's id.
     */
    private fun setClickListeners() {
        mQueryView!!.setOnClickListener(this)
        mDateView!!.setOnClickListener(this)
        mTimeView!!.setOnClickListener(this)
        mSubmitBtn!!.setOnClickListener(this)
    }

    private fun setupActionBar() {
        setTitle(getString(R.string.request_callback_label))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Plays the slide animation on every finish, including after a successful submit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Each picker branch rebuilds its items from callbackVo and opens the dialog with the current
     * tag as the selected value. On selection it writes the item's label into the view's text and
     * its key into the view's tag.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.time_option_layout -> {
                val title = getString(R.string.time_label)
                val fieldVal = RequestCallBackOptionItem.mapToFieldValue(
                    buildTimeOptions(
                        callbackVo
                    )
                )
                // The string key ("3" here, "2" and "1" in the other branches) travels through
                // OptionSelectionListener back to onOptionSelected as key, which these callbacks
                // do not use.
                showOptionDialog(
                    "3",
                    title,
                    fieldVal,
                    mTimeView!!.tag,
                    false,
                    object : OptionSelectListener {
                        override fun onOptionSelected(key: String?, selected: Any?) {
                            // The cast requires mapToFieldValue to have stored each
                            // RequestCallBackOptionItem as its FieldValue extra.
                            val selectedOptionItem = selected as RequestCallBackOptionItem?
                            mTimeView!!.setText(selectedOptionItem!!.label)
                            mTimeView!!.setTag(selectedOptionItem.value)
                        }
                    })
            }
            R.id.date_option_layout -> {
                val title = getString(R.string.date_label)
                val fieldVal = RequestCallBackOptionItem.mapToFieldValue(
                    buildDateOptions(
                        callbackVo
                    )
                )
                showOptionDialog(
                    "2",
                    title,
                    fieldVal,
                    mDateView!!.tag,
                    false,
                    object : OptionSelectListener {
                        override fun onOptionSelected(key: String?, selected: Any?) {
                            val selectedOptionItem = selected as RequestCallBackOptionItem?
                            mDateView!!.setText(selectedOptionItem!!.label)
                            mDateView!!.setTag(selectedOptionItem.value)
                        }
                    })
            }
            R.id.query_option_layout -> {
                val title = getString(R.string.query_label)
                val fieldVal = RequestCallBackOptionItem.mapToFieldValue(
                    buildQueryOptions(
                        callbackVo
                    )
                )
                showOptionDialog(
                    "1",
                    title,
                    fieldVal,
                    mQueryView!!.tag,
                    false,
                    object : OptionSelectListener {
                        override fun onOptionSelected(key: String?, selected: Any?) {
                            val selectedOptionItem = selected as RequestCallBackOptionItem?
                            mQueryView!!.setText(selectedOptionItem!!.label)
                            mQueryView!!.setTag(selectedOptionItem.value)
                        }
                    })
            }
            // Submission proceeds only when validateInput passes; otherwise validateInput has
            // already set the error message.
            R.id.submit_btn -> {
                if (validateInput()) submitRequest()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_callback_view)
        // Read before fetchOptions so that populateViews can pick the default query option.
        queryType = intent.getStringExtra("QUERY_TYPE")
        // Binding must come before setClickListeners and fetchOptions, which dereference the bound
        // views.
        unbinder = ButterKnife.bind(this)
        setupActionBar()
        readCallbackSource()
        setClickListeners()
        fetchOptions()
    }

    /**
     * Unbinds before the superclass teardown; unbinder is set in onCreate, so this relies on
     * onCreate having run.
     */
    override fun onDestroy() {
        unbinder!!.unbind()
        super.onDestroy()
    }

    /**
     * The mapper's error code indexes the error_type string array, so it must stay within the
     * array's bounds. A failed submit shows the message in a snackbar. A failed options fetch
     * hands it to LoadingIndicator instead, and the form stays hidden because only onResponse
     * unhides it.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, url: String?) {
        JsProgressDialog.dismissDialog()
        val stringArray = resources.getStringArray(R.array.error_type)
        var position = MyJsErrorMapper.instance.getErrorCode(t)
        if (callId == 1001) {
            JsProgressDialog.dismissDialog()
            showSnackbar(stringArray[position])
        }
        if (callId == 1000) {
            LoadingIndicator.showLoading(this, stringArray[position])
        }
    }

    /**
     * Consumes every menu item, but only the home arrow acts, going back like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return true
        super.onBackPressed()
        return true
    }

    // Call id 1000 loads the option lists, 1001 submits the callback request
    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, url: String?) {
        // Reveals the form for either call id, then clears the progress dialog.
        setRootHidden(false)
        JsProgressDialog.dismissDialog()
        if (callId == 1001) {
            JsProgressDialog.dismissDialog()
        }
        // The body is read as TemplateCommonMetaData first so that ActivityNavigator can act on
        // the template status; when it reports the response as handled, nothing else here runs.
        val commonMetaData = response?.body() as TemplateCommonMetaData?
        val handledByActivity = ActivityNavigator.handleTemplateStatus(this, commonMetaData)
        if (handledByActivity) {
            return
        }
        // With status code "0" the body is treated as RequestCallBackVO, overwriting callbackVo
        // for both call ids; any other code shows the server's responseMessage.
        if ("0".equals(commonMetaData!!.responseStatusCode, ignoreCase = true)) {
            callbackVo = response!!.body() as RequestCallBackVO?
            if (callbackVo == null) return
            if (callId == 1000) {
                populateViews(callbackVo!!)
            }
            if (callId == 1001) {
                // Only a status matching the success string, ignoring case, returns RESULT_OK with
                // the status and the incoming SCREEN_TYPE (-1 when absent) and closes the screen;
                // any other status leaves the form open with no message.
                if (callbackVo!!.status.equals(getString(R.string.success), ignoreCase = true)) {
                    showSnackbar(getText(R.string.request_callback_success_msg).toString())
                    val data = Intent()
                    data.putExtra(
                        "rcb_status",
                        callbackVo!!.status
                    )
                    data.putExtra(
                        "SCREEN_TYPE",
                        intent.getIntExtra("SCREEN_TYPE", -1)
                    )
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        } else {
            showSnackbar(commonMetaData.responseMessage)
        }
    }

    /**
     * Does nothing when the root view is unbound, since the snackbar needs it as its anchor.
     */
    fun showSnackbar(message: String?) {
        val snackbar = mRootView?.let { Snackbar.make(it, message!!, Snackbar.LENGTH_LONG) }
        snackbar?.show()
    }

    /**
     * Turns each map entry into an item with the map value as label and the key as value, in the
     * map's iteration order. Entries keyed "N" in any case are dropped, so {M=a, N=b, P=c} gives
     * two items. Requires callbackVo and its query map to be non-null.
     */
    private fun buildQueryOptions(callbackData: RequestCallBackVO?): List<RequestCallBackOptionItem> {
        val optionDataMap = callbackData!!.queryOptionMap!!
        val callbackOptionList = ArrayList<RequestCallBackOptionItem>()
        for ((key, value) in optionDataMap) {
            val callbackOption = RequestCallBackOptionItem()
            System.out.println("$key = $value")
            if (key.equals("N", ignoreCase = true)) continue
            callbackOption.label = value
            callbackOption.value = key
            callbackOptionList.add(callbackOption)
        }
        return callbackOptionList
    }

    /**
     * A missing date map yields an empty list rather than an error, so the picker gets no items.
     */
    private fun buildDateOptions(callbackData: RequestCallBackVO?): List<RequestCallBackOptionItem> {
        val callbackOptionList = ArrayList<RequestCallBackOptionItem>()
        val optionDataMap = callbackData!!.dateOptionMap
        if (optionDataMap != null) {
            for ((key, value) in optionDataMap) {
                val callbackOption = RequestCallBackOptionItem()
                callbackOption.label = value
                callbackOption.value = key
                callbackOptionList.add(callbackOption)
            }
        }
        return callbackOptionList
    }

    /**
     * Same mapping as the date builder, applied to the time map.
     */
    private fun buildTimeOptions(callbackData: RequestCallBackVO?): List<RequestCallBackOptionItem> {
        val callbackOptionList = ArrayList<RequestCallBackOptionItem>()
        val optionDataMap = callbackData!!.timeOptionMap
        if (optionDataMap != null) {
            for ((key, value) in optionDataMap) {
                val callbackOption = RequestCallBackOptionItem()
                callbackOption.label = value
                callbackOption.value = key
                callbackOptionList.add(callbackOption)
            }
        }
        return callbackOptionList
    }

    /**
     * Wires a ListDialog whose selection goes through OptionSelectionListener, which passes
     * optionKey and the chosen item's extra to callback and dismisses the dialog.
     * currentFieldValue, the view's tag, is handed to setSelectedValue, and isDismissed goes to
     * setKeyBackDismiss.
     */
    protected fun showOptionDialog(
        optionKey: String?, title: String?, values: List<FieldValue?>?, currentFieldValue: Any?,
        isDismissed: Boolean, callback: OptionSelectListener?
    ) {
        val builder = ListDialog.Builder(this)
        builder.setTitle(title!!)
        builder.setItems(values as List<FieldValue>?)
        builder.setItemSelectCallback(OptionSelectionListener(callback, optionKey))
        builder.setSelectedValue(currentFieldValue)
        builder.setKeyBackDismiss(isDismissed)
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setItemHeight(-1)
        builder.setSubtitleColorRes(R.color.color_font_subtitle)
        builder.show()
    }

    /**
     * Clears old errors first, then checks for an empty email, an empty phone and a malformed
     * email, in that order. It stops at the first failure, so only one field shows an error. The
     * phone number is checked only for emptiness.
     */
    private fun validateInput(): Boolean {
        tilEmail!!.isErrorEnabled = false
        tilPhone!!.isErrorEnabled = false
        if (TextUtils.isEmpty(etEmail!!.text.toString())) {
            tilEmail!!.error = getString(R.string.please_enter_email)
            return false
        } else if (TextUtils.isEmpty(etPhone!!.text.toString())) {
            tilPhone!!.error = getString(R.string.please_enter_phone)
            return false
        } else if (!ActivityNavigator.isValidEmail(etEmail!!.text.toString())) {
            tilEmail!!.error = getString(R.string.provide_valid_email)
            return false
        }
        return true
    }

    /**
     * Stops with a snackbar when there is no network connection. Tags set by populateViews or the
     * pickers become the query_type, date and startTime parameters, with colons in the time key
     * turned into underscores, so "10:30" becomes "10_30". Call id 1001 routes the reply to the
     * submit branch of onResponse.
     */
    private fun submitRequest() {
        if (!AppUtils.isNetworkConnected(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val map = HashMap<String, String?>()
        map["processQuery"] = "1"
        map["query_type"] = mQueryView!!.tag as String
        // The trim drops leading and trailing characters at or below space, which covers
        // whitespace and control characters.
        map["email"] = etEmail!!.text.toString().trim { it <= ' ' }
        map["phone"] = etPhone!!.text.toString().trim { it <= ' ' }
        map["date"] = mDateView!!.tag as String
        map["startTime"] = (mTimeView!!.tag as String).replace(':', '_')
        map["device"] = "Android_app"
        map["channel"] = "JSAA"
        // Falls back to "CAL" when callbackSource is null or empty.
        map["callbackSource"] =
            if (CommonUtils.isNotNullOrEmpty(callbackSource)) callbackSource else "CAL"
        map["rcbResponse"] = "Y"
        // Strips null entries before sending; the cast lets the helper accept the map despite its
        // nullable values.
        AppUtils2.removeNullValues(map as HashMap<String, String>)
        val service = JsServiceFactory.getInstance()
            .getService(MyJsService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.callbackLayerRequest(map), this)
        call.setCallId(1001)
        call.enqueue(this)
    }

    /**
     * INVISIBLE hides the form during loading while keeping its space in the layout.
     */
    private fun setRootHidden(shouldHide: Boolean) {
        mRootView?.visibility = if (shouldHide) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Receives the dialog's key and the selected FieldValue extra; each picker branch of onClick
     * implements it inline.
     */
    interface OptionSelectListener {
        fun onOptionSelected(key: String?, selected: Any?)
    }

    companion object
}
