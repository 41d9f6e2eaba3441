/*
 * Base for presenters of profile-editing screens that keeps one EditProfileStore per presenter and
 * derives list selections, value checks and display text from it. loadSection fills the store from
 * a ProfileState. Later calls to getItemByKey, indexOfValue, getSelectedIndices,
 * getMatchingIndices and hasValue read the store's item map and options, so they see data only
 * after a section is loaded. Subclasses supply the selection callbacks, refresh and validate, and
 * may override the open flag getters.
 */
package com.telmelia.android.edit.core

import android.text.TextUtils
import com.telmelia.android.edit.editprofile.store.EditProfileStore
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BasePresenter
import com.telmelia.android.mvp.base.EditProfileView
import com.telmelia.android.ui.TitleSpinner
import com.telmelia.android.utils.AppLogger

abstract class BaseEditPresenter<VIEW : EditProfileView>(
    clazz: Class<VIEW>
) :
    BasePresenter<VIEW>(clazz),
    NameVisibility {
    /**
     * These are the defaults returned by the getters below. Nothing in this class writes them, so
     * a subclass changes a flag by overriding its open getter; isClearable is not open.
     */
    private var required = false
    private var allowEmpty = true
    private var multiSelect = true
    private var clearable = true
    /**
     * createComponent returns this same instance on every call, so all helpers share its state.
     */
    private val backUpModel = EditProfileStore()

    override fun createComponent(): EditProfileStore {
        return backUpModel
    }

    /**
     * Removes all whitespace, line breaks included, so " a b\n" becomes "ab". hasValue uses this
     * so that a value of only whitespace counts as empty.
     */
    private fun stripWhitespace(string1: String): String {
        var string = string1
        string = string.replace("\\s+".toRegex(), "")
        string = string.replace("\n", "")
        string = string.replace("\r", "")
        string = string.replace("""\n""".toRegex(), "")
        return string
    }

    protected open fun isMultiSelect(): Boolean {
        return multiSelect
    }

    /**
     * Returns null when the store has no item map or no entry for the key.
     */
    fun getItemByKey(key: String?): EditListingItem? {
        val items = createComponent().profileItems
        items?.let {
            return it[key]
        }
        return null
    }

    protected open fun isRequired(): Boolean {
        return required
    }

    protected fun isClearable(): Boolean {
        return clearable
    }

    /**
     * The check ignores case, so "y" gives "Yes". Any other text, including empty text, gives
     * "No".
     */
    protected fun toYesNo(value: String): String {
        return if (value.equals("Y", true)) "Yes" else "No"
    }

    protected fun isValueSelected(
        fieldValue: FieldValue,
        key: String?
    ): Boolean {
        // True only for a non-null key that the store accepts through isValid and whose stored
        // value equals the option's itemValue, ignoring case.
        return key != null && createComponent().isValid(key) && createComponent().getValue(key).equals(
            fieldValue.itemValue,
            true
        )
    }

    protected open fun isAllowEmpty(): Boolean {
        return allowEmpty
    }

    protected fun isFieldChanged(key: String?): Boolean {
        // A missing item counts as unchanged.
        return (createComponent().profileItems.get(key)?.isChanged ?: false) == true
    }

    open fun loadSection(editProfileSection: ProfileState) {
        val backStore = createComponent()
        // The entries must be a HashMap at runtime or the cast fails. The read-only and modified
        // flags are copied after the items load.
        backStore.load(editProfileSection.entries as HashMap<String, EditListingItem>)
        backStore.isReadOnly = editProfileSection.isReadOnly
        backStore.isModified = editProfileSection.isModified
    }

    fun getItemValueOrEmpty(fieldValue: FieldValue?): String {
        fieldValue?.itemValue?.let {
            return it
        }
        return ""
    }

    /**
     * A stored option position of zero or more wins. Otherwise the method scans for the first
     * non-group entry whose itemValue equals the item's value, ignoring case. It returns -1 if
     * nothing matches or if the item or list is missing. Indices count group entries, so for
     * [group, "x", "y"] and value "Y" the result is 2. Entries must not be null.
     */
    protected fun indexOfValue(values: List<FieldValue?>?, key: String?): Int {
        val map = createComponent().options
        if (map.containsKey(key)) {
            val position = map[key]!!.getOption()
            if (position >= 0) return position
        }
        val fieldValueByKey = getItemByKey(key)
        if (fieldValueByKey != null && values != null) {
            val value = fieldValueByKey.value
            for (i in values.indices) {
                val fieldValue = values[i]
                if (!fieldValue!!.isGroupValue) {
                    if (fieldValue.itemValue
                            .equals(value, ignoreCase = true)
                    ) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Non-empty cached choices from the store's options are returned unchanged. Otherwise the
     * item's value is split on commas without trimming, and each option whose itemValue equals a
     * part (ignoring case) adds its index. A value of "DM" yields no selection.
     */
    protected fun getSelectedIndices(
        itemObjectsList: List<FieldValue>,
        key: String?,
        containsGroupValues: Boolean
    ): Array<Int> {
        val iSelectedValuesMap = createComponent().options
        if (iSelectedValuesMap.containsKey(key)) {
            val option = iSelectedValuesMap[key]!!
            val choices = option.choices
            if (choices != null && choices.isNotEmpty()) return choices
        }
        val selection = getItemByKey(key) ?: return emptyArray()
        if (!TextUtils.isEmpty(selection.value)) if (selection.value.equals("DM", true)) return emptyArray()
        val selected = ArrayList<Int>()
        var strings = if (TextUtils.isEmpty(selection.value)) {
            emptyArray<String>()
        } else {
            if (selection.value!!.contains(",")) selection.value!!.split(",".toRegex())
                .toTypedArray() else arrayOf(selection.value)
        }
        var k = 0
        for (fieldValue in itemObjectsList) {
            // With group values the counter moves before the check, so indices come out one
            // higher. Options ["a","b","c"] with value "b,c" give [1, 2] without groups and [2, 3]
            // with them. Group entries still advance the counter but are never added.
            if (containsGroupValues) k++
            for (j in strings.indices) {
                if (strings[j].equals(
                        fieldValue.itemValue,
                        true
                    )
                ) {
                    if (!fieldValue.isGroupValue) selected.add(k)
                }
            }
            if (!containsGroupValues) k++
        }
        return selected.toTypedArray()
    }

    /**
     * Uses the same index scheme as getSelectedIndices, but it skips the cached options. It also
     * matches options whose itemValue is itself a comma list. Group entries are not excluded here.
     */
    protected fun getMatchingIndices(
        itemObjectsList: List<FieldValue?>,
        key: String?,
        containsGroupValues: Boolean
    ): Array<Int> {
        val selection = getItemByKey(key) ?: return emptyArray()
        if (!TextUtils.isEmpty(selection.value)) if (selection.value.equals("DM", true)) return emptyArray()
        val selected = ArrayList<Int>()
        val strings: Array<String>
        strings = if (TextUtils.isEmpty(selection.value)) {
            emptyArray()
        } else {
            if (selection.value!!.contains(",")) selection.value!!.split(",".toRegex())
                .toTypedArray() else arrayOf(selection.value!!)
        }
        var k = 0
        for (fieldValue in itemObjectsList) {
            if (containsGroupValues) k++
            val matchingSet: List<String?> = if (!fieldValue!!.itemValue.isNullOrEmpty()) {
                fieldValue.itemValue!!.split(",".toRegex())
            } else {
                ArrayList(0)
            }
            // For a multi-part option with as many parts as the selection, every selected part
            // must appear in it, matching case but in any order. For example, option "a,b" matches
            // value "b,a". All other options fall back to comparing each selected part with the
            // whole itemValue, ignoring case.
            if (matchingSet.size > 1 && matchingSet.size == strings.size) {
                var i = 0
                while (i < strings.size && matchingSet.contains(strings[i])) i++
                if (i == matchingSet.size) {
                    selected.add(k)
                }
            } else {
                for (j in strings.indices) {
                    if (strings[j].equals(
                            fieldValue.itemValue,
                            true
                        )
                    ) {
                        selected.add(k)
                    }
                }
            }
            if (!containsGroupValues) k++
        }
        return selected.toTypedArray()
    }

    abstract fun onItemSelected(id: Int, position: Int, value: FieldValue?): Boolean

    abstract fun onMultiSelection(
        id: Int,
        selected: Array<Int>?,
        result: List<FieldValue>?
    ): Boolean

    /**
     * The default does nothing; override it to react to a reset.
     */
    open fun onReset() {}

    abstract fun refresh()

    abstract fun validate(): Boolean

    /**
     * A null key gives false. For a changed field, the stored value must be non-null and counts
     * only if some text remains after whitespace is stripped. An unchanged field defers to the
     * store's isCodeOne.
     */
    fun hasValue(fieldKey: String?): Boolean {
        return fieldKey?.let {
            if (isFieldChanged(it)) {
                val value = createComponent().getValue(it)
                CommonUtils.hasText(stripWhitespace(value!!))
            } else {
                createComponent().isCodeOne(it)
            }
        } ?: false
    }

    protected fun getPlusMoreText(selected: String?): String {
        AppLogger.log("getPlusMoreText $selected")
        if (selected != null) {
            // trim characters up to ' ' from both ends before the emptiness check
            var sLength = selected.length - 1
            var start = 0
            var fromStart = 1
            // Scans forward past characters with code 32 or lower, then scans backward from the
            // end. For all-blank input, start passes the end and the substring is empty.
            while (start <= sLength) {
                val currentChar = if (fromStart == 1) selected[start] else selected[sLength]
                val isSpace = currentChar.code <= 32
                if (fromStart == 0) {
                    if (isSpace) sLength-- else break
                } else {
                    if (!isSpace) fromStart = 0 else start++
                }
            }
            if (CommonUtils.isEmptyText(selected.subSequence(start, sLength + 1).toString())) {
                return "Doesn't Matter"
            }
            // The split uses the untrimmed text, and parts keep their spaces. "a,b,c,d" gives "a,
            // b + 2 More", and a single part is returned as is.
            val sArr =
                selected.split(",".toRegex()).toTypedArray()
            if (sArr.isEmpty()) {
                return "Doesn't Matter"
            }
            return when (sArr.size) {
                1 -> sArr[0]
                2 -> sArr[0] + ", " + sArr[1]
                else -> sArr[0] + ", " + sArr[1] + " + " + (sArr.size - 2).toString() + " More"
            }
        }
        return "Doesn't Matter"
    }

    /**
     * Null entries give null slots, and a null or empty list gives an empty array.
     */
    fun toValueArray(data: List<FieldValue?>?): Array<String?> {
        val selectedData =
            if (data?.isNotEmpty() == true) Array(data.size) { i -> data[i]?.itemValue } else arrayOfNulls<String>(
                if (data != null) data.size else 0
            )
        return selectedData
    }

    protected fun formatRange(
        start: TitleSpinner.SpinnerFieldValue?,
        end: TitleSpinner.SpinnerFieldValue?,
        mHeader: Int
    ): String {
        val rangeText: String
        // When mHeader is 43, the values are joined and " years of age" is appended, so 25 and 30
        // give "25 - 30 years of age". Otherwise the labels are joined with " - ". A null end
        // point prints as "null".
        if (mHeader != 43) {
            rangeText = start?.label.toString() + " - " + end?.label
        } else rangeText = start?.value.toString() + " - " + end?.value + " years of age"
        return rangeText
    }

    protected fun joinValues(
        start: TitleSpinner.SpinnerFieldValue?,
        end: TitleSpinner.SpinnerFieldValue?
    ): String {
        // Joins the values with a bare comma, so 25 and 30 give "25,30". A null end point prints
        // as "null".
        return start?.value.toString() + "," + end?.value
    }
}
