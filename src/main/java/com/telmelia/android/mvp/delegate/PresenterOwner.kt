package com.telmelia.android.mvp.delegate

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter

/** A screen that owns a presenter: it creates it, holds it, and is (or names) the view attached to it. */
interface PresenterOwner<V : MvpView?, P : Presenter<V>?> {
    val mvpView: V
    var presenter: P?
    fun createPresenter(): P
}
