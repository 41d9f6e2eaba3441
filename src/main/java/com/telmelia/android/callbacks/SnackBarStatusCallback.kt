/*
 * Handles the reply to a status change. A response with status code "0" stores a view flag in the
 * user session store, and any other response shows a snackbar error. A failure cancels the dialog
 * and shows the second error_type string.
 */
package com.telmelia.android.callbacks

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.StaticPagesView
import retrofit2.Call
import retrofit2.Response

class SnackBarStatusCallback(private val snackBarListener: StaticPagesView, private val status: String) : JsCallback {
    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {
        JsProgressDialog.cancelDialog()
        snackBarListener.showSnackbar(JS.getInstance().resources.getStringArray(R.array.error_type)[1])
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
        JsProgressDialog.dismissDialog()
        val aboutUsContact = response?.body() as TemplateCommonMetaData?
        if (aboutUsContact?.responseStatusCode == "0") {
            var viewOrNot: Boolean = false
            // Any "Y" or "y" anywhere in status counts as true. Example: "Y" stores true and "N"
            // stores false.
            if(status.contains("Y") || status.contains("y"))
                viewOrNot = true
            JS.getInstance().getFactory().userSessionStore.setViewOrNot(viewOrNot)
        } else {
            snackBarListener.showSnackbar("Some Error Occured Please Try again")
        }

    }
}
