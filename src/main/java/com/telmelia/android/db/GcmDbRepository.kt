/*
 * Declares storage operations for registration id entries and the current registration id string.
 */
package com.telmelia.android.db

import com.telmelia.android.models.GcmRegId

interface GcmDbRepository {
    fun createEntry(gcmRegId: GcmRegId)

    fun deleteEntry(gcmRegId: GcmRegId)

    fun getRegIdList() : List<GcmRegId?>

    fun getGcmRegistrationId(): String?
}
