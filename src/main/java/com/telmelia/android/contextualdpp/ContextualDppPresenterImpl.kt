/*
 * Decides which divergences the sheet shows and saves the ones the user keeps checked.
 * loadDivergences drops entries whose value strings fail validation, then sorts the count records
 * from DppCountProvider for the given filters. It keeps up to maxCount matching divergences in
 * that order, marks them shown and hands them to the view. Checkbox callbacks keep
 * selectedDivergences in step and enable modify only when it is non-empty. onModify merges each
 * selected item's params and sends them through EditProfileService2, dismissing on status "0" and
 * showing the server message otherwise.
 */
package com.telmelia.android.contextualdpp

import com.telmelia.android.api.DppCountProvider
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.ContextualDppCount
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.AppUtils2
import java.util.Collections

class ContextualDppPresenterImpl(private val repository: DppCountProvider, private val editApiManager: EditProfileService2, private val preferencesManager: UserSessionStore, private val analyticsManager: EventTracker, private val maxCount: Int, private val screenName: String?) : ContextualDppPresenter() {
    /**
     * Holds the currently checked items; duplicates collapse according to DivergenceItem's
     * equality.
     */
    private val selectedDivergences: MutableSet<DivergenceItem?>

    init {
        selectedDivergences = HashSet()
    }

    /**
     * Tracking all clicks excluding checkboxes
     * @param event Event to track
     */
    private fun trackEvent(event: String) {
        val profileId = preferencesManager.getProfileID()
        analyticsManager.trackEvent(screenName, event, profileId, null)
    }

    /**
     * refresh the buttons based on selected divergences
     */
    private fun refreshButtons() {
        // The modify button is enabled exactly when at least one item is selected.
        if (selectedDivergences.isEmpty()) view!!.disableModifyButton() else view!!.enableModifyButton()
    }

    override fun onCancel() {
        trackEvent("Cancel_Context")
        view!!.dismissSheet()
    }

    override fun onDivergenceSelected(item: DivergenceItem?) {
        selectedDivergences.add(item)
        refreshButtons()
    }

    override fun onEditLinkClick() {
        trackEvent("DPP_Context")
        view!!.dismissSheet()
        view!!.openProfileEdit()
    }

    override fun onModify() {
        view!!.showProgress()
        trackEvent("Modify_Context")
        val params = HashMap<String?, String?>()
        for (item in selectedDivergences) {
            // Each item writes its own entries, and a later item overwrites any key an earlier one
            // set.
            item!!.addToParams(params)
        }
        AppUtils2.removeNullValuesStrict(params as Map<String, String>)
        editApiManager.saveDppParcel(params, object : EditProfileService2.TemplateCallback {
            override fun onError(errorType: Int) {
                // The response can arrive after the sheet has gone, so the view is only touched
                // while attached.
                if (isViewAttached()) {
                    view!!.hideProgress()
                    view!!.showErrorType(errorType)
                }
            }

            override fun onSuccess(jsonObject: TemplateCommonMetaData?) {
                if (isViewAttached()) {
                    val view = view!!
                    view.hideProgress()
                    // Only status "0", compared ignoring case, counts as success. A null response
                    // or any other code falls to the message branch.
                    if ("0".equals(jsonObject?.responseStatusCode, ignoreCase = true)) {
                        view.dismissSheet()
                    } else {
                        view.showMessage(jsonObject?.responseMessage)
                    }
                }
            }
        })
    }

    override fun loadDivergences(divergences: Divergences?, filters: StrictFilters?) {

        /**
         * Remove divergences whose values are not valid
         */
        val divergencesItemList = divergences!!.mapToContextualDppModel()
        for (item in divergencesItemList) {
            // Invalid entries are removed from the map so the selection loop below can never pick
            // them.
            if (!CommonUtils.isValid(item.getValuesString())) {
                val key = item.getKey()
                divergences.remove(key)
            }
        }
        val filterList: List<String>
        // With no filters, the counts are requested with an empty filter list.
        if (filters == null) {
            filterList = ArrayList<String>()
        } else {
            filterList = filters.mapToFilterString().filterNotNull()
        }

        /**
         * Filter the divergences to be shown on the basis of their counts
         */
        val filteredDivergences = Divergences()
        val keyCountList = repository.getContextualDppCounts(filterList)!!
        Collections.sort(keyCountList, ContextualDppCount.COUNT_PRIORITY_SORT_COMPARATOR)
        var count = 0
        run {
            var i = 0
            val size = keyCountList.size
            // Example: maxCount 2, sorted keys [a, b, c, d], and divergences holding b, c and d.
            // The loop skips a, takes b and c, and stops before d. A key whose list is null is
            // skipped and not counted.
            while (i < size && count < maxCount) {
                val data = keyCountList[i]
                val key = data.key
                if (divergences.containsKey(key)) {
                    val list = divergences[key]
                    if (list != null) {
                        count += 1
                        filteredDivergences[key] = list
                    }
                }
                i++
            }
        }

        /**
         * Mark the divergences being shown to the user
         */
        for (key in filteredDivergences.keys) {
            repository.markShown(key)
        }
        val itemList = filteredDivergences.mapToContextualDppModel()
        view!!.hideProgress()
        view!!.showDivergences(itemList)
        // The repository is cleared only after the chosen keys are marked and passed to the view.
        repository.clear()
    }

    override fun onDivergenceDeselected(item: DivergenceItem?) {
        selectedDivergences.remove(item)
        refreshButtons()
    }
}
