package com.telmelia.android.contactbtn.upgrade

import com.telmelia.android.mvp.BasePresenter

/**
 * Base for upgrade-sheet presenters, with a view type of Any.
 */
abstract class ContactPresenter : BasePresenter<Any>()
