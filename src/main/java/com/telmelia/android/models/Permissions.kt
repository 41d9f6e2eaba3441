/*
 * Serializable wrapper whose data JSON array holds PermissionItem entries. The list stays null
 * when the key is absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Permissions : Serializable {
    @SerializedName("data")
    var permissionsArrayList: ArrayList<PermissionItem>? = null
}
