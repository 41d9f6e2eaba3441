/*
 * Fetches DPP suggestions for one edited field and pushes them to the attached view.
 * loadSuggestions checks the view and network, builds one request from the selected value and
 * passes it to the fetcher, with this presenter as callback. onSuccess or onError then update the
 * same cached view. Each entry point that touches the view returns early when it is null, so
 * results arriving with no view are dropped. Response data maps are turned into label/value models
 * per suggestion type before display.
 */
package com.telmelia.android.edit.common.dppsuggestion

import android.view.View
import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.myjs.MyJsErrorMapper
import java.util.Collections

class DppSuggestionPresenter(
    private val mManager: DppSuggestionFetcher,
    private val mNetworkManager: TokenProvider,
    private val mResourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore,
    private val analyticsManager: EventTracker
) : BaseDppSuggestionPresenter(), DppSuggestionManager.ResultCallback2 {
    /**
     * Cached view reference set in attachView; onSuccess, onError and loadSuggestions check it for
     * null before any use.
     */
    private var suggestionView: DppSuggestionView? = null

    override fun attachView(view: DppSuggestionView) {
        super.attachView(view)
        suggestionView = view
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Re-read from the base class after detaching, so later callbacks see what the base now
        // holds and return early when that is null.
        suggestionView = this.attachedView
    }

    override fun loadSuggestions(
        suggestionType: String,
        selectedValue: String,
        message: Map<String, String>?
    ) {
        if (suggestionView == null) return
        // Without a network, shows both the offline state and an alert, and sends no request.
        if (!mNetworkManager.isEnabled()) {
            suggestionView!!.showNoNetwork()
            suggestionView!!.showAlert(mResourceResolver.getString(R.string.internetIsNotWorking), null)
            return
        }
        // Strips every "DM" only for the emptiness check below; the request still uses the
        // untouched selectedValue. For example, "DM" becomes empty and the panel is hidden.
        val remText = selectedValue.replace("DM", "")
        //Filter empty values
        if (remText.trim { it <= ' ' }.isNotEmpty()) {
            suggestionView!!.setSuggestionVisibility(View.VISIBLE)
            suggestionView!!.showLoading()
            val suggestionReq = buildRequests(suggestionType, selectedValue)
            // The type index comes from toTypeIndex, so an unrecognised type is sent as -1.
            mManager.fetchSuggestions(toTypeIndex(suggestionType), suggestionReq, message, this)
        } else suggestionView!!.setSuggestionVisibility(View.GONE)
    }

    override fun onSuccess(response: DppSuggestionRes?, arg: Int) {
        if (suggestionView == null) return
        val models = response?.dppSuggestion
        // A null or empty suggestion list hides the panel.
        if (models == null || models.isEmpty()) {
            resetSuggestions()
            return
        }
        // Entries are handled in order, and the last typed entry decides visibility: one with no
        // valid models hides the panel even after an earlier entry showed suggestions.
        for (suggestion in models) {
            if (suggestion.type == null) continue
            val modelArr = buildModels(suggestion)
            if (modelArr.isNotEmpty()) {
                suggestionView!!.onProfileSaved()
                suggestionView!!.showSuggestions(modelArr)
                continue
            }
            resetSuggestions()
        }
    }

    override fun onError(e: Throwable?, type: Int) {
        if (suggestionView == null) return
        suggestionView!!.hideLoading()
        resetSuggestions()
        val errorCodeTypes = mResourceResolver.getStringArray(R.array.error_type)
        // The mapper's error code is used directly as an index into the error_type string array to
        // pick the alert text.
        val errorType = errorCodeTypes[MyJsErrorMapper.instance.getErrorCode(e)]
        suggestionView!!.showAlert(errorType, null)
    }

    /**
     * Both callers check the view for null first.
     */
    private fun resetSuggestions() {
        suggestionView!!.onProfileSaved()
        suggestionView!!.setSuggestionVisibility(View.GONE)
    }

    /**
     * Builds display models from one suggestion's data map; a null or empty map yields an empty
     * list.
     */
    private fun buildModels(suggestion: DppSuggestions): MutableList<DppSuggestionModel> {
        val models = java.util.ArrayList<DppSuggestionModel>()
        val suggestMap = suggestion.data
        if (suggestMap != null && suggestMap.size > 0) {
            // For AGE, both LAGE and HAGE must be present. For example, LAGE "21" and HAGE "25"
            // give the label "21 years - 25 years", and the LAGE_VAL and HAGE_VAL entries joined
            // by a comma form the value. If either bound is missing, the model stays blank and
            // isValidModel drops it.
            if ("AGE".equals(suggestion.type, ignoreCase = true)) {
                val ageSuggestion = DppSuggestionModel()
                if (suggestMap["LAGE"] != null && suggestMap["HAGE"] != null) {
                    ageSuggestion.label =
                        suggestMap["LAGE"] + " years" + " - " + suggestMap["HAGE"] + " years"
                    ageSuggestion.value = suggestMap["LAGE_VAL"] + "," + suggestMap["HAGE_VAL"]
                }
                if (isValidModel(ageSuggestion)) models.add(ageSuggestion)
            } else if ("HEIGHT".equals(suggestion.type, ignoreCase = true)) {
                val heightSuggestion = DppSuggestionModel()
                if (suggestMap["LHEIGHT"] != null && suggestMap["HHEIGHT"] != null) {
                    heightSuggestion.label = suggestMap["LHEIGHT"] + " - " + suggestMap["HHEIGHT"]
                    heightSuggestion.value =
                        suggestMap["LHEIGHT_VAL"] + "," + suggestMap["HHEIGHT_VAL"]
                }
                if (isValidModel(heightSuggestion)) models.add(heightSuggestion)
            } else if ("INCOME".equals(suggestion.type, ignoreCase = true)) {
                val rsSuggestion = DppSuggestionModel()
                if (suggestMap["LRS"] != null && suggestMap["HRS"] != null) {
                    rsSuggestion.key = "RS"
                    rsSuggestion.label = suggestMap["LRS"] + " - " + suggestMap["HRS"]
                    rsSuggestion.value = suggestMap["LRS_VAL"] + "," + suggestMap["HRS_VAL"]
                }
                val dollarSuggestion = DppSuggestionModel()
                if (suggestMap["LDS"] != null && suggestMap["HDS"] != null) {
                    dollarSuggestion.key = "DL"
                    dollarSuggestion.label = suggestMap["LDS"] + " - " + suggestMap["HDS"]
                    dollarSuggestion.value = suggestMap["LDS_VAL"] + "," + suggestMap["HDS_VAL"]
                }
                if (isValidModel(rsSuggestion)) models.add(rsSuggestion)
                if (isValidModel(dollarSuggestion)) models.add(dollarSuggestion)
            } else {
                // Any other type turns every map entry into one model, keeping only the valid
                // ones.
                for ((key, value) in suggestMap) {
                    val model = DppSuggestionModel(value, key)
                    if (isValidModel(model)) models.add(model)
                }
            }
        }
        return models
    }

    /**
     * A model is valid only when both label and value are non-null and non-empty.
     */
    private fun isValidModel(model: DppSuggestionModel?): Boolean {
        return model != null && model.label != null && model.label!!.isNotEmpty() && model.value != null && model.value!!.isNotEmpty()
    }

    private fun buildRequests(dppType: String, dppVal: String): Array<DppSuggestionReq> {
        // INCOME values are split on colons, all others on commas. For example, "a,b" gives one
        // request holding [a, b], and the result is always a single-element array.
        val dppVals = if ("INCOME" == dppType) dppVal.split(":")
            .toTypedArray() else dppVal.split(",")
            .toTypedArray()
        val dppValList = ArrayList<String>(dppVals.size)
        Collections.addAll(dppValList, *dppVals)
        val dppRequest = DppSuggestionReq(dppType, dppValList)
        return arrayOf(dppRequest)
    }

    override fun trackView(viewType: String) {
        val loginInfo = preferencesManager.getUserLoginInfo()
        // Without stored login info, the gender label falls back to the literal "Uregistered".
        val gender = loginInfo?.gender ?: "Uregistered"
        analyticsManager.trackEvent(viewType, "DPP Suggest", gender, null)
    }

    /**
     * RELIGION and MTONGUE must match exactly, while caste ignores case; anything else maps to -1.
     */
    private fun toTypeIndex(dppType: String): Int {
        return if (dppType == "RELIGION") 0 else if (dppType == "MTONGUE") 1 else if (dppType.equals(
                "caste",
                ignoreCase = true
            )
        ) 2 else -1
    }

    companion object
}
