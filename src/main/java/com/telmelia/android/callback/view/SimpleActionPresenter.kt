/*
 * Abstract presenter for SimpleActionView declaring a refresh, a submission of three detail
 * fields, and separate submit and select actions for a single option.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.BasePresenter

abstract class SimpleActionPresenter : BasePresenter<SimpleActionView>(SimpleActionView::class.java) {
    abstract fun refresh()

    abstract fun submitDetails(first: String?, second: String?, third: String?)

    abstract fun submitOption(option: String?)

    abstract fun selectOption(option: String?)
}
