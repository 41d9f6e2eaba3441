/*
 * Delivers the static pages response to a StaticPagesView after dismissing JsProgressDialog. A
 * status code of "0" passes the TemplateStaticPages body to onPagesLoaded. A body with any other
 * or missing status shows its responseMessage in a snackbar and logs it. A null body or a failed
 * call shows the generic error at index 1 of error_type.
 */
package com.telmelia.android.callbacks

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateStaticPages
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.StaticPagesView
import retrofit2.Call
import retrofit2.Response

class StaticPagesCallback(private val callBackToActivity: StaticPagesView) : JsCallback {

    override fun onFailure(call: Call<*>?, throwable: Throwable?, requestCode: Int, tag: String?) {
        JsProgressDialog.dismissDialog()
        callBackToActivity.showSnackbar(
            JS.instance.resources
                .getStringArray(R.array.error_type)[1]
        )

    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
        JsProgressDialog.dismissDialog()
        val staticPages = response?.body() as TemplateStaticPages?

        if (staticPages?.responseStatusCode != null && staticPages.responseStatusCode!! == "0") {
            callBackToActivity.onPagesLoaded(staticPages)
        } else if (staticPages != null) {
            // Status here is null or not "0", and the snackbar text comes from the response
            // instead of the resources.
            callBackToActivity.showSnackbar(staticPages.responseMessage)
            Logger2.log(
                StaticPagesCallback::class.java.name,
                "RES != null && respMsg=" + staticPages.responseMessage
            )
        } else {
            callBackToActivity.showSnackbar(
                JS.instance.resources
                    .getStringArray(R.array.error_type)[1]
            )
        }
    }

}
