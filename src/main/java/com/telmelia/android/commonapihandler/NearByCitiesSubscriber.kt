/*
 * Receives the nearby-cities result and ignores success and subscription; any failure, including
 * an exception thrown while storing the response in map, wipes the stored nearby cities.
 */
package com.telmelia.android.commonapihandler

import com.telmelia.android.models.NearByLocationModel
import com.telmelia.android.splash.loader.StaticDataInserter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class NearByCitiesSubscriber : SingleObserver<NearByLocationModel> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(nearByLocationModel: NearByLocationModel) {

    }

    override fun onError(e: Throwable) {
        StaticDataInserter.clearNearByCity()
    }
}
