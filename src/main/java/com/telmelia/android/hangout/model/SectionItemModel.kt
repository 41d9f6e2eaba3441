/*
 * Extends TemplateSearchResult with a viewType that defaults to "square" when not given.
 */
package com.telmelia.android.hangout.model

import com.telmelia.android.models.TemplateSearchResult

data class SectionItemModel(
    var viewType:String ? = "square"
) :TemplateSearchResult(){

}
