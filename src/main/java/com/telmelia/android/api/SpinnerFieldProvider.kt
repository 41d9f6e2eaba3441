/*
 * Declares spinner option lists keyed by Int, in a default set, an extra set and a set chosen by
 * groom and bride flags. It also supplies per-field defaults and merges search form data from a
 * UserSessionStore into request params, both taking a mutable map and returning a map.
 */
package com.telmelia.android.api

import com.telmelia.android.ui.TitleSpinner

interface SpinnerFieldProvider {
    fun getSpinnerFieldsDefault(): Map<Int, List<TitleSpinner.SpinnerFieldValue?>?>
    fun getSpinnerFieldsExtra(): Map<Int, List<TitleSpinner.SpinnerFieldValue?>?>
    fun getSpinnerFields(groomFlag: Boolean, brideFlag: Boolean): Map<Int, List<TitleSpinner.SpinnerFieldValue?>?>
    fun getFieldDefault(s: String?): Long
    fun addSearchFormDataToParams(sharedPreferenceManager: UserSessionStore, params: MutableMap<String, String>): Map<String, String>
}
