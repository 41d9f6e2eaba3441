package com.telmelia.android.searchresult.videoprofilelisting

import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.cache.PageData
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.MvpView

/**
 * The screen operations that the presenter calls. Being an MvpView, it is what
 * VideoProfilePresenter binds to.
 */
interface VideoProfileView : MvpView {
    fun showChatMessage(message: String)
    fun hideNoInternet()
    fun showNoInternet()
    fun hideLoader()

    fun showContactButton(clChatTrackingModel: PageData)

    fun hideContactButton(clChatTrackingModel: PageData)

    fun scrollToPosition2(pos: Int)

    fun showSnackbar(message: String)
    /**
     * The profile is passed as ContactInterface, so implementations must not depend on
     * TemplateProfile fields.
     */
    fun handleButtonActions(
        templateButtonsActions: TemplateButtonsActions,
        profile: ContactInterface
    )

    fun showError(message:String)

    fun showFilterOptions(
        keys: ArrayList<String>,
        values: ArrayList<String>,
        sorttext: String
    )
    fun showProfileCount(profileCount: String)
    /**
     * The list and any entry may be null. contactId and pos come along with the profiles.
     */
    fun appendProfiles(
        profiles: List<TemplateProfile?>?,
        contactId: String?,
        pos: Int
    )

    fun  removeItem(position:Int);
    fun notifyDataChanged();
    fun  setSwipeEnabled(enabled:Boolean);
    fun  refreshView();
    fun  showShortlistStatus(message:String) ;
    fun  updateItemStatus(key:String,code:Int);
    fun showInterestSent(message: String?)

    fun showSearchResult(templateSearchResult: TemplateSearchResult?)

    fun showVideoUrl(videoUrl: String);

    fun showEmptyView()
    fun showMessage(message: String)


    fun showRetryButton()
    fun showDialog(message: String?)
    fun setProfileVisible(visible: Boolean?)
    fun hideProgressBar()
    fun dismissDialog()
    fun showActionDialog(message: ContactInterface, templateActionDetails: TemplateActionDetails)
    fun showPhoneNumber(description: String?)

}
