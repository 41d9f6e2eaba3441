/*
 * Shows a screen where the user sets voice and video call time windows and privacy choices from a
 * CalResponseVO passed in the intent. start() stores the model under "intent_data_key", and
 * onCreate reads it back, binds the views and hands it to the presenter. bindCallData, a view
 * method the presenter can call, fills the labels and the two PrivacySettingLayout widgets.
 * Choices confirmed in those widgets return through OnDoneClick and go to submitTimeSlots. Back
 * and cancel both pass button2URL, when present, to openCancelUrl before the screen closes.
 */
package com.telmelia.android.cal.voiceVideoCal.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.cal.presenter.SuitableTimePresenter
import com.telmelia.android.cal.remote.SuitableTimeRepository
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.grid.visibility.VisibilityOptions
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.PrivacySettingLayout

class SuitableTimeToCallCalActivity : PresenterActivity<SuitableTimeToCallView, SuitableTimeToCallPresenter>(), PrivacySettingLayout.onPrivacyOptionsSelectedListener, SuitableTimeToCallView {

    @BindView(R.id.txvTitle)
    @JvmField
    var mTxvTitle: TextView? = null
    @BindView(R.id.txvSubTitle)
    @JvmField
    var mTxvSubTitle: TextView? = null
    @BindView(R.id.btn_submit)
    @JvmField
    var mBtnSubmit: Button? = null
    @BindView(R.id.video_call_view)
    @JvmField
    var mVideoCallView: PrivacySettingLayout? = null
    @BindView(R.id.audio_call_view)
    @JvmField
    var mAudioCallView: PrivacySettingLayout? = null

    /**
     * Set only in onCreate; the later methods dereference it with !!, so they rely on onCreate
     * having found a model.
     */
    private var calResponse: CalResponseVO? = null

    override fun closeScreen() {
        finish()
    }

    /**
     * Forwards every value unchanged to the presenter.
     */
    override fun OnDoneClick(days: String?, inititaedBy: String?, startTime: Int, timeToCallStart: String?, timeToCallEnd: String?, callPrivacy: String?) {
        presenter!!.submitTimeSlots(days, inititaedBy, startTime, timeToCallStart, timeToCallEnd, callPrivacy)
    }

    /**
     * The url argument is ignored, and a null message throws at message!!.
     */
    override fun showAlert(message: String?, url: String?) {
        val rootView = findViewById<View>(R.id.root_view)
        Snackbar.make(
                rootView, message!!,
                Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun bindCallData() {

        // Missing title texts show as empty, and a missing button1 falls back to the save string.
        mTxvTitle!!.text = calResponse!!.title ?: ""
        mTxvSubTitle!!.text = calResponse!!.subTitle ?: ""
        mBtnSubmit!!.text = calResponse!!.button1 ?: getString(R.string.save)

        // Times are set only when both ends are non-empty; otherwise the layout keeps whatever it
        // already shows.
        if (!CommonUtils.isEmptyText(calResponse!!.timeToCallStart) && !CommonUtils.isEmptyText(calResponse!!.timeToCallEnd))
            mAudioCallView!!.setStartAndEndTime(calResponse!!.timeToCallStart, calResponse!!.timeToCallEnd)

        val voiceCallOptions = VisibilityOptions.voiceCallOptions
        val voiceCallList = VisibilityOptions.toFieldValues(voiceCallOptions)

        // With no stored privacy value, the first entry of the first option row is preselected.
        val selectedVoiceCall =
            if (!CommonUtils.isEmptyText(calResponse!!.voiceCallPrivacy)) calResponse!!.voiceCallPrivacy else voiceCallOptions[0][0]

        // This activity is passed as the layout's options-selected listener.
        mAudioCallView!!.init(voiceCallList, 6, this, selectedVoiceCall, null)


        if (!CommonUtils.isEmptyText(calResponse!!.timeToVideoCallStart) && !CommonUtils.isEmptyText(calResponse!!.timeToVideoCallEnd))
            mVideoCallView!!.setStartAndEndTime(calResponse!!.timeToVideoCallStart, calResponse!!.timeToVideoCallEnd)
        val videoCallOptions = VisibilityOptions.videoCallOptions
        val videoCallList = VisibilityOptions.toFieldValues(videoCallOptions)

        val selectedVideoCall =
            if (!CommonUtils.isEmptyText(calResponse!!.videoCallPrivacy)) calResponse!!.videoCallPrivacy else videoCallOptions[0][0]

        mVideoCallView!!.init(
                videoCallList,
                7,
                this,
                selectedVideoCall,
                null
        )

    }


    companion object {
        /**
         * The model is read back in onCreate with getSerializableExtra under the same key, so
         * CalResponseVO must be Serializable.
         */
        fun start(activity: Activity, calModel: CalResponseVO?) {
            val intent = Intent(activity, SuitableTimeToCallCalActivity::class.java)
            intent.putExtra("intent_data_key", calModel)
            activity.startActivity(intent)
        }
    }

    /**
     * The progress dialog shown here is dismissed in onProfileSaved.
     */
    override fun onBackRequested() {
        JsProgressDialog.showDialog(this, null)
    }

    override fun onProfileSaved() {
        JsProgressDialog.dismissDialog()
    }

    /**
     * Opens the cancel URL before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        if (!CommonUtils.isEmptyValue(calResponse) && !CommonUtils.isEmptyText(calResponse!!.button2URL))
            presenter!!.openCancelUrl(calResponse!!.button2URL)
        super.onBackPressed()
    }

    @OnClick
    fun onCancel() {
        if (!CommonUtils.isEmptyValue(calResponse) && !CommonUtils.isEmptyText(calResponse!!.button2URL))
            presenter!!.openCancelUrl(calResponse!!.button2URL)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no model, the screen finishes before setContentView, so no views are bound and the
        // presenter is never called.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?

        if (calResponse == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_suitable_time_to_call)
        // Views must be bound before loadCalData, because bindCallData writes to them through !!.
        ButterKnife.bind(this);

        presenter!!.loadCalData(calResponse)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home button calls super.onBackPressed directly, so the cancel-URL step in this
            // class's onBackPressed does not run.
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    @OnClick
    fun onSubmit() {
        presenter!!.submit()
    }

    override fun showMessage(message: String?) {
        showAlert(message, null)
    }

    override fun createPresenter(): SuitableTimeToCallPresenter {
        // A CALService is built on the default Retrofit instance and wrapped in a
        // SuitableTimeRepository for the presenter.
        val jsService = JsServiceFactory.getInstance().getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)

        val suitableRepository = SuitableTimeRepository(jsService)

        return SuitableTimePresenter(JS.getInstance().factory.stringResolver, suitableRepository, JS.getInstance().factory.tokenProvider)
    }

}
