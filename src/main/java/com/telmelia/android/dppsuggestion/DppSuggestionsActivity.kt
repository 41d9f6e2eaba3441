/*
 * Shows suggested partner-preference groups as selectable chips, sends each chip toggle to the
 * presenter for refreshed suggestions and counts, and finally submits the chosen values.
 * showDppGroups builds one view per group, and each chip button carries a RangeInfo (a from/to
 * pair) or a NonRangeInfo (one id) as its tag. The shared chipClickListener routes every click to
 * onChipClicked, which updates the selection maps, fills the reused SearchParams and calls
 * requestSuggestions. requestSuggestions turns SearchParams into a string map for
 * presenter.loadDppGroups. The confirm dialogs submit the JSON from buildDppData or ask the
 * presenter to send the request, and network work uses the "dpp_sugg_call" tag that onDestroy
 * cancels.
 */
package com.telmelia.android.dppsuggestion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.editprofile.dpp.api.DppApiImpl
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.DppSuggestionResponse
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.ChipLayout
import com.telmelia.android.utils.Logger2
import java.util.Locale

/**
 * Implements DppSuggestionView so the presenter can drive progress, messages, counts and chip
 * groups; every presenter call here uses !!, so it throws if the presenter is null.
 */
class DppSuggestionsActivity : BaseActivity<DppSuggestionView,DppSuggestionPresenter>(),DppSuggestionView {

    private lateinit var layoutInflater:LayoutInflater

    private lateinit var suggestionsContainer:LinearLayout
    private lateinit var currentMatchCountView:TextView
    private lateinit var newMatchCountView:TextView

    private lateinit var progressBarContainer:FrameLayout

    /**
     * Selected non-range ids per group type; each set is the same object stored in
     * selectedValuesByCluster under the group's lowercase search key, so a change through either
     * map is seen by both.
     */
    private lateinit var selectedValuesByKey:MutableMap<String, MutableSet<String?>>
    private lateinit var selectedValuesByCluster:MutableMap<String?,MutableSet<String?>>
    /**
     * At most one selected range per group type; selecting another range chip of the same type
     * replaces the entry.
     */
    private lateinit var rangeInfos:MutableMap<String,RangeInfo>

    /**
     * Lowercased search keys of the selected ranges mapped to their values; filled on range select
     * and cleared key by key when the current range is deselected.
     */
    private lateinit var rangeFilters:MutableMap<String,String>

    /**
     * Set through setSearchId and copied into every request.
     */
    private var searchId: String? =""

    private var pointInitiated: String? = ""
    private var params: SearchParams? = null
    /**
     * Sent as isRupee for INCOME requests: 1 by default, 0 once an INCOME range uses one of the
     * dollar keys (see updateRupeeFlag).
     */
    private var rupeeFlag=1
    private var isAppRatingFlow = false

    /**
     * One listener shared by every chip button; the clicked view is the button whose tag holds the
     * chip's info.
     */
    private val chipClickListener = object : View.OnClickListener{
        override fun onClick(v: View) {
            onChipClicked(v)
        }
    }

    companion object {
        /**
         * Launches for a result with the CAL payload, entry point and rating-flow flag; the flag's
         * extra key comes from a string resource, so onCreate must read it with the same resource.
         */
        fun start(activity: Activity, data: CalResponseVO?, pointInitiated: String?, isAppRatingFlow: Boolean, requestCode: Int) {
            val starter = Intent(activity, DppSuggestionsActivity::class.java)
            starter.putExtra("intent_data_key", data)
            starter.putExtra("point_initiated", pointInitiated)
            starter.putExtra(activity.getString(R.string.isAppRatingFlow), isAppRatingFlow)
            activity.startActivityForResult(starter,requestCode)
        }

        fun startForResult(activity: Activity, data: CalResponseVO?, pointInitiated: String?, isAppRatingFlow: Boolean, requestCode: Int) =
            start(activity, data, pointInitiated, isAppRatingFlow, requestCode)

        /**
         * Same as start but without the rating-flow extra, so onCreate reads false for it.
         */
        fun startWithoutRatingFlow(activity: Activity, data: CalResponseVO?, pointInitiated: String?, requestCode: Int) {
            val starter = Intent(activity, DppSuggestionsActivity::class.java)
            starter.putExtra("intent_data_key", data)
            starter.putExtra("point_initiated", pointInitiated)
            activity.startActivityForResult(starter,requestCode)
        }
    }

