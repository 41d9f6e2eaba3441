package com.telmelia.android.contactbtn.upgrade

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.MvpView

/**
 * Base for upgrade-sheet presenters, with a plain MvpView as the view type.
 */
abstract class ContactPresenter : BasePresenter<MvpView>()
