/*
 * Pairs a religion value with its caste strings; code outside the class cannot assign either
 * field.
 */
package com.telmelia.android.models

class SearchReligionCasteDependency {
    val RELIGION_VALUE = ""
    var casteString: List<SearchCasteString>? = null
        private set
}
