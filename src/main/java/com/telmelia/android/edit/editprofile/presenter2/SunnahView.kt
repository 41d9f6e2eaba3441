/*
 * View contract with one enable switch each for the beard and cap controls.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mvp.base.EditProfileView

interface SunnahView : EditProfileView {
    fun setSunnahBeardEnabled(enabled: Boolean)
    fun setSunnahCapEnabled(enabled: Boolean)
}
