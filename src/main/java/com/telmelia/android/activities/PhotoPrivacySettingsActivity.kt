/*
 * Lets the user choose photo visibility between code "A" (the everyone row) and code "C" (the
 * second row, which also reveals a prompt text). The value stored in the user session store is
 * loaded into a fresh settings object and shown as a check icon, and row taps update both the
 * icons and that object. Done sends the value through the edit-profile service. On a success
 * status the value from the reply is stored and the screen closes without setting a result; errors
 * leave it open with a message.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.models.PhotoAndNamePrivacySettingsVO
import com.telmelia.android.models.PhotoPrivacyTemplate
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.ErrorMessageView
import retrofit2.Call
import retrofit2.Response
import java.util.Random

class PhotoPrivacySettingsActivity : BaseActivity(), View.OnClickListener, JsCallback {
    private var allCheckIcon: ImageView? = null
    private var noneCheckIcon: ImageView? = null
    private var visibleAllRow: View? = null
    private var visibleNoneRow: View? = null
    /**
     * Created in loadPhotoSetting and read by submitPhotoPrivacy; its photo field is the only one
     * this screen uses.
     */
    private var privacySettings: PhotoAndNamePrivacySettingsVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_settings_activity_view)
        bindViews()
        loadPhotoSetting()
    }

    private fun bindViews() {
        visibleAllRow = findViewById(R.id.rl_visible_all)
        visibleNoneRow = findViewById(R.id.rl_visible_none)
        allCheckIcon = findViewById<View>(R.id.iv_check_visible_all) as ImageView
        noneCheckIcon = findViewById<View>(R.id.iv_check_visible_none) as ImageView
        findViewById<View>(R.id.btn_done).setOnClickListener(this)
        visibleAllRow!!.setOnClickListener(this)
        visibleNoneRow!!.setOnClickListener(this)
    }

    /**
     * Only "A" and "C" change the screen, and "C" also reveals the prompt text. Any other or
     * missing stored value leaves the icons as the layout has them. A missing value leaves the
     * photo field as the new object holds it.
     */
    private fun loadPhotoSetting() {
        val value = JS.getInstance().factory.userSessionStore.getPhotoPrivacyValue()
        privacySettings = PhotoAndNamePrivacySettingsVO()
        if (value != null) {
            privacySettings!!.photoPrivacySettingValue = value
            when {
                value.equals("A", ignoreCase = true) -> allCheckIcon!!.visibility = View.VISIBLE
                value.equals("C", ignoreCase = true) -> {
                    noneCheckIcon!!.visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_choose_option).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_done -> submitPhotoPrivacy()
            R.id.rl_visible_all -> updateVisibility(true)
            R.id.rl_visible_none -> updateVisibility(false)
        }
    }

    /**
     * All three views are set on each tap, so exactly one icon is visible. The prompt text appears
     * only with the "C" choice.
     */
    private fun updateVisibility(isAll: Boolean) {
        allCheckIcon!!.visibility = if (isAll) View.VISIBLE else View.INVISIBLE
        noneCheckIcon!!.visibility = if (isAll) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.tv_choose_option).visibility =
            if (isAll) View.INVISIBLE else View.VISIBLE
        privacySettings!!.photoPrivacySettingValue = if (isAll) "A" else "C"
    }

    private fun submitPhotoPrivacy() {
        // While no value is held, Done is ignored: no dialog is shown and no request is made.
        if (privacySettings?.photoPrivacySettingValue == null) return
        JsProgressDialog.showDialog(this, this.getString(R.string.loading_msg))
        val editProfileService = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        // Passes the chosen code, a new random integer as text on every call, and the fixed string
        // "1".
        val call = editProfileService.changePhotoPrivacyRequest(
            privacySettings!!.photoPrivacySettingValue!!,
            "" + Random().nextInt().toString(),
            "1"
        )
        // Unlike the phone screen, no call id is set, so onResponse does not branch on requestId.
        val jsCall = JsCall(call, this)
        jsCall.enqueue(this)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, tag: String?) {
        JsProgressDialog.dismissDialog()
        val responseTemplate = response?.body() as PhotoPrivacyTemplate?
        if (ActivityNavigator.handleTemplateStatus(this, responseTemplate)) {
            return
        }
        if ("0".equals(responseTemplate!!.responseStatusCode, ignoreCase = true)) {
            val userPreferences = JS.getInstance().factory.userSessionStore
            // Stores the reply's output field rather than the local choice, so the store follows
            // what the server returned.
            userPreferences.setPhotoPrivacyValue(responseTemplate.output)
            finish()
        } else {
            ErrorMessageView.showErrorOfType(
                this,
                SectionConfig.IconType.IC_ERROR,
                responseTemplate.responseMessage
            )
        }
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, tag: String?) {
        JsProgressDialog.dismissDialog()
        // The mapper turns the throwable into an index into the error_type array, so the message
        // depends on the kind of failure.
        val message = resources.getStringArray(R.array.error_type)[
            MyJsErrorMapper.instance.getErrorCode(t)
        ]
        ErrorMessageView.showErrorOfType(
            this,
            SectionConfig.IconType.IC_ERROR,
            message
        )
    }
}
