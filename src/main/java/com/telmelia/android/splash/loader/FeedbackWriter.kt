package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Feedback
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.StaticDataServices
import java.util.concurrent.Callable

/**
 * Writes feedback entries and, for each one, its child entries, inside the caller's batch (a nested batch would
 * leave a transaction open on Android with ORMLite 5.1, whose release of a save point ends none).
 */
class FeedbackWriter(
    private val services: StaticDataServices,
    private val dao: Dao<Feedback, Int>,
    private val childDao: Dao<FeedbackChild, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.feedbackcall!!.data!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            // Both tables are cleared together, and only when the feedback list is non-empty. An
            // empty list keeps the old feedback and children alike.
            childDao.deleteBuilder().delete()
            for (feedback in list) {
                dao.create(feedback)
                // A null entry or an empty child list adds no child rows. The create above still
                // runs for the entry itself first.
                run {
                    if (feedback != null) {
                        val children = feedback.child
                        if (!CommonUtils.isEmptyList(children)) {
                            for (child in children!!) childDao.create(child)
                        }
                    }
                    null
                }
            }
        }
        return null
    }
}
