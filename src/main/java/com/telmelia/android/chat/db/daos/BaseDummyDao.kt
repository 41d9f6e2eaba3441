/*
 * Extends ORMLite's BaseDaoImpl so that the listed reads and writes log a SQLException and return
 * a neutral value instead of throwing: 0 for counts and row totals, false for existence, an empty
 * list, null for a single row, or an all-false status. Each override calls the superclass inside
 * try, so on success it returns exactly what BaseDaoImpl returns. Only SQLException is caught, so
 * other exceptions still propagate. Methods not overridden here, such as create or queryForId,
 * still throw.
 */
package com.telmelia.android.chat.db.daos

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedDelete
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.PreparedUpdate
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

open class BaseDummyDao<T, ID> : BaseDaoImpl<T, ID> {

    @Throws(SQLException::class)
    constructor(dataClass: Class<T>?) : super(dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, dataClass: Class<T>?) : super(connectionSource, dataClass)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource?, config: DatabaseTableConfig<T>?) : super(connectionSource, config)

    /**
     * A failed count returns 0, which a caller can't tell apart from a query that matched no rows.
     */
    @Throws(SQLException::class)
    override fun countOf(preparedQuery: PreparedQuery<T>): Long {
        return try {
            super.countOf(preparedQuery)
        } catch (e: SQLException) {
            e.printStackTrace()
            0L
        }

    }

    @Throws(SQLException::class)
    override fun createOrUpdate(data: T): Dao.CreateOrUpdateStatus {
        return try {
            super.createOrUpdate(data)
        } catch (e: SQLException) {
            e.printStackTrace()
            // On failure this reports created = false, updated = false with zero lines changed.
            // Nothing was written.
            Dao.CreateOrUpdateStatus(false, false, 0)
        }

    }

    @Throws(SQLException::class)
    override fun delete(preparedDelete: PreparedDelete<T>): Int {
        return try {
            super.delete(preparedDelete)
        } catch (e: SQLException) {
            e.printStackTrace()
            0
        }

    }

    /**
     * On failure this answers false, the same answer as for an id with no row.
     */
    @Throws(SQLException::class)
    override fun idExists(id: ID): Boolean {
        return try {
            super.idExists(id)
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        }

    }

    /**
     * A failure gives Kotlin's shared read-only empty list rather than a list built by ORMLite.
     */
    @Throws(SQLException::class)
    override fun query(preparedQuery: PreparedQuery<T>): List<T> {
        return try {
            super.query(preparedQuery)
        } catch (e: SQLException) {
            e.printStackTrace()
            emptyList()
        }

    }

    /**
     * A null result means either no matching row or a failed query.
     */
    @Throws(SQLException::class)
    override fun queryForFirst(preparedQuery: PreparedQuery<T>): T? {
        return try {
            super.queryForFirst(preparedQuery)
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Returns 0 rows changed on failure, and so does the entity overload below.
     */
    @Throws(SQLException::class)
    override fun update(preparedUpdate: PreparedUpdate<T>): Int {
        return try {
            super.update(preparedUpdate)
        } catch (e: SQLException) {
            e.printStackTrace()
            0
        }

    }

    @Throws(SQLException::class)
    override fun update(data: T): Int {
        return try {
            super.update(data)
        } catch (e: SQLException) {
            e.printStackTrace()
            0
        }

    }
}
