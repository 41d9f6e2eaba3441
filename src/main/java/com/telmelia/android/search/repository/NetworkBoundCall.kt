/*
 * Builds, once per instance, a Single from the subclass that subscribes on the io scheduler and
 * emits on the main thread; getSingleCall returns that same Single.
 */
package com.telmelia.android.search.repository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

abstract class NetworkBoundCall<ResultType> {

    private val singleCall: Single<ResultType>

    protected abstract fun createCallSingle(): Single<ResultType>
    protected fun onFetchSucceeded(t: ResultType) {}

    protected fun onFetchFailed() {}

    init {
        // createCallSingle runs inside the base constructor, so an override must not rely on its
        // own class's property initializers.
        singleCall = createCallSingle().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(Consumer { t -> onFetchSucceeded(t) })
            .doOnError(Consumer {
                onFetchFailed()
            })
    }

    fun getSingleCall(): Single<ResultType> {
        return singleCall
    }
}
