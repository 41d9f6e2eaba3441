/*
 * Keeps recent searches and recently visited profiles in a local SQLite database through ORMLite,
 * behind one lazily created instance. Writes cap each table: searches at 5 rows and profiles at
 * 50, removing a stored row before inserting once the cap is reached. Profile saves and seen-state
 * updates share one lock, so their read-then-write steps don't interleave. The listener overloads
 * pass the synchronous queries to AsyncDBUtils. Several methods go through the static dbHelper
 * rather than this, so getInstance must run before they are used.
 */
package com.telmelia.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.utils.AppLogger
import java.sql.SQLException

/**
 * The schema version handed to the helper is 3, and onUpgrade migrates databases at versions 1 and
 * 2 up to it.
 */
class RecentActivityDBHandler private constructor(ctx: Context) : OrmLiteSqliteOpenHelper(ctx, "recent_activity.db", null, DB_VERSION_3), RecentHistoryStore {
    private val saveRecentProfileLock = Any()
    /**
     * Filled on the first getRecentSearchDao call; if getDao throws it stays null and the next
     * call tries again.
     */
    private var recentSearchDao: Dao<RecentSearchesModel, Int>? = null

    private var recentProfileDao: Dao<RecentlyVisitedProfileModel, Int>? = null

    /**
     * Goes through the companion dbHelper, so getInstance must have run first; an SQLException on
     * the first table means the second table is not cleared.
     */
    override fun clear() {
        try {
            TableUtils.clearTable(dbHelper!!.connectionSource, RecentSearchesModel::class.java)
            TableUtils.clearTable(dbHelper!!.connectionSource, RecentlyVisitedProfileModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun getRecentSearchDao(): Dao<RecentSearchesModel, Int>? {
        try {
            if (recentSearchDao == null) {
                recentSearchDao = getDao(RecentSearchesModel::class.java)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return recentSearchDao
    }

    @Throws(SQLException::class)
    fun getRecentSearches(): List<RecentSearchesModel> {
        // Sorts by id descending, so the highest id comes first.
        return dbHelper!!.getRecentSearchDao()!!.queryBuilder().orderBy("id", false).query()
    }

    override val recentlyVisitedProfileDao: Dao<RecentlyVisitedProfileModel, Int>?
        get() {
            try {
                if (recentProfileDao == null) {
                    recentProfileDao = getDao(RecentlyVisitedProfileModel::class.java)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            return recentProfileDao
        }

    /**
     * Returns 0 when getDao or countOf throws, so the save methods then treat the table as below
     * its cap and insert.
     */
    fun <T> getRowCount(classType: Class<T>?): Long {
        var rowCount: Long = 0
        try {
            val dao: Dao<T, *> = getDao(classType)
            rowCount = dao.countOf()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return rowCount
    }

    /**
     * If creating the searches table throws, the profile table is not created either.
     */
    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            TableUtils.createTable(connectionSource, RecentSearchesModel::class.java)
            TableUtils.createTable(connectionSource, RecentlyVisitedProfileModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    override fun onUpgrade(database: SQLiteDatabase, source: ConnectionSource, oldVersion: Int, newVersion: Int) {
        when (oldVersion) {
            // Both old versions get the location column on the profile table, or the table is
            // created with its current columns if it is missing; version 3 and any other value
            // take the empty branch.
            DB_VERSION, DB_VERSION_2 -> try {
                // Version 1 databases also get a fresh recent searches table
                if (oldVersion == DB_VERSION) {
                    // Dropping the table discards every search stored under version 1.
                    TableUtils.dropTable<RecentSearchesModel, Any>(source, RecentSearchesModel::class.java, true)
                    TableUtils.createTable(source, RecentSearchesModel::class.java)
                }
                val dao = recentlyVisitedProfileDao
                if (dao!!.isTableExists) {
                    val sql = "ALTER TABLE `recent_viewed_profile_table` ADD COLUMN location STRING;"
                    dao.executeRaw(sql)
                } else {
                    TableUtils.createTable(source, RecentlyVisitedProfileModel::class.java)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            else -> {
            }
        }
    }

    /**
     * With 5 rows stored, a model contained in the table (as judged by RecentSearchesModel's
     * equals) is updated in place. Otherwise one row is deleted and the model inserted, so the
     * count stays 5. Below 5 rows the model is inserted with no duplicate check.
     */
    override fun saveRecentSearches(model: RecentSearchesModel?) {
        try {
            if (getRowCount(RecentSearchesModel::class.java) >= ROW_COUNT_LIMIT_RECENT_SEARCH) {
                if (getRecentSearchDao()!!.queryBuilder().query().contains(model)) {
                    getRecentSearchDao()!!.update(model)
                } else {
                    // Table is full: drop the first stored search before adding the new one
                    val dao = getRecentSearchDao()!!
                    // queryForAll sets no order, so this is whichever row the query returns first.
                    val modelToDelete = dao.queryForAll()[0]
                    dao.delete(modelToDelete)
                    dao.create(model)
                }
            } else {
                getRecentSearchDao()!!.create(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A profile already stored for the same userName, ignoring case, is deleted first, so a repeat
     * visit is stored as a new row. Example: with 50 rows and a new user, one row from
     * queryForFirst is removed and the new one added, leaving 50.
     */
    override fun saveRecentlyVisitedProfile(model: RecentlyVisitedProfileModel?) {
        try {
            synchronized(saveRecentProfileLock) {
                if (userExistsInDB(model)) {
                    deleteExistingUser(model)
                }
                if (getRowCount(RecentlyVisitedProfileModel::class.java) >= ROW_COUNT_LIMIT_VIEW_PROFILE) {
                    val modelToDelete = recentlyVisitedProfileDao!!.queryBuilder().queryForFirst()
                    recentlyVisitedProfileDao!!.delete(modelToDelete)
                }
                recentlyVisitedProfileDao!!.create(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets isViewed to Y and refreshes modificationDate on every row with this checksum. Both
     * viewed-profile queries filter on isViewed and sort by modificationDate descending, so the
     * profile moves to the front of those lists.
     */
    override fun updateViewProfileSeenState(profilechecksum: String?) {
        try {
            synchronized(saveRecentProfileLock) {
                AppLogger.debugMessage("alex :updateViewProfileSeenState ", profilechecksum)
                val updateBuilder = recentlyVisitedProfileDao!!.updateBuilder()
                updateBuilder.updateColumnValue("isViewed", "Y")
                updateBuilder.updateColumnValue("modificationDate", System.currentTimeMillis())
                val where = updateBuilder.where()
                where.eq("profilechecksum", profilechecksum)
                updateBuilder.update()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike the other methods, failures here are also sent to the crash reporter.
            JS.instance.factory.crashReporter.logException(e)
        }
    }

    override fun getRecentSearches(listener: OnDbOperationCompletionListener<List<RecentSearchesModel>>) {
        AsyncDBUtils.execute({ getRecentSearches() }, listener)
    }

    override fun getRecentlyViewedProfiles(listener: OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>>) {
        AsyncDBUtils.execute({ recentlyViewedProfiles }, listener)
    }

    override fun getRecentlyViewedProfiles(startIndex: Int, listener: OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>>) {
        AsyncDBUtils.execute({ getRecentlyViewedProfiles(startIndex) }, listener)
    }

    /**
     * Loads the whole profile table and compares userName case-insensitively; any exception yields
     * false, so the save just inserts.
     */
    private fun userExistsInDB(recentlyVisit: RecentlyVisitedProfileModel?): Boolean {
        try {
            val recentlyVisitedProfileDao = recentlyVisitedProfileDao
            if (recentlyVisitedProfileDao!!.queryBuilder().query() != null) {
                if (recentlyVisit != null) {
                    val recentlyVisitedModels = this.recentlyVisitedProfileDao!!.queryBuilder().query()
                    for (model in recentlyVisitedModels) {
                        if (model != null && model.userName != null && model.userName.equals(recentlyVisit.userName, ignoreCase = true)) {
                            return true
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return false
    }

    /**
     * Matches on the profilechecksum column using otheruserprofileChecksum, not on the userName
     * that userExistsInDB compares. Exceptions are ignored, so a failed delete can leave an older
     * row for the same user.
     */
    private fun deleteExistingUser(modelToDelete: RecentlyVisitedProfileModel?) {
        try {
            val dao = dbHelper!!.recentlyVisitedProfileDao
            val deleteBuilder = dao!!.deleteBuilder()
            val where = deleteBuilder.where()
            where.eq("profilechecksum", modelToDelete!!.otheruserprofileChecksum)
            deleteBuilder.delete()
        } catch (e: Exception) { /*empty*/
        }
    }

    /**
     * Returns pages of up to 20 seen profiles, most recently modified first: startIndex 0 gives
     * rows 0–19, 20 gives rows 20–39. The DAO comes from the factory's recentHistoryStore, not
     * from this instance.
     */
    @Throws(SQLException::class)
    fun getRecentlyViewedProfiles(startIndex: Int): List<RecentlyVisitedProfileModel> {
        val dbHelper = JS.instance.factory.recentHistoryStore
        val dao = dbHelper.recentlyVisitedProfileDao!!
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where().eq("isViewed", "Y")
        queryBuilder.offset(startIndex.toLong()).limit(20L)
        queryBuilder.orderBy("modificationDate", false)
        val preparedQuery = queryBuilder.prepare()
        val daoNew = dbHelper.recentlyVisitedProfileDao
        return daoNew!!.query(preparedQuery)
    }

    /**
     * Up to 40 seen profiles, most recently modified first, with no offset.
     */
    @get:Throws(SQLException::class)
    val recentlyViewedProfiles: List<RecentlyVisitedProfileModel>
        get() {
            val dao = dbHelper!!.recentlyVisitedProfileDao
            val queryBuilder = dao!!.queryBuilder()
            queryBuilder.where().eq("isViewed", "Y")
            queryBuilder.orderBy("modificationDate", false)
            queryBuilder.limit(40L)
            return dao.query(queryBuilder.prepare())
        }

    companion object {
        private const val DB_VERSION = 1
        private const val DB_VERSION_2 = 2
        private const val DB_VERSION_3 = 3

        private const val ROW_COUNT_LIMIT_RECENT_SEARCH = 5
        private const val ROW_COUNT_LIMIT_VIEW_PROFILE = 50
        /**
         * Set by the first getInstance call and reused afterwards.
         */
        private var dbHelper: RecentActivityDBHandler? = null

        @JvmStatic
        fun getInstance(ctx: Context): RecentActivityDBHandler {
            if (dbHelper == null) {
                dbHelper = RecentActivityDBHandler(ctx)
            }
            return dbHelper!!
        }
    }
}
