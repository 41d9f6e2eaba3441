/*
 * Stores search suggestions in an SQLite full-text table and reads them back by word prefix. Each
 * public method takes a database from the open helper, brackets its work with startTransaction and
 * commitTransaction, and returns a count or a list of entries.
 */
package com.telmelia.android.injection.providers

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.AppLogger

class FtsDbHelper (context: Context?, name: String?, version: Int?) : SQLiteOpenHelper(context, "free_text_search", null, 1) {
    /**
     * The table is dropped and created again empty, so stored suggestions do not survive a version
     * change.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(sqLiteDatabase)
    }

    companion object {
        private const val TABLE_NAME = "fts_search"
    }

    // Passed to the query as its row limit
    private val sortOrder = "3"
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // fts3 with the Porter tokenizer stems words, so a MATCH on "running" also finds "runs";
        // suggestion_type and suggestion are the two text columns.
        sqLiteDatabase.execSQL("CREATE VIRTUAL TABLE $TABLE_NAME USING fts3(tokenize=porter,suggestion_type,suggestion);")
    }

    private fun startTransaction(database: SQLiteDatabase) {
        database.beginTransaction()
    }

    private fun commitTransaction(database: SQLiteDatabase) {
        // setTransactionSuccessful must come before endTransaction, otherwise ending the
        // transaction rolls its changes back.
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    // Prefix match on the suggestion column; an empty query returns all rows
    private fun querySuggestions(query: String): List<SuggestionRecentSearchEntity> {
        val entities: MutableList<SuggestionRecentSearchEntity> = ArrayList()
        val database = readableDatabase
        startTransaction(database)
        val cursor = if (query.isNotEmpty())
            // Each word is quoted so no text reads as an operator, and the trailing * makes the
            // last word a prefix: "ram ku" becomes "\"ram\" \"ku*\"" and matches "ram kumar".
            database.query(TABLE_NAME, arrayOf("suggestion_type", "suggestion"), "suggestion MATCH ?", arrayOf(query.replace("\"", " ").trim().split(Regex("\\s+")).joinToString("\" \"", "\"", "*\"")), null, null, null, sortOrder) else
            database.query(TABLE_NAME, arrayOf("suggestion_type", "suggestion"), null, null, null, null, null, sortOrder)
        commitTransaction(database)
        // Rows are copied in cursor order; an empty result gives an empty list, and the row limit
        // of 3 caps the list at three entries.
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val count = cursor.count
            for (i in 0 until count) {
                entities.add(SuggestionRecentSearchEntity(cursor.getString(cursor.getColumnIndex("suggestion_type")), cursor.getString(cursor.getColumnIndex("suggestion"))))
                cursor.moveToNext()
            }
        }
        cursor?.close()
        return entities
    }

    /**
     * For example, "ram" finds a stored "ram kumar", while an empty query returns the first three
     * rows the table yields.
     */
    fun searchSuggestions(query: String): List<SuggestionRecentSearchEntity> {
        val entities = querySuggestions(query)
        AppLogger.debug("TAG", "ROWS SEARCHED = " + entities.size)
        return entities
    }

    /**
     * Removes every row in one transaction and returns how many were removed, or 0 when the table
     * was already empty.
     */
    fun deleteAllSuggestions(): Int {
        val database = writableDatabase
        startTransaction(database)
        val deleteCount = database.delete(TABLE_NAME, null, null)
        commitTransaction(database)
        AppLogger.debug("TAG", "ROWS DELETED = $deleteCount")
        return deleteCount
    }

    /**
     * Inserts all entries in one transaction and returns the list's size rather than a per-row
     * count. If anything throws, including a null list or a null entry, the exception goes to the
     * crash reporter and -1 is returned.
     */
    fun insertAllSuggestions(entities: List<SuggestionRecentSearchEntity?>?): Int {
        val database = writableDatabase
        var insertCount = -1
        startTransaction(database)
        try {
            for (entity in entities!!) {
                val values = ContentValues()
                values.put("suggestion_type", entity!!.suggestionType)
                values.put("suggestion", entity.suggestion)
                database.insert(TABLE_NAME, null, values)
            }
            insertCount = entities.size
        } catch (e: Exception) {
            JS.instance.factory.crashReporter.logException(Exception("TelmeliaDBException: FtsDBHelper insertAllSuggestionData ${e.message}", e)
            )
        } finally {
            AppLogger.debug("TAG", "ROWS INSERTED = $insertCount")
            commitTransaction(database)
        }
        return insertCount
    }
}
