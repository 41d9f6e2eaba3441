/*
 * Delivers the first Education from a lookup to the callback, or a default Education() when the
 * list is empty, and forwards failures. The callback must be non-null, since every path
 * dereferences it with !!.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Education

class EducationByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Education>?) : OnDbOperationCompletionListener<List<Education>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, educations: List<Education>) {
        if (educations.isNotEmpty()) {
            resultCallback!!.onSuccess(operationId, educations[0])
        } else {
            resultCallback!!.onSuccess(operationId, Education())
        }
    }
}
