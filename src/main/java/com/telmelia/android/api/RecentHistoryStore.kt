/*
 * Declares storage for recent searches and recently visited profiles. Reads deliver their lists
 * through an OnDbOperationCompletionListener instead of returning them, while saves take a
 * nullable model and return nothing.
 */
package com.telmelia.android.api

import com.j256.ormlite.dao.Dao
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.RecentlyVisitedProfileModel

/**
 * Recent searches and profile history.
 */
interface RecentHistoryStore {

    fun getRecentSearches(listener: OnDbOperationCompletionListener<List<RecentSearchesModel>>)
    fun saveRecentSearches(model: RecentSearchesModel?)

    fun getRecentlyViewedProfiles(listener: OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>>)
    fun getRecentlyViewedProfiles(count: Int, listener: OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>>)
    fun saveRecentlyVisitedProfile(model: RecentlyVisitedProfileModel?)
    /**
     * Exposes the ORMLite Dao itself, nullably, so a caller can bypass the methods here and must
     * handle null.
     */
    val recentlyVisitedProfileDao: Dao<RecentlyVisitedProfileModel, Int>?
    fun updateViewProfileSeenState(profileId: String?)

    fun clear()
}
