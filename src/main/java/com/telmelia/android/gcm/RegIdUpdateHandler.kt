/*
 * Replaces the stored registration id. Every row is deleted, then the push's newRegId is saved
 * with the current app version code.
 */
package com.telmelia.android.gcm

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.models.GcmRegId
import com.telmelia.android.models.NotificationCommandModel
import java.sql.SQLException

class RegIdUpdateHandler(context: Context) : AbstractNotificationHandler(context) {
    override fun handle(model: NotificationCommandModel?) {
        val db = GcmDbHelper.getInstance(this)
        try {
            val regIdDao = db.regIdDao
            val deleteBuilder = regIdDao.deleteBuilder()
            // The delete runs before the null checks, so a push without newRegId leaves the table
            // empty.
            deleteBuilder.delete()
            if (model != null && model.newRegId != null) {
                val regId = GcmRegId(model.newRegId!!, false, JS.instance.factory.userSessionStore.getAppVersionCode())
                regIdDao.create(regId)
            }
        } catch (e: SQLException) {
            // A database error is reported, and the table may be left cleared without a new row.
            JS.instance.factory.crashReporter.logException(e)
        }

    }
}
