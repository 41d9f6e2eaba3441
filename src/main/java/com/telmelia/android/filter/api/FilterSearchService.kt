/*
 * Contract for the two filter search calls; FilterSearchApi implements both.
 */
package com.telmelia.android.filter.api

import com.telmelia.android.models.TemplateCommonMetaData

interface FilterSearchService {
    fun search(params: Map<String, String?>?, callback: FilterSearchApi.SearchCallback<TemplateCommonMetaData>?)
    fun searchWithTag(params: Map<String, String?>?, callback: FilterSearchApi.SearchCallback<TemplateCommonMetaData>?)
}
