/*
 * Declares a two-layer store for myjs data. Each of the three values (ETag header, headers
 * response, component response) has a getter and a setter for memory and for file. It adds one
 * combined ETag getter and a clear that covers everything.
 */
package com.telmelia.android.network.myjs.cache

import com.telmelia.android.models.newmodel.GenericDataModel
import com.telmelia.android.models.newmodel.MyJsNewModel.MyJsComponent

/**
 * Cache data source for myjs
 */
interface MyJsDataSource {
    fun clear()

    /**
     * Combined read: CacheDataSourceImpl tries memory first and then the file.
     */
    fun getETagHeaderMyJs(): HashMap<String, String>?

    fun getETagHeaderMyJsFromCache(): HashMap<String, String>?

    fun getETagHeaderMyJsFromFile(): HashMap<String, String>?

    fun getMyJsSavedComponentResponseFromCache(): HashMap<String, MyJsComponent>?

    fun getMyJsSavedHeadersResponseFromCache(): HashMap<String, GenericDataModel>?

    fun getMyjsSavedComponentResponseFromFile(): HashMap<String, MyJsComponent>?

    fun getMyjsSavedHeadersResponseFromFile(): HashMap<String, GenericDataModel>?

    fun setMyjsComponentResponseToFile(map: HashMap<String, MyJsComponent>?)

    /**
     * Uses the plural Components, unlike the matching file setter, so callers must use this exact
     * name.
     */
    fun setMyjsComponentsResponseToCache(map: HashMap<String, MyJsComponent>?)

    fun setMyjsHeaderToCache(headerParamData: HashMap<String, String>)

    fun setMyjsHeaderToFile(map: HashMap<String, String>?)

    fun setMyjsHeadersResponseToCache(map: HashMap<String, GenericDataModel>)

    fun setMyjsHeadersResponseToFile(map: HashMap<String, GenericDataModel>?)

    /**
     * Each key names both the memory cache entry and the internal file, so changing a value also
     * changes which file is read and written.
     */
    companion object {
        const val KEY_MYJS_HEADER: String = "MyJsHeader.txt"
        const val KEY_MYJS_HEADERS_RESPONSE: String = "MyJSHeaderResponse.txt"
        const val KEY_MYJS_COMP_RESPONSE: String = "MyJSComponentResponse.txt"
    }
}
