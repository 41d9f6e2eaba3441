/*
 * Creates the contextual sheet from the given data and shows it under a fixed tag. fragmentManager
 * must be non-null, or the call throws.
 */
package com.telmelia.android.contextualdpp

import androidx.fragment.app.FragmentManager as m
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters

object DppSheetLauncher {
    @JvmStatic
    fun show(fragmentManager: m?, divergences: Divergences?, filters: StrictFilters?, screenName: String?) {
        ContextualDppFragment.newInstance(divergences, filters, screenName).show(fragmentManager!!, "ContextualDppBottomSheetDialogFragment")
    }
}
