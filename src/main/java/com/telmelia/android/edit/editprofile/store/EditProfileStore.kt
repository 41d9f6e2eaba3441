/*
 * Keeps two copies of a profile section's fields: the baseline `items` passed to load and a clone,
 * `profileItems`, that every setter edits. Setters copy values and labels from FieldValue objects
 * into the working copy, then recompute each entry's isChanged by comparing it with the baseline.
 * hasChanges and toValueMap walk the working copy against the baseline to decide whether anything
 * moved and which viewId-to-value pairs to send, with special handling for AADHAAR and
 * CASTE/SUBCASTE. Side maps hold per-view choice options, and screenBit codes mark selection
 * state. load must run first because profileItems is lateinit.
 */
package com.telmelia.android.edit.editprofile.store

import android.text.TextUtils
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue

class EditProfileStore : BaseEditStore() {
    /**
     * Working copy that every setter edits; it stays unassigned until load, and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var profileItems: MutableMap<String, EditListingItem>
    /**
     * Codes written to or compared with EditListingItem.screenBit, always ignoring case;
     * setSelectionCode writes codeOne or codeTwo.
     */
    private var codeOne = "1"
    private var codeTwo = "2"
    private var codeThree = "3"
    /**
     * Per-view choice options; a null value means putOptionArray got no array, whereas clearOption
     * stores an option of -1 with no choices.
     */
    val options: MutableMap<String, FieldOption?> = HashMap()
    private val valueOptions: MutableMap<String, ValueOption?> = HashMap()

    /** Set when a field of the section is edited; loadSection seeds it from the section state. */
    var isModified = false
        get() = field || hasChanges

    /** The section may be shown but not edited; loadSection seeds it from the section state. */
    var isReadOnly = false