    /**
     * The maps and SearchParams are created before any chip exists to be clicked, and the initial
     * CAL payload goes to the presenter last, after isAppRatingFlow and pointInitiated are read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpp_suggestion)



        selectedValuesByKey = HashMap()
        selectedValuesByCluster = HashMap()

        rangeInfos = HashMap()
        rangeFilters = HashMap()
        params= SearchParams()
        setupToolbar()
        layoutInflater = LayoutInflater.from(this)
        suggestionsContainer = findViewById(R.id.ll_dpp_suggestions)!!
        currentMatchCountView = findViewById(R.id.tv_current_match_count)!!
        newMatchCountView = findViewById(R.id.tv_new_match_count)!!
        progressBarContainer = findViewById(R.id.progress_bar_container)!!
        pointInitiated = intent.getStringExtra("point_initiated")

        // The update button passes to the presenter whether buildDppData found nothing selected
        // (true when the array is empty).
        findViewById<View>(R.id.btn_update_dpp)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val j=buildDppData()
                presenter!!.showMatchCount(j.size()==0)
            }
        })

        intent.run {
            if(extras != null){
                // getBoolean returns false when the key is absent, which is the
                // startWithoutRatingFlow case.
                isAppRatingFlow = extras!!.getBoolean(getString(R.string.isAppRatingFlow))
            }
            // A missing extra arrives as null and is passed on as such.
            presenter!!.handleDppResponse(getSerializableExtra("intent_data_key") as CalResponseVO?,"dpp_sugg_call")
        }
    }

    /**
     * The toolbar has no title and a cross as the up icon; the up item is routed to onBackPressed
     * in onOptionsItemSelected.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_cross)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            android.R.id.home ->{
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Rebuilds the list from scratch; null entries are dropped and groups with no heading or no
     * data are skipped.
     */
    override fun showDppGroups(dppSuggestionsArray: Array<out DppSuggestionResponse.DppGroup?>) {
        suggestionsContainer.removeAllViews()
        dppSuggestionsArray.filterNotNull().forEach {
            val groupData = it.dppGroupData()
            if(it.dppGroupHeading !=null && groupData !=null && groupData.any()){
                val groupView = createGroupView(it)
                suggestionsContainer.addView(groupView)
            }
        }
    }

