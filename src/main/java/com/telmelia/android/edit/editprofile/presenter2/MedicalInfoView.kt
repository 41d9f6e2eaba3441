package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

/**
 * Screen contract for medical fields. Each field has a visibility setter, value display, option
 * lists paired with an index, and an enabled variant taking the value and an editable flag.
 */
interface MedicalInfoView : EditProfileView {

    fun showDecreeValue(value: String)

    fun showPeriodValue(value: String)

    fun showPeriodFieldEnabled(value: String, enabled: Boolean)

    fun showDateFieldEnabled(value: String, enabled: Boolean)

    fun showDateFieldHint(value: String)

    fun setPeriodVisible(visible: Boolean)

    fun showDateValue(value: String)

    fun showStatusValue(value: String)

    fun setDateVisible(visible: Boolean)

    fun setDecreeVisible(visible: Boolean)

    fun showRelationOptions(fieldValues: List<FieldValue>, index: Int)

    fun setStatusVisible(visible: Boolean)

    fun showHandicappedOptions(fieldValues: List<FieldValue>, index: Int)

    fun setNatureVisible(visible: Boolean)

    fun showNatureOptions(fieldValues: List<FieldValue>, index: Int)

    fun showStatusFieldEnabled(value: String, enabled: Boolean)

    fun setRelationVisible(visible: Boolean)

    fun showNatureFieldEnabled(value: String, enabled: Boolean)
    fun setPgCollege(pgCollege: String?, todo: Boolean)
    fun setPgDegree(degree: String?)
    fun setSchool(school: String?, todo: Boolean)
    fun setUgCollege(ugCollege: String?, todo: Boolean)
    fun setUgDegree(degree: String?)
}
