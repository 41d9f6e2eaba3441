package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Maps the ORMLite "conf" table, holding a service name and its created, updated and
 * server-updated values as strings.
 */
@DatabaseTable(tableName = "conf")
class DBServicesConfig {
    /**
     * With id = true, conf_id is a primary key that the code supplies rather than one the database
     * generates.
     */
    @DatabaseField(id = true) var conf_id: Int = 0
    @DatabaseField var service_name: String? = ""
    @DatabaseField var  updated_on: String? = ""
    @DatabaseField var  server_updated_on: String? = ""
    @DatabaseField var created_on: String? = ""

    override fun toString(): String {
        return "DBServiesConfig [conf_id=$conf_id" +
                ", service_name=$service_name, updated_on=$updated_on" +
                ", server_updated_on=$server_updated_on" +
                ", created_on=$created_on]"
    }
}
