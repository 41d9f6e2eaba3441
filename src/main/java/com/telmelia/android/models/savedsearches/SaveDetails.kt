/*
 * Mutable container pairing a count and two messages with an optional list of Detail entries.
 */
package com.telmelia.android.models.savedsearches

import java.util.ArrayList

class SaveDetails {
    var maxCount: Int = 0
    var errorMsg: String? = ""
    var successMsg: String? = ""
    var details: ArrayList<Detail>? = null


}
