/*
 * View contract for a host: alerts, saved-profile notice and back requests.
 */
package com.telmelia.android.presenter

import com.telmelia.android.mvp.MvpView

interface EditProfileHost : MvpView {
    fun showAlert(title: String?, message: String?)
    fun onProfileSaved()
    fun onBackRequested()
}
