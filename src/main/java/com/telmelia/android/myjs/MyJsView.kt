/*
 * Declares the loading calls behind the MyJs screen. Each call takes its request parameters as a
 * string map and reports back through one of the nested callback interfaces instead of returning a
 * value. fetchMyJs uses MyJsCallback, loadComponent uses ComponentCallback and fetchHamburger uses
 * HamburgerCallback. The three loadTemplate methods share ItemCallback, and fetchMoreItems uses
 * TemplateCallback. fetchWithAction, sendImpression, hideProgress and cancel take no callback.
 */
package com.telmelia.android.myjs

import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.myjs.bonus.BonusRecommendationsResponse
import com.telmelia.android.myjs.model.HamburgerInfo

interface MyJsView {

    interface MyJsCallback {
        fun onSuccess(response: BaseResponseModel<MyJsNewModel>)
        /**
         * Delivers a Throwable, the same type MyJsErrorMapper.getErrorCode accepts.
         */
        fun onError(throwable: Throwable)
    }

    /**
     * layoutName comes with both success and failure, so a caller waiting on several components
     * can match each result to its layout.
     */
    interface ComponentCallback {
        fun onComponentLoaded(component: MyJsNewModel.MyJsComponent, layoutName: String)
        fun onError(layoutName: String)
    }

    interface HamburgerCallback {
        fun onLoaded(items: HamburgerInfo)
        fun onClosed()
    }

    interface TemplateCallback {
        fun onLoaded(data: BonusRecommendationsResponse)
        fun onFailed()
    }

    interface ItemCallback {
        fun onClick(item: MyJsNewModel.MyJsComponent, actionType: String)
        fun onLinkOpened(title: String)
    }

    fun fetchMyJs(filters: Map<String, String>, callback: MyJsCallback)
    fun loadComponent(items: MyJsTemplateItems, filters: Map<String, String>, callback: ComponentCallback)
    fun fetchHamburger(params: Map<String, String>, callback: HamburgerCallback)
    fun fetchWithAction(params: Map<String, String>, actionType: String)
    fun loadTemplateSection(items: MyJsTemplateItems, params: Map<String, String>, callback: ItemCallback)
    fun loadTemplateAt(items: MyJsTemplateItems, params: Map<String, String>, position: Int, callback: ItemCallback)
    fun loadTemplateItems(items: MyJsTemplateItems, params: Map<String, String>, callback: ItemCallback)
    fun fetchMoreItems(params: Map<String, String>, callback: TemplateCallback)
    fun sendImpression(userImpressionInfo: UserImpressionInfo?)
    fun hideProgress()
    fun cancel()
}
