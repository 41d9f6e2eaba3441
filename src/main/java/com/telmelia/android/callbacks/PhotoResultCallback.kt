/*
 * On a response it closes the progress dialog and finishes the activity with RESULT_OK, returning
 * PHOTO_INDEX and PHOTO_INDEX_INITIAL. On failure it only closes the dialog.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import android.content.Intent
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.JsProgressDialog
import retrofit2.Call
import retrofit2.Response

class PhotoResultCallback(private val mActivity: Activity, private val photoIndex: Int, private val initialPhotoIndex: Int) : JsCallback {

    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {
        try {
            JsProgressDialog.dismissDialog()
        } catch (ignored: Exception) {
        }
    }

    /**
     * The result is set whatever the response holds. Any exception skips the remaining steps
     * without being reported.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
        try {
            JsProgressDialog.dismissDialog()
            val resultIntent = Intent()
            resultIntent.putExtra("PHOTO_INDEX", photoIndex)
            resultIntent.putExtra("PHOTO_INDEX_INITIAL", initialPhotoIndex)
            mActivity.setResult(Activity.RESULT_OK, resultIntent)
            mActivity.finish()
        } catch (ignored: Exception) {
        }
    }
}
