package com.telmelia.android.contextualdpp

/**
 * The name the home screen opens the preference-divergence sheet by.
 */
typealias ContextualDppDialog = DppSheetLauncher
