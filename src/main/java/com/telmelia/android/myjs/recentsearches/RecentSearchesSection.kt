/*
 * Carries the recent searches for the section holder and sets the inherited listing type from the
 * "LSTSRCH_AA" view type and the inherited list position.
 */
package com.telmelia.android.myjs.recentsearches

import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.utils.MyJsUtils

class RecentSearchesSection(recentSearchesModelList: List<RecentSearchesModel>, listPosition: Int) : MyJsNewModel.MyJsComponent() {

    val searches: List<RecentSearchesModel> = recentSearchesModelList
    init {
        typeOfListing = MyJsUtils.indexOfViewType("LSTSRCH_AA")
        this.listPosition = listPosition
    }
}
