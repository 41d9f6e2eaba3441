package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mvp.base.EditProfileView

/**
 * View contract of the Christian belief section. Each method checks the yes or no answer of one question.
 */
interface ReligionView: EditProfileView {
    fun checkBibleEveryDay(checked: Boolean)
    fun checkTitheRegularly(checked: Boolean)
    fun checkBaptised(checked: Boolean)
    fun checkSpreadingGospel(checked: Boolean)
}
