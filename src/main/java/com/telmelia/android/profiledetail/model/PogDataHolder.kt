/*
 * Serializable holder of a checksum and an optional sType, defaulting to null.
 */
package com.telmelia.android.profiledetail.model

import java.io.Serializable

data class PogDataHolder(
    val checksum: String?,
    val sType: String? = null
) : Serializable
