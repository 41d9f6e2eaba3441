/*
 * View contract that exposes an enabled flag and shows a step number, a message and a title.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.MvpView

interface SettingsView : MvpView {
    val isEnabled: Boolean

    fun showStep(step: Int)

    fun showMessage(msg: String?)

    fun showTitle(title: String?)
}
