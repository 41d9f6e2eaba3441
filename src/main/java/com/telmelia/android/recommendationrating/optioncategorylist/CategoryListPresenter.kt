/*
 * Sets out the operations the activity calls on its presenter. loadCategories runs at creation and
 * onFilterSettingsLoaded after the template check. save comes from the button, while saveAndRelax
 * and skipSave come from dialog buttons. The toggle, select and edit methods receive the clicked
 * row's holder from list events, and trackEvent takes the full event name with any "AR" suffix
 * already added.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.FilterSettingsDataResponseTemplate
import com.telmelia.android.mvp.BasePresenter

abstract class CategoryListPresenter : BasePresenter<CategoryListView>() {
    abstract fun loadCategories()

    abstract fun trackEvent(event: String)

    abstract fun save()

    abstract fun saveAndRelax()

    abstract fun skipSave()

    abstract fun onFilterSettingsLoaded(response: FilterSettingsDataResponseTemplate?)

    abstract fun toggleOption(holder: OptionCategoryViewHolder?, key: String, selected: Boolean)

    abstract fun selectItem(holder: OptionCategoryViewHolder?, label: String?, values: List<FieldValue>?)

    abstract fun editCaste(holder: OptionCategoryViewHolder?)

    abstract fun editMotherTongue(holder: OptionCategoryViewHolder?)

    abstract fun editReligion(holder: OptionCategoryViewHolder?)

    abstract fun editMarital(holder: OptionCategoryViewHolder?)

    abstract fun editAge(holder: OptionCategoryViewHolder?)

    abstract fun editIncome(holder: OptionCategoryViewHolder?)

    abstract fun editCity(holder: OptionCategoryViewHolder?)

    abstract fun editCountry(holder: OptionCategoryViewHolder?)
}
