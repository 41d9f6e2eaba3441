@file:JvmName("DppSheetLauncher")

package com.telmelia.android.contextualdpp

import androidx.fragment.app.m
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters

/**
 * fragmentManager must be non-null, or the !! throws NullPointerException. Null divergences fail
 * later, when the fragment is created.
 */
fun show(fragmentManager: m?, divergences: Divergences?, filters: StrictFilters?, screenName: String?) {
    ContextualDppFragment.newInstance(divergences, filters, screenName).show(fragmentManager!!, "ContextualDppBottomSheetDialogFragment")
}
