/*
 * Keeps a table of pending profile checksums in the local ORMLite database behind
 * StaticDataDBHelper, reached through one lazily created shared instance. Insert adds each given
 * checksum not already stored, remove hashes a raw profile id with CommonUtils.hashProfileId and
 * deletes matching rows, and pendingProfiles reads every row. Callers must therefore pass already
 * hashed values to insert but raw ids to remove. Failures are sent to the crash reporter and
 * swallowed, not thrown.
 */
package com.telmelia.android.db

import com.telmelia.android.activities.JS
import com.telmelia.android.base.CalCompleteEvent
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SyncProfileModel
import com.telmelia.android.utils.Logger2

class SyncPendingProfileDBHandler private constructor() {
    private val staticDBHelper get() = StaticDataDBHelper.getHelper()

    private fun logException(e1: Exception) {
        JS.getInstance().factory.crashReporter.logException(e1)
    }

    fun clear() {
        try {
            com.j256.ormlite.table.TableUtils.clearTable(
                staticDBHelper.connectionSource,
                SyncProfileModel::class.java,
            )
        } catch (e1: java.sql.SQLException) {
            e1.printStackTrace()
        }
    }

    /**
     * Every stored row, or null rather than an empty list when the query throws.
     */
    val pendingProfiles: List<SyncProfileModel>?
        get() =
            try {
                val dao = staticDBHelper.syncProfileDao
                dao.callBatchTasks { dao.queryForAll() }
            } catch (e: Exception) {
                logException(Exception("SyncPendingProfileDBHandler - getPendingProfiles  Message: " + e.message + " Cause: " + e.cause))
                null
            }

    fun insertPendingProfileIds(list: List<String?>?) {
        try {
            val dao = staticDBHelper.syncProfileDao

            Logger2.log("Syncing_Start: ", "insertPendingProfileIds start")
            dao.callBatchTasks {
                Logger2.log("Syncing_Start: ", "insertPendingProfileIds callBatchTasks start")
                // A null or empty list writes nothing, yet the finally block still posts the
                // completion event.
                if (list != null && list.size != 0) {
                    val size = list.size
                    for (i in 0..<size) {
                        val checksum = list[i]
                        // Null entries are skipped, and a checksum that already has a row is not
                        // inserted again, so repeating a call with the same list adds nothing.
                        if (checksum != null) {
                            val alreadyPresentProfileList =
                                dao.queryForEq("profile_checksum", checksum)
                            if ((alreadyPresentProfileList?.size ?: 0) <= 0) {
                                val model = SyncProfileModel()
                                model.profileChecksum = checksum
                                dao.create(model)
                            }
                        }
                    }
                }
                Logger2.log("Syncing_Start: ", "insertPendingProfileIds callBatchTasks end")
                // callBatchTasks needs a value from its Callable; null is returned because nothing
                // reads it.
                null
            }
            Logger2.log("Syncing_Start: ", "insertPendingProfileIds end")
        } catch (e: Exception) {
            Logger2.log("Syncing_Start: ", "insertPendingProfileIds Exception")
            logException(
                Exception("SyncPendingProfileDBHandle, unique = truer - insertPendingProfileIds  Message: " + e.message + " Cause: " + e.cause),
            )
        } finally {
            Logger2.log("Syncing_Start: ", "insertPendingProfileIds finally")
            // Posted whether the inserts succeeded, failed or were skipped, so listeners cannot
            // tell these outcomes apart.
            JS.getInstance().factory.modelStore.postEvent(CalCompleteEvent())
        }
    }

    fun removePendingProfileId(id: String?) {
        try {
            // A null id throws here before any database work, and the catch below reports it like
            // any other failure.
            val checksum = CommonUtils.hashProfileId(id!!)
            val dao = staticDBHelper.syncProfileDao
            val builder = dao.deleteBuilder()
            Logger2.log("Syncing_Start: ", "removePendingProfileId start")
            dao.callBatchTasks {
                Logger2.log("Syncing_Start: ", "removePendingProfileId callBatchTasks start")
                // Deletes every row whose checksum matches, so duplicates go together; a checksum
                // with no row deletes nothing and raises no error.
                builder.where().eq("profile_checksum", checksum)
                builder.delete()
                Logger2.log("Syncing_Start: ", "removePendingProfileId callBatchTasks end")
                null
            }
            Logger2.log("Syncing_Start: ", "removePendingProfileId end")
        } catch (e: Exception) {
            Logger2.log("Syncing_Start: ", "removePendingProfileId Exception")
            logException(
                Exception("SyncPendingProfileDBHandler - removePendingProfileId  Message: " + e.message + " Cause: " + e.cause),
            )
        }
    }

    companion object {
        @get:JvmName("instance")
        val instance by lazy {
            SyncPendingProfileDBHandler()
        }

        /** The same handler as [instance], for the callers that ask for it by this name. */
        @JvmStatic
        fun getInstance(): SyncPendingProfileDBHandler = instance
    }
}
