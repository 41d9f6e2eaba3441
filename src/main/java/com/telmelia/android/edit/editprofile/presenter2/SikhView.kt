/*
 * View contract that SikhPresenter drives. It has checkbox setters for the Amritdhari, hair, beard
 * and turban answers, hide calls for the turban, beard and Amritdhari detail areas, and calls to
 * show the wear-turban label and its option list.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface SikhView : EditProfileView {
    fun setAmritdhariChecked(enabled: Boolean)
    fun setCutHairChecked(checked: Boolean)
    fun setTrimBeardChecked(checked: Boolean)
    fun setCleanShavenChecked(checked: Boolean)
    fun setTurbanChecked(checked: Boolean)
    fun setBeardChecked(checked: Boolean)
    fun hideTurbanSection()
    fun hideBeardSection()
    fun hideAmritdhariDetails()
    fun showWearTurban(wearTurban: String?)
    /**
     * SikhPresenter passes as selectedIndex whatever indexOfValue returns for the stored
     * WEAR_TURBAN value.
     */
    fun showWearTurbanOptions(items: List<FieldValue>?, selectedIndex: Int)
}