    /**
     * Builds one group: a heading and a ChipLayout of chips whose button tags carry what
     * onChipClicked needs. dppGroupData() must be non-null, as showDppGroups checks before
     * calling.
     */
    private fun createGroupView(groupDet: DppSuggestionResponse.DppGroup): ViewGroup {
        val group = layoutInflater.inflate(R.layout.layout_dpp_suggestion_group,suggestionsContainer,false) as ViewGroup
        val groupHeading = group.findViewById<TextView>(R.id.tv_dpp_suggestion_group_heading)!!
        groupHeading.text = groupDet.dppGroupHeading
        val chipLayout = group.findViewById<ChipLayout>(R.id.cl_dpp_sugggestion_group_entities)!!

        val groupData = groupDet.dppGroupData()!!
        val groupType = groupDet.dppGroupType
        // for range data we will have "From" and "To" chips for each element
        if("1"==groupDet.isRangeData){
            // Range data comes as consecutive from/to pairs: with five elements i is 0 and 2,
            // pairing (0,1) and (2,3), and the unpaired last element gets no chip.
            for( i in 0 until groupData.size-1 step 2){
                // For AGE groups " years" is added to the from label here and appended again after
                // the formatted text on the next line.
                val labelHead = getString(R.string.dpp_range_chip_from_to,groupData[i].groupDataLabel + if ("AGE".equals(groupType, true)) " years" else "",groupData[i+1].groupDataLabel)
                val chipValue = StringBuilder(labelHead).append(if ("AGE".equals(groupType, true)) " years" else "").toString()

                val chipView = createChipView(group,chipValue)
                val chipBtn = chipView.findViewById<Button>(R.id.btn_chip)!!

                val valuesJson = JsonObject()
                valuesJson.addProperty(groupData[i].groupDataId,groupData[i].groupDataValue)
                valuesJson.addProperty(groupData[i+1].groupDataId,groupData[i+1].groupDataValue)

                val valueMap = mutableMapOf<String,String>()
                // Search keys are lowercased with the default locale, matching how updateRupeeFlag
                // compares them; searchKey and groupDataValue must be non-null or !! throws.
                valueMap.put(groupData[i].searchKey!!.lowercase(Locale.getDefault()),groupData[i].groupDataValue!!)
                valueMap.put(groupData[i+1].searchKey!!.lowercase(Locale.getDefault()),groupData[i+1].groupDataValue!!)

                val rangeInfo = RangeInfo()
                rangeInfo.groupType=groupType
                rangeInfo.setDataJson(valuesJson)
                val labelJson = JsonObject()
                labelJson.addProperty(groupData[i].groupDataId,groupData[i].groupDataLabel)
                labelJson.addProperty(groupData[i+1].groupDataId,groupData[i+1].groupDataLabel)
                rangeInfo.labelJson = labelJson
                rangeInfo.values=valueMap
                // The RangeInfo rides on the button tag: values (lowercased key to value) is what
                // requests send, and labelJson is what buildDppData submits.
                chipBtn.tag = rangeInfo
                chipLayout.addView(chipView)
            }
            // non range data
        }else{
            // One chip per element, labelled with its value; its dataId is what gets selected and
            // sent, and groupFlag "1" marks a chip whose dataId is a comma list of other chips'
            // ids.
            for (gd in groupData){
                val dataValue = gd.groupDataValue!!
                val chipView = createChipView(group, dataValue)
                val chipBtn = chipView.findViewById<Button>(R.id.btn_chip)!!
                val nonRangeInfo = NonRangeInfo()
                nonRangeInfo.dataId=gd.groupDataId
                nonRangeInfo.groupType = groupType
                nonRangeInfo.setCount(gd.count)
                nonRangeInfo.setMultiple(gd.isMultiple)
                nonRangeInfo.groupFlag = gd.isGroup
                // searchKey comes from the group, not the element, so all chips of a group share
                // it; refreshDppGroups matches on it.
                nonRangeInfo.searchKey = groupDet.searchKey!!.lowercase(Locale.getDefault())
                chipBtn.tag = nonRangeInfo
                chipLayout.addView(chipView)
            }
        }
        return group
    }

    /**
     * Inflates a chip without attaching it; the caller adds it to the ChipLayout, so the button's
     * grandparent is that ChipLayout, which the selection helpers rely on.
     */
    private fun createChipView(parent: ViewGroup?, text:String):View{
        val chip = layoutInflater.inflate(R.layout.layout_dpp_sugg_chip,parent,false)
        val chipButton = chip.findViewById<Button>(R.id.btn_chip)!!
        chipButton.text = text
        chipButton.setOnClickListener(chipClickListener)
        return chip
    }

