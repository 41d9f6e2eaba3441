/*
 * Creates search-related view models from the repository, session, helper, token and tracking
 * dependencies given to its constructor. create checks the requested class against three known
 * view model types in order and builds the first match with the arguments it needs; any other
 * class is created reflectively through its no-argument constructor.
 */
package com.telmelia.android.base.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmelia.android.FreeTextSearch.ui.search.FreeTextSearchViewModel
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.search.repository.SearchRepository
import com.telmelia.android.searchresult.binding.ChickletsViewModel

class SearchViewModelFactory(
        private val mSearchRepository: SearchRepository,
        private val mPreferenceManager: UserSessionStore,
        private val mAndroidUtils: AppHelper,
        private val networkManager: TokenProvider,
        private val analyticsManager: EventTracker
)  : ViewModelProvider.NewInstanceFactory() {
    override fun  <T : ViewModel> create(modelClass: Class<T>) : T {
        // isAssignableFrom is true when the requested class is this type or one of its supertypes,
        // so a request for a shared supertype also yields this concrete model.
        if (modelClass.isAssignableFrom( FreeTextSearchViewModel::class.java)) {
            return  FreeTextSearchViewModel(mSearchRepository,mPreferenceManager,mAndroidUtils) as T
        }
        // A second class with the same simple name lives in another package, so its fully
        // qualified name is used here.
        if (modelClass.isAssignableFrom( com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchViewModel::class.java)) {
            return com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchViewModel(mSearchRepository,mPreferenceManager,mAndroidUtils) as T
        }
        if (modelClass.isAssignableFrom( ChickletsViewModel::class.java)) {
            return ChickletsViewModel(networkManager,analyticsManager) as T
        }
        // Reflective fallback: access or instantiation failures are printed and then reported as
        // an IllegalArgumentException that names the class.
        try {
            return modelClass.newInstance()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
