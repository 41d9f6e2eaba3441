package com.telmelia.android.chat.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.db.model.ChatMessageRecord
import com.telmelia.android.chat.db.model.LastChatTimeStamp
import com.telmelia.android.chat.db.model.VCardSummary
import java.sql.SQLException

/**
 * Version 4; onUpgrade runs whenever an installed database has a lower version.
 */
class ChatDBHelper
/**
 * @param context used to open or create the database
 */
private constructor(context: Context) : OrmLiteSqliteOpenHelper(context, "realtime_chat.db", null, 4) {
    /**
     * @return [Dao.getDao] with syncing methods
     */
    private var mBackupDao: Dao<ChatMessageRecord, String>? = null
    private var mLastTimeStampDao: Dao<LastChatTimeStamp, String>? = null
    private var mVCardCacheDao: Dao<VCardSummary, String>? = null
    // DAOs are created on first access and cached; getDao may throw SQLException.
    @get:Throws(SQLException::class)
    val backupDao: Dao<ChatMessageRecord, String>?
        get() {
            if (mBackupDao == null) mBackupDao = getDao(ChatMessageRecord::class.java)
            return mBackupDao
        }

    /**
     * @return [Dao.getDao] with TimeStamp of last message synced
     */
    @Throws(SQLException::class)
    fun getLastTimeStampDao(): Dao<LastChatTimeStamp, String>? {
        if (mLastTimeStampDao == null) mLastTimeStampDao =
            getDao(LastChatTimeStamp::class.java)
        return mLastTimeStampDao
    }

    /**
     * @return [Dao.getDao] of VCardCache for VCard display
     */
    @get:Throws(SQLException::class)
    val vCardDao: Dao<VCardSummary, String>?
        get() {
            if (mVCardCacheDao == null) mVCardCacheDao =
                getDao(VCardSummary::class.java)
            return mVCardCacheDao
        }

    /**
     * Called when the database is first created to setup tables and any initial data.
     *
     * @param sqLiteDatabase The database being modified.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase, connectionSource: ConnectionSource) {
        // Only the VCardSummary table is created here.
        try {
            TableUtils.createTable(connectionSource, VCardSummary::class.java)
        } catch (ex: SQLException) {
            JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: ChatDBHelper onCreate " + ex.message,
                ex.cause))
            throw android.database.SQLException(ex.message, ex)
        }
    }

    /**
     * Called when the database needs to fix the data and structure.
     *
     * @param sqLiteDatabase The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        try {
            // The branch follows newVersion, so only the target version's steps run. Jumps are
            // handled by the oldVersion checks inside: 2→4 and 1→4 run branch 4 plus the
            // VCardSummary rebuild.
            when (newVersion) {
                2 -> {
                    TableUtils.dropTable<VCardSummary?, Any?>(connectionSource, VCardSummary::class.java, true)
                    TableUtils.createTableIfNotExists<VCardSummary?>(connectionSource, VCardSummary::class.java)
                }
                3 -> {
                    // The stored last-chat timestamp is reset to 0 together with dropping the
                    // message table.
                    JS.getInstance().getFactory().userSessionStore.setLastChatTimestamp(0)
                    TableUtils.dropTable<ChatMessageRecord?, String?>(connectionSource, ChatMessageRecord::class.java, true)
                    TableUtils.createTableIfNotExists<ChatMessageRecord?>(connectionSource, ChatMessageRecord::class.java)
                    if (oldVersion <= 2) {
                        TableUtils.dropTable<VCardSummary?, Any?>(connectionSource, VCardSummary::class.java, true)
                        TableUtils.createTableIfNotExists<VCardSummary?>(connectionSource, VCardSummary::class.java)
                    }
                }
                4 -> {
                    // Version 4 drops ChatMessageRecord and LastChatTimeStamp without recreating
                    // them.
                    TableUtils.dropTable<ChatMessageRecord?, String?>(connectionSource, ChatMessageRecord::class.java, true)
                    TableUtils.dropTable<LastChatTimeStamp?, String?>(connectionSource, LastChatTimeStamp::class.java, true)
                    if (oldVersion <= 2) {
                        TableUtils.dropTable<VCardSummary?, Any?>(connectionSource, VCardSummary::class.java, true)
                        TableUtils.createTableIfNotExists<VCardSummary?>(connectionSource, VCardSummary::class.java)
                    }
                }
            }
        } catch (ex: Exception) {
            JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: ChatDBHelper onUpgrade " + ex.message,
                ex.cause))
            throw android.database.SQLException(ex.message, ex)
        }
    }

    companion object {
        private const val TAG = "ChatDBHelper"

        /**
         * Instance of [.ChatDBHelper]
         */
        private var mInstance: ChatDBHelper? = null

        /**
         * @param context used to open or create the database
         */
        fun getInstance(context: Context): ChatDBHelper? {
            // The first caller's context builds the single instance; later contexts are ignored.
            if (mInstance == null) mInstance = ChatDBHelper(context)
            return mInstance
        }
    }
}