    /**
     * Creates a mutable copy of the map, cloning every item.
     *
     * @param items map to copy
     * @return mutable clone of the original map
     */
    private fun cloneItems(items: Map<String, EditListingItem>): MutableMap<String, EditListingItem> {
        // LinkedHashMap keeps the source map's iteration order, which hasChanges and toValueMap
        // then follow.
        val clone: MutableMap<String, EditListingItem> = LinkedHashMap()
        // If a clone call throws, the trace is printed and the entries copied so far are returned.
        try {
            for ((key, value) in items) {
                if (key != null) {
                    // Each entry is stored as its clone() result rather than shared with the
                    // baseline map.
                    clone[key] = value?.clone() as EditListingItem
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return clone
    }

    /**
     * Compares the current value with the original one, ignoring case.
     * A blank current value is never reported as changed.
     *
     * @param viewId viewId of the view
     * @return true if the values are not same, false otherwise
     */
    private fun hasChanged(viewId: String): Boolean {
        // A view absent from either map is reported as unchanged; for example, original "Hindu"
        // and current "hindu" give false, while current "Sikh" gives true.
        return if (profileItems.containsKey(viewId) && items.containsKey(viewId)) {
            if (profileItems[viewId]!!.value != null) {
                if (profileItems[viewId]!!.value!!.trim { it <= ' ' }.isNotEmpty()) {
                    val value1 = profileItems[viewId]!!.value
                    val value2 = items[viewId]!!.value
                    !value1.equals(value2, ignoreCase = true)
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    fun setEduLevel(value: String?) {
        // Does nothing when EDU_LEVEL_NEW is absent; only originalValue is set, not value.
        if (profileItems.containsKey("EDU_LEVEL_NEW")) {
            profileItems["EDU_LEVEL_NEW"]!!.originalValue = value
        }
    }

    fun setSelectionCode(viewId: String) {
        val entry = profileItems[viewId]
        // A non-empty value marks the entry with codeOne; an empty or null value gets codeTwo.
        if (entry != null && !TextUtils.isEmpty(entry.value)) {
            entry.screenBit = codeOne
        } else {
            entry!!.screenBit = codeTwo
        }
    }

    fun putOption(viewId: String, option: Int) {
        options[viewId] = FieldOption(option)
    }

    fun putOptionArray(viewId: String, choiceIds: Array<Int>?) {
        // A null array stores null for the view rather than removing the key; -1 is the option
        // number used with a choice array.
        options[viewId] = if (choiceIds != null) FieldOption(-1, choiceIds) else null
    }

    fun putValueOption(viewId: String, whichValue: String?) {
        valueOptions[viewId] = if (whichValue != null) ValueOption(whichValue) else null
    }

    fun putValueOptions(viewId: String, whichValues: Array<String>?) {
        // A value array is stored under the fixed value name DM.
        valueOptions[viewId] = if (whichValues != null) ValueOption("DM", whichValues) else null
    }

    /**
     * Puts the [FieldValue.getItemValue] in front of the existing values saved for the mentioned viewId
     *
     * @param viewId     viewId of the mentioned view
     * @param fieldValue value to be added
     */
    fun appendValue(viewId: String, fieldValue: FieldValue) {
        val value = fieldValue.itemValue
        // Group values are ignored entirely.
        if (!fieldValue.isGroupValue) {
            // Item values 2000 and 1000 are skipped and never written.
            if (value.equals(2000.toString(), ignoreCase = true) || value.equals(
                    1000.toString(),
                    ignoreCase = true
                )
            ) { //select code off
            } else if (profileItems.containsKey(viewId)) {
                val container = profileItems[viewId]
                var oldValue = container!!.value
                var oldLabelValue = container.labelValue
                // A current value of DM, in any case, is discarded together with its label, so the
                // new value replaces it instead of being prepended.
                if (oldValue.equals("DM", ignoreCase = true)) {
                    oldValue = ""
                    oldLabelValue = ""
                }
                var separator = ""
                if (oldValue!!.isNotEmpty()) {
                    separator = ","
                }
                // Example: old value "5,7" and new value "3" give "3,5,7"; an old value of "" or
                // "DM" gives just "3".
                container.value = if (separator.isEmpty()) value else "$value$separator$oldValue"
                separator = ""
                if (oldLabelValue!!.isNotEmpty()) {
                    separator = ","
                }
                // Labels are built from fieldLabel here, while a newly created entry below uses
                // itemLabel.
                container.labelValue =
                    if (separator.isEmpty()) fieldValue.fieldLabel else fieldValue.fieldLabel + separator + oldLabelValue
                container.isChanged = hasChanged(viewId)
            } else {
                // A view missing from profileItems becomes a new entry holding only this value,
                // and isChanged is not computed for it.
                profileItems[viewId] = EditListingItem(viewId, fieldValue.itemLabel, value)
            }
        }
    }

    fun setFieldValue(viewId: String, fieldValue: FieldValue) {
        if (profileItems.containsKey(viewId)) {
            profileItems[viewId]!!.value = fieldValue.itemValue
            profileItems[viewId]!!.labelValue = fieldValue.itemLabel
            // Recomputed on every set, so setting a value back to the original, ignoring case,
            // clears the flag.
            profileItems[viewId]!!.isChanged = hasChanged(viewId)
        } else {
            // A new view gets an entry without a change check; hasChanges still reports it because
            // its key is absent from items.
            profileItems[viewId] =
                EditListingItem(viewId, fieldValue.itemLabel, fieldValue.itemValue)
        }
    }

    fun setFieldValues(viewId: String, fieldValues: List<FieldValue?>?) {
        val values = StringBuilder()
        val labels = StringBuilder()
        // Use a HashSet to prevent duplicates
        val uniqueValues = HashSet<String?>(if (fieldValues != null) fieldValues.size else 0)
        if (fieldValues != null) {
            // Nulls, group values, 1000 and 2000 are dropped before the duplicate check.
            for (fv in fieldValues) {
                if (fv == null) {
                    continue
                } else if (fv.isGroupValue) {
                    continue
                } else if (fv.itemValue.equals(2000.toString(), ignoreCase = true)) {
                    continue
                } else if (fv.itemValue.equals(1000.toString(), ignoreCase = true)) {
                    continue
                } else if (!uniqueValues.add(fv.itemValue)) {
                    continue
                }
                // Example: values 4, 2000, 4, 9 with labels A, B, C, D give value "4,9" and labels
                // "A,D"; a null list gives empty strings.
                if (TextUtils.isEmpty(values.toString())) {
                    values.append(fv.itemValue)
                    labels.append(fv.itemLabel)
                } else {
                    values.append(",").append(fv.itemValue)
                    labels.append(",").append(fv.itemLabel)
                }
            }
        }
        if (profileItems.containsKey(viewId)) {
            profileItems[viewId]!!.value = values.toString()
            profileItems[viewId]!!.labelValue = labels.toString()
            profileItems[viewId]!!.isChanged = hasChanged(viewId)
        } else {
            // The four-argument constructor receives the joined labels twice, then the joined
            // values.
            profileItems[viewId] =
                EditListingItem(viewId, labels.toString(), labels.toString(), values.toString())
        }
    }

    /**
     * Builds viewId-to-value pairs for the fields to send; each key takes only the first matching
     * branch, so the branch order decides the result.
     */
    fun toValueMap(): MutableMap<String?, String?> {
        val updatesMap = HashMap<String?, String?>()

        // iterate over the keys of the edited items.
        for (viewId in profileItems.keys) {
            // Views added after load and never flagged as changed are always sent with their
            // current value.
            if (!items.containsKey(viewId) && !profileItems[viewId]!!.isChanged && !items.containsKey(viewId)) {
                if (profileItems.containsKey(viewId)) {
                    updatesMap[viewId] = profileItems[viewId]!!.value
                }
            } else if ("AADHAAR".equals(viewId, ignoreCase = true)) {
                continue
            } else if (!profileItems[viewId]!!.isChanged && items[viewId]!! == profileItems[viewId]) {
                continue
            } else if ("CASTE".equals(viewId, ignoreCase = true) && profileItems[viewId]!!.value!!.contains(
                    ","
                )
            ) {
                // Example: "12,34" sends CASTE "12" and SUBCASTE "34"; with "12,34,56" the third
                // part is ignored.
                val castes =
                    profileItems[viewId]!!.value!!.split(",".toRegex()).toTypedArray()
                updatesMap[viewId] = castes[0]
                val subCasts =
                    profileItems[viewId]!!.value!!.split(",".toRegex()).toTypedArray()
                // A SUBCASTE key reached later in the iteration can overwrite this entry with its
                // own value.
                updatesMap["SUBCASTE"] = subCasts[1]
            } else if ("CASTE".equals(viewId, ignoreCase = true)) {
                updatesMap[viewId] = profileItems[viewId]!!.value
                // A plain CASTE value also carries SUBCASTE along when the working copy holds a
                // non-empty one.
                if (profileItems["SUBCASTE"] != null && !TextUtils.isEmpty(
                        profileItems["SUBCASTE"]!!.value
                    )
                ) {
                    updatesMap["SUBCASTE"] =
                        profileItems["SUBCASTE"]!!.value
                }
            } else {
                updatesMap[viewId] = profileItems[viewId]!!.value
            }
        }

        return updatesMap
    }

    fun getItem(viewId: String): EditListingItem? {
        return profileItems[viewId]
    }

    fun isYes(viewId: String): Boolean {
        val item = profileItems[viewId]
        return item != null && "Y".equals(item.edit, ignoreCase = true)
    }

    fun getAltValue(viewId: String): String? {
        val item = profileItems[viewId]
        // Returns the item label, or an empty string when the view or its label is missing.
        return if (item != null && !TextUtils.isEmpty(item.label)) item.label else ""
    }

    fun getDisplayValue(viewId: String): String? {
        val item = profileItems[viewId]
        // A label that is empty, blank or "-" after trimming counts as no display value and yields
        // an empty string.
        return if (item != null && !TextUtils.isEmpty(item.labelValue) && item.labelValue!!.trim { it <= ' ' } != "" && item.labelValue!!.trim { it <= ' ' } != "-") item.labelValue else ""
    }

    fun getDisplayText(viewId: String): String? {
        val item = profileItems[viewId]
        // Same filter as getDisplayValue, but the fallback text is "Doesn't Matter".
        return if (item != null && !TextUtils.isEmpty(item.labelValue) && item.labelValue!!.trim { it <= ' ' } != "" && item.labelValue!!.trim { it <= ' ' } != "-") item.labelValue else "Doesn't Matter"
    }

    fun getValue(viewId: String): String? {
        val item = profileItems[viewId]
        return if (item != null && !TextUtils.isEmpty(item.value)) item.value else ""
    }

    /**
     * True as soon as one view is new, differs from its original by equals, or is flagged as
     * changed; AADHAAR counts only when absent from items. The isModified getter ORs this in.
     */
    val hasChanges: Boolean
        get() {
            for (viewId in profileItems.keys) {
                if (!items.containsKey(viewId)) {
                    return true
                } else if ("AADHAAR".equals(viewId, ignoreCase = true)) {
                    continue
                } else if (items[viewId]!! != profileItems[viewId]) {
                    return true
                } else if (profileItems[viewId]!!.isChanged) {
                    return true
                }
            }

            return false
        }

    fun isCodeThree(viewId: String): Boolean {
        val item = profileItems[viewId]
        return item != null && !TextUtils.isEmpty(item.screenBit) && codeThree.equals(
            item.screenBit, ignoreCase = true
        )
    }

    fun isCodeOne(viewId: String): Boolean {
        val item = profileItems[viewId]
        // Unlike isCodeThree, this checks that value, not screenBit, is non-empty.
        return item != null && !TextUtils.isEmpty(item.value) && codeOne.equals(
            item.screenBit, ignoreCase = true
        )
    }

    fun isValid(viewId: String): Boolean {
        // getValue never returns null, so a value of only whitespace is invalid.
        return CommonUtils.hasText(getValue(viewId)!!.trim { it <= ' ' })
    }

    fun clearChanged() {
        // Only views present in the baseline are reset; views added after load keep their flag and
        // still count in hasChanges as new keys.
        for (viewId in profileItems.keys) {
            if (items.containsKey(viewId)) {
                profileItems[viewId]!!.isChanged = false
            }
        }
    }

    fun resetField(viewId: String, reset: Boolean) {
        if (profileItems.containsKey(viewId)) {
            if (profileItems[viewId] != null) {
                // reset clears value and label; otherwise only value is restored from the baseline
                // and the label is kept. The option is cleared in both cases, even for an unknown
                // view.
                if (reset) {
                    profileItems[viewId]!!.value = ""
                    profileItems[viewId]!!.labelValue = ""
                } else {
                    profileItems[viewId]!!.value = items[viewId]!!.value
                }
            }
        }
        clearOption(viewId)
    }

    fun resetFieldAndMark(viewId: String, reset: Boolean) {
        if (profileItems.containsKey(viewId)) {
            if (profileItems[viewId] != null) {
                if (reset) {
                    profileItems[viewId]!!.value = ""
                    profileItems[viewId]!!.labelValue = ""
                    // Unlike resetField, a cleared field is flagged, so toValueMap sends it with
                    // an empty value.
                    profileItems[viewId]!!.isChanged = true
                } else {
                    profileItems[viewId]!!.value = items[viewId]!!.value
                }
            }
        }
        clearOption(viewId)
    }

    fun clearOption(viewId: String) {
        // Stores an empty option (-1, no choices) rather than removing the key.
        options[viewId] = FieldOption(-1, null)
    }

    fun setChanged(viewId: String, changed: Boolean) {
        if (profileItems.containsKey(viewId)) {
            profileItems[viewId]!!.isChanged = changed
        }
    }

    fun load(mDataMap: HashMap<String, EditListingItem>) {
        // items keeps the passed map itself as the baseline, while profileItems gets a clone for
        // editing; call this before any other method.
        this.items = mDataMap
        profileItems = cloneItems(mDataMap)
    }

    fun onStateD(isPicking: Boolean) {}
    fun onStateB(isPicking: Boolean) {}
    fun onStateE(isPicking: Boolean) {}

    companion object {
        fun create(key: String?, value: String?): FieldValue {
            return FieldValue(key, value)
        }
    }
}
