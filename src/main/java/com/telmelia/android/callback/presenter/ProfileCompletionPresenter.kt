/*
 * Shows a user's profile-completion status and profile section data on a view, loading both
 * through ProfileStatusLoader with this presenter as the listener. fetchStatus and updateStatus
 * lead into onStatusLoaded, and fetchOptions starts the profile-data request. The first successful
 * status lists the pending items. Each later one is compared with the stored pcsDetails, so the
 * item that dropped out is marked saved and counted. Every callback returns early when no view is
 * attached.
 */
package com.telmelia.android.callback.presenter

import android.text.Html
import android.view.View
import com.telmelia.android.R
import com.telmelia.android.callback.api.ProfileStatusLoader
import com.telmelia.android.callback.view.ProfileOptionsPresenter
import com.telmelia.android.callback.view.ProfileOptionsView
import com.telmelia.android.callback.view.ProfileStatusListener
import com.telmelia.android.callback.view.ResponseListener
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.ProfileStatusItems
import com.telmelia.android.models.ProfileStatusResponseModel
import com.telmelia.android.myjs.MyJsErrorMapper

class ProfileCompletionPresenter(
    private val manager: ProfileStatusLoader,
    private val resourceResolver: StringResolver,
    private val mPreferenceManager: UserSessionStore,
    private val androidUtils: AppHelper,
    private val telmeliaDBRepository: LookupRepository
) : ProfileOptionsPresenter(), ProfileStatusListener, ResponseListener {

    /**
     * Null until the first successful status. Once it is set, onStatusLoaded compares each new
     * status with it instead of listing the options again.
     */
    private var pcsDetails: LinkedHashMap<String, ProfileStatusItems>? = null
    /**
     * Counts items marked saved. Once it is above zero, every later successful status hides the
     * options.
     */
    private var savedCount: Int = 0

    private fun markSavedItems(newMap: LinkedHashMap<String, ProfileStatusItems>?) {
        if (pcsDetails != null && newMap != null) {
            // a key that is no longer in the new details belongs to the item just saved
            val collection = LinkedHashSet(pcsDetails!!.keys)
            collection.addAll(newMap.keys)
            collection.removeAll(newMap.keys)

            if (collection.size > 0) {
                // Only the first dropped key is handled.
                val value = collection.iterator().next()
                // The position comes from the view's selected values. indexOf gives -1 when the
                // key is not among them.
                val key = view.getSelectedValues()!!.toList().indexOf(value)
                val mOptionsMap = view.getOptions()!!
                val detail = mOptionsMap.get(value)
                // No option detail for the key means nothing is counted or shown.
                if (detail != null) {
                    savedCount++
                    detail.isIsSaved = true
                    view.showOptionCount(key)
                }
            }
        }
    }

    /**
     * Copies the first matching degree type into originalValue for each EDU_LEVEL_NEW entry
     * (matched case-insensitively) whose value is not empty. Entries are changed in place, so this
     * must run before showProfile. An empty lookup leaves the entry unchanged.
     */
    private fun fillEducationTypes(editProfile: MyProfileData) {
        val education = editProfile.education
        if (education != null) {
            for (item in education) {
                if (item.key.equals("EDU_LEVEL_NEW", ignoreCase = true) && !CommonUtils.isEmpty(item.value)) {
                    val list = telmeliaDBRepository.getEducationDegreeType(item.value)
                    if (!list.isNullOrEmpty()) {
                        item.originalValue = list[0].type
                    }
                }
            }
        }
    }

    override fun onStatusLoaded(model: ProfileStatusResponseModel?) {
        if (!isViewAttached || model == null) return
        // Only the exact string "0" counts as success here.
        if (model.responseStatusCode == "0") {
            if (pcsDetails != null) {
                markSavedItems(model.pcsDetails)
                view.setSaveEnabled(true)
            } else {
                view.showOptions(model.pcsDetails)
            }

            // Stored after the comparison, so the next status is compared against this one.
            pcsDetails = model.pcsDetails
            // fromHtml followed by toString drops the tags: a pcs of 75 gives the plain text "75%
            // completed".
            view.showSelected(
                Html.fromHtml(
                    "<font><b>" + model.pcs.toString() + "%</b></font> completed"
                ).toString()
            )
            mPreferenceManager.getUserLoginInfo()
            view.showHint(model.profilePic?.url)
            view.showCode(View.GONE)
            // Options are hidden when nothing is left to fill in, or once any item has been saved.
            if (model.pcsDetails == null || model.pcsDetails!!.size == 0 || savedCount > 0) {
                view.hideOptions()
            }
        } else {
            view.showCode(View.GONE)
            view.showMessage(model.responseMessage)
        }
    }

    override fun onError(msg: String?) {
        if (!isViewAttached) return
        view.showCode(View.GONE)
        // A null message only hides the progress indicator.
        if (msg != null) view.showMessage(msg)
    }

    override fun fetchOptions(question: Int, sectionName: String?, response: String?) {
        if (!androidUtils.isNetworkAvailable()) {
            // With no network, shows the fifth error_type entry and sends no request.
            view.showMessage(resourceResolver.getStringArray(R.array.error_type)[4])
            return
        }
        view.showCode(View.VISIBLE)
        // The screen name is looked up under the "MyProfileActivity" key, and this presenter is
        // passed as the listener.
        manager.fetchProfileData(sectionName, ScreenNames.screenNames.get("MyProfileActivity"), this, response)
    }

    override fun fetchStatus() {
        if (!androidUtils.isNetworkAvailable()) {
            view.showMessage(resourceResolver.getStringArray(R.array.error_type)[4])
            return
        }
        view.showCode(View.VISIBLE)
        manager.fetchUserStatus(this)
    }

    override fun updateStatus(model: ProfileStatusResponseModel?) {
        // Pushed updates take the same path as fetched ones.
        onStatusLoaded(model)
    }

    override fun onProfileLoaded(response: MyProfileData?) {
        // A null response is ignored.
        val editProfile = response ?: return
        if (!isViewAttached) return
        view.showCode(View.GONE)
        // Here "0" is compared case-insensitively.
        if (editProfile.responseStatusCode.equals("0", ignoreCase = true)) {
            fillEducationTypes(editProfile)
            view.showProfile(editProfile)
        } else {
            view.showNotice(editProfile.responseMessage)
            view.showLoadingOptions()
        }
    }

    override fun onFailure(errorType: Throwable?) {
        if (!isViewAttached) return
        view.showCode(View.GONE)
        val stringArray = resourceResolver.getStringArray(R.array.error_type)
        view.showNotice(
            stringArray[MyJsErrorMapper.instance.getErrorCode(errorType)]
        )
        view.showLoadingOptions()
    }
}
