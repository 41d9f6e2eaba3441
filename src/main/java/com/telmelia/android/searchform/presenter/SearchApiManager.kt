package com.telmelia.android.searchform.presenter

import com.telmelia.android.models.LoginPreferencesVO
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.savedsearches.SavedSearchListing

/**
 * The search form's requests. Each answer comes back through SearchFormListener; a failure comes
 * back as onSearchError with the request's call id (SEARCH, SAVED_SEARCHES, PREFERENCES or
 * MEMBERSHIP_TOUCH_POINT).
 */
interface SearchApiManager {
    /** The member's stored search preferences (app54 names the app's form version). */
    fun fetchSearchPreferences(app54: String, listener: SearchFormListener)

    /** The member's saved searches ("perform" = "listing"). */
    fun fetchUserListing(params: Map<String, String>, listener: SearchFormListener)

    /** Performs the search the form describes. */
    fun searchProfiles(params: Map<String, String?>, listener: SearchFormListener)

    /** The membership touch point shown with the first result of a logged-in member. */
    fun fetchSearchResultDetails(listener: SearchFormListener)

    interface SearchFormListener {
        fun onSavedSearchListing(savedSearchListing: SavedSearchListing?)
        /** query is the query string the search was sent with, for the result's search summary. */
        fun onSearchResponse(templateSearchResult: TemplateSearchResult?, query: String?)
        fun onMembershipTouchPoint(templateMemberShipTouchPointModel: TemplateMemberShipTouchPointModel?)
        fun onSearchError(error: Throwable?, callId: Int)
        fun onLoginPreferences(loginPreferencesVO: LoginPreferencesVO?)
    }

    companion object {
        const val SEARCH = 10
        const val SAVED_SEARCHES = 20
        const val PREFERENCES = 30
        const val MEMBERSHIP_TOUCH_POINT = 25
    }
}
