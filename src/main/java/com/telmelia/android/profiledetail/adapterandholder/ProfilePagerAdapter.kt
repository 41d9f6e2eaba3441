/*
 * Backs a ViewPager of profile pages with at most five ProfilePageController objects, kept in a
 * ring indexed by page modulo five, so page 7 reuses the controller of slot 2. instantiateItem
 * creates or reuses the slot's controller, attaches its container, resets it and marks the active
 * page, then tells the PageListener. destroyItem detaches the container and cancels network calls
 * tagged with the slot number. Every other method looks up the page's slot and forwards to one
 * controller method, passing the page index on, and does nothing when the slot is empty.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import com.telmelia.android.R
import com.telmelia.android.cache.Action
import com.telmelia.android.cache.ProfilePageController
import com.telmelia.android.cache.ProfileScreenState
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.network.JsCall
import com.telmelia.android.profiledetail.model.ProfileDetailsSection

/**
 * count is the page total reported to the ViewPager; it changes only through addPages.
 */
class ProfilePagerAdapter(
    private var count:Int,
    private var pageListener: PageListener?,
    private var handler: Handler?
) : PagerAdapter() {

    // Page controllers are reused across five slots, indexed by pageIndex % 5.
    private var pages :Array<ProfilePageController?>? = arrayOfNulls(5)

    /**
     * Implementers need only onPageAction; by default onPageInstantiated passes the index to it.
     */
    interface PageListener {
        fun onPageAction(position: Int)
        fun onPageInstantiated(pageIndex: Int) = onPageAction(pageIndex)
    }

    private fun getPage(pageIndex: Int): ProfilePageController?
    {
        // Indexes of 5 or more share a slot with lower pages; for example, 0, 5 and 10 all read
        // slot 0.
        return pages?.get(pageIndex % 5)


    }

    fun notifyPageSelected(pageIndex: Int)
    {
        getPage(pageIndex)?.hideLoading(pageIndex)
    }

    fun setPageTitle(pageIndex: Int, text: String?)
    {
        // The text goes to the controller's showToast.
        getPage(pageIndex)?.showToast( pageIndex,text)
    }

    fun setPageFlags(pageIndex: Int, firstFlag: Boolean, secondFlag: Boolean)
    {
        getPage(pageIndex)?.setButtonsState(pageIndex,firstFlag, secondFlag)
    }

    fun resetPage(pageIndex: Int)
    {
        getPage(pageIndex)?.showEmpty(pageIndex)
    }

    fun setPageData(pageIndex: Int, text: String?,action : Action?) {

        getPage(pageIndex)?.showAction( pageIndex,text,action)
    }

    fun setPageMessage(pageIndex: Int, message: String?) {
        getPage(pageIndex)?.showSnackbar( pageIndex,message)
    }

    fun setSections(pageIndex: Int, list: List<ProfileDetailsSection>?) {
        getPage(pageIndex)?.updateSections( pageIndex,list)
    }

    fun setPageLoading(pageIndex: Int)
    {

        // Despite the loading name, this only hides the controller's snackbar.
        getPage(pageIndex)?.hideSnackbar(pageIndex)
    }

    fun updatePageData(pageIndex: Int, text: String?, action: Action?)
    {
        getPage(pageIndex)?.showActionDelayed( pageIndex,text,action)
    }

    fun onResponse(pageIndex: Int, response: ProfileScreenState)
    {
        getPage(pageIndex)?.updateResponse( pageIndex, response)
    }

    fun setPageButton(pageIndex: Int, text: String?, button: TemplateImageButton?, firstFlag: Boolean, secondFlag: Boolean)
    {
        getPage(pageIndex)?.showImageButton( pageIndex,text,button,firstFlag, secondFlag)
    }

    fun addPages(pageIndex: Int) {
        // Adds the argument to the total, e.g. 10 pages plus addPages(5) gives 15;
        // notifyDataSetChanged makes the ViewPager read getCount again.
        count = count + (pageIndex)

        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, pageIndex: Int, obj: Any) {
        // Cancel any pending network calls for this slot.
        JsCall.callManager.cancel((pageIndex % 5).toString())
        // obj is the controller instantiateItem returned, so its container is the view that was
        // added.
        container.removeView((obj as ProfilePageController).container)

    }

    override fun getCount(): Int {
        return count
    }

    override fun instantiateItem(container: ViewGroup, pageIndex: Int): Any {

        var pageController = pages?.get(pageIndex % 5)

        if (pageController == null) {
            // Inflated with attachToRoot false because the container is added below for both new
            // and reused controllers.
            var view = LayoutInflater.from(container.context).inflate(R.layout.profile_detail_page, container, false)
            pageController = ProfilePageController(view as ViewGroup, handler )
            pages?.set(pageIndex % 5,pageController)

        }

        container.addView(pageController.container)

        // reset runs on every instantiation, since a reused controller may still hold the state of
        // the page that last used its slot.
        pageController.reset()
        pageController.setActivePage(pageIndex)

        if (pageListener != null) {
            pageListener?.onPageInstantiated(pageIndex)
        }

        return pageController
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Matches by identity against the container added in instantiateItem.
        return view === (obj as ProfilePageController).container
    }


    fun applyResponse(pageIndex: Int, response: ProfileScreenState) {

       getPage(pageIndex)?.updateProfile( pageIndex,response)

    }

    fun getToolbar(pageIndex: Int) : Toolbar?
    {



        return getPage(pageIndex)?.toolbar


    }

    fun showLoading(pageIndex: Int) {
        getPage(pageIndex)?.showProgress(pageIndex)
    }

    fun hideLoading(pageIndex: Int) {
        getPage(pageIndex)?.hideProgress(pageIndex)
    }

    fun setPageTitleText(pageIndex: Int, name: String?) {
        getPage(pageIndex)?.showMessage( pageIndex,name)
    }

    /**
     * Release all ProfilePageController instances held in the 5-slot ring buffer.
     * Also cancels pending JsCall calls for each slot.
     */
    fun releaseAll() {
        for (i in 0 until 5) {
            // Cancel pending calls tagged with this slot index.
            JsCall.callManager.cancel(i.toString())
            // Tags "0" to "4" are the same ones destroyItem cancels, covering every slot.
            getPage(i)?.release()
            pages?.set(i, null)
        }
        // With pages null, getPage returns null, so later forwarding calls do nothing.
        pages = null
        pageListener = null
        handler = null
    }

    // The names the profile screen calls the page setters by.
    fun bindProfileResponse(pageIndex: Int, response: ProfileScreenState) = applyResponse(pageIndex, response)
    fun bindSectionResponse(pageIndex: Int, response: ProfileScreenState) = onResponse(pageIndex, response)
    fun updateButtonState(pageIndex: Int, firstFlag: Boolean, secondFlag: Boolean) = setPageFlags(pageIndex, firstFlag, secondFlag)
    fun refreshPage(pageIndex: Int) = setPageLoading(pageIndex)
    fun updateActionButton(pageIndex: Int, text: String?, action: Action?) = setPageData(pageIndex, text, action)
    fun updateActionStatus(pageIndex: Int, text: String?, action: Action?) = updatePageData(pageIndex, text, action)
    /**
     * Passes a null action to the delayed update.
     */
    fun updatePage(pageIndex: Int, text: String?) = updatePageData(pageIndex, text, null)
    /**
     * updatePageHeader and updatePagePhoto both only show the progress indicator.
     */
    fun updatePageHeader(pageIndex: Int) = showLoading(pageIndex)
    fun updatePagePhoto(pageIndex: Int) = showLoading(pageIndex)
    /**
     * The argument is the number of pages to add, not an index.
     */
    fun updatePageFooter(pages: Int) = addPages(pages)
    fun updatePageButtons(pageIndex: Int) = notifyPageSelected(pageIndex)
    fun updatePageTitle(pageIndex: Int, text: String?) = setPageTitle(pageIndex, text)
    fun updatePageMessage(pageIndex: Int, message: String?) = setPageMessage(pageIndex, message)
    fun updateImageButton(pageIndex: Int, text: String?, button: TemplateImageButton?, firstFlag: Boolean, secondFlag: Boolean) =
        setPageButton(pageIndex, text, button, firstFlag, secondFlag)
    /**
     * Same as releaseAll; the adapter holds no controllers afterwards.
     */
    fun release() = releaseAll()

    companion object
}
