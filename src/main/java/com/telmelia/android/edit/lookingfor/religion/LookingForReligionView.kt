/*
 * Lists what the presenter may ask of the religion preferences screen. It can set the text of five
 * fields, show or hide the caste, sect and manglik fields, and open option dialogs with positions
 * preselected. Suggestion panels are driven by a type tag. The fragment implements each call by
 * writing to its bound views or child fragments.
 */
package com.telmelia.android.edit.lookingfor.religion

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView

interface LookingForReligionView : EditProfileView {

    fun hideSuggestion(type: String?)

    fun setSectText(text: String?)

    fun showMotherTongueOptions(templates: List<FieldValue>?, selected: Array<Int>?)

    fun setMotherTongueText(mTongueText: String?)

    fun setCasteHint(casteHint: String?)

    fun showReligionOptions(templates: List<FieldValue>?, selected: Array<Int>?)

    /**
     * The fragment matches type against RELIGION, CASTE or MTONGUE, ignoring case, and uses
     * encodedToIdMap only for caste.
     */
    fun applySuggestionResult(type: String?, text: String?, encodedToIdMap: Map<String, String>?)

    fun setCasteText(text: String?)

    fun setReligionText(text: String?)

    fun showSectOptions(templates: List<FieldValue>?, selected: Array<Int>?)

    fun hideCasteField()

    fun hideSectField()

    fun showSectField()

    fun showCasteField()

    fun showManglikField()

    fun hideManglikField()

    fun showCasteOptions(templates: List<FieldValue>?, selected: Array<Int>?)

    fun showManglikOptions(templates: List<FieldValue>?, selected: Array<Int>?)

    fun setManglikText(text: String?)
}
