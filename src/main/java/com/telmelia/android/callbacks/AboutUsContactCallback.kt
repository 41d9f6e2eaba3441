/*
 * Handles the reply to the about-us and contact request. Every path, including failure and a null
 * response, ends by dismissing the progress dialog. Only when handleTemplateStatus does not take
 * the template and its parsed status code is 0 does it open AboutUsContactActivity with the
 * template as an extra. Any other outcome shows an error view on the calling activity.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import android.content.Intent
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.AboutUsContactActivity
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.models.TemplateContactUsSuper
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.ErrorMessageView
import retrofit2.Call
import retrofit2.Response

class AboutUsContactCallback(private val activity: Activity) : JsCallback {
    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {
        JsProgressDialog.dismissDialog()
        // Shows the second entry of the error_type string array, which the other callbacks here
        // also show on transport failure.
        ErrorMessageView.showErrorOfType(activity, SectionConfig.IconType.IC_ERROR, activity.resources.getStringArray(R.array.error_type)[1])
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
        if (response == null) {
            JsProgressDialog.dismissDialog()
            return
        }
        val aboutUsContact = response.body() as TemplateContactUsSuper?
        if (ActivityNavigator.handleTemplateStatus(activity, aboutUsContact)) {
            JsProgressDialog.dismissDialog()
            return
        }
        // A missing body or status code leaves this null, and the next check treats null like any
        // code other than 0. Example: a parsed 0 opens the screen, while 2 or null shows
        // responseMessage.
        val responseStatusCode = aboutUsContact?.responseStatusCode?.let { ActivityNavigator.parseStatusCode(it) }
        if (responseStatusCode == null || responseStatusCode != 0) {
            JsProgressDialog.dismissDialog()
            ErrorMessageView.showErrorOfType(activity, SectionConfig.IconType.IC_ERROR, aboutUsContact?.responseMessage)
        } else {
            val intent = Intent(activity, AboutUsContactActivity::class.java)
            // This putExtra overload needs TemplateContactUsSuper to be Parcelable or
            // Serializable.
            intent.putExtra("ABOUT_US_CONTACT", aboutUsContact)
            activity.startActivity(intent)
            JsProgressDialog.dismissDialog()
        }
    }
}
