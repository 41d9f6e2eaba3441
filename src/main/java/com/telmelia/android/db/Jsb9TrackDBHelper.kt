/*
 * Keeps a local SQLite queue of tracking payloads through OrmLite, behind one process-wide helper
 * returned by getInstance. Callers insert payloads, read pending rows (fail count zero) or retried
 * rows (fail count one or more) as JSON arrays of paramjson and id, then report upload outcomes to
 * syncEvents. syncEvents marks and deletes the sent rows, raises the fail count of the failed
 * ones, and drops rows whose count has reached three. All methods share the cached DAO field;
 * several read it directly and so need getJSBTrackingDao to have run first, and caught exceptions
 * go to the crash reporter while the method returns a fallback such as -1, 0 or null.
 */
package com.telmelia.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.models.JSB9TrackingModel
import com.telmelia.android.utils.Logger2
import org.json.JSONArray
import org.json.JSONObject
import java.sql.SQLException

class Jsb9TrackDBHelper // here we pass the database name and version; when the version is raised, onUpgrade() will be executed
private constructor(context: Context) : OrmLiteSqliteOpenHelper(context, Jsb9TrackDBHelper.DATABASE_NAME, null, Jsb9TrackDBHelper.DATABASE_VERSION) {

	// Cached DAO for the tracking table; null until getJSBTrackingDao first succeeds, and reset to
	// null by close().
	private var mJSB9TrackingModelDao: Dao<JSB9TrackingModel, Int>? = null

	override fun onCreate(sqLiteDatabase: SQLiteDatabase, connectionSource: ConnectionSource) {
		try {
			TableUtils.createTable(connectionSource, JSB9TrackingModel::class.java)
		} catch (e: SQLException) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper onCreate " + e.message, e.cause))
		}

	}

	override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, connectionSource: ConnectionSource, oldVer: Int, newVer: Int) {
		try {
			// Drops and recreates the table. Every queued event is lost when the version is raised.
			TableUtils.dropTable<JSB9TrackingModel, Any>(connectionSource, JSB9TrackingModel::class.java, true)
			onCreate(sqLiteDatabase, connectionSource)
		} catch (e: SQLException) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper onUpgrade " + e.message, e.cause))
		}

	}

	// Lazily fetches and caches the DAO; if getDao throws, the error is logged and null is
	// returned, so callers must handle null.
	private fun getJSBTrackingDao(): Dao<JSB9TrackingModel, Int>? {
		try {
			if (mJSB9TrackingModelDao == null) {
				mJSB9TrackingModelDao = getDao<Dao<JSB9TrackingModel, Int>, JSB9TrackingModel>(JSB9TrackingModel::class.java)
			}
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getJSBTrackingDao " + e.message, e.cause))
		}

		return mJSB9TrackingModelDao
	}

	// Clearing the cache makes the next getJSBTrackingDao call fetch the DAO again instead of
	// reusing one from before the close.
	override fun close() {
		mJSB9TrackingModelDao = null
		super.close()
	}

	// Returns what dao.create returns, the number of rows created (1 on success), or -1 if the DAO
	// is unavailable or the insert throws; only paramJson is copied from the argument.
	fun insertData(jsb9TrackingModel: JSB9TrackingModel): Int {
		try {
			if (getJSBTrackingDao() != null) {
				val dao = getJSBTrackingDao()
				// a fresh row carrying only the payload, with no failures yet
				val model = JSB9TrackingModel()
				model.paramJson = jsb9TrackingModel.paramJson
				model.failCount = 0
				return dao!!.create(model)
			}
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper insertData " + e.message, e.cause))
		}

		return -1
	}

	// Reads the cached field directly, so an earlier getJSBTrackingDao call must have set it; only
	// SQLException is caught here.
	fun deleteDBForSentEvents() {
		try {
			// delete the records whose sync status is 'Y'
			val mdeleteBuilder = mJSB9TrackingModelDao!!.deleteBuilder()
			val tableWhere = mdeleteBuilder.where()
			tableWhere.eq("sync_status", "Y")
			mdeleteBuilder.delete()
		} catch (e: SQLException) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper deleteDBForSentEvents " + e.message, e.cause))
		}

	}

	fun getJSONarrayStringFromDB(): JSONArray? {
		try {
			// The upload's first read: on a fresh start the DAO is fetched here, not read unset.
			val queryBuilder = getJSBTrackingDao()!!.queryBuilder()
			var where = queryBuilder.where()
			where = where.eq("fail_count", "0")
			return getJSONarrFromCursor(where)
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getJSONarrayStringFromDB " + e.message, e.cause))
		}

		return null
	}

	// Rows that have failed at least once but not yet been removed, which after syncEvents means
	// fail counts 1 and 2; needs the DAO already cached.
	fun getFailedEventsJSONarrayStringFromDB(): JSONArray? {
		try {
			val queryBuilder = mJSB9TrackingModelDao!!.queryBuilder()
			var where = queryBuilder.where()
			where = where.ge("fail_count", 1)
			return getJSONarrFromCursor(where)
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getFailedEventsJSONarrayStringFromDB " + e.message, e.cause))
		}

		return null
	}

	// Builds one object per matching row, e.g. a row with id 5 becomes {"paramjson": <payload>,
	// "id": 5}; the id lets the caller report the outcome back to syncEvents. If the query throws,
	// the array is returned as built so far, usually empty, never null.
	private fun getJSONarrFromCursor(where: Where<JSB9TrackingModel, Int>): JSONArray {
		val jarray = JSONArray()
		try {
			val list = where.query()
			for (js in list) {
				val jsonObject = JSONObject()
				jsonObject.put("paramjson", js.paramJson)
				jsonObject.put("id", js.id)
				jarray.put(jsonObject)
			}
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getJSONarrFromCursor " + e.message, e.cause))
		}

		return jarray
	}

	// Counts pending rows; 0 is returned both when none exist and when the DAO or the query fails.
	fun getNORwithFailCountZero(): Long {
		try {
			if (getJSBTrackingDao() != null) {
				val queryBuilder = getJSBTrackingDao()!!.queryBuilder()
				val where = queryBuilder.where()
				where.eq("fail_count", 0)
				return queryBuilder.countOf()

			}
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getNORwithFailCountZero " + e.message, e.cause))
		}

		return 0
	}

	// Counts rows that have failed exactly once; needs the DAO already cached.
	fun getNORwithFailCountOne(): Long {
		try {
			val queryBuilder = mJSB9TrackingModelDao!!.queryBuilder()
			val where = queryBuilder.where()
			where.eq("fail_count", "1")
			return queryBuilder.countOf()
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getNORwithFailCountOne " + e.message, e.cause))
		}

		return 0
	}

	// The id must parse as an integer; a bad id throws inside the try and is only logged, leaving
	// that row unmarked while syncEvents goes on to the next id.
	private fun updateDBForSentEvents(id: String) {
		try {
			val updateBuilder = mJSB9TrackingModelDao!!.updateBuilder()
			// Set the criteria like a builder
			val where = updateBuilder.where()
			where.eq("id", Integer.valueOf(id)!!)
			updateBuilder.updateColumnValue("sync_status", "Y")
			updateBuilder.update()
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper updateDBForSentEvents " + e.message, e.cause))
		}

	}

	private fun getRowForId(i: Int): JSB9TrackingModel? {
		try {
			return getJSBTrackingDao()!!.queryForId(i)
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper getRowForId " + e.message, e.cause))
		}

		return null
	}

	// Reads each row by id, adds one to its fail count and saves it; ids with no row are skipped.
	// A non-numeric id throws out of the loop, so ids after it keep their old count.
	private fun updateFailCountForFailedEvents(id: Array<String>) {
		try {
			for (i in id) {
				val ids = Integer.parseInt(i)
				val jsb = getRowForId(ids)
				if (jsb != null) {
					jsb.failCount = jsb.failCount + 1
					mJSB9TrackingModelDao!!.update(jsb)
				}
			}
		} catch (e: Exception) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper updateFailCountForFailedEvents " + e.message, e.cause))
		}

	}

	// Removes rows whose fail count equals three. Example: a row that fails in three syncEvents
	// calls goes to 1, 2, then 3 and is deleted during the third call.
	private fun deleteDBForFailCoutLargerThanThree() {
		try {
			val updateBuilder = mJSB9TrackingModelDao!!.deleteBuilder()
			// Set the criteria like a builder
			val where = updateBuilder.where()
			where.eq("fail_count", 3)
			updateBuilder.delete()
		} catch (e: SQLException) {
			JS.getInstance().getFactory().crashReporter.logException(Exception("TelmeliaDBException: Jsb9TrackDBHelper deleteDBForFailCoutLargerThanThree " + e.message, e.cause))
		}

	}

	// Order matters: rows are marked 'Y' first so deleteDBForSentEvents removes exactly them, and
	// fail counts are raised before the count-three delete so a third failure is purged in the
	// same call. An id in both lists is deleted as sent before the failed pass, which then finds
	// no row and skips it.
	fun syncEvents(successfulList: List<String>, failedList: List<String>) {
		val successfulArray = successfulList.toTypedArray()
		val failedArray = failedList.toTypedArray()
		for (ids in successfulArray) {
			Logger2.log("sycy ", ids)
			updateDBForSentEvents(ids)
		}

		deleteDBForSentEvents()
		updateFailCountForFailedEvents(failedArray)
		deleteDBForFailCoutLargerThanThree()
	}

	companion object {

		private val DATABASE_NAME = "jsb9db"
		private val DATABASE_VERSION = 1

		// constructor is not accessible outside the class , this way only one database exists
		// all access to database happens from the sInstance
		private var sInstance: Jsb9TrackDBHelper? = null

		/**
		 * Synchronized so concurrent first calls still create only one helper.
		 */
		@JvmStatic
		@Synchronized
		fun getInstance(context: Context): Jsb9TrackDBHelper {
			if (sInstance == null) {
				// applicationContext keeps the long-lived singleton from holding on to the
				// caller's own context.
				sInstance = Jsb9TrackDBHelper(context.applicationContext)
			}
			return sInstance as Jsb9TrackDBHelper
		}

	}

}
