/*
 * View contract for choosing profile options. It supplies state to the presenter through
 * getOptions and getSelectedValues. It also displays options, counts, codes, hints, notices,
 * messages, a loading state and a MyProfileData profile, and it turns saving on or off.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.models.ProfileStatusItems
import com.telmelia.android.mvp.MvpView

interface ProfileOptionsView : MvpView {
    fun getOptions(): LinkedHashMap<String, ProfileStatusItems>?
    fun showOptions(options: LinkedHashMap<String, ProfileStatusItems>?)

    fun showOptionCount(count: Int)

    fun setSaveEnabled(enabled: Boolean)

    fun showCode(code: Int)

    fun showSelected(selected: String?)

    fun getSelectedValues(): Array<String>?

    fun showHint(hint: String?)

    fun showLoadingOptions()

    fun showMessage(msg: String?)

    fun showNotice(reason: String?)

    fun showProfile(profile: MyProfileData?)

    fun hideOptions()
}
