/*
 * Carries the recently viewed profiles for the section holder and, at creation, sets the inherited
 * listing type from the "applist" view type and the inherited list position.
 */
package com.telmelia.android.myjs.recentlyviewed

import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.utils.MyJsUtils

class RecentProfilesComponent(recentlyVisitedProfileModelList: List<RecentlyVisitedProfileModel>
, listPosition: Int) : MyJsNewModel.MyJsComponent() {

    val recentProfiles: List<RecentlyVisitedProfileModel> = recentlyVisitedProfileModelList
    init {
        typeOfListing = MyJsUtils.indexOfViewType("applist")
        this.listPosition = listPosition
    }
}
