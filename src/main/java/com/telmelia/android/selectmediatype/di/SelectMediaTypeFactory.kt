/*
 * Supplies a new SelectMediaTypePresenterImpl on each call, typed as the SelectMediaTypePresenter
 * interface so callers depend only on that interface.
 */
package com.telmelia.android.selectmediatype.di

import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypePresenter
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypePresenterImpl

/**
 * using factory design pattern
 */
class SelectMediaTypeFactory {

    fun createMediaTypeView(): SelectMediaTypePresenter {
        return SelectMediaTypePresenterImpl()
    }
}