    /**
     * The chip is toggled first, so isSelected is the new state; operation is 1 for select and 0
     * for deselect, and every path ends with exactly one requestSuggestions call.
     */
    private fun onChipClicked(view: View){
        view.run {
            isSelected = !isSelected
            val isRangeInfoCurrent = tag is RangeInfo
            if(isSelected){
                params?.operation=1
                if(isRangeInfoCurrent){
                    val rangeInfo = tag as RangeInfo
                    val groupType = rangeInfo.groupType.toString()


                    // Replaces any earlier range of this type, merges its keys into rangeFilters
                    // and sends its values joined, e.g. values 21 and 30 send "21,30".
                    rangeInfos[groupType] = rangeInfo
                    rangeFilters.putAll(rangeInfo.values!!)
                    updateRupeeFlag(rangeInfo)
                    params?.cluster=groupType
                    params?.searchId=searchId
                    params?.value=joinMapValues(rangeInfo.values)
                    requestSuggestions()
                }else{
                    val nonRangeInfo = tag as NonRangeInfo
                    val groupType = nonRangeInfo.groupType.toString()

                    // The set is looked up by group type and created on first use; the new set is
                    // stored under the group type and under the search key as one shared object.
                    val selectedValuesSet = selectedValuesByKey[nonRangeInfo.groupType] ?: HashSet<String?>().also {
                        // save the references
                        selectedValuesByKey[groupType] = it
                        selectedValuesByCluster[nonRangeInfo.searchKey] = it
                    }
                    selectedValuesSet.add(nonRangeInfo.dataId)

                    // Selecting a group chip also selects the chips its id list names.
                    if("1".equals(nonRangeInfo.groupFlag,true)){
                        unselectMismatchedChips(view,selectedValuesSet)
                    }
                    // All valid ids selected in this group are sent, not just the clicked one.
                    val values = joinSelectedValues(selectedValuesSet)
                    params?.cluster=groupType
                    params?.searchId=searchId
                    params?.value=values

                    requestSuggestions()
                }
            }else{
                params?.operation=0
                if(isRangeInfoCurrent){
                    val rangeInfo = tag as RangeInfo
                    val groupType = rangeInfo.groupType.toString()


                    // If this range is the group's current one, its entry and keys are removed and
                    // an empty value is sent; otherwise the current range's values are sent.
                    if(rangeInfos[groupType] === rangeInfo){
                        rangeInfos.remove(groupType)
                        rangeInfo.values!!.forEach {
                            rangeFilters.remove(it.key)
                        }
                    }
                    params?.cluster=groupType
                    params?.value=joinMapValues(rangeInfos[groupType]?.values)
                    params?.searchId=searchId
                    updateRupeeFlag(rangeInfos[groupType] ?: rangeInfo)
                    requestSuggestions()
                }else{
                    val nonRangeInfo = tag as NonRangeInfo
                    val groupType = nonRangeInfo.groupType.toString()
                    // A set exists here because this chip was selected earlier, which created it.
                    val selectedValuesSet = selectedValuesByKey[groupType]!!
                    selectedValuesSet.remove(nonRangeInfo.dataId)



                    // Deselecting a group chip deselects its members and drops their ids;
                    // deselecting a single chip rebuilds the set instead, see
                    // collectSelectedChips.
                    if("1".equals(nonRangeInfo.groupFlag,true)){
                        unselectMismatchedChips(view,selectedValuesSet)
                    }else{
                        collectSelectedChips(view,selectedValuesSet)
                    }

                    val values = joinSelectedValues(selectedValuesSet)
                    params?.cluster=groupType
                    params?.value=values
                    params?.searchId=searchId
                    requestSuggestions()
                }
            }
        }
    }

    /**
     * The map is cast for loadDppGroups even though searchId inside it may be null.
     */
    private fun requestSuggestions() {
        presenter!!.loadDppGroups(buildRequestParams() as MutableMap<String, String>,"dpp_sugg_call")
    }

    /**
     * For a group chip: its dataId is split on commas, and every chip in the same ChipLayout whose
     * id is listed takes the clicked chip's state; listed ids are removed from the set when that
     * state is off. Example: deselecting group "3,4" clears chips 3 and 4 and removes "3" and "4".
     */
    private fun unselectMismatchedChips(view: View, selectedValuesSet: MutableSet<String?>){
        val nonRangeInfo = view.tag as NonRangeInfo
        val groupType =  nonRangeInfo.dataId!!
        val mismatchIdList = groupType.split(",")
        val cl = view.parent.parent as ChipLayout
        for( i in 0 until cl.childCount){
            val btn = cl.getChildAt(i).findViewById<View>(R.id.btn_chip)!!
            val nonRangeInfoChip = btn.tag as NonRangeInfo
            if(mismatchIdList.contains(nonRangeInfoChip.dataId)){
                val chipButton = cl.getChildAt(i).findViewById<Button>(R.id.btn_chip)!!
                // view is itself the btn_chip button, so this reads the clicked chip's new state.
                chipButton.isSelected = view.findViewById<View>(R.id.btn_chip)!!.isSelected
                if(!chipButton.isSelected){
                    selectedValuesSet.remove(nonRangeInfoChip.dataId)
                }
            }
        }
    }

