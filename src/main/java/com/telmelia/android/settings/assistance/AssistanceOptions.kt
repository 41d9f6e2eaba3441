package com.telmelia.android.settings.assistance

import com.telmelia.android.settings.Setting

/**
 * Codes must match the positions handled in AssistanceActivity. Code 6 exists only in
 * tollFreeOptions.
 */
object AssistanceOptions {
    @JvmField
    val defaultOptions = arrayOf(
        Setting(" Help : FAQ and Chat Support", 1),
        Setting("Report a problem", 2),
        Setting("About Us", 3)
    )
    @JvmField
    val tollFreeOptions = arrayOf(
        Setting(" Help : FAQ ",1),
        Setting(" Chat Support",6),
        Setting("Report a problem", 2),
        Setting("About Us", 3)
    )
}
