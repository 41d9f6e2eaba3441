/*
 * Declares the presenter contract bound to DppSuggestionView: loading suggestions for a type and
 * selected value with an optional message map, and tracking a view event.
 */
package com.telmelia.android.edit.common.dppsuggestion

import com.telmelia.android.mvp.BasePresenter

abstract class BaseDppSuggestionPresenter : BasePresenter<DppSuggestionView>(
    DppSuggestionView::class.java
) {
    abstract fun loadSuggestions(
        suggestionType: String,
        selectedValue: String,
        message: Map<String, String>?
    )
    abstract fun trackView(viewType: String)
}
