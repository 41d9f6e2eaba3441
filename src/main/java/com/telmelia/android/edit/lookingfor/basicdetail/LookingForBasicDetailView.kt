/*
 * Defines the calls a presenter makes to drive the basic-detail screen. They set field texts, fill
 * the age and height range spinners, open the option dialogs with preselected indexes, show or
 * hide the city and children fields, and refresh or hide the suggestion sections.
 */
package com.telmelia.android.edit.lookingfor.basicdetail

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.EditProfileView
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight

interface LookingForBasicDetailView : EditProfileView {

    fun setMaritalStatusText(status: String?)

    fun showMaritalStatusOptions(items: List<FieldValue>?, selectedIndex: Array<Int>?)

    fun hideCity()

    fun showCity()

    fun showCityOptions(items: List<FieldValue>?, selectedIndex: Array<Int>?)

    fun showCountryOptions(items: List<FieldValue>?, selectedIndex: Array<Int>?)

    fun showHaveChildrenOptions(items: List<FieldValue>?, selectedIndex: Array<Int>?)

    fun setHaveChildrenText(text: String?)

    fun setCountryText(country: String?)

    fun setCityText(city: String?)

    fun setHeightMaxValue(maxValue: String?)

    fun setHeightMinValue(minValue: String?)

    fun setHeightOptions(heightList: List<SearchHeight>?)

    fun setAgeOptions(ageList: List<SearchAge>?)

    fun setAgeMaxValue(maxValue: String?)

    fun setAgeMinValue(minValue: String?)

    /**
     * section is one of "AGE", "HEIGHT" or "CITY", matched case-insensitively. The fragment uses
     * suggestionParams only for the city section.
     */
    fun updateSuggestion(section: String?, message: String?, suggestionParams: Map<String, String>?)

    fun showHaveChildren()

    fun hideHaveChildren()

    fun hideSuggestion(section: String?)
}
