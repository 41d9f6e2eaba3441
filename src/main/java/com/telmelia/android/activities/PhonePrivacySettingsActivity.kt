/*
 * Lets the user choose who can see one phone number (mobile, alternate or landline, picked by the
 * "source" extra), either everyone ("Y") or accepted members ("C"). onCreate reads the stored
 * value from the user session store into a fresh settings object and checks the matching icon. Row
 * taps rewrite that object and the icons, and Done posts only the field for the current source. On
 * a success status the reply handler saves the choice back to the store, returns it to the caller
 * under "phone_privacy" with RESULT_OK, and closes. Other statuses and transport failures show an
 * error and keep the screen open.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.PhonePrivacyTemplate
import com.telmelia.android.models.PhotoAndNamePrivacySettingsVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.PrivacyService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ErrorMessageView
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

class PhonePrivacySettingsActivity : BaseActivity(), View.OnClickListener, JsCallback {

    /**
     * One of the SOURCE_ constants from the launching intent, or 0 when the extra is absent. With
     * 0 no branch below loads, sends under a field, or saves anything.
     */
    private var sourceType: Int = 0
    private var allCheckIcon: ImageView? = null
    private var acceptedCheckIcon: ImageView? = null
    /**
     * Holds the pending choice for the current source. It is created in loadInitialValue, edited
     * by updateVisibility and read by submitSetting and onResponse.
     */
    private var privacySettings: PhotoAndNamePrivacySettingsVO? = null
    private var prefs: UserSessionStore? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_settings)
        // Must be set before loadInitialValue, because every loader dereferences it with !!.
        prefs = JS.getInstance().factory.userSessionStore

        sourceType = intent.getIntExtra("source", 0)
        // Views are bound before loading because the loaders set the check icons' visibility.
        bindViews()
        loadInitialValue()
    }

    private fun bindViews() {
        val allRow = findViewById<View>(R.id.rl_visible_all)
        val acceptedRow = findViewById<View>(R.id.rl_visible_accepted)
        allCheckIcon = findViewById<View>(R.id.iv_check_visible_all) as ImageView
        acceptedCheckIcon = findViewById<View>(R.id.iv_check_visible_accepted) as ImageView
        findViewById<View>(R.id.btn_done).setOnClickListener(this)
        allRow.setOnClickListener(this)
        acceptedRow.setOnClickListener(this)
    }

    private fun loadInitialValue() {
        // A fresh object each time, so only the field for the current source is ever filled.
        privacySettings = PhotoAndNamePrivacySettingsVO()
        when (sourceType) {
            SOURCE_PHONE_SETTINGS -> loadPhoneSetting()
            SOURCE_LANDLINE_SETTINGS -> loadLandlineSetting()
            SOURCE_ALT_PHONE_SETTINGS -> loadAltPhoneSetting()
        }
    }

    /**
     * Maps the stored mobile value onto the screen. "Y" checks the everyone row and "C" checks the
     * accepted row. "N" is kept and changes neither icon from the layout. Any other string, such
     * as "X", checks the everyone row and is replaced by "Y". A missing value is handled like "X".
     */
    private fun loadPhoneSetting() {
        val mobileValue = prefs!!.getPhonePrivacyValue()
        if (mobileValue != null) {
            privacySettings!!.phonePrivacySettingValue = mobileValue
            when {
                mobileValue.equals("Y", ignoreCase = true) -> allCheckIcon!!.visibility = View.VISIBLE
                mobileValue.equals("C", ignoreCase = true) -> acceptedCheckIcon!!.visibility = View.VISIBLE
                // Reached only for values other than Y and C; "N" takes no branch at all.
                !mobileValue.equals("N", ignoreCase = true) -> {
                    allCheckIcon!!.visibility = View.VISIBLE
                    privacySettings!!.phonePrivacySettingValue = "Y"
                }
            }
        } else {
            allCheckIcon!!.visibility = View.VISIBLE
            privacySettings!!.phonePrivacySettingValue = "Y"
        }
    }

    /**
     * Same mapping as loadPhoneSetting, applied to the stored landline value and the landline
     * field.
     */
    private fun loadLandlineSetting() {
        val landline = prefs!!.getLandlinePrivacyValue()
        if (landline != null) {
            privacySettings!!.landlinePrivacyValue = landline
            when {
                landline.equals("Y", ignoreCase = true) -> allCheckIcon!!.visibility = View.VISIBLE
                landline.equals("C", ignoreCase = true) -> acceptedCheckIcon!!.visibility = View.VISIBLE
                !landline.equals("N", ignoreCase = true) -> {
                    allCheckIcon!!.visibility = View.VISIBLE
                    privacySettings!!.landlinePrivacyValue = "Y"
                }
            }
        } else {
            allCheckIcon!!.visibility = View.VISIBLE
            privacySettings!!.landlinePrivacyValue = "Y"
        }
    }

    /**
     * Same mapping as loadPhoneSetting, applied to the stored alternate-phone value and its field.
     */
    private fun loadAltPhoneSetting() {
        val altPhone = prefs!!.getAltPhonePrivacyValue()
        if (altPhone != null) {
            privacySettings!!.altPhonePrivacySettingValue = altPhone
            when {
                altPhone.equals("Y", ignoreCase = true) -> allCheckIcon!!.visibility = View.VISIBLE
                altPhone.equals("C", ignoreCase = true) -> acceptedCheckIcon!!.visibility = View.VISIBLE
                !altPhone.equals("N", ignoreCase = true) -> {
                    allCheckIcon!!.visibility = View.VISIBLE
                    privacySettings!!.altPhonePrivacySettingValue = "Y"
                }
            }
        } else {
            allCheckIcon!!.visibility = View.VISIBLE
            privacySettings!!.altPhonePrivacySettingValue = "Y"
        }
    }

    /**
     * Every tap comes back here because bindViews registered this activity on all three views.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_done -> submitSetting(sourceType)
            R.id.rl_visible_all -> updateVisibility("Y", sourceType)
            R.id.rl_visible_accepted -> updateVisibility("C", sourceType)
        }
    }

    /**
     * Both icons are set on each tap, so at most one stays visible. onClick only passes "Y" or
     * "C". The value goes only into the field of the given source.
     */
    private fun updateVisibility(value: String, type: Int) {
        allCheckIcon!!.visibility = if (value.equals("Y", ignoreCase = true)) View.VISIBLE else View.INVISIBLE
        acceptedCheckIcon!!.visibility = if (value.equals("C", ignoreCase = true)) View.VISIBLE else View.INVISIBLE

        when (type) {
            SOURCE_PHONE_SETTINGS -> privacySettings!!.phonePrivacySettingValue = value
            SOURCE_ALT_PHONE_SETTINGS -> privacySettings!!.altPhonePrivacySettingValue = value
            SOURCE_LANDLINE_SETTINGS -> privacySettings!!.landlinePrivacyValue = value
        }
    }

    /**
     * Builds a one-entry form map keyed by the server field for this source. The progress dialog
     * shown here is dismissed in onResponse or onFailure.
     */
    private fun submitSetting(type: Int) {
        JsProgressDialog.showDialog(this, this.getString(R.string.loading_msg))
        val params = HashMap<String, String?>()
        if (type == SOURCE_PHONE_SETTINGS) {
            params[PROP_SHOWPHONT_MOB] = privacySettings!!.phonePrivacySettingValue
        }
        if (type == SOURCE_ALT_PHONE_SETTINGS) {
            params[PROP_SHOWALT_MOBILE] = privacySettings!!.altPhonePrivacySettingValue
        }
        if (type == SOURCE_LANDLINE_SETTINGS) {
            params[PROP_SHOWPHONE_RES] = privacySettings!!.landlinePrivacyValue
        }
        AppUtils2.removeNullValuesStrict(params as Map<String, String>)
        val privacyService = JsServiceFactory.getInstance().getService(
            PrivacyService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val jsCall = JsCall(privacyService.sendPhonePrivacySettingData(params as Map<String, String>), this)
        // Tags the call with the source constant, and onResponse matches requestId against the
        // same constants to pick which value to save. A source of 0 matches no branch there.
        jsCall.callId = type
        jsCall.enqueue(this)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, tag: String?) {
        JsProgressDialog.dismissDialog()
        val metaDataTemplate = response?.body() as TemplateCommonMetaData?
        if (ActivityNavigator.handleTemplateStatus(this, metaDataTemplate)) {
            return
        }
        val privacyTemplate = response!!.body() as PhonePrivacyTemplate?
        if ("0".equals(privacyTemplate!!.responseStatusCode, ignoreCase = true)) {
            when (requestId) {
                SOURCE_PHONE_SETTINGS -> {
                    // Saving before finishing means the next opening of this screen starts from
                    // the new value.
                    prefs!!.setPhonePrivacyValue(privacySettings!!.phonePrivacySettingValue)
                    val resultIntent = Intent()
                    resultIntent.putExtra(
                        PHONE_PRIVACY_KEY,
                        privacySettings!!.phonePrivacySettingValue
                    )
                    // The caller gets the new code ("Y" or "C", or a loaded "N" if no row was
                    // tapped) under PHONE_PRIVACY_KEY.
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
                SOURCE_LANDLINE_SETTINGS -> {
                    prefs!!.setLandlinePrivacyValue(privacySettings!!.landlinePrivacyValue)
                    val landlineIntent = Intent()
                    landlineIntent.putExtra(
                        PHONE_PRIVACY_KEY,
                        privacySettings!!.landlinePrivacyValue
                    )
                    setResult(Activity.RESULT_OK, landlineIntent)
                    finish()
                }
                SOURCE_ALT_PHONE_SETTINGS -> {
                    prefs!!.setAltPhonePrivacyValue(privacySettings!!.altPhonePrivacySettingValue)
                    val altIntent = Intent()
                    altIntent.putExtra(
                        PHONE_PRIVACY_KEY,
                        privacySettings!!.altPhonePrivacySettingValue
                    )
                    setResult(Activity.RESULT_OK, altIntent)
                    finish()
                }
            }
        } else {
            // Any non-zero status shows the reply's message and keeps the screen open so the user
            // can retry.
            ErrorMessageView.showErrorOfType(
                this,
                SectionConfig.IconType.IC_ERROR,
                metaDataTemplate!!.responseMessage
            )
        }
    }

    companion object {
        /**
         * Values passed as the "source" extra. Each one also serves as the call id of its request.
         */
        const val SOURCE_PHONE_SETTINGS = 1001
        const val SOURCE_ALT_PHONE_SETTINGS = 1002
        const val SOURCE_LANDLINE_SETTINGS = 1003

        /**
         * Form field names the server expects, one per phone kind.
         */
        private const val PROP_SHOWPHONT_MOB = "editFieldArr[SHOWPHONE_MOB]"
        private const val PHONE_PRIVACY_KEY = "phone_privacy"
        private const val PROP_SHOWALT_MOBILE = "editFieldArr[SHOWALT_MOBILE]"
        private const val PROP_SHOWPHONE_RES = "editFieldArr[SHOWPHONE_RES]"
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, tag: String?) {
        JsProgressDialog.dismissDialog()
        // Always the second entry of the error_type array, whatever the throwable was.
        val errorMessage =
            JS.getInstance().factory.stringResolver.getStringArray(R.array.error_type)[1]
        ErrorMessageView.showErrorOfType(
            this,
            SectionConfig.IconType.IC_ERROR,
            errorMessage
        )
    }
}