    /**
     * For a single chip just deselected: any group chip listing its id is deselected and its comma
     * id removed, and every other selected single chip's id is added back. Example: after
     * selecting group "3,4" the set is {"3,4"}; deselecting 3 clears the group, removes "3,4" and
     * adds "4", leaving {"4"}.
     */
    private fun collectSelectedChips(view: View,selectedValuesSet: MutableSet<String?>){
        val nonRangeInfo = view.tag as NonRangeInfo
        val groupType =  nonRangeInfo.dataId
        val cl = view.parent.parent as ChipLayout
        for( i in 0 until cl.childCount){
            val btn = cl.getChildAt(i).findViewById<View>(R.id.btn_chip)!!
            val nonRangeInfoChip = btn.tag as NonRangeInfo
            if("1".equals(nonRangeInfoChip.groupFlag,ignoreCase = true)){
                val mismatchIdList = nonRangeInfoChip.dataId!!.split(",")
                if(mismatchIdList.contains(groupType)){
                    val chipButton = cl.getChildAt(i).findViewById<Button>(R.id.btn_chip)!!
                    chipButton.isSelected = view.findViewById<View>(R.id.btn_chip)!!.isSelected
                    if(!chipButton.isSelected){
                        selectedValuesSet.remove(nonRangeInfoChip.dataId)
                    }
                }
            }else if(btn.isSelected){
                selectedValuesSet.add(nonRangeInfoChip.dataId)
            }
        }
    }

    /**
     * Only INCOME ranges change the flag: the first lowercased key matching either dollar key sets
     * 0 and returns, each non-matching key checked before that sets 1, and an empty map leaves the
     * flag unchanged.
     */
    private fun updateRupeeFlag(rangeInfo: RangeInfo) {
        if(rangeInfo.groupType.equals("INCOME")){
            rangeInfo.values!!.keys.forEach {
                if(it == "LINCOME_DOL".lowercase(Locale.getDefault()) || it == "HINCOME_DOL".lowercase(Locale.getDefault())){
                    rupeeFlag=0
                    return
                }
                rupeeFlag=1
            }
        }
    }

    /**
     * Collects the selected range labels and non-range values as a JSON array
     * of entries with a "type" and its "data".
     */
    private fun buildDppData() : JsonArray{
        val dppData = JsonArray()
        // Range entries come first, one per group type with its labelJson; then one entry per
        // group type with any selection, keeping only valid ids, so a set of only invalid ids
        // yields an entry with an empty data array.
        rangeInfos.forEach {
            val json = JsonObject()
            json.addProperty("type",it.key)
            json.add("data",it.value.labelJson)
            dppData.add(json)
        }
        selectedValuesByKey.forEach {
            if(it.value.any()){
                val dataArray = JsonArray()
                it.value.forEach {
                    if(CommonUtils.isValid(it))
                        dataArray.add(it)
                }
                val json = JsonObject()
                json.addProperty("type",it.key)
                json.add("data",dataArray)
                dppData.add(json)
            }
        }
        Logger2.log("DppSuggestionsActivity","dppData: $dppData")
        return dppData
    }

    /**
     * Each field is stringified; if params were null, operation would become "null" and the rest
     * null. isRupee is added only when cluster equals "INCOME" exactly.
     */
    private fun buildRequestParams(): Map<String,String?>{
        val param = HashMap<String,String?>()
        param["operation"] =params?.operation.toString()
        param["searchId"] =params?.searchId
        param["cluster"] =params?.cluster
        param["value"] =params?.value
        if(params?.cluster.equals("INCOME"))
            param["isRupee"] =rupeeFlag.toString()
        return param
    }

