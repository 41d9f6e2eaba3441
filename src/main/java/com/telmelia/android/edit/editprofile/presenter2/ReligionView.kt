package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mvp.base.EditProfileView

/**
 * View contract for religion fields. Each setter enables or disables one field.
 */
interface ReligionView: EditProfileView {
    fun setJamaatEnabled(enabled: Boolean)
    fun setNamazEnabled(enabled: Boolean)
    fun setFastingEnabled(enabled: Boolean)
    fun setQuranEnabled(enabled: Boolean)
}
