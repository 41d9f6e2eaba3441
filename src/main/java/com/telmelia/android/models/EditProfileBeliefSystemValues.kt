/*
 * Groups StaticData tables by belief system, each held as a nullable list of rows, where each row
 * is a list of StaticData.
 */
package com.telmelia.android.models

import com.telmelia.android.factory.db.StaticData

class EditProfileBeliefSystemValues {
    var cHRISTIAN: List<List<StaticData>>? = null
    var mUSLIM: List<List<StaticData>>? = null
    var pARSI: List<List<StaticData>>? = null
    var sIKH: List<List<StaticData>>? = null
}