    /**
     * @return valid values of a map joined by comma
     */
    private fun joinMapValues(map: Map<String, String>?): String {
        val quotedJoined = StringBuilder()
        map?.forEach {
            if (CommonUtils.isValid(it.value)) {
                quotedJoined.append(it.value).append(",")
            }
        }
        // Drops the single trailing comma: values 21 and 30 build "21,30," and return "21,30"; a
        // null or all-invalid map returns an empty string.
        if (quotedJoined.length > 1 && quotedJoined[quotedJoined.length - 1] == ',') {
            quotedJoined.delete(quotedJoined.length - 1, quotedJoined.length)
        }
        return quotedJoined.toString()
    }

    /**
     * @return valid values of a set joined by comma
     */
    private fun joinSelectedValues(set: Set<String?>): String {
        val quotedJoined = StringBuilder()
        set.forEach {
            if (CommonUtils.isValid(it)) {
                quotedJoined.append(it).append(",")
            }
        }
        // Same trailing-comma trim as joinMapValues; an empty set or one of only invalid ids
        // returns an empty string.
        if (quotedJoined.length > 1 && quotedJoined[quotedJoined.length - 1] == ',') {
            quotedJoined.delete(quotedJoined.length - 1, quotedJoined.length)
        }
        return quotedJoined.toString()
    }

