/*
 * Shows the user's eight profile-filter rows, lets them turn each filter on or off, and sends the
 * result to the server. onCreate finds the row layouts, reads field values from the intent and
 * starts a fetch of filter states. JsCall reports back through onResponse and onFailure, which
 * store the body and post a message to a main-thread Handler; that handler fills the rows after a
 * fetch, or closes the screen after a save. Each row switch's selected flag is what records
 * whether a filter is on: bindFieldRow sets it, onCheckedChanged flips it, and collectFilterValues
 * sends it. hasChanges and isSaving are shared across these handlers and decide whether leaving
 * the screen asks to save and whether a new save may start.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.models.FilterSettingsDataResponseTemplate
import com.telmelia.android.models.FilterSettingsSaveResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.utils.AppUtils2

import retrofit2.Call
import retrofit2.Response

class FilterSettingsActivity : BaseActivity(), View.OnClickListener, JsCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Call id for the fetch. Message.what defaults to 0, so a message sent from onResponse without
     * setting what also lands in this branch, where the filterDataResponse null check decides
     * whether anything happens.
     */
    private var dataRequestId: Int = 0
    private lateinit var saveView: TextView
    /**
     * Call id for the save; onResponse and responseHandler tell the two requests apart by
     * comparing against these ids.
     */
    private val saveRequestId = 1
    /**
     * Set when a save starts and cleared on any save response or failure; the save button and the
     * dialog check it so that a second save is not sent while one is pending.
     */
    private var isSaving = false
    /**
     * Becomes true once the user flips a filter; back, home and the save button use it to choose
     * between asking, saving and simply closing.
     */
    private var hasChanges = false
    /**
     * Field values from the launching intent, keyed by the same codes as fieldMap; only keys
     * present here get a row bound, and onCheckedChanged looks up values here by the switch tag.
     */
    private var filterFieldValues : Map<String, String>? = null
    private var filterDataResponse : FilterSettingsDataResponseTemplate? = null
    private var saveResponse : FilterSettingsSaveResponseTemplate? = null
    /**
     * Maps server field codes to their row layouts; built in onCreate after the layouts are found,
     * and walked by both populateFields and collectFilterValues.
     */
    private lateinit var fieldMap : Map<String, ViewGroup>
    private var loadingView: View? = null
    private lateinit var saveProgressLayout: LinearLayout
    private var scrollView: ScrollView? = null
    private lateinit var religionLayout: RelativeLayout
    private lateinit var ageLayout: RelativeLayout
    private lateinit var casteLayout: RelativeLayout
    private lateinit var maritalStatusLayout: RelativeLayout
    private lateinit var incomeLayout: RelativeLayout
    private lateinit var countryLayout: RelativeLayout
    private lateinit var cityLayout: RelativeLayout
    private lateinit var motherTongueLayout: RelativeLayout

    private var screenTracker: EventTracker? = null
    private var profileStore: UserSessionStore? = null

    /**
     * Runs on the main looper, so views are only touched on the UI thread whatever thread
     * onResponse is called on. Each message first hides the loading view, then acts on its what.
     */
    private val responseHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            setLoadingVisible(false)
            when (msg.what) {
                dataRequestId -> {
                    if (filterDataResponse != null) {
                        scrollView!!.visibility =View.VISIBLE
                        populateFields()
                    }
                }
                saveRequestId -> {
                    isSaving = false
                    if (saveResponse != null) {
                        // A status code of "0" counts as success and closes the screen; any other
                        // code re-enables saving and shows the server's error message.
                        if (!"0".equals(saveResponse!!.responseStatusCode)) {
                            loadingView!!.visibility = View.GONE
                            isSaving = false
                            setSaveViewVisibleState(false)
                            SnackbarHelper.showMessage(scrollView, saveResponse!!.errorMessage)
                        } else finish()
                    }
                    setSaveViewVisibleState(false)
                }
            }
            return false
        }
    })

    /**
     * Returns whether the server reports the filter for this field as on. Any isFilterOn other
     * than "N", including null, counts as on, and a field with no entry counts as off. Needs
     * filterDataResponse and its filters to be loaded.
     */
    private fun isFilterEnabled(field: String): Boolean {
        var found = false
        val filters = filterDataResponse!!.filters!!
        for (filter in filters) {
            if (field == filter.key) {
                found = (("N" != filter.isFilterOn))
                break
            }
        }
        return found
    }

    /**
     * Deferred by 200 ms so the text has been laid out and its line count is known when
     * EllipsizeRunnable checks it.
     */
    private fun scheduleEllipsize(valueText: TextView, moreTextView: TextView) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(EllipsizeRunnable(valueText, moreTextView), 200)
    }

    /**
     * The result comes back through this activity's onResponse or onFailure, tagged with
     * dataRequestId.
     */
    private fun fetchFilterData() {
        setLoadingVisible(true)
        val requestCall: Call<FilterSettingsDataResponseTemplate> = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit
        ).filterDataFetchRequest()
        val jsCall = JsCall(requestCall, this)
        jsCall.setCallId(dataRequestId)
        jsCall.enqueue(this)
    }

    /**
     * Builds one entry per filter row, drops null values and sends them; the reply arrives tagged
     * with saveRequestId.
     */
    private fun submitFilters() {
        isSaving = true
        val params = java.util.HashMap<String, String>()
        collectFilterValues(params)
        AppUtils2.removeNullValues(params)
        val requestCall: Call<FilterSettingsSaveResponseTemplate> = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit
        ).filterDataSubmitRequest(params)
        val jsCall = JsCall(requestCall, this)
        jsCall.setCallId(saveRequestId)
        jsCall.enqueue(this)
    }

    /**
     * The keys are the field codes used in the intent values, the server's filter list and the
     * save parameters. Must run after onCreate has assigned the layouts.
     */
    private fun initFieldMap() {
        fieldMap = mapOf(
            "AGE" to ageLayout,
            "MSTATUS" to maritalStatusLayout,
            "COUNTRY_RES" to countryLayout,
            "CITY_RES" to cityLayout,
            "RELIGION" to religionLayout,
            "CASTE" to casteLayout,
            "MTONGUE" to motherTongueLayout,
            "INCOME" to incomeLayout,
        )
    }

    /**
     * Does nothing unless the intent supplied values, and rows whose code is missing from those
     * values keep their layout defaults. Called only from the handler after the fetch; that
     * message is queued on the main looper, so it runs after onCreate has built fieldMap.
     */
    private fun populateFields() {
        filterFieldValues?.let { values ->
            fieldMap.keys.forEach { key ->
                if (values.containsKey(key)) {
                    val isOn = isFilterEnabled(key)
                    val value = values[key]
                    bindFieldRow(fieldMap[key], value, key, isOn)
                }
            }
        }
    }

    /**
     * Every mapped row is sent, hidden ones included, using the switch's selected state rather
     * than its checked state. For example, a selected AGE switch produces filterArr[AGE] = Y.
     */
    private fun collectFilterValues(params: MutableMap<String, String>) {
        fieldMap.keys.forEach { field ->
            val toggleView = fieldMap[field]!!
                .findViewById<SwitchCompat>(R.id.ivToggleSwitch)
            params["filterArr[" + field + "]"] = if (toggleView.isSelected) "Y" else "N"
        }
    }

    /**
     * The value is rendered as HTML, and a row whose value equals the not_filled text, ignoring
     * case, is hidden. Both selected and checked are set before the change listener is attached,
     * so the first binding does not count as a user change. The tags let onClick and
     * onCheckedChanged find the row and the field code from the clicked view.
     */
    private fun bindFieldRow(layout: ViewGroup?, value: String?, key: String, isOn: Boolean) {
        layout?.apply {
            val valueText = findViewById<TextView>(R.id.tvFieldValue)
            val toggle = findViewById<SwitchCompat>(R.id.ivToggleSwitch)
            val moreText = findViewById<TextView>(R.id.tvMore)

            valueText.text = Html.fromHtml(value)
            toggle.isSelected = isOn
            toggle.isChecked = isOn
            if (getString(R.string.not_filled).equals(value, true)) {
                visibility = View.GONE
            }

            scheduleEllipsize(valueText, moreText)
            moreText.setOnClickListener(this@FilterSettingsActivity)
            moreText.tag = layout
            toggle.setOnCheckedChangeListener(this@FilterSettingsActivity)
            toggle.tag = key
        }
    }

    /**
     * Shown when leaving with unsaved changes. The cancel callback closes the screen without
     * saving; the positive callback hides the save button and submits, unless a save is already
     * under way.
     */
    private fun showDiscardDialog() {
        ListDialog.Builder(this).apply {
            setTitle(getString(R.string.warning))
            setContentText(getString(R.string.do_you))
            setItemDecorationSpacingRes(R.color.color_font_subheader)
            setIconSizeRes(R.color.color_font_title)
            setPositiveText("Save")
            setNeutralColorRes(R.color.colorAccent)
            setNeutralTextValue("Discard")
            setNeutralColorResAlt(R.color.color_font_subtitle)
            setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    finish()
                }
            })
            setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    if (!isSaving) {
                        setSaveViewVisibleState(true)
                        submitFilters()
                    }
                }
            })
            show()
        }
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        loadingView!!.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * true hides the save button while a save is running; false shows it again.
     */
    private fun setSaveViewVisibleState(save : Boolean) {
        if (save) {
            saveView.visibility = View.GONE
        } else saveView.visibility = View.VISIBLE
    }


    /**
     * Every way of closing, including after a successful save, uses the slide-down exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down)
    }

    override fun onBackPressed() {
        if (hasChanges) showDiscardDialog()
        else super.onBackPressed()
    }

    /**
     * The isChecked argument is not used; instead the switch's selected flag is flipped, and that
     * flag is what collectFilterValues sends. The value is looked up by the field code stored in
     * the tag and trimmed of whitespace and control characters before the comparison. For example,
     * selected true becomes false, and saveView is marked selected.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        val fieldValue = filterFieldValues!![compoundButton.getTag() as String]
        val defaultVal = getText(R.string.not_filled_in)

        // Fields without a filled-in value cannot be toggled
        if (!defaultVal.equals(fieldValue!!.trim { it <= ' ' })) {
            (compoundButton as SwitchCompat).isSelected = !compoundButton.isSelected
            hasChanges = (true)
            saveView.isSelected =(true)
        }
    }

    /**
     * Both save controls submit only when there are changes and no save is pending; otherwise they
     * just close the screen. The more link, whose tag is its row, lifts the line limit on that
     * row's value and hides itself.
     */
    override fun onClick(view: View) {
        when {
            view.id == R.id.btnEditProfileSave || view.id == R.id.saveButton -> {
                trackClick("Save")
                if (!isSaving && hasChanges) {
                    setLoadingVisible(true)
                    submitFilters()
                } else finish()
            }
            view.id == R.id.ivToggleSwitch -> {
                hasChanges = (true)
                saveView.isEnabled = true
            }
            view.id == R.id.tvMore -> {
                val container = view.getTag() as ViewGroup
                val fieldText = container.findViewById<TextView>(R.id.tvFieldValue)
                fieldText.maxLines = (Integer.MAX_VALUE)
                view.visibility = View.GONE
            }
        }
    }

    /**
     * The steps run in this order: find views, read intent values, attach listeners, start the
     * fetch, then build fieldMap. The fetch result goes through the main-looper handler, so it
     * cannot reach populateFields before onCreate finishes. The tracker and the store are set
     * here; onStart and onResponse need them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_filters_main_layout)
        scrollView = findViewById<ScrollView>(R.id.rlBodyLayout)
        maritalStatusLayout = findViewById<RelativeLayout>(R.id.rlMaritalStatusLayout)
        religionLayout = findViewById<RelativeLayout>(R.id.rlReligionLayout)
        casteLayout = findViewById<RelativeLayout>(R.id.rlCasteLayout)
        ageLayout = findViewById<RelativeLayout>(R.id.rlAgeLayout)
        incomeLayout = findViewById<RelativeLayout>(R.id.rlIncomeLayout)
        countryLayout = findViewById<RelativeLayout>(R.id.rlCountryLayout)
        cityLayout = findViewById<RelativeLayout>(R.id.rlCityLayout)
        motherTongueLayout = findViewById<RelativeLayout>(R.id.rlMotherTongueLayout)
        loadingView = findViewById<View>(R.id.loading_cmp)
        saveProgressLayout = findViewById<LinearLayout>(R.id.btnEditProfileSave)
        saveView = findViewById(R.id.saveButton)
        intent?.apply {
            filterFieldValues = getSerializableExtra("filterFieldValues") as Map<String, String>?
        }
        maritalStatusLayout.setOnClickListener(this)
        religionLayout.setOnClickListener(this)
        casteLayout.setOnClickListener(this)
        ageLayout.setOnClickListener(this)
        incomeLayout.setOnClickListener(this)
        countryLayout.setOnClickListener(this)
        cityLayout.setOnClickListener(this)
        motherTongueLayout.setOnClickListener(this)
        saveProgressLayout.setOnClickListener(this)
        saveView.setOnClickListener(this)

        fetchFilterData()
        initFieldMap()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_filter_settings)
        screenTracker = JS.getInstance().factory.eventTracker
        profileStore = JS.getInstance().factory.userSessionStore
    }

    /**
     * Used for both requests: clears the loading and saving state, shows the save button, and maps
     * the throwable to an index into the error_type string array for the message.
     */
    override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, requestTag: String?) {
        loadingView!!.visibility = View.GONE
        isSaving = false
        setSaveViewVisibleState(false)
        val errorArray = resources.getStringArray(R.array.error_type)
        val errorMsg = errorArray[MyJsErrorMapper.instance.getErrorCode(throwable)]
        SnackbarHelper.showMessage(scrollView, errorMsg)
    }

    /**
     * Home with unsaved changes opens the dialog and consumes the event; otherwise it closes the
     * screen and defers to the base class.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        var isConsumed: Boolean
        when (menuItem.itemId) {
            android.R.id.home -> {
                if (hasChanges) {
                    showDiscardDialog()
                    isConsumed = true
                } else {
                    finish()
                    isConsumed = super.onOptionsItemSelected(menuItem)
                }
            }
            else -> isConsumed = super.onOptionsItemSelected(menuItem)
        }
        return isConsumed
    }

    override fun onResponse(
        call: Call<*>?,
        response: Response<*>?,
        callId: Int,
        requestTag: String?
    ) {
        // The body is first treated as common metadata; if the shared status check handles it,
        // nothing is stored or posted.
        val metaData = response?.body() as TemplateCommonMetaData?
        // Shared handling of the response metadata; stop here when it has been dealt with
        if (ActivityNavigator.handleTemplateStatus(this, metaData)) return
        val message = responseHandler.obtainMessage()
        if (callId == dataRequestId) {
            if (response!!.body() != null) {
                filterDataResponse = response.body() as FilterSettingsDataResponseTemplate?
                message.what = (dataRequestId)
            }
        } else if (callId == saveRequestId) {
            if (response!!.body() != null) {
                // The store is told filters were updated whenever a save body arrives, before the
                // handler checks its status code.
                profileStore!!.setFiltersUpdated(true)
                saveResponse = response.body() as FilterSettingsSaveResponseTemplate?
                message.what = (saveRequestId)
            }
        }
        // The message is sent even when the body was null, in which case what remains 0.
        responseHandler.sendMessage(message)
    }

    override fun onStart() {
        super.onStart()
        // Each start increments the stored visit count and reports the screen; the name lookup
        // must find this class, because its result is asserted non-null.
        profileStore!!.setScreenVisitCount(profileStore!!.getScreenVisitCount() + 1)
        val screenName = ScreenNames.screenNames.get(
            FilterSettingsActivity::class.java.simpleName
        )
        screenTracker!!.trackScreen(screenName!!)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Reports a click with the screen name, the action label and the current profile id.
     */
    private fun trackClick(action: String) {
        val screenName = ScreenNames.screenNames.get(FilterSettingsActivity::class.java.simpleName)
        screenTracker!!.trackEvent(screenName, action, profileStore!!.getProfileID(), null)
    }

    /**
     * Collapses a value longer than two lines to two lines with a trailing ellipsis and reveals
     * its more link; values of two lines or fewer are left unchanged. For example, a value laid
     * out on four lines shows two lines and the more link.
     */
    private class EllipsizeRunnable(
        private val valueView: TextView,
        private val moreView: TextView
    ) : Runnable {
        override fun run() {
            if (valueView.lineCount > 2) {
                moreView.visibility = View.VISIBLE
                valueView.maxLines = 2
                valueView.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }
}
