/*
 * Delivers a save outcome as either a parcel result or a throwable.
 */
package com.telmelia.android.cal.employedin.view

import com.telmelia.android.models.EditProfileSaveVOParcel

interface SaveResultListener {
    fun onSuccess(saveVo: EditProfileSaveVOParcel?)
    fun onFailure(throwable: Throwable?)
}
