/*
 * Shows suggestion groups carried by a serialized CalResponseVO in the launch intent, lets the
 * user toggle chips, and posts the selections as a JSON array. onCreate binds the views and then
 * calls loadDataFromIntent, which calls bindResponse to build one group view per group, as either
 * a range layout or a plain chip layout. Each group's heading TextView keeps the group type in its
 * tag and the range flag in its hint, and each chip button keeps its id data in its tag and the
 * choice in its selected state. On submit, collectSelectedSuggestions reads all of this back and
 * saveSuggestion posts it with call id 2. A success status finishes with RESULT_OK after hitting
 * the primary URL, and the home button hits the secondary URL and finishes.
 */
package com.telmelia.android.cal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.DppSuggestionResponse
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.ChipLayout
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * Network results of both requests come back to onResponse and onFailure through JsCallback, and
 * View.OnClickListener handles only the submit button.
 */
class DppSuggestionsActivity : BaseActivity(), JsCallback, View.OnClickListener, ActivityCallbacks {

    /**
     * Path appended to the base URL and hit after a successful save, while secondaryButtonUrl is
     * hit when the user closes the screen; both stay empty until loadDataFromIntent copies them
     * from the intent data.
     */
    private var primaryButtonUrl: String? = ""
    private var secondaryButtonUrl: String? = ""
    /**
     * Set by collectSelectedSuggestions and read by onClick right after it; true when at least one
     * chip in any group is selected.
     */
    private var hasSelection: Boolean = false

    @JvmField
    @BindView(R.id.dpp_sugg_parent_linlayout)
    var dppSuggestionGroupParentLinLayout: LinearLayout? = null

    @JvmField
    @BindView(R.id.snack_view)
    var mSnackView: RelativeLayout? = null

    @JvmField
    @BindView(R.id.update_dpp_sugg_btn)
    var mSubmitBtn: AppCompatButton? = null

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null
    private var unbinder: Unbinder? = null

    /**
     * Builds one group view with a heading and one toggleable chip per data item, and adds nothing
     * if the group or its data list is null.
     */
    private fun addChipGroup(dppGroup: DppSuggestionResponse.DppGroup?, parentLayout: LinearLayout?) {
        if (dppGroup == null) return
        if (dppGroup.dppGroupData() == null) return
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val inflate: View = this.layoutInflater.inflate(R.layout.layout_dpp_suggestion_group, null as ViewGroup?)
        val textview: TextView = inflate.findViewById(R.id.tv_dpp_suggestion_group_heading)
        textview.text = dppGroup.dppGroupHeading
        // The range flag and group type stored here are the only place collectSelectedSuggestions
        // gets them from later.
        textview.hint = dppGroup.isRangeData
        textview.tag = dppGroup.dppGroupType
        val chiplayout: ChipLayout = inflate.findViewById(R.id.cl_dpp_sugggestion_group_entities)
        val dppGroupData = dppGroup.dppGroupData()!!
        for (data in dppGroupData) {
            val addView: View = this.layoutInflater.inflate(R.layout.layout_dpp_sugg_chip, null as ViewGroup?)
            val relativeLayout: RelativeLayout = addView as RelativeLayout
            relativeLayout.setLayoutParams(layoutParams)
            val button: Button = relativeLayout.findViewById(R.id.btn_chip)
            val groupValue: String? = data.groupDataValue
            // short values are padded so the chip keeps a minimum width
            button.text = if (safeLength(groupValue) >= 4) groupValue else " " + groupValue + " "
            // The chip tag is the item id; at submit the tags of selected chips are joined with
            // '-', so "3" and "7" become "3-7".
            button.tag = data.groupDataId
            // A click only flips the selected state; nothing else happens until submit reads it.
            button.setOnClickListener(View.OnClickListener { view -> view.setSelected(!view.isSelected()) })
            chiplayout.addView(relativeLayout)
        }
        parentLayout!!.addView(inflate)
    }

