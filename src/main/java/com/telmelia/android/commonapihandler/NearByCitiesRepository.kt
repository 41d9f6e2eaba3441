/*
 * Fetches the nearby-cities list from the server and stores it locally only when its last-modified
 * stamp has changed. refresh starts a Single on the IO scheduler, and storeNearByResponse runs
 * inside map on that IO thread to record the fetch time and compare stamps. The result is then
 * delivered on the main thread to NearByCitiesSubscriber.
 */
package com.telmelia.android.commonapihandler

import com.telmelia.android.activities.JS
import com.telmelia.android.models.NearByLocationModel
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.splash.loader.StaticDataInserter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Repository for fetching nearby cities using Retrofit (RxJava 2).
 * Handles Retrofit service creation and RxJava scheduling.
 */
class NearByCitiesRepository {

    private val apiService: NearByLocationApiService

    init {
        apiService = JsServiceFactory.getInstance()
            .getService(NearByLocationApiService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofitV2)
    }

    /**
     * Fetches nearby cities from the server.
     */
    fun refresh() {
        fetchNearByCities()
    }

    private fun fetchNearByCities() {
        // The safe calls mean nothing is subscribed if the service returns null; map sits before
        // observeOn, so the session and database writes happen off the main thread.
        apiService.getNearByCities()
            ?.subscribeOn(Schedulers.io())
            ?.map { this.storeNearByResponse(it) }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(NearByCitiesSubscriber())
    }

    private fun storeNearByResponse(nearByLocationModel: NearByLocationModel): NearByLocationModel {
        val sessionStore = JS.getInstance().factory.userSessionStore
        sessionStore.setNearByLocationsFetchTime(System.currentTimeMillis())
        val lastUpdateLongDate = sessionStore.getNearByLocationsLastModDt()
        // Example: a stored stamp of 100 and a response stamp of 100 skips the insert, while a
        // response stamp of 120 saves 120 and inserts its items; the fetch time above is recorded
        // either way.
        if (isFreshUpdateNeeded(lastUpdateLongDate, nearByLocationModel)) {
            sessionStore.setNearByLocationsLastModDt(nearByLocationModel.data!!.lastModDt)
            StaticDataInserter.insertNearByCity(nearByLocationModel.data!!.items)
        }
        return nearByLocationModel
    }

    fun clearCache() {
        StaticDataInserter.clearNearByCity()
    }

    private fun isFreshUpdateNeeded(lastUpdateLongDate: Long, nearByLocationModel: NearByLocationModel?): Boolean {
        val response = nearByLocationModel?.data
        // Missing data yields false, so a body without data never touches the stored stamp or the
        // city rows.
        return response != null && lastUpdateLongDate != response.lastModDt
    }
}
