/*
 * Keeps three myjs values in two layers: an ETag header map, a headers response map and a
 * component response map. Each lives in an in-memory LRU cache and in an internal file, stored
 * under a fixed MyJsDataSource key that is also the file name. The header map is stored as an
 * object in both layers. The headers response is an object in memory but JSON in its file, and the
 * component response is JSON in both, so each reader must undo its writer's format. Only the ETag
 * header has a combined getter that falls back from memory to file.
 */
package com.telmelia.android.network.myjs.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.GenericDataModel
import com.telmelia.android.models.newmodel.MyJsNewModel.MyJsComponent
import com.telmelia.android.utils.MyJsUtils
import com.telmelia.android.utils.ObjectFileStore

/**
 * Cache data source for myjs
 */
class CacheDataSourceImpl private constructor(
    private val myJsHeaderCache: MyJsHeaderCache,
    private val myJsHeadersResponseCache: MyJsHeadersResponseCache,
    private val myJsComponentResponseCache: MyJsComponentResponseCache
) : MyJsDataSource {
    /**
     * One Gson, created from the builder in MyJsUtils, handles every JSON read and write in this
     * class.
     */
    private val gson: Gson = MyJsUtils.gson.create()

    /**
     * Both layers must be emptied, because getETagHeaderMyJs falls back to the file when memory is
     * empty; clearing only the caches would bring the old header back.
     */
    override fun clear() {
        myJsHeaderCache.clear()
        myJsHeadersResponseCache.clear()
        myJsComponentResponseCache.clear()

        ObjectFileStore.deleteInternalFile(MyJsDataSource.KEY_MYJS_HEADER)
        ObjectFileStore.deleteInternalFile(MyJsDataSource.KEY_MYJS_HEADERS_RESPONSE)
        ObjectFileStore.deleteInternalFile(MyJsDataSource.KEY_MYJS_COMP_RESPONSE)
    }

    /**
     * Memory is checked first and the file is read only on a cache miss; a value read from the
     * file is not put back into memory.
     */
    override fun getETagHeaderMyJs(): HashMap<String, String>? {
        return getETagHeaderMyJsFromCache() ?: getETagHeaderMyJsFromFile()
    }

    override fun getETagHeaderMyJsFromCache(): HashMap<String, String>? {
        return myJsHeaderCache[MyJsDataSource.KEY_MYJS_HEADER]
    }

    override fun getETagHeaderMyJsFromFile(): HashMap<String, String>? {
        val storedObject =
            ObjectFileStore.readObjectFromFile(MyJsDataSource.KEY_MYJS_HEADER) ?: return null
        // The cast checks only that the object is a HashMap, since type erasure leaves its keys
        // and values unchecked; on failure the stored object is logged and the exception is
        // rethrown.
        try {
            return storedObject as HashMap<String, String>?
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter
                .logException(Exception("error file etag$storedObject"))
            throw e
        }
    }

    /**
     * The cache holds JSON text, so each call parses a new map; when there is no entry the string
     * is null and Gson returns null.
     */
    override fun getMyJsSavedComponentResponseFromCache(): HashMap<String, MyJsComponent>? {
        val jsonString = myJsComponentResponseCache[MyJsDataSource.KEY_MYJS_COMP_RESPONSE]
        val listType = object : TypeToken<HashMap<String, MyJsComponent>?>() {}.type

        return gson.fromJson<HashMap<String, MyJsComponent>>(jsonString, listType)
    }

    override fun getMyJsSavedHeadersResponseFromCache(): HashMap<String, GenericDataModel>? {
        return myJsHeadersResponseCache[MyJsDataSource.KEY_MYJS_HEADERS_RESPONSE]
    }

    /**
     * The stored object is turned back into text with toString and parsed as JSON; a parse failure
     * is logged together with the content and then rethrown.
     */
    override fun getMyjsSavedComponentResponseFromFile(): HashMap<String, MyJsComponent>? {
        val storedObject = ObjectFileStore.readObjectFromFile(MyJsDataSource.KEY_MYJS_COMP_RESPONSE)
            ?: return null
        try {
            val jsonString = storedObject.toString()
            val listType = object : TypeToken<HashMap<String?, MyJsComponent?>?>() {}.type

            return gson.fromJson<HashMap<String, MyJsComponent>>(jsonString, listType)
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter
                .logException(Exception("error file response$storedObject"))
            throw e
        }
    }

    /**
     * Uses the same text-then-JSON path as the component file, because
     * setMyjsHeadersResponseToFile writes a JSON string.
     */
    override fun getMyjsSavedHeadersResponseFromFile(): HashMap<String, GenericDataModel>? {
        val storedObject =
            ObjectFileStore.readObjectFromFile(MyJsDataSource.KEY_MYJS_HEADERS_RESPONSE) ?: return null
        try {
            val jsonString = storedObject.toString()
            val listType = object : TypeToken<HashMap<String?, GenericDataModel?>?>() {}.type

            return gson.fromJson<HashMap<String, GenericDataModel>>(jsonString, listType)
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter
                .logException(Exception("error file header$storedObject"))
            throw e
        }
    }

    /**
     * A null map is serialized as the text null, which the reader parses back to null.
     */
    override fun setMyjsComponentResponseToFile(map: HashMap<String, MyJsComponent>?) {
        val jsonString = gson.toJson(map)
        ObjectFileStore.writeObjectToFile(jsonString, MyJsDataSource.KEY_MYJS_COMP_RESPONSE)
    }

    /**
     * Storing JSON text takes a snapshot, so later changes to the caller's map do not reach the
     * cached value.
     */
    override fun setMyjsComponentsResponseToCache(map: HashMap<String, MyJsComponent>?) {
        val jsonString = gson.toJson(map)
        myJsComponentResponseCache.put(
            MyJsDataSource.KEY_MYJS_COMP_RESPONSE,
            jsonString
        )
    }

    override fun setMyjsHeaderToCache(headerParamData: HashMap<String, String>) {
        myJsHeaderCache.put(MyJsDataSource.KEY_MYJS_HEADER, headerParamData)
    }

    /**
     * Writes the map object itself, not JSON, which is what the cast in getETagHeaderMyJsFromFile
     * expects.
     */
    override fun setMyjsHeaderToFile(map: HashMap<String, String>?) {
        ObjectFileStore.writeObjectToFile(map, MyJsDataSource.KEY_MYJS_HEADER)
    }

    /**
     * Stores the caller's map by reference, so later changes to that map show up in the cache.
     */
    override fun setMyjsHeadersResponseToCache(sectionNew: HashMap<String, GenericDataModel>) {
        myJsHeadersResponseCache.put(
            MyJsDataSource.KEY_MYJS_HEADERS_RESPONSE,
            sectionNew
        )
    }

    override fun setMyjsHeadersResponseToFile(map: HashMap<String, GenericDataModel>?) {
        val jsonString = gson.toJson(map)
        ObjectFileStore.writeObjectToFile(
            jsonString,
            MyJsDataSource.KEY_MYJS_HEADERS_RESPONSE
        )
    }

    companion object {
        /**
         * Built once on first access, because Kotlin's lazy is synchronized by default; JvmName
         * gives Java callers the getter name instance().
         */
        @get:JvmName("instance")
        val instance: CacheDataSourceImpl by lazy {
            CacheDataSourceImpl(
                MyJsHeaderCache(),
                MyJsHeadersResponseCache(),
                MyJsComponentResponseCache()
            )
        }
    
        /** The same instance as [instance], for the callers that ask for it by this name. */
        @JvmStatic
        fun getInstance(): CacheDataSourceImpl = instance
    }
}
