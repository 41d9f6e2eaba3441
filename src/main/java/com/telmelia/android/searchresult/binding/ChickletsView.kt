/*
 * Callbacks a chicklets screen receives around a search load: start, a nullable result, finish,
 * error text and item count.
 */
package com.telmelia.android.searchresult.binding

import com.telmelia.android.models.TemplateSearchResult

interface ChickletsView {
    fun onLoadStarted()
    fun onResultReceived(result: TemplateSearchResult?)
    fun onLoadFinished()
    fun showError(msg: String)
    fun onItemCountChanged(itemCount: Int)
}
