/*
 * Shows a Do-Not-Call notice built from a DNCVO passed in the intent, and submits the user's
 * consent when OK is tapped. onCreate closes the screen if the extra is missing, then showDnc
 * fills in the text and wires up the button. The button posts to a path taken from the DNCVO, and
 * the answer comes back through the JsCallback methods. A status code of "0" counts as success and
 * moves on to the MyJs screen; every other outcome stays here and shows a snackbar.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.DNCVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import retrofit2.Call
import retrofit2.Response

class DNCLayerActivity : BaseActivity(), JsCallback, View.OnClickListener {

    @BindView(R.id.textview_dnc_content)
    lateinit var mContent: TextView

    @JvmField
    @BindView(R.id.layout_snackview_dnc)
    var mSnackView: ScrollView? = null

    @BindView(R.id.appcompat_button_ok)
    lateinit var btnOk: AppCompatButton

    private var dncUrl: String? = null

    private var dncData: DNCVO? = null

    private lateinit var validator: TokenProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dnc_layer)
        ButterKnife.bind(this)
        // The cast yields null both for a missing extra and for a null value, and either case ends
        // the screen before the token provider is read.
        dncData = intent.getSerializableExtra("intent_data_key") as DNCVO?
        if (dncData == null) {
            finish()
            return
        }
        validator = JS.getInstance().factory.tokenProvider
        showDnc(dncData!!)
    }

    fun showDnc(dataVO: DNCVO) {
        title = ""
        // The screen closes when either the membership or dncUrl is null. Both are needed to go
        // on.
        if (JS.getInstance().factory.sessionManager.getmembership() == null ||
            dataVO.dncUrl == null
        ) {
            finish()
            return
        }
        this.dncUrl = dataVO.dncUrl
        val line1 = dataVO.userName
        // dncContent must hold at least two entries; with entries A and B and user name N, the
        // text reads "Dear N," followed by A and B, each on its own line.
        val line2 = "Dear " + line1 + "," + "\n" +
            dataVO.dncContent!![0] + "\n" + dataVO.dncContent!![1]
        mContent.setText(line2)
        btnOk.setOnClickListener(this)
    }

    /**
     * Nothing is shown when the scroll view was not bound. msg must be non-null, and the text view
     * allows two lines so longer server messages are not cut to one.
     */
    fun showSnackbar(msg: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(
                mSnackView!!,
                msg!!,
                Snackbar.LENGTH_LONG
            )

            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.maxLines = 2
            snackbar.show()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.appcompat_button_ok -> {
                // When the token provider reports it is not enabled, no request is sent and the
                // fifth error_type string is shown instead.
                if (!validator.isEnabled()) {
                    showSnackbar(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                val service = JsServiceFactory.instance
                    .getService(
                        CALService::class.java,
                        JS.getInstance().networkConfigHelper.defaultRetrofit
                    )
                // The URL is the configured base URL, then /api/v1/, then the stored dncUrl;
                // passing this as the callback sends the result to onResponse or onFailure below.
                JsCall(
                    service.dncSubmit(
                        UrlConfigHolder.getUrlConfig().baseUrl + "/api/v1/" +
                            dncUrl
                    ),
                    this
                ).enqueue(this)
            }
        }
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, url: String?) {
        JsProgressDialog.dismissDialog()
        // A null response or a null body falls through to the second error_type string.
        val commonMetaData: TemplateCommonMetaData? = response?.body() as TemplateCommonMetaData?
        if (commonMetaData != null) {
            if ("0".equals(commonMetaData.responseStatusCode, ignoreCase = true)) {
                // On success the login broadcast goes out before MyJs starts, and this screen
                // finishes so Back does not return to the notice.
                AppUtils.sendLoginBroadcast(this)
                MyJsActivity.start(this)
                finish()
            } else {
                showSnackbar(commonMetaData.responseMessage)
            }
        } else {
            showSnackbar(resources.getStringArray(R.array.error_type)[1])
        }
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, url: String?) {
        JsProgressDialog.dismissDialog()
        // A failed call shows the same second error_type message as an empty body.
        showSnackbar(resources.getStringArray(R.array.error_type)[1])
    }

}
