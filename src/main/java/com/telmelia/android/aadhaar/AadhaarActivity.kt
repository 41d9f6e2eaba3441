/*
 * Hosts the Aadhaar screen as the view half of a presenter pair. Clicks go to an AadhaarPresenter2
 * built in createPresenter, and the presenter calls back through AadhaarView to switch the intro,
 * success and failure layouts, progress and snackbars. The web step runs in AadhaarWebActivity,
 * which is started for result with request code 100. When that step returns RESULT_OK, its reply
 * goes to the presenter's handleVerifyResponse. On Continue, the presenter's status and resultCode
 * are returned to the caller. The screen needs a CalResponseVO under "intent_data_key" and closes
 * at once without it.
 */
package com.telmelia.android.aadhaar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.aadhaar.data.AadhaarApiImpl
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.JsProgressDialog

class AadhaarActivity : BaseActivity<AadhaarView, AadhaarPresenter>(), AadhaarView {

    private lateinit var unbinder: Unbinder

    /**
     * Launch payload. Its button1URL becomes the presenter's tracking id, and its button2URL is
     * sent as a hit on close or back.
     */
    private var calResponse: CalResponseVO? = null

    @JvmField @BindView(R.id.rl_aadhaar_intro) internal var mAadhaarIntroLayout: RelativeLayout? = null
    @JvmField @BindView(R.id.rlVerificationFailure) internal var mAadhaarVerificationFailureLayout: RelativeLayout? = null
    @JvmField @BindView(R.id.rlVerificationSuccess) internal var mAadhaarVerificationSuccessLayout: RelativeLayout? = null

    private var button1Url: String? = ""

    override fun createPresenter(): AadhaarPresenter {
        // The launching intent must carry a "source" extra; the !! throws when it is absent.
        return AadhaarPresenter2(AadhaarApiImpl(),
                JS.getInstance().factory.stringResolver,
                JS.getInstance().factory.tokenProvider,
                JS.getInstance().factory.eventTracker,
                intent.getStringExtra("source")!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_aadhaar)
        unbinder = ButterKnife.bind(this)

        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if(calResponse == null) {
            finish()
            return
        }

        // setTrackingId is not part of the abstract AadhaarPresenter, hence the cast to
        // AadhaarPresenter2 on the next line.
        button1Url = calResponse?.button1URL
        (presenter as AadhaarPresenter2).setTrackingId(button1Url)
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this,null)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun showSnackbar(msg: String?) {
        // A null message falls back to a generic text, and the text view is allowed up to three
        // lines.
        val snackbar = Snackbar.make(window.decorView.findViewById<View>(android.R.id.content)!!,
                msg ?: "Something went wrong", Snackbar.LENGTH_LONG)
        val view = snackbar.view
        val textView = view.findViewById<TextView>(R.id.snackbar_text)!!
        textView.maxLines = 3
        snackbar.show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showVerificationFailure(errorMsg: String?) {
        // The message is parsed as HTML, so markup from the presenter is rendered rather than
        // shown as literal tags.
        mAadhaarVerificationFailureLayout?.visibility = View.VISIBLE
        (mAadhaarVerificationFailureLayout?.findViewById<View>(R.id.failure_message) as TextView).text = Html.fromHtml(errorMsg)
    }

    override fun showVerificationSuccess(msg: String?) {
        mAadhaarVerificationSuccessLayout?.visibility = View.VISIBLE
        (mAadhaarVerificationSuccessLayout?.findViewById<View>(R.id.success_message) as TextView).text = Html.fromHtml(msg)
    }

    override fun hideVerificationFailure() {
        mAadhaarVerificationFailureLayout?.visibility = View.GONE
    }

    override fun openAadhaarWeb(url: String?) {
        AadhaarWebActivity.start(this,url)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun hideIntroLayout() {
        mAadhaarIntroLayout?.visibility = View.GONE
    }

    override fun onDestroy() {
        // Cancels the request tagged "AADHAAR_RETROFIT_CALL" so it does not outlive the screen,
        // then releases the bound views.
        JsCall.callManager.cancel("AADHAAR_RETROFIT_CALL")
        unbinder.unbind()
        super.onDestroy()
    }

    @OnClick(R.id.btnProvideAadhaar)
    fun onVerifyNowClick(){
        presenter?.onVerifyClick()
    }

    @OnClick(R.id.btnTryAgain)
    fun onTryAgainClick(){
        // Retry first runs the same verify step as a first attempt and only then notifies
        // onTryAgainClick.
        presenter?.onVerifyClick()
        presenter?.onTryAgainClick()
    }

    @OnClick(R.id.iv_close, R.id.iv_close_failure)
    fun onCloseClick(){
        presenter?.onSkipClick()
        presenter?.trackHit(calResponse?.button2URL)
    }

    @OnClick(R.id.btnContinue)
    fun onContinueClick(){
        sendResultAndFinish()
    }

    private fun sendResultAndFinish(){
        val intent = Intent()
        // Number and name are always returned as empty strings; only the verification status and
        // the result code come from the presenter.
        intent.putExtra("AADHAAR_NUM","")
        intent.putExtra("AADHAAR_VERIFICATION_STATUS", presenter?.status)
        intent.putExtra("AADHAAR_NAME","")
        setResult(presenter!!.resultCode, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 100 is the request code used by AadhaarWebActivity.start, and "key_data" and "MESSAGE"
        // are the extras its setResultAndClose puts. Any cancelled or other result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val responseData = data?.getStringExtra("key_data")
            val message = data?.getStringExtra("MESSAGE")
            presenter?.handleVerifyResponse(responseData,message)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every return to the foreground, so "Displayed" is tracked again after
        // coming back from the web step. The screen name falls back to an empty string when the
        // map has no entry.
        presenter?.trackEvent("Displayed")
        JS.getInstance().factory.eventTracker.trackScreen(ScreenNames.screenNames[AadhaarActivity::class.java.simpleName].orEmpty())
    }

    override fun onBackPressed() {
        // super finishes the screen first; the back event and the button2URL hit are still sent
        // afterwards.
        super.onBackPressed()
        presenter?.trackEvent("Back press")
        presenter?.trackHit(calResponse?.button2URL)
    }


    companion object {
        @JvmField var sourceId = "24"
    }
}
