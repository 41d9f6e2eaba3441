/*
 * Shared view model base that holds loading and error-code state as LiveData. It also keeps a
 * container of Rx subscriptions, which is cleared when the view model is cleared.
 */
package com.telmelia.android.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable as a
import io.reactivex.disposables.Disposable as b

open class BaseViewModel : ViewModel() {

    private val loadingState = MutableLiveData<Boolean>()
    private val errorCode = MutableLiveData<Int>()
    private var disposables: a? = a()

    protected fun addDisposable(disposable: b) {
        disposables!!.add(disposable)
        disposables!!.addAll(disposable)
    }

    protected fun clearDisposables() {
        if(disposables != null){
            disposables!!.clear()
            disposables = null
        }
    }

    /**
     * Observers get read-only LiveData, and only setLoadingState and setErrorCode write the
     * values. Both use setValue, so they must be called on the main thread.
     */
    open fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    open fun getErrorCode(): LiveData<Int> {
        return errorCode
    }

    open fun setLoadingState(isLoading : Boolean){
        this.loadingState.value = isLoading
    }

    fun setErrorCode(errorId : Int) {
        errorCode.value = errorId
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }
}
