package com.telmelia.android.chat.db

import android.content.Context
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.chat.db.model.VCardSummary
import java.sql.SQLException

class VCardDBHandler
/**
 * @param context used to get DBHelper instance
 */
private constructor(context: Context) {
    /**
     * Instance of Database Helper
     */
    private val mDBHelper: ChatDBHelper? = ChatDBHelper.getInstance(context)

    fun clear() {
        try {
            // Removes all rows but keeps the table.
            TableUtils.clearTable(mDBHelper!!.connectionSource,
                VCardSummary::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * @param id of the user whose display name is to be retrieved
     * @return the display name for the given id
     */
    fun getProfileDisplayName(id: String?): String? {
        return try {
            val summary = mDBHelper?.vCardDao!!.queryForId(id)
            // A missing row gives "", as does a SQLException, so callers never see null from this
            // path.
            if (summary != null) summary.profileDisplayName else ""
        } catch (e: SQLException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * @param profileId of the user whose profile pic is to be retrieved
     * @return the profile pic url for the given id
     */
    fun getProfilePicUrl(profileId: String?): String? {
        return try {
            val summary = mDBHelper?.vCardDao!!.queryForId(profileId)
            if (summary != null) summary.profilePicUrl else ""
        } catch (e: SQLException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * @param profileIds set of users for whom vCard summary is to be retrieved
     * @return vCard summary for given list of users
     */
    fun getVCardInfo(profileIds: Set<String>): List<VCardSummary> {
        // An empty set returns early instead of running a query with an empty IN list.
        if (profileIds.isEmpty()) return emptyList()
        return try {
            val vCardDao = mDBHelper?.vCardDao
            val builder = vCardDao!!.queryBuilder()
            // "profile_id" must match the column name mapped in VCardSummary.
            builder.where().`in`("profile_id", profileIds)
            vCardDao.query(builder.prepare())
        } catch (e: SQLException) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * @param cardListItem vCard summary to be inserted
     */
    fun insertMessage(cardListItem: VCardSummary?) {
        try {
            // A plain insert, unlike the collection overload, which uses createOrUpdate.
            mDBHelper?.vCardDao?.create(cardListItem)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * @param id to be checked
     * @return true if the id exists and false otherwise
     */
    fun isIdExist(id: String?): Boolean {
        // A null id is reported as absent without touching the database.
        if (id == null) return false
        return try {
            mDBHelper?.vCardDao?.idExists(id)!!
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * @return true if table exists
     */
    val isTableExist: Boolean
        get() = try {
            if (mDBHelper?.vCardDao?.isTableExists == true) true else false
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        }

    /**
     * @param vCardDetailsList list of vCard summary to be inserted
     */
    fun insertMessage(vCardDetailsList: Collection<VCardSummary>) {
        try {
            val vCardDao = mDBHelper?.vCardDao

            // note that by calling callBatchTasks, auto-commit will be disabled and restored automatically
            //noinspection ConstantConditions
            vCardDao!!.callBatchTasks {
                for (cardListItem: VCardSummary? in vCardDetailsList) {
                    vCardDao.createOrUpdate(cardListItem)
                }
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Instance of [VCardDBHandler]
         */
        private var mInstance: VCardDBHandler? = null

        /**
         * @param context used to get the database helper
         * @return an instance of [VCardDBHandler] and if null creates a new one
         */
        @Synchronized
        fun getInstance(context: Context): VCardDBHandler? {
            if (mInstance == null) {
                mInstance = VCardDBHandler(context)
            }
            return mInstance
        }
    }
}
