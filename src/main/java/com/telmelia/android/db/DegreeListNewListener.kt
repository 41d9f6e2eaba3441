/*
 * Reshapes an education list for the callback by putting two combined entries in front of the full
 * original list. The first is built from the values of every entry typed "UG", the second from
 * every entry typed "PG".
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Education

class DegreeListNewListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Education>>?) : OnDbOperationCompletionListener<List<Education>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Education>) {
        val ls = ArrayList<Education>()
        val bachelor = StringBuilder()
        val master = StringBuilder()
        // Type matching ignores case. Entries of any other or null type appear only in the copied
        // list. Values are comma-joined, so UG values 1 and 2 give "1,2".
        for (i in result.indices) {
            val education = result[i]
            if (education.type != null && "UG".equals(education.type, true)) {
                if (bachelor.isNotEmpty()) {
                    bachelor.append(",")
                }
                bachelor.append(education.value)
            } else if (education.type != null && "PG".equals(education.type, true)) {
                if (master.isNotEmpty()) {
                    master.append(",")
                }
                master.append(education.value)
            }
        }
        // Both combined entries are added even when their builder is empty, so the output always
        // has result.size + 2 items, for example 5 for three inputs.
        ls.add(Education.getAllBachelorEducation(bachelor.toString()))
        ls.add(Education.getAllMasterEducation(master.toString()))
        ls.addAll(result)
        resultCallback!!.onSuccess(operationId, ls)
    }
}
