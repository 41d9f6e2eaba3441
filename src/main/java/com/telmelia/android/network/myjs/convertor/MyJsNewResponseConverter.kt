/*
 * Parses a MyJs answer with the wrapped converter, then merges it with the answer saved in
 * MyJsDataSource. processAndUpdateResponse walks the component list and hands each item, by the
 * runtime type of its data, to a handler. Each handler records that section's ETag under a fixed
 * name, puts the saved data back on a 304, stores the component in the saved map by key, and may
 * drop it from the list. The system, user and dynamic headers then get the same 304 handling
 * against the saved header model. Finally the component map, the ETag names and the header model
 * are written to memory and file, and CommonMetaDataUpdater runs on the merged model.
 */
package com.telmelia.android.network.myjs.convertor

import com.telmelia.android.activities.JS
import com.telmelia.android.grid.messagehelper.CommonMetaDataUpdater
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.models.newmodel.CAL
import com.telmelia.android.models.newmodel.DynamicHeader
import com.telmelia.android.models.newmodel.EtagResponseModel
import com.telmelia.android.models.newmodel.GenericDataModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsNewModel.MyJsComponent
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.models.newmodel.PCTModel
import com.telmelia.android.models.newmodel.SystemHeader
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.models.newmodel.UserHeader
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.network.myjs.cache.MyJsDataSource
import okhttp3.ResponseBody
import retrofit2.Converter
import java.net.HttpURLConnection

/**
 * Each conversion both reads the previous answer from myJsDataSource and overwrites it with the
 * merged one.
 */
