package com.telmelia.android.mvp

interface Presenter<V : MvpView?> {

    /**
     * Binds the view whose calls the presenter will make.
     */
    fun attachView(mvpView: V)

    /**
     * Detaches the current view from this presenter.
     */
    fun detachView(isFragmentBeingDestroyed: Boolean)
}
