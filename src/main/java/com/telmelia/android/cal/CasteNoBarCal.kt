/*
 * Shows a yes/no prompt whose texts come from a CalResponseVO passed in the launching intent.
 * Pressing OK with yes checked sends a submit request behind a progress dialog, and a success
 * status then sends a tracking hit to button1URL and closes the activity. Pressing OK with no
 * checked, pressing back or tapping the toolbar home button sends a tracking hit to button2URL and
 * closes. Both requests report to this activity's JsCallback methods, which show failures and
 * non-success statuses in a snackbar.
 */
package com.telmelia.android.cal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import retrofit2.Call
import retrofit2.Response

class CasteNoBarCal : BaseActivity(), View.OnClickListener, JsCallback {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.toolbar_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.toolbar_subtitle)
    lateinit var tvSubTitle: TextView

    @BindView(R.id.tvCastePreferencesheading)
    lateinit var mPreferenceHeading: TextView

    @BindView(R.id.tvCastePreferences)
    lateinit var mPreferences: TextView

    @BindView(R.id.rbYesNobar)
    lateinit var mRbYes: RadioButton

    @BindView(R.id.rbNoNobar)
    lateinit var mRbNo: RadioButton

    @BindView(R.id.progress_bar_container)
    lateinit var mProgressBarContainer: FrameLayout

    @BindView(R.id.btnOk)
    lateinit var btnOk: AppCompatButton

    @BindView(R.id.rgnobar)
    lateinit var mRadioGroup: RadioGroup

    /**
     * Optional in the layout; when it is absent, showSnackbar does nothing.
     */
    @BindView(R.id.snackbarPosition)
    @Nullable
    @JvmField
    var mSnackView: RelativeLayout? = null

    /**
     * Set in onCreate from the intent extra; if the extra is missing, the activity finishes before
     * anything reads this field.
     */
    private lateinit var calResponse: CalResponseVO

    private fun bindData(vo: CalResponseVO?) {
        // Without login info the texts and the OK and heading click listeners are never set, so
        // those views stay inert.
        if (JS.getInstance().factory.userSessionStore.getUserLoginInfo() == null) return
        tvTitle.text = vo!!.title
        tvSubTitle.text = vo.text
        mRbYes.text = vo.option1
        mRbNo.text = vo.option2
        btnOk.text = vo.button1
        mPreferences.text = vo.preferences
        btnOk.setOnClickListener(this)
        mPreferenceHeading.setOnClickListener(this)
    }

    private fun setupToolbar() {
        title = ""
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    private fun trackHit(
        url: String?
    ) {
        // A null path becomes an empty suffix, so the request then goes to the bare base URL.
        val finalUrl =
            UrlConfigHolder.getUrlConfig().baseUrl + url.orEmpty()
        val service = JsServiceFactory.getInstance()
            .getService(
                CALService::class.java,
                JS
                    .getInstance()
                    .networkConfigHelper
                    .defaultRetrofit
            )
        val call: Call<*> = service.trackHit(finalUrl)
        // The hit is sent without waiting for a reply, because callers finish the activity right
        // after.
        JsCall(call, this).enqueue(this)
    }

    private fun finishWithTracking() {
        trackHit(calResponse.button2URL)
        finish()
    }

    private fun submit() {
        JsProgressDialog.showDialog(this, null)
        val calService = JsServiceFactory
            .getInstance()
            .getService(
                CALService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        // Fixed arguments; callId 1 lets onResponse recognise this reply.
        val call = calService.dppSubmitRequest("", "dpp", "false")
        var jsCall = JsCall<TemplateEOIMsg>(call, this)
        jsCall.setCallId(1)
        jsCall.enqueue(this)
    }

    fun showSnackbar(message: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(
                mSnackView!!, message!!, Snackbar.LENGTH_LONG)
            val snackView = snackbar.view
            val textView =
                snackView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.maxLines = 2 //set no of lines to your requirement
            snackbar.show()
        }
    }

    /**
     * Back always counts as the no answer: a button2URL hit is sent and the activity closes.
     */
    override fun onBackPressed() {
        finishWithTracking()
    }

    override fun onClick(
        v: View) {
        when (v.id) {
            R.id.btnOk -> {
                // When offline, neither the submit nor the tracking hit is attempted, and the
                // fifth entry of error_type is shown instead.
                if (!AppUtils.isNetworkAvailable(this)) {
                    showSnackbar(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                // Only the yes button is checked here, so if neither radio button is checked the
                // no path is taken.
                if (mRbYes.isChecked) {
                    submit()
                } else {
                    trackHit(calResponse.button2URL)
                    finish()
                }
            }
            // The heading toggles the preferences text between visible and gone.
            R.id.tvCastePreferencesheading -> if (!mPreferences.isShown) {
                mPreferences.visibility = View.VISIBLE

            } else {
                mPreferences.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cal_caste_no_bar)
        ButterKnife.bind(this)
        // A missing extra finishes the activity and returns early, so setupToolbar and bindData
        // never run.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
                ?: run {
                    finish()
                    return
                }

        setupToolbar()
        bindData(calResponse)
    }

    override fun onFailure(
        call: Call<*>?,
        t: Throwable?,
        callId: Int,
        responseString: String?
    ) {
        // The mapped error code indexes the same error_type array used for the offline message,
        // and the dialog is dismissed whichever call failed.
        val errorId = MyJsErrorMapper.instance.getErrorCode(t)
        val errorMessage = JS.getInstance().factory.stringResolver
            .getStringArray(R.array.error_type)[errorId]
        JsProgressDialog.dismissDialog()
        showSnackbar(errorMessage)
    }

    override fun onOptionsItemSelected(
        item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        // Every item, whether handled or not, is reported as consumed.
        return true
    }

    override fun onResponse(
        call: Call<*>?,
        response: Response<*>?,
        callId: Int,
        responseString: String?
    ) {
        JsProgressDialog.dismissDialog()
        // ActivityNavigator.handleTemplateStatus sees the body first; when it returns true, the
        // response counts as handled and nothing else happens.
        val body = response?.body() as TemplateCommonMetaData?
        if (ActivityNavigator.handleTemplateStatus(this, body)) {
            return
        }
        // Status "0" means success; any other code shows the server's responseMessage, and a
        // success for any call other than callId 1 is ignored.
        if ("0".equals(body!!.responseStatusCode, ignoreCase = true)) {

            // case DPP
            if (callId == 1) {
                trackHit(calResponse.button1URL)
                finish()
            }
        } else {
            showSnackbar(body.responseMessage)
        }
    }
}
