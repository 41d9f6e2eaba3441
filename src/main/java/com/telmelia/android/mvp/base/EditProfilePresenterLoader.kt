/*
 * A loader that holds one presenter given at construction, throwing a RuntimeException if it is
 * null. It delivers that presenter each time loading starts; a reset clears the reference, so a
 * later start would deliver null.
 */
package com.telmelia.android.mvp.base

import android.content.Context
import androidx.loader.content.Loader

class EditProfilePresenterLoader<PRESENTER : BasePresenter<*>>(
    context: Context?,
    presenter: PRESENTER?
) : Loader<PRESENTER>(context!!) {

    private var presenter: PRESENTER? = null


    init {
        requirePresenter(presenter)
        this.presenter = presenter
    }

    private fun requirePresenter(presenter: PRESENTER?) {
        if (presenter == null) {
            throw RuntimeException(
                "Presenter passed to loader can not be null"
            )
        }
    }

    override fun onReset() {
            presenter =  null
        super.onReset()
    }

    override fun onStartLoading() {
            deliverResult(presenter)
    }

    companion object
}
