/*
 * Receives the result of a report-a-problem request and passes it to a StaticPagesView, cancelling
 * JsProgressDialog first on both paths. A status code of "0" shows the server message in a toast
 * and finishes the view; any other status shows that message in a snackbar, and a failed call
 * shows the generic error at index 1 of error_type.
 */
package com.telmelia.android.callbacks

import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.ReportProblemModel
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.StaticPagesView
import retrofit2.Call
import retrofit2.Response

class ReportProblemCallback(private val listener: StaticPagesView) : JsCallback {

    override fun onFailure(call: Call<*>?, throwable: Throwable?, requestCode: Int, tag: String?) {
        JsProgressDialog.cancelDialog()
        listener.showSnackbar(
            JS.instance.resources
                .getStringArray(R.array.error_type)[1]
        )
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
        JsProgressDialog.cancelDialog()
        val status = (response?.body() as ReportProblemModel?)?.responseStatusCode
        // The body is cast twice; a null response or body makes both values null, so status is not
        // "0" and the snackbar branch runs with a null message.
        val message = (response?.body() as ReportProblemModel?)?.messageToBeShown;

        if (status == "0") {
            Toast.makeText(
                JS.instance.applicationContext,
                "$message",
                Toast.LENGTH_SHORT
            ).show()
            listener.finish()
        } else
            listener.showSnackbar(message)

    }

}
