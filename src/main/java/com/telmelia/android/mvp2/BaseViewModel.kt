/*
 * Shared view model base that collects Rx subscriptions in a CompositeDisposable, reports errors
 * to a crash reporter, tracks analytics events and exposes errors to the view through
 * errorLiveData. The reporter and tracker are fetched once, when the instance is constructed.
 */
package com.telmelia.android.mvp2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telmelia.android.activities.JS
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.hangout.common.HangoutException

open class BaseViewModel : ViewModel() {

    private val disposables: io.reactivex.disposables.CompositeDisposable? = io.reactivex.disposables.CompositeDisposable()
    private val exceptionLogger: CrashReporter
    private val service: EventTracker
    val errorLiveData: MutableLiveData<ErrorEvent> = MutableLiveData()

    init {
        this.exceptionLogger = JS.getInstance().factory.crashReporter
        service = JS.getInstance().factory.eventTracker
    }

    protected fun addDisposable(d: io.reactivex.disposables.Disposable?) {
        if (disposables != null) {
            disposables.add(d!!)
            disposables.addAll(d)
        }
    }

    protected fun clearDisposables() {
        disposables?.clear()
    }

    protected open fun logError(serverErrorCode: String?, throwable: Throwable?) {
        exceptionLogger.logException(HangoutException(serverErrorCode, throwable))
    }

    protected fun postErrorEvent(errorEvent: ErrorEvent) {
        // Compares only the error text, ignoring case, with the current value; e.g. an event
        // "Timeout" after "TIMEOUT" is dropped even if its code differs.
        if (errorLiveData.value != null && errorLiveData.value?.error.equals(errorEvent.error, ignoreCase = true)) {
            //don't send event if it's the same as last event received
            return
        }
        // postValue lets this run from background threads; observers receive the value on the main
        // thread.
        errorLiveData.postValue(errorEvent)
    }

    open fun logEvent(eventName: String?, eventData: String?) {
        service.trackEvent(eventName, eventData, null, null)
    }
}
