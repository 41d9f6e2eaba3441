/*
 * Abstract presenter bound to OptionsView whose only declared action is loadOptions.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.BasePresenter

abstract class OptionsPresenter :
    BasePresenter<OptionsView>(OptionsView::class.java) {
    abstract fun loadOptions()
}
