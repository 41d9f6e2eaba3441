/*
 * Keeps a SQLite database through OrmLite with two tables, one for registration ids and one for
 * notification message ids, and serves both through lazily created DAOs. One helper instance is
 * shared through getInstance, and the repository and store methods go straight to those DAOs.
 * Failures while creating or upgrading tables go to the crash reporter and are not rethrown, so
 * callers see later DAO errors rather than an exception when the database opens.
 */
package com.telmelia.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.GcmRegId
import com.telmelia.android.models.NotificationMessageId
import java.sql.SQLException

class GcmDbHelper private constructor(ctx: Context) : OrmLiteSqliteOpenHelper(
    ctx, "gcm.db", null, DB_VERSION,
    R.raw.ormlite_config_new_occ
), GcmDbRepository, NotificationStore {
    /**
     * JvmName gives the property getter a different JVM name, because the default getter name
     * getRegIdDao would clash with the explicit getRegIdDao function below.
     */
    @get:JvmName("regIdDao")
    val regIdDao: Dao<GcmRegId, Int> by lazy { getDao(GcmRegId::class.java) }
    @get:JvmName("notificationMessageDao")
    val notificationMessageDao: Dao<NotificationMessageId, String> by lazy { getDao(NotificationMessageId::class.java) }

    /** The same DAOs under the getter names some callers use. */
    fun getRegIdDao(): Dao<GcmRegId, Int> = regIdDao
    fun getNotificationMessageDao(): Dao<NotificationMessageId, String> = notificationMessageDao

    override fun createEntry(gcmRegId: GcmRegId) {
        regIdDao.create(gcmRegId)
    }

    override fun deleteEntry(gcmRegId: GcmRegId) {
        regIdDao.delete(gcmRegId)
    }

    override fun getRegIdList(): List<GcmRegId?> = regIdDao.queryForAll()

    /** The first stored registration id, or null when none is stored. */
    override fun getGcmRegistrationId(): String? = regIdDao.queryForAll().firstOrNull()?.regId

    /**
     * Deletes every notification message row and leaves the registration ids untouched.
     */
    override fun clearAll() {
        notificationMessageDao.deleteBuilder().delete()
    }

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            TableUtils.createTable(connectionSource, GcmRegId::class.java)
            TableUtils.createTable(connectionSource, NotificationMessageId::class.java)
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                Exception(
                    "TelmeliaDBException: GcmDbHelper onCreate ${e.message}",
                    e.cause
                )
            )
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        try {
            // Any version change drops both tables, ignoring errors for tables that are missing,
            // and then rebuilds them, so all stored ids are lost on upgrade.
            TableUtils.dropTable<GcmRegId, Int>(connectionSource, GcmRegId::class.java, true)
            TableUtils.dropTable<NotificationMessageId, String>(connectionSource, NotificationMessageId::class.java, true)
            onCreate(database, connectionSource)
        } catch (e: SQLException) {
            JS.getInstance().factory.crashReporter.logException(
                Exception(
                    "TelmeliaDBException: GcmDbHelper onUpgrade ${e.message}",
                    e.cause
                )
            )
        }

    }

    companion object {
        private const val DB_VERSION = 1
        private var dbHelper: GcmDbHelper? = null

        /**
         * Creates the helper on the first call and returns that same helper afterwards, so the
         * context passed on later calls is ignored.
         */
        fun getInstance(ctx: Context): GcmDbHelper {
            if (dbHelper == null) {
                dbHelper = GcmDbHelper(ctx)
            }
            return dbHelper as GcmDbHelper
        }
    }
}