    /**
     * Like addChipGroup, but each chip covers two consecutive data entries as a start and end of a
     * range, with unitSuffix added after both values in the label.
     */
    private fun addRangeGroup(dppGroup: DppSuggestionResponse.DppGroup?, parentLayout: LinearLayout?, unitSuffix: String) {
        if (dppGroup == null) return
        val groupData = dppGroup.dppGroupData() ?: return
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val inflate: View = this.layoutInflater.inflate(R.layout.layout_dpp_suggestion_group, null as ViewGroup?)
        val textview: TextView = inflate.findViewById(R.id.tv_dpp_suggestion_group_heading)
        textview.text = dppGroup.dppGroupHeading
        textview.hint = dppGroup.isRangeData
        textview.tag = dppGroup.dppGroupType
        val chiplayout = inflate.findViewById<View>(R.id.cl_dpp_sugggestion_group_entities) as ChipLayout
        chiplayout.setLayoutParams(layoutParams)
        val layoutParams2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // entries come in pairs: range start followed by range end
        var i = 0
        while (i < groupData.size) {
            // Example: entries (id 10, value 18) and (id 11, value 25) with suffix " years" give
            // the label "18 years - 25 years" and the tag "10:18-11:25", which buildRangeJson
            // later splits on '-' and ':'.
            val chipLabel = groupData[i].groupDataValue + unitSuffix + " - " + groupData[i + 1].groupDataValue + unitSuffix
            val chipTag = "${groupData[i].groupDataId}:${groupData[i].groupDataValue}-${groupData[i + 1].groupDataId}:${groupData[i + 1].groupDataValue}"
            val addView: View = this.layoutInflater.inflate(R.layout.layout_dpp_sugg_chip, null as ViewGroup?)
            val relativeLayout: RelativeLayout = addView as RelativeLayout
            // layoutParams2 is one object shared by every chip in this group, so once a first chip
            // exists the ALIGN_BOTTOM rule set here applies to all chips added with it.
            if (chiplayout.getChildAt(0) != null) {
                layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, chiplayout.getChildAt(0).getId())
            }
            // Every chip container gets id 1, which is the id the ALIGN_BOTTOM rule above refers
            // to.
            relativeLayout.setId(1)
            val button: Button = relativeLayout.findViewById(R.id.btn_chip)
            button.text = chipLabel
            button.tag = chipTag
            button.setOnClickListener(View.OnClickListener { view -> view.setSelected(!view.isSelected()) })
            chiplayout.addView(relativeLayout, layoutParams2)
            i += 2
        }
        parentLayout!!.addView(inflate)
    }

    /**
     * A null value counts as length 0, so it takes the padded branch in addChipGroup.
     */
    private fun safeLength(str: String?): Int {
        return if (str != null) str.length else 0
    }

    /**
     * The title is blanked and a close icon replaces the up arrow; pressing it is handled in
     * onOptionsItemSelected.
     */
    private fun setupToolbar() {
        setTitle("")
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            supportActionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Groups with a null heading or null data are skipped; an isRangeData of "1", compared
     * ignoring case, selects the range layout, and only type "AGE" gets the " years" suffix. Any
     * exception, such as null groups, stops building and is caught here, so only the groups added
     * so far stay on screen.
     */
    private fun bindResponse(dppSuggestionResponse: DppSuggestionResponse) {
        try {
            (findViewById<View>(R.id.dpp_title_text) as TextView).setText(dppSuggestionResponse.dppSuggestionCalTitle)
            val dppSuggestionGroups = dppSuggestionResponse.dppSuggestionGroups!!
            val parentLayout = dppSuggestionGroupParentLinLayout!!
            // Clearing first keeps a second bind from adding the groups again.
            parentLayout.removeAllViews()
            for (dppGroup in dppSuggestionGroups) {
                if (dppGroup.dppGroupHeading != null && dppGroup.dppGroupData() != null) {
                    if ("1".equals(dppGroup.isRangeData, true)) {
                        if ("AGE".equals(dppGroup.dppGroupType, true)) {
                            addRangeGroup(dppGroup, dppSuggestionGroupParentLinLayout, " years")
                        } else {
                            addRangeGroup(dppGroup, dppSuggestionGroupParentLinLayout, "")
                        }
                    } else {
                        addChipGroup(dppGroup, dppSuggestionGroupParentLinLayout)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Example: "10:18-11:25" becomes {"type":type,"data":{"10":"18","11":"25"}}. Several selected
     * range chips arrive joined by '-', so all their pairs end up as keys of one data object. On a
     * JSONException it logs an event and returns an empty string.
     */
    private fun buildRangeJson(values: String, type: String?): String {
        try {
            val jSONObject = JSONObject()
            for (entry in values.split("-").toTypedArray()) {
                val split = entry.split(":").toTypedArray()
                jSONObject.put(split[0], split[1])
            }
            val jSONObject2 = JSONObject()
            jSONObject2.put("type", type)
            jSONObject2.put("data", jSONObject)
            return jSONObject2.toString()
        } catch (e: JSONException) {
            JS.getInstance().factory.eventTracker
                .trackEvent("dpp_suggestion", "range_parsing_json_exception", null, null)
            return ""
        }
    }

    /**
     * Every '-' becomes ',', so "3-7" gives {"type":type,"data":["3","7"]}; a JSONException logs
     * an event and returns an empty string.
     */
    private fun buildJsonEntry(values: String, type: String?): String {
        val commaSeparated = Regex("-").replace(values, ",")
        try {
            val jSONObject = JSONObject()
            jSONObject.put("type", type)
            jSONObject.put("data", arrayToJsonArray(commaSeparated))
            return jSONObject.toString()
        } catch (e: JSONException) {
            JS.getInstance().factory.eventTracker
                .trackEvent("dpp_suggestion", "json_parsing_exception", null, null)
            return ""
        }
    }

    /**
     * Each comma-separated piece is added as a string element, keeping the order of selection.
     */
    private fun arrayToJsonArray(values: String): JSONArray {
        val jSONArray = JSONArray()
        for (str in values.split(",").toTypedArray()) {
            jSONArray.put(str)
        }
        return jSONArray
    }

    /**
     * Uses the same case-insensitive "1" test as bindResponse to choose the range or the list
     * format.
     */
    private fun buildSuggestionEntry(values: String, isRange: String?, type: String?): String {
        return if ("1".equals(isRange, true)) {
            buildRangeJson(values, type)
        } else buildJsonEntry(values, type)
    }

    /**
     * Walks the group views in screen order, casting each to LinearLayout as inflated by the add
     * methods, and returns one JSON entry per group that has a selection, each followed by a
     * comma. hasSelection is reset first so a previous submit does not leak into this one.
     */
    private fun collectSelectedSuggestions(): String {
        this.hasSelection = false
        val linearlayout = findViewById<View>(R.id.dpp_sugg_parent_linlayout) as LinearLayout
        var suggestions = ""
        for (i in 0 until linearlayout.childCount) {
            val linearlayout2: LinearLayout = linearlayout.getChildAt(i) as LinearLayout
            val textview: TextView = linearlayout2.findViewById(R.id.tv_dpp_suggestion_group_heading)
            val groupType: String = textview.tag.toString()
            // A missing hint is read as "0", so such a group is sent in the list format.
            val isRange: String = if (textview.hint == null) "0" else (linearlayout2.findViewById<View>(R.id.tv_dpp_suggestion_group_heading) as TextView).hint.toString()
            val chiplayout = linearlayout2.findViewById<View>(R.id.cl_dpp_sugggestion_group_entities) as ChipLayout
            var selectedTags = ""
            for (j in 0 until chiplayout.childCount) {
                if (chiplayout.getChildAt(j).findViewById<View>(R.id.btn_chip).isSelected) {
                    selectedTags = selectedTags + chiplayout.getChildAt(j).findViewById<View>(R.id.btn_chip).tag.toString() + "-"
                    this.hasSelection = true
                }
            }
            if (selectedTags.length > 0) {
                // Example: two groups with selections give "{...},{...}," and onClick removes the
                // last comma.
                suggestions = suggestions + buildSuggestionEntry(AppUtils.removeTrailingChar(selectedTags, '-'), isRange, groupType) + ","
            }
        }
        return suggestions
    }

    /**
     * Reads the extra under the same key that start writes; the screen closes at once when the
     * extra or its suggestion object is missing.
     */
    private fun loadDataFromIntent() {
        val cal: CalResponseVO? = getIntent().getSerializableExtra("intent_data_key") as CalResponseVO?
        if (cal == null) {
            finish()
            return
        }
        primaryButtonUrl = cal.button1URL
        secondaryButtonUrl = cal.button2URL
        val dppSuggestionResponse: DppSuggestionResponse? = cal.dppSuggObject
        if (dppSuggestionResponse != null) bindResponse(dppSuggestionResponse) else finish()
    }

    /**
     * Hits the base URL plus the given path through CALService; no call id is set here, unlike
     * saveSuggestion, and a failure still reaches onFailure.
     */
    private fun trackHit(url: String?) {
        JsCall(
            JsServiceFactory.getInstance().getService(
                CALService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            ).trackHit(UrlConfigHolder.getUrlConfig().baseUrl + url),
            this
        ).enqueue(this)
    }

    /**
     * The progress dialog shown here is cancelled in onResponse or dismissed in onFailure; call id
     * 2 is what onResponse checks to handle this result.
     */
    private fun saveSuggestion(body: String) {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val jsCallEnqueue = JsCall(
            JsServiceFactory.getInstance().getService(
                CALService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            ).saveDppSuggestion(body),
            this
        )
        jsCallEnqueue.setCallId(2)
        jsCallEnqueue.enqueue(this)
    }

    /**
     * Does nothing when the snack view is not bound; the text is allowed two lines.
     */
    fun showSnackbar(message: String?) {
        if (mSnackView != null) {
            // message must be non-null whenever mSnackView is bound.
            val snackbar: Snackbar = Snackbar.make(mSnackView!!, message!!, Snackbar.LENGTH_LONG)
            (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView).setMaxLines(2)
            snackbar.show()
        }
    }

    override fun onConnectivityChanged(intent: Intent?) {}

    /**
     * The order matters: the layout must exist before ButterKnife binds, and the bound button,
     * toolbar and parent layout must exist before the listener, toolbar setup and
     * loadDataFromIntent use them.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.layout_dpp_suggestion)
        unbinder = ButterKnife.bind(this)
        mSubmitBtn!!.setOnClickListener(this)
        setupToolbar()
        loadDataFromIntent()
    }

    /**
     * Releases the ButterKnife bindings made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbinder!!.unbind()
    }

    public override fun onLogin() {}

    /**
     * A logout closes this screen.
     */
    public override fun onLogout() {
        finish()
    }

    public override fun onForceUpdate() {}

    /**
     * Runs for any failed call, including trackHit, and shows a fixed entry of the error_type
     * array.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {
        JsProgressDialog.dismissDialog()
        showSnackbar(resources.getStringArray(R.array.error_type)[1])
    }

    /**
     * Only the save call, id 2, is handled: a status code of "0" counts as success, and any other
     * code shows the server's message. A null body or failed cast ends in the catch and is only
     * logged as an event.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
        JsProgressDialog.cancelDialog()
        if (callId == 2) {
            try {
                val data = response?.body() as TemplateCommonMetaData?
                if ("0".equals(data!!.responseStatusCode, true)) {
                    trackHit(primaryButtonUrl)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showSnackbar(data.responseMessage)
                }
            } catch (e: Exception) {
                JS.getInstance().factory.eventTracker
                    .trackEvent("dpp_suggestion", "response_parsing_exception", null, null)
            }
        }
    }

    /**
     * The network check comes before reading any selection, and an empty selection shows an error
     * without sending. The entries are wrapped in brackets to form a JSON array, for example
     * [{"type":"AGE","data":{"10":"18","11":"25"}},{"type":"X","data":["3"]}].
     */
    public override fun onClick(view: View) {
        if (view.getId() == R.id.update_dpp_sugg_btn) {
            if (!AppUtils.isNetworkConnected(this)) {
                showSnackbar(resources.getStringArray(R.array.error_type)[4])
                return
            }
            try {
                val collectSelectedSuggestions = collectSelectedSuggestions()
                if (!this.hasSelection) {
                    showSnackbar(resources.getString(R.string.dpp_cal_error))
                    return
                }
                val selections = AppUtils.removeTrailingComma(collectSelectedSuggestions)
                saveSuggestion("[$selections]".trim { it <= ' ' })
                Logger2.log("DppSuggestionCalAct", selections)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Other menu items are consumed without action, and home leaves without setting a result.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != android.R.id.home) return true
        trackHit(secondaryButtonUrl)
        finish()
        return true
    }

    companion object {
        /**
         * Puts the value object under the key loadDataFromIntent reads and starts the screen with
         * startActivity.
         */
        fun start(activity: Activity, vo: CalResponseVO?) {
            val intent = Intent(activity, DppSuggestionsActivity::class.java)
            intent.putExtra("intent_data_key", vo)
            activity.startActivity(intent)
        }
    }

}
