package com.telmelia.android.contextualdpp

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters

/**
 * Contract driven by ContextualDppFragment. The selection callbacks receive the item bound to the
 * toggled row, once per check-state change. This includes the change made when a row is first
 * bound.
 */
abstract class ContextualDppPresenter : BasePresenter<ContextualDppView>(ContextualDppView::class.java) {
    /**
     * Loads the divergences to show, picked by their counts
     */
    abstract fun loadDivergences(divergences: Divergences?, filters: StrictFilters?)

    /**
     * Method called when modify button is clicked
     */
    abstract fun onModify()

    /**
     * Method called when cancel is clicked
     */
    abstract fun onCancel()

    /**
     * Method called when edit link is clicked
     */
    abstract fun onEditLinkClick()

    /**
     * Method called when any checkbox is selected
     * @param divergenceItem displayed in the checkbox
     */
    abstract fun onDivergenceSelected(divergenceItem: DivergenceItem?)

    /**
     * Method called when any checkbox is deselected
     * @param divergenceItem displayed in the checkbox
     */
    abstract fun onDivergenceDeselected(divergenceItem: DivergenceItem?)
}
