/*
 * Abstract presenter base for MvpView views; it adds no members.
 */
package com.telmelia.android.verification

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.MvpView

abstract class BaseVerificationPresenter : BasePresenter<MvpView>()
