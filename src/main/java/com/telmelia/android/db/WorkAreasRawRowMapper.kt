/*
 * Maps a raw ORMLite query row to an Occupation by column position, ignoring column names, so the
 * query must select value, label, grouping and description in that order.
 */
package com.telmelia.android.db

import com.j256.ormlite.dao.RawRowMapper
import com.telmelia.android.models.Occupation

object WorkAreasRawRowMapper : RawRowMapper<Occupation> {

    override fun mapRow(columnNames: Array<String>, resultColumns: Array<String>): Occupation {
        val value = resultColumns[0]
        val label = resultColumns[1]
        val grouping = resultColumns[2]
        val description = resultColumns[3]
        return Occupation(value, label, grouping, description)
    }
}
