/*
 * Pulls the column name and the value list out of a SQL-like query string. It reads either an "in"
 * clause or an "=" clause. Call parse before getWhereClause or containsValue, since only parse
 * fills the fields they read.
 */
package com.telmelia.android.utils.query

import java.util.Locale

class QueryFilter(private val query: String?) {

    private var whereClause = ""
    private var inValues: Array<String>? = null

    // Strips brackets and quotes, then splits the comma-separated list
    private fun parseValues(values: String?): Array<String>? {
        if (values == null) return null
        var value = values
        value = value.replace("\\(".toRegex(), "")
        value = value.replace("\\)".toRegex(), "")
        value = value.replace("`".toRegex(), "")
        value = value.replace("'".toRegex(), "")
        // An empty list such as "()" yields an array holding a single empty string.
        return value.split(",").toTypedArray()
    }

    private fun parseClauses() {
        query ?: return
        var q = query
        q = q.replace(" ,".toRegex(), ",")
        // For "where `id` in ('a' ,'b')", the tokens after "where" are where, `id`, in and
        // ('a','b'). This gives whereClause "id" and values [a, b].
        val splits = q.replace("\\s+".toRegex(), "#").split("#").toTypedArray()
        // Checked on the original lowercased query, and " in " takes priority over "=". A value
        // after each keyword is expected.
        if (query.lowercase(Locale.getDefault()).contains(" in ")) {
            parseInClause(splits)
        } else if (query.lowercase(Locale.getDefault()).contains("=")) {
            parseEqualsClause(splits)
        }
    }

    private fun parseInClause(splits: Array<String>) {
        for (i in splits.indices) {
            when {
                "where" == splits[i].lowercase(Locale.getDefault()) -> {
                    whereClause = splits[i + 1].replace("`".toRegex(), "")
                }
                "in" == splits[i].lowercase(Locale.getDefault()) -> inValues = parseValues(splits[i + 1])
            }
        }
    }

    private fun parseEqualsClause(splits: Array<String>) {
        for (i in splits.indices) {
            when {
                "where" == splits[i].lowercase(Locale.getDefault()) -> {
                    whereClause = splits[i + 1].replace("`".toRegex(), "")
                }
                "=" == splits[i].lowercase(Locale.getDefault()) -> inValues = parseValues(splits[i + 1])
            }
        }
    }

    /**
     * Throws if inValues is still null, which happens when parse was not called or no clause
     * matched.
     */
    fun containsValue(value: String?) = inValues!!.any { it == value }

    fun getWhereClause(): String = whereClause

    fun parse() {
        parseClauses()
    }
}