class MyJsNewResponseConverter(
    private val responseBodyConverter: Converter<ResponseBody, BaseResponseModel<MyJsNewModel>>,
    private val myJsDataSource: MyJsDataSource,
) :
    Converter<ResponseBody, BaseResponseModel<MyJsNewModel>> {

    private fun calTypeDataProcess(
        myJsHeaderModel: MyJsNewModel,
        responseHeader: HashMap<String, String>,
        myJsComponentMap: HashMap<String, MyJsComponent>,
        iterator: MutableIterator<MyJsComponent>,
        myJsComponent: MyJsComponent,
        calModel: CAL,
        key: String?,
        eTagged: EtagResponseModel<*>?
    ) {
        // The tag is recorded before the 304 check, so the map holds this answer's tag whether or
        // not the saved data is used. A null tag becomes an empty string.
        responseHeader["Cal-Etag"] = calModel.eTaging ?: ""
        // An empty key is still stored here, unlike in the OCB, PCT and list handlers. If the
        // saved data has another type, the cast throws and convert returns null.
        if (eTagged != null && calModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // on 304 use the component from cache
            myJsComponent.data = eTagged as CAL
        }
        // Update the cache with the new component
        if (key != null) myJsComponentMap[key] = myJsComponent

        // Remove CAL component if not get the outer Items
        if (myJsComponent.data?.items == null || myJsComponent.data!!.items!!.size <= 0) {
            // Removing through the iterator keeps the loop in processAndUpdateResponse valid. The
            // component is already in the map, so its saved copy survives and a later 304 can
            // still restore it.
            iterator.remove()
            // setting one component to calComponent model for initial logic
        } else if (myJsComponent.componentType.equals("cal", true)) {
            // Only items[0] becomes calComponent. If that item is not a CalResponseVO, the cast
            // throws and convert returns null.
            myJsHeaderModel.calComponent = myJsComponent.data!!.items!![0] as CalResponseVO
            iterator.remove()
        }
    }

    /**
     * On a 304, the dynamic header is copied from the saved header model, which is the whole model
     * stored under "MyJsHeaders" on the previous run.
     */
    private fun dynamicHeaderProcess(
        myJsHeaderModel: MyJsNewModel,
        responseHeader: HashMap<String, String>,
        dynamicHeaderModel: DynamicHeader,
        eTagged: GenericDataModel?
    ) {
        if (eTagged != null && dynamicHeaderModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            myJsHeaderModel.dynamicHeaderModel = eTagged.dynamicHeaderModel
        }
        responseHeader["DynamicHeaders-Etag"] = dynamicHeaderModel.eTaging ?: ""
    }

    /**
     * Reads the in-memory copy first and reads the file only when memory has none. It returns null
     * when neither has a saved map.
     */
    private fun getSavedResponse(myJsDataSource: MyJsDataSource): HashMap<String, MyJsComponent>? {
        return myJsDataSource.getMyJsSavedComponentResponseFromCache()
            ?: myJsDataSource.getMyjsSavedComponentResponseFromFile()
    }

    /**
     * Unlike the other handlers, a 304 here does not write the component into the map, so the
     * saved entry for that key stays as it was.
     */
    private fun listTypeDataProcess(
        responseHeader: HashMap<String, String>,
        myJsComponentMap: HashMap<String, MyJsComponent>,
        iterator: MutableIterator<MyJsComponent>,
        myJsComponent: MyJsComponent,
        listModel: Template,
        key: String?,
        eTagged: EtagResponseModel<*>?
    ) {
        responseHeader["Listings-Etag"] = listModel.eTaging ?: ""
        if (eTagged != null && listModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // If the saved data is not a Template, this cast throws and convert returns null.
            myJsComponent.data = eTagged as Template
        } else if (!key.isNullOrEmpty()) myJsComponentMap[key] = myJsComponent
        // On a 304 this clears the saved Template, the same object the saved map still holds, so
        // the stored copy loses its profiles too.
        removeAPIResponseFromData(myJsComponent.data as Template)
        // A component whose type is "applist" (any case) stays in the list even with no items. Any
        // other list component without items is removed.
        if (!myJsComponent.componentType.equals("applist", true) && (myJsComponent.data?.items == null || myJsComponent.data!!.items!!.size <= 0)) iterator.remove()
    }

    private fun ocbTypeDataProcess(
        responseHeader: HashMap<String, String>,
        myJsComponentMap: HashMap<String, MyJsComponent>,
        iterator: MutableIterator<MyJsComponent>,
        myJsComponent: MyJsComponent,
        ocbModel: OCBModel,
        key: String?,
        eTagged: EtagResponseModel<*>?
    ) {
        // The ETag is stored as an empty string when the answer has none.
        responseHeader["MultiOcb-Etag"] = ocbModel.eTaging ?: ""
        // A timer title's end on the phone's clock: the server's time left, from the answer's arrival.
        ocbModel.items?.forEach { it.calculatedHangoutStartTime = System.currentTimeMillis() + (it.title?.endTime ?: 0) - (it.title?.currentTime ?: 0) }
        // Example: endTime 5000 and currentTime 2000 arriving at phone time 1,000,000 give
        // 1,003,000. This value is set only on the new items. On a 304 the saved items replace
        // them and keep whatever value they were saved with.
        if (eTagged != null && ocbModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // on 304 use the component from cache
            myJsComponent.data = eTagged as OCBModel
        }
        // Update the cache with the new component
        if (!key.isNullOrEmpty()) myJsComponentMap[key] = myJsComponent

        // The component leaves the list but stays in the map under its key.
        if (myJsComponent.data?.items == null || myJsComponent.data!!.items!!.size <= 0) iterator.remove()
    }

    private fun pctTypeDataProcess(
        responseHeader: HashMap<String, String>,
        myJsComponentMap: HashMap<String, MyJsComponent>,
        iterator: MutableIterator<MyJsComponent>,
        myJsComponent: MyJsComponent,
        pctModel: PCTModel,
        key: String?,
        eTagged: EtagResponseModel<*>?
    ) {
        // This handler works like the OCB one but computes no timer.
        responseHeader["Pct-Etag"] = pctModel.eTaging ?: ""
        // If the saved data is not a PCTModel, the cast throws and convert returns null.
        if (eTagged != null && pctModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // on 304 use the component from cache
            myJsComponent.data = eTagged as PCTModel
        }
        // Update the cache with the new component
        if (!key.isNullOrEmpty()) myJsComponentMap[key] = myJsComponent

        if (myJsComponent.data?.items == null || myJsComponent.data!!.items!!.size <= 0) iterator.remove()
    }

    private fun processAndUpdateResponse(
        oldMyJsComponentMap: HashMap<String, MyJsComponent>?,
        oldMyJsHeaderMap: HashMap<String, GenericDataModel>?,
        myJsModel: MyJsNewModel,
        myJsDataSource: MyJsDataSource
    ) {
        // When a saved map exists it is reused and changed in place, so entries whose keys are
        // missing from this answer are kept and saved again. With no saved map, an empty one is
        // used.
        val responseComponentMap: HashMap<String, MyJsComponent> = oldMyJsComponentMap ?: hashMapOf()
        val responseHeaderMap = HashMap<String, String>()
        // This map only ever gets one entry: the whole header model under "MyJsHeaders", added in
        // updateResponseHeaders.
        val responseEtagMap = HashMap<String, GenericDataModel>()
        val systemHeaderModel = myJsModel.systemHeaderModel
        val userHeaderModel = myJsModel.userHeaderModel
        val dynamicHeaderModel = myJsModel.dynamicHeaderModel
        // The saved model that the three header handlers restore from on a 304. It is null on a
        // first run.
        val cachedHeadersMyJsNewModel = if (oldMyJsHeaderMap?.containsKey("MyJsHeaders") == true) {
            oldMyJsHeaderMap["MyJsHeaders"]
        } else {
            null
        }

        myJsModel.myJsComponents?.let {
            // An explicit iterator lets the handlers remove the current component during the walk
            // without a ConcurrentModificationException.
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val myJsComponent = iterator.next()
                val responseData = myJsComponent.data
                val key = myJsComponent.key
                // A key with no saved entry gives no saved data, so on a 304 the component keeps
                // the answer's own data.
                val cachedComponent = oldMyJsComponentMap?.get(key)
                val eTagged = cachedComponent?.data
                // Components whose data matches none of these types stay in the list unchanged,
                // record no ETag and are not stored in the map.
                when (responseData) {
                    is WelcomeBand -> {
                        welcomeTypeDataProcess(responseHeaderMap, responseComponentMap, iterator, myJsComponent, responseData, key, eTagged)
                    }

                    is CAL -> {
                        calTypeDataProcess(
                            myJsModel, responseHeaderMap, responseComponentMap, iterator, myJsComponent, responseData, key, eTagged
                        )
                    }

                    is OCBModel -> {
                        ocbTypeDataProcess(responseHeaderMap, responseComponentMap, iterator, myJsComponent, responseData, key, eTagged)
                    }

                    is PCTModel -> {
                        pctTypeDataProcess(responseHeaderMap, responseComponentMap, iterator, myJsComponent, responseData, key, eTagged)
                    }

                    is Template -> {
                        listTypeDataProcess(responseHeaderMap, responseComponentMap, iterator, myJsComponent, responseData, key, eTagged)
                    }

                    else -> {}
                }
            }
        }
        updateResponseHeaders(myJsModel, responseHeaderMap, responseEtagMap, systemHeaderModel, userHeaderModel, dynamicHeaderModel, cachedHeadersMyJsNewModel)
        // The component list was trimmed in place, so the caller receives the filtered list inside
        // the same result object.
        saveToDataSource(responseComponentMap, myJsDataSource, responseHeaderMap, responseEtagMap)
    }

    /**
     * Returns result unchanged when it or its dataModel is null. Otherwise it changes that same
     * model and returns it.
     */
    private fun processResponse(result: BaseResponseModel<MyJsNewModel>?): BaseResponseModel<MyJsNewModel>? {
        result?.dataModel?.let { myJsModel ->
            processAndUpdateResponse(getSavedResponse(myJsDataSource), getSavedHeaders(myJsDataSource), myJsModel, myJsDataSource)
            // updating header related things with older response.
            updateResponseWithOldCommonMetaData(myJsModel)
        }
        return result
    }

    /**
     * Clears isApiHit and profiles in place on each non-null item and skips null items.
     */
    private fun removeAPIResponseFromData(modelData: Template) {
        modelData.items?.let {
            for (listTypes in it) {
                listTypes?.also { jsTypes ->
                    jsTypes.isApiHit = false
                    jsTypes.profiles = null
                }
            }
        }
    }

    private fun saveToDataSource(
        responseComponentMap: HashMap<String, MyJsComponent>,
        myJsDataSource: MyJsDataSource,
        responseHeaderMap: HashMap<String, String>,
        responseEtagMap: HashMap<String, GenericDataModel>
    ) {
        // All six writes run every time, even when the answer had no components and the maps are
        // empty.
        myJsDataSource.setMyjsComponentsResponseToCache(responseComponentMap)
        myJsDataSource.setMyjsComponentResponseToFile(responseComponentMap)
        myJsDataSource.setMyjsHeaderToCache(responseHeaderMap)
        myJsDataSource.setMyjsHeaderToFile(responseHeaderMap)
        myJsDataSource.setMyjsHeadersResponseToCache(responseEtagMap)
        myJsDataSource.setMyjsHeadersResponseToFile(responseEtagMap)
    }

    /**
     * On a 304, the answer's system header is replaced with the saved one, yet the tag recorded
     * below is still the answer's own.
     */
    private fun systemHeaderProcess(
        myJsHeaderModel: MyJsNewModel,
        responseHeader: HashMap<String, String>,
        systemHeaderModel: SystemHeader,
        eTagged: GenericDataModel?
    ) {
        if (eTagged != null && systemHeaderModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            myJsHeaderModel.systemHeaderModel = eTagged.systemHeaderModel
        }
        responseHeader["SystemHeaders-Etag"] = systemHeaderModel.eTaging ?: ""
    }

    /**
     * Headers missing from the answer are skipped and record no ETag. The model goes into the ETag
     * map after the three handlers, so the saved model already holds any headers restored from
     * cache.
     */
    private fun updateResponseHeaders(
        myJsHeaderModel: MyJsNewModel,
        responseHeaderMap: HashMap<String, String>,
        responseHeaderEtagMap: HashMap<String, GenericDataModel>,
        pSystemHeaderModel: SystemHeader?,
        pUserHeaderModel: UserHeader?,
        pDynamicHeaderModel: DynamicHeader?,
        oldMyJsModel: GenericDataModel?,
    ) {
        pSystemHeaderModel?.let {
            systemHeaderProcess(myJsHeaderModel, responseHeaderMap, pSystemHeaderModel, oldMyJsModel)
        }

        pUserHeaderModel?.let {
            userHeaderProcess(myJsHeaderModel, responseHeaderMap, pUserHeaderModel, oldMyJsModel)
        }

        pDynamicHeaderModel?.let {
            dynamicHeaderProcess(myJsHeaderModel, responseHeaderMap, pDynamicHeaderModel, oldMyJsModel)
        }
        responseHeaderEtagMap.put("MyJsHeaders", myJsHeaderModel)
    }

    private fun updateResponseWithOldCommonMetaData(newMyJsModel: MyJsNewModel) {
        CommonMetaDataUpdater.updateCommonMetaData(newMyJsModel)
    }

    private fun userHeaderProcess(
        myJsHeaderModel: MyJsNewModel,
        responseHeader: HashMap<String, String>,
        userHeaderModel: UserHeader,
        eTagged: GenericDataModel?
    ) {
        // With no saved model, a 304 keeps the answer's own user header.
        if (eTagged != null && userHeaderModel.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // on 304 use the header from cache
            myJsHeaderModel.userHeaderModel = eTagged.userHeaderModel
        }
        responseHeader["UserHeaders-Etag"] = userHeaderModel.eTaging ?: ""
    }

    private fun welcomeTypeDataProcess(
        responseHeader: HashMap<String, String>,
        myJsComponentMap: HashMap<String, MyJsComponent>,
        iterator: MutableIterator<MyJsComponent>,
        myJsComponent: MyJsComponent,
        welcomeBand: WelcomeBand,
        key: String?,
        eTagged: EtagResponseModel<*>?
    ) {
        // The same WelcomeBand type carries both the footer and the welcome band. A componentType
        // equal to "footer" (case-sensitive) picks the footer tag name, while a null type counts
        // as the welcome band.
        if ("footer".contentEquals(myJsComponent.componentType ?: "")) {
            responseHeader["Footer-Etag"] = welcomeBand.eTaging ?: ""
        } else {
            responseHeader["WelcomeBand-Etag"] = welcomeBand.eTaging ?: ""
        }
        // If the saved data is not a WelcomeBand, the cast throws and convert returns null.
        if (eTagged != null && welcomeBand.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // on 304 use the component from cache
            myJsComponent.data = eTagged as WelcomeBand
        }
        // Update the cache with the new component
        if (key != null) myJsComponentMap[key] = myJsComponent

        // Like the CAL handler, this one stores under any non-null key, an empty one included.
        if (myJsComponent.data?.items == null || myJsComponent.data!!.items!!.size <= 0) iterator.remove()
    }

    /**
     * A null body fails at the !!. That failure, like any error in parsing or merging, is logged
     * and turned into a null result instead of being thrown to Retrofit.
     */
    override fun convert(value: ResponseBody?): BaseResponseModel<MyJsNewModel>? = try {
        val result = responseBodyConverter.convert(value!!)
        processResponse(result)
    } catch (e: Exception) {
        JS.getInstance().factory.crashReporter.logException(e)
        null
    }

    companion object {
        // Saved headers come from the in-memory cache first, then from the file
        private fun getSavedHeaders(myJsDataSource: MyJsDataSource): HashMap<String, GenericDataModel>? {
            // The file is read only when the cache returns null. A null from both means no saved
            // header model, so no header is restored on a 304.
            return myJsDataSource.getMyJsSavedHeadersResponseFromCache()
                ?: myJsDataSource.getMyjsSavedHeadersResponseFromFile()
        }
    }
}
