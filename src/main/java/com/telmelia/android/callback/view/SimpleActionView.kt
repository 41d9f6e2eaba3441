/*
 * View contract for showing and hiding progress, setting its visibility directly, and showing a
 * message.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.MvpView

interface SimpleActionView : MvpView {
    fun setProgressVisibility(visibility : Int)

    fun showMessage(message : String?)

    fun hideProgress()

    fun showProgress()

}
