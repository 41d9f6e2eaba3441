/*
 * Presenter contract for the template start screen: two tracking hooks, plus a flag telling them
 * whether the user came from registration.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.startscreen

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.MvpView

abstract class AboutMeTemplatePresenter : BasePresenter<MvpView>() {
    abstract fun trackBack()

    abstract fun trackLetsStart()

    abstract fun setFromRegFlow(fromRegFlow: Boolean)
}
