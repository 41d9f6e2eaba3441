/*
 * Contract for saving edited profile fields, reporting to a SaveResultListener, and cancelling.
 */
package com.telmelia.android.cal.employedin.save

import com.telmelia.android.cal.employedin.view.SaveResultListener

internal interface EditProfileSaveController {

    fun save(fieldDatas: Map<String, String?>, view: SaveResultListener)

    fun onCancel()
}
