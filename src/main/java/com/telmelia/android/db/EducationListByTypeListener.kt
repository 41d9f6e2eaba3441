/*
 * Receives the Education DAO once the database operation completes and runs its own query for rows
 * whose education_type is the given type or "ALL". It then hands those rows to the callback.
 */
package com.telmelia.android.db

import com.j256.ormlite.dao.Dao
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Education
import java.sql.SQLException

class EducationListByTypeListener(private val type: String, private val resultCallback: LookupAsyncRepository.Callback2<List<Education>>?): OnDbOperationCompletionListener<Dao<Education, Int>>{
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, educationDao: Dao<Education, Int>) {
        try {
            val queryBuilder = educationDao.queryBuilder()
            val where = queryBuilder.where()

            where.`in`("education_type", type, "ALL")
            val result = educationDao.query(queryBuilder.prepare())

            resultCallback!!.onSuccess(operationId, result)
       } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter
                .logException(Exception("TelmeliaDBException: RegistrationDBHelper getMotherTongue " + e.message, e.cause))
            resultCallback!!.onSuccess(operationId, emptyList<Education>())
        }
    }
}