    /**
     * Confirm dialog with the earlier match count: Continue logs a rating event and submits the
     * selected data from buildDppData, while Cancel only dismisses.
     */
    override fun showPreviousMatchCount(previousMatchCount: String?) {
        val build = ListDialog.Builder(this)
        build.setContentText(getString(R.string.match_count_be,previousMatchCount))
        build.setPositiveTextRes(R.string.continue_text)
        build.setNeutralTextRes(R.string.cancel)
        build.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                // Event name: an "FM" entry point (any case) picks the fm name, any other picks
                // the om_sf name, and the rating flow appends "AR".
                presenter!!.trackRecommendationRating((if("FM".equals(pointInitiated,ignoreCase = true)) "Rating_fm_rlaxdppupdte"+if (isAppRatingFlow)"AR" else "" else "Rating_om_sf_rlaxdppupdte"+if(isAppRatingFlow) "AR" else ""),pointInitiated)
                submitDppData()
                dialog.dismiss()
            }
        })
        build.setCancelCallback(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                dialog.dismiss()
            }
        })
        val dialog = build.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun submitDppData() {
        val dppData = buildDppData()
        presenter!!.submitDppRequest(dppData.toString())
    }

    override fun setMatchCount(value: String?) {
        newMatchCountView.text = value
    }

    /**
     * Confirm dialog with the remaining match count; Continue dismisses first, logs a cross event
     * built like the one in showPreviousMatchCount, then asks the presenter to send the request.
     */
    override fun showCurrentMatchCount(matchCount: String?) {
        val build = ListDialog.Builder(this)
        build.setContentText(getString(R.string.match_count_remain,matchCount))
        build.setPositiveTextRes(R.string.continue_text)
        build.setNeutralTextRes(R.string.cancel)
        build.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                dialog.dismiss()
                presenter!!.trackRecommendationRating((if("FM".equals(pointInitiated,ignoreCase = true)) "Rating_fm_rlaxdppcross"+if (isAppRatingFlow)"AR" else "" else "Rating_om_sf_rlaxdppcross"+if(isAppRatingFlow) "AR" else ""),pointInitiated)
                presenter!!.sendDppRequest()
            }
        })
        build.setCancelCallback(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                dialog.dismiss()
            }
        })
        val dialog = build.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Reports RESULT_OK to the launching activity and closes.
     */
    override fun showRequestSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setDppCount(dppCount: String?) {
        currentMatchCountView.text=dppCount
    }

    /**
     * The presenter gets a CAL repository tagged "dpp_sugg_call", the tag onDestroy cancels, plus
     * the DPP API, the app-wide tracker and session store, and the error strings.
     */
    override fun createPresenter(): DppSuggestionPresenter {
        val cal=CalRepository("dpp_sugg_call")
        val api = DppApiImpl()
        return DppSuggestionPresenterImpl(cal,
            api,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.userSessionStore,
            getResources().getStringArray(R.array.error_type))
    }

    override fun showProgress() {
        progressBarContainer.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBarContainer.visibility = View.GONE
    }

    /**
     * message must be non-null; !! throws otherwise.
     */
    override fun showMessage(message: String?) {
        Snackbar.make(suggestionsContainer,message!!,Snackbar.LENGTH_LONG).show()
    }

    /**
     * Closes without setting a result.
     */
    override fun showEmptyState() {
      finish()
    }

    /**
     * Back never calls super, so it does not close the screen itself; it only asks the presenter
     * to refreshMatchCount, and closing happens through callbacks such as showRequestSuccess or
     * showEmptyState.
     */
    override fun onBackPressed() {
        presenter!!.refreshMatchCount()
    }

    override fun setSearchId(searchId: String?) {
        this.searchId = searchId
    }

    /**
     * errorIndex must lie within the error_type array; the check skips the snackbar if this runs
     * before onCreate has set the container.
     */
    override fun showErrorCode(errorIndex: Int) {
        val error_array = resources.getStringArray(R.array.error_type)
        if (::suggestionsContainer.isInitialized) {
            Snackbar.make(suggestionsContainer, "" + error_array[errorIndex], Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Walks each group view's ChipLayout children and, for single-value chips only, looks up the
     * matching element in the refreshed groups; range chips are left as they are and no views are
     * added or removed.
     */
    override fun refreshDppGroups(dppGroups: Array<out DppSuggestionResponse.DppGroup?>) {
        val groupsCount = suggestionsContainer.childCount
        for( i in 0 until groupsCount){
            val group = suggestionsContainer.getChildAt(i) as ViewGroup
            for (j in 0 until group.childCount) {
                if(group.getChildAt(j) is ChipLayout){
                    val chipLayout = group.getChildAt(j) as ChipLayout
                    for(j in 0 until chipLayout.childCount){
                        val chipBtn = chipLayout.getChildAt(j).findViewById<Button>(R.id.btn_chip)!!
                        if(chipBtn.tag is NonRangeInfo){
                            val nonrangeInfo = chipBtn.tag as NonRangeInfo
                            // update the chip's count from the refreshed groups
                            updateNonRangeCount(dppGroups,nonrangeInfo.searchKey,nonrangeInfo)
                            chipBtn.tag = nonrangeInfo
                        }
                    }

                }
            }
        }
    }

    /**
     * Matches non-range groups by search key and elements by id, both case-insensitively; return
     * leaves the whole method at the first match, so later duplicates are ignored.
     */
    private fun updateNonRangeCount(dppGroups: Array<out DppSuggestionResponse.DppGroup?>, groupType: String?, nonRangeInfo: NonRangeInfo) {
        dppGroups.filterNotNull().forEach {
            if(!"1".equals(it.isRangeData,true) && groupType.equals(it.searchKey,true)){
                val data = it.dppGroupData()
                data?.run {
                    forEach {
                        if(nonRangeInfo.dataId.equals(it.groupDataId,true)){
                            nonRangeInfo.setCount(it.count)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels calls tagged "dpp_sugg_call", the tag used for the repository and for loadDppGroups,
     * before the superclass destroy runs.
     */
    override fun onDestroy() {
        JsCall.callManager.cancel("dpp_sugg_call")
        super.onDestroy()
    }

    /**
     * Chip data for a from/to pair: the group type, the lowercased search-key-to-value map sent in
     * requests, and the id-to-label JSON submitted by buildDppData.
     */
    private class RangeInfo{
        var groupType:String? = ""
        var values: Map<String,String>? = null

        fun setDataJson(dataJson: JsonObject?) {}
        var labelJson:JsonObject? = null

    }

    /**
     * Chip data for a single value: its id, group type, the group's lowercased search key and the
     * group flag.
     */
    private class NonRangeInfo{
        var groupType:String? = ""
        var dataId:String? = ""
        var searchKey:String? = ""
        var groupFlag:String? = ""

        fun setCount(count: String?) {
        }

        fun setMultiple(multiple: String?) {}
    }

    /**
     * Request state reused for every chip click; onChipClicked overwrites all four fields before
     * each request.
     */
    private class SearchParams(){
        var operation:Int = 0
        var value:String = ""
        var cluster:String = ""
        var searchId:String? = ""
    }
}
