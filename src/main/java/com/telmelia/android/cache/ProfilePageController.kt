/*
 * Gates updates to a profile page's view holder by page index. Every update method takes a
 * sectionIndex and forwards to the ProfilePageViewHolder only when it equals activePage, so calls
 * for a page that is not current fall through silently. Callers mark the current page with
 * setActivePage. reset sets -1 and resets the holder's state, so nothing passes until the next
 * setActivePage. After release the holder is null, every forward does nothing and toolbar returns
 * null.
 */
package com.telmelia.android.cache

import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.profiledetail.adapterandholder.ProfilePageViewHolder
import com.telmelia.android.profiledetail.model.ProfileDetailsSection

class ProfilePageController(container: ViewGroup?, handler: Handler?) {
    /**
     * Starts at 0, so updates for page 0 pass before any call to setActivePage.
     */
    private var activePage = 0
    var container: ViewGroup? = container
        private set
    private var viewHolder: ProfilePageViewHolder? = null

    init {
        viewHolder = ProfilePageViewHolder(container, handler)
    }

    fun reset() {
        // -1 matches none of the page indexes callers pass from 0 upward.
        activePage = -1
        viewHolder?.resetState()
    }

    fun setActivePage(activePage: Int) {
        this.activePage = activePage
    }

    fun showProgress(sectionIndex: Int) {
        if (isActive(sectionIndex)) {
            viewHolder?.hideNoInternetViewState()
        }
    }

    fun hideProgress(sectionIndex: Int) {
        if (isActive(sectionIndex)) {
            viewHolder?.clearAdapter()
        }
    }

    fun hideLoading(sectionIndex: Int) {
        if (isActive(sectionIndex)) {
            viewHolder?.resetState()
        }
    }

    fun showMessage(sectionIndex: Int, message: String?) {
        if (isActive(sectionIndex)) {
            viewHolder?.showCallout(message)
        }
    }

    fun hideSnackbar(sectionIndex: Int) {
        if (isActive(sectionIndex)) {
            viewHolder?.refreshAdapter()
        }
    }

    fun showSnackbar(sectionIndex: Int, message: String?) {
        if (isActive(sectionIndex)) {
            viewHolder?.showServerErrorMessage(message)
        }
    }

    fun showToast(sectionIndex: Int, message: String?) {
        if (isActive(sectionIndex)) {
            viewHolder?.setAdapterSection(message)
        }
    }

    fun setButtonsState(sectionIndex: Int, toggleSendInterestButton: Boolean, toggleContactButton: Boolean) {
        if (isActive(sectionIndex)) {
            viewHolder?.setAdapterFlags(toggleSendInterestButton, toggleContactButton)
        }
    }

    fun showEmpty(sectionIndex: Int) {
        if (isActive(sectionIndex)) {
            viewHolder?.showNoInternetView()
        }
    }

    /**
     * Passes -2 to the holder's showSnackbar, where showActionDelayed passes 0; the holder decides
     * what each value means.
     */
    fun showAction(sectionIndex: Int, message: String?, action: Action?) {
        if (isActive(sectionIndex)) {
            viewHolder?.showSnackbar(message, action, -2)
        }
    }

    fun showActionDelayed(sectionIndex: Int, message: String?, action: Action?) {
        if (isActive(sectionIndex)) {
            viewHolder?.showSnackbar(message, action, 0)
        }
    }

    fun release() {
        // Drops the container, then releases and nulls the holder; later calls reach no holder
        // because every forward uses a safe call.
        container = null
        viewHolder?.release()
        viewHolder = null
    }

    val toolbar: Toolbar?
        get() = viewHolder?.toolbar

    fun updateResponse(sectionIndex: Int, sectionData: ProfileScreenState) {
        if (isActive(sectionIndex)) {
            viewHolder?.onResponseLoaded(sectionData)
        }
    }

    fun updateProfile(sectionIndex: Int, sectionData: ProfileScreenState) {
        if (isActive(sectionIndex)) {
            viewHolder?.showProfileFromResponse(sectionData)
        }
    }

    /**
     * Null entries are dropped before the holder sees the list, and a null list is passed on as
     * null.
     */
    fun updateSections(sectionIndex: Int, sections: List<ProfileDetailsSection?>?) {
        if (isActive(sectionIndex)) {
            viewHolder?.updateSections(sections?.filterNotNull())
        }
    }

    fun showImageButton(sectionIndex: Int, label: String?, button: TemplateImageButton?, sendInterestButtonStatus: Boolean, contactButtonStatus: Boolean) {
        // Also skipped when button is null, so the holder's loadPhoto only ever receives a
        // non-null button.
        if (isActive(sectionIndex) && button != null) {
            viewHolder?.loadPhoto(label, button, sendInterestButtonStatus, contactButtonStatus)
        }
    }

    private fun isActive(sectionIndex: Int): Boolean {
        return activePage == sectionIndex
    }

}
