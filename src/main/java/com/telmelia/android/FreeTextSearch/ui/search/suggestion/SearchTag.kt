package com.telmelia.android.FreeTextSearch.ui.search.suggestion

/**
 * One tag of a free-text search as a chip: the cluster it belongs to (the key of the response's
 * tagsFreeText map), its label and its value. Removing the chip searches again without that value.
 */
class SearchTag(val rootKey: String, val tagName: String, val tagValue: String) {

    fun getTitle(): String = tagName

    /** The cluster the removal is sent for. */
    fun getAppCluster(): String = rootKey

    /** The value the removal takes out of the cluster. */
    fun getAppClusterValRemoved(): String = tagValue
}
