/*
 * Base presenter for edit-profile sections. It loads a ProfileState's entries and read-only flag
 * into an EditProfileStore and resolves which option in a list is currently chosen. Subclasses
 * supply saving, validation and single or multi selection handling.
 */
package com.telmelia.android.editprofile.base

import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.NameVisibility
import com.telmelia.android.edit.editprofile.store.EditProfileStore
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.BasePresenter

abstract class EditProfilePresenter<VIEW : EditProfileView>(viewClazz: Class<VIEW>?) :
    BasePresenter<VIEW>(viewClazz!!), NameVisibility {


    @JvmField
    protected var hasChanges: Boolean = false
    @JvmField
    protected var isEditable: Boolean = true
    @JvmField
    val editState = EditProfileStore()

    /**
     * Returns null when no items are loaded or the key is absent.
     */
    private fun getOption(OPTION_KEY: String): EditListingItem? {
        if (editState.profileItems == null) {
            return null
        } else {
            return editState.profileItems!!.get(OPTION_KEY)
        }
    }
    abstract fun saveEdits()
    open fun loadSection(editProfileSection: ProfileState) {
        // The entries are cast to HashMap, so any other map type fails here.
        editState.load(editProfileSection.getEntries() as HashMap<String, EditListingItem>)

        editState.isReadOnly = editProfileSection.isReadOnly()
    }

    abstract fun onItemSelected(groupIndex: Int, itemIndex: Int, field: FieldValue?): Boolean

    abstract fun onMultiSelected(
        groupIndex: Int,
        selectedPositions: Array<Int>?,
        field: List<FieldValue>?
    ): Boolean

    abstract fun validateInput(): Boolean


    /**
     * A recorded option index of 0 or more wins. Otherwise the result is the first non-group value
     * matching the item's value, ignoring case; for example, with ["A" group, "x", "Y"] and item
     * value "y", it returns 2. With no match, it returns -1.
     */
    protected fun findOptionIndex(values: List<FieldValue>?, OPTION_KEY: String): Int {
        if(editState.options.containsKey(OPTION_KEY) && editState.options.get(OPTION_KEY)!!.getOption() >= 0)
        {
            return editState.options.get(OPTION_KEY)!!.getOption()
        }

        getOption(OPTION_KEY)?.let { item ->
            values?.let {
                var i = 0
                while (i < values.size) {
                    if (!values[i].isGroupValue) {
                        if (values[i].itemValue.equals(item.value, true)) {
                            return i
                        }
                    }
                    i++
                }
            }
        }

        return -1
    }
}
