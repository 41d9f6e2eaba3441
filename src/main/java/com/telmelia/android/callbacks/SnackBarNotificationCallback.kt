/*
 * Closes the progress dialog and reports to StaticPagesView. A response whose status code is the
 * string "0" passes on the notification status result. Any other response shows a snackbar error.
 * A failure cancels rather than dismisses the dialog and shows the second error_type string.
 */
package com.telmelia.android.callbacks

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateNotificationStatus
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.StaticPagesView
import retrofit2.Call
import retrofit2.Response

class SnackBarNotificationCallback(private val snackBarListenerInterface: StaticPagesView) : JsCallback {
    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {
        JsProgressDialog.cancelDialog()
        snackBarListenerInterface.showSnackbar(JS.getInstance().resources.getStringArray(R.array.error_type)[1])
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
        JsProgressDialog.dismissDialog()
        // The same body is read first as TemplateCommonMetaData for its status code, and then as
        // TemplateNotificationStatus for its result.
        val aboutUsContact = response?.body() as TemplateCommonMetaData?
        if (aboutUsContact?.responseStatusCode == "0") {
            var response = response?.body() as TemplateNotificationStatus?
            snackBarListenerInterface.onNotificationStatus(response?.result?:null)
        } else {
            snackBarListenerInterface.showSnackbar("Some Error Occured Please Try again")
        }

    }
}
