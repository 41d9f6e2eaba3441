/*
 * Loads the signed-in user's privacy settings from the server and lets the user change each one on
 * a single screen. onCreate checks login, reads the optional rating-flow and sub-section extras,
 * then requests the settings with call id 1000. A successful response fills up to seven
 * PrivacySettingLayout rows, each given a numeric id from 1 to 7 and this activity as its
 * listener. When a row reports a choice through OnDoneClick, the id is mapped to a server field
 * name and an update is sent with call id 1001. Both requests share the progress dialog, and both
 * report errors through the snackbar.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.dialog.ListDialog.ButtonClickListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.grid.visibility.VisibilityOptions
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.PrivacySettingsModel
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.NotificationService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.PrivacySettingLayout
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

/**
 * Acts as JsCallback so both server requests return to onResponse or onFailure, and as the rows'
 * listener so every edited row comes back through OnDoneClick.
 */
class PrivacySettingsActivity : BaseActivity(), View.OnClickListener, JsCallback,
  PrivacySettingLayout.onPrivacyOptionsSelectedListener {
  /**
   * Set by ButterKnife.bind in onCreate and released in onDestroy, before the superclass teardown.
   */
  private var unbinder: Unbinder? = null

  @JvmField
  @BindView(R.id.profile_privacy)
  var mProfilePrivacyLayout: PrivacySettingLayout? = null

  @JvmField
  @BindView(R.id.mobile)
  var mMobileLayout: PrivacySettingLayout? = null

  @JvmField
  @BindView(R.id.alternate_mobile)
  var mAlternateMobileLayout: PrivacySettingLayout? = null

  @JvmField
  @BindView(R.id.landline)
  var mLandlineLayout: PrivacySettingLayout? = null

  @JvmField
  @BindView(R.id.photo_privacy)
  var mPhotoPrivacyLayout: PrivacySettingLayout? = null

  @JvmField
  @BindView(R.id.audio_call_privacy)
  var mAudioCallPrivacyView: PrivacySettingLayout? = null

  @JvmField
  @BindView(R.id.video_call_privacy)
  var mVideoCallPrivacyView: PrivacySettingLayout? = null

  /**
   * Anchor for every snackbar; showSnackbar does nothing while this is null.
   */
  @JvmField
  @BindView(R.id.snackbar)
  var mSnackView: RelativeLayout? = null

  /**
   * Only made visible in the rating flow; otherwise the layout's own visibility applies.
   */
  @JvmField
  @BindView(R.id.btn_submit)
  var btn_submit: Button? = null

  /**
   * True only when the launch intent carries the isAppRatingFlow extra set to true; it switches
   * back-press to the confirm dialog and shows the submit button.
   */
  private var ratingFlow = false

  /**
   * Names the row to open at once, such as "Mobile_No", compared ignoring case. It stays ""
   * without extras and becomes null when extras exist but lack SUB_SECTION, and in both cases no
   * row matches.
   */
  private var subSection: String? = ""

  /**
   * Only closes the dialog, so cancelling leaves the user on this screen.
   */
  class DismissListener internal constructor() : ButtonClickListener {
    override fun onClick(dialog: ListDialog, which: ButtonType) {
      dialog.dismiss()
    }
  }

  /**
   * Auto-dismiss and outside-touch cancel are off, so only the buttons close this dialog. Confirm
   * dismisses it and finishes the activity, and Cancel only dismisses it.
   */
  private fun showExitDialog() {
    val listDialogBuilder = ListDialog.Builder(this)
    listDialogBuilder.setMessageDefault(R.string.rating_recommendation_dialog_text)
    listDialogBuilder.setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    listDialogBuilder.setNeutralColorResAlt(R.color.colorPrimary)
    listDialogBuilder.setNeutralColorRes(R.color.colorAccent)

    listDialogBuilder.setPositiveCallbackAlt(object : ButtonClickListener {
      override fun onClick(dialog: ListDialog, which: ButtonType) {
        dialog.dismiss()
        finish()
      }
    })
    listDialogBuilder.setPositiveText("Confirm")
    listDialogBuilder.setCancelOnTouchOutside(false)
    listDialogBuilder.setAutoDismiss(false)
    listDialogBuilder.setNeutralTextValue("Cancel")
    listDialogBuilder.setCancelCallback(DismissListener())
    listDialogBuilder.show()
  }

  /**
   * During the rating flow, leaving needs confirmation; otherwise back behaves normally.
   */
  override fun onBackPressed() {
    if (ratingFlow)
      showExitDialog()
    else
      super.onBackPressed()
  }

  /**
   * Views are bound before anything touches them, and the settings are fetched last. A user who is
   * not logged in is sent to login, and this screen finishes without making a request.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.privacy_settings_activity)
    unbinder = ButterKnife.bind(this)
    val loginData = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
    if (loginData != null && loginData.isUserLoggedIn) {
      if (intent.extras != null) {
        // The extra's key is read from a string resource, so launchers must use that same resource
        // string.
        ratingFlow = intent.extras!!.getBoolean(getString(R.string.isAppRatingFlow))
        subSection = intent.extras!!.getString("SUB_SECTION")
      }
      // In the rating flow, submit shows a thank-you toast and opens MyJsActivity; it sends no
      // settings itself.
      if (ratingFlow) {
        btn_submit!!.visibility = View.VISIBLE
        btn_submit!!.setOnClickListener(object : View.OnClickListener {
          override fun onClick(p0: View?) {
            Toast.makeText(applicationContext, getString(R.string.thankyou_feedback),
                Toast.LENGTH_LONG).show()
            MyJsActivity.start(this@PrivacySettingsActivity)

          }
        })
      }
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
      setupActionBar()
      fetchPrivacySettings()
    } else {
      LoginLauncher.launch(this)
      finish()
    }
  }

  /**
   * Routes messages from the network layer to the snackbar.
   */
  override fun showMessage(msg: String?) {
    showSnackbar(msg)
  }

  /**
   * Returns true for every item. Only the home/up item acts, closing the screen.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return true
  }

  override fun onDestroy() {
    unbinder!!.unbind()
    super.onDestroy()
  }

  /**
   * Sets the screen title and configures the support action bar.
   */
  private fun setupActionBar() {
    title = getString(R.string.settings_privacy_settings)
    val actionBar = supportActionBar
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true)
      actionBar.setHomeButtonEnabled(true)
    }
  }

  override fun onClick(view: View) {

  }

  /**
   * Only call id 1000 with a non-null body is handled: status "0" fills the rows, and any other
   * status shows the server's message. If the body cast or the filling throws, id 1000 shows the
   * generic error text. For any other id, including the 1001 update, the response only closes the
   * progress dialog.
   */
  override fun onResponse(call : Call<*>?, response : Response<*>?, callId : Int, responseMessage : String?) {
    JsProgressDialog.dismissDialog()
    try {
      val model = response?.body() as PrivacySettingsModel?

      if (callId == 1000 && model != null) {
        val statusCode = model.responseStatusCode
        if ("0".equals(statusCode, ignoreCase = true)) {
          showPrivacySettings(model.privacySettings)
        } else {
          showSnackbar(model.responseMessage)
        }
      }
    } catch (e : Exception) {
      if (callId == 1000) showSnackbar(resources.getStringArray(R.array.error_type)[1])
    }
  }

  /**
   * Any failed call, fetch or update, shows the second entry of error_type.
   */
  override fun onFailure(call : Call<*>?, throwable : Throwable?, callID : Int, responseMessage : String?) {
    JsProgressDialog.dismissDialog()
    showSnackbar(resources.getStringArray(R.array.error_type)[1])
  }

  /**
   * Sends getData=1; the call id 1000 is what routes the reply into the branch of onResponse that
   * fills the rows.
   */
  private fun fetchPrivacySettings() {
    JsProgressDialog.showDialog(this, null)

    val jsonMap: MutableMap<String, String?> = HashMap()
    jsonMap["getData"] = "1"

    val notificationService = JsServiceFactory.getInstance().getService(
      NotificationService::class.java,
      JS.getInstance().networkConfigHelper.defaultRetrofit
    )

    // The cast only satisfies the helper's parameter type and does not convert the map.
    AppUtils2.removeNullValuesStrict(jsonMap as Map<String, String>)
    val jsCall = JsCall(notificationService.getPrivacySettings(jsonMap), this)
    jsCall.callId = 1000
    jsCall.enqueue(this)
  }

  /**
   * Each section present in the response configures its row with an option list, a current status
   * and the row id that OnDoneClick later maps back to a field. Contact rows appear only when the
   * server sent a non-empty number. For rows other than the main mobile row, an empty status falls
   * back to the first entry of the first option.
   */
  private fun showPrivacySettings(privacySettingsTuple: PrivacySettingsModel.PrivacySettingsTuple?) {
    val male = AppUtils2.isMaleUser()
    if (privacySettingsTuple != null) {
      var tuple: PrivacySettingsModel.PrivacySettingsTupleField
      var optionsArray: Array<Array<String>>
      var fieldValues: List<FieldValue>
      var accepted: String?
      if (privacySettingsTuple.privacySettings_MobileNumber != null) {
        tuple = privacySettingsTuple.privacySettings_MobileNumber!!
        if (!CommonUtils.isEmptyText(tuple.privacySettingsTupleValue)) {
          optionsArray = VisibilityOptions.getContactOptions(male)
          fieldValues = VisibilityOptions.toFieldValues(optionsArray)
          // Unlike the other rows, the main mobile row gets its status unchanged, with no fallback
          // when it is empty.
          accepted = tuple.privacySettingsTupleStatus
          mMobileLayout!!.init(fieldValues, 1, this, accepted, tuple.privacySettingsTupleValue)
          mMobileLayout!!.visibility = View.VISIBLE
          // Opens this row's picker at once when the screen was launched for this sub-section.
          if ("Mobile_No".equals(subSection, ignoreCase = true)) mMobileLayout!!.showPrivacy()
        }
      }

      if (privacySettingsTuple.privacySettingsMobile_AltNumber != null) {
        tuple = privacySettingsTuple.privacySettingsMobile_AltNumber!!
        if (!CommonUtils.isEmptyText(tuple.privacySettingsTupleValue)) {
          optionsArray = VisibilityOptions.getContactOptions(male)
          fieldValues = VisibilityOptions.toFieldValues(optionsArray)
          // Example: an empty status selects contactOptionsAccepted[0][0] as the preselected
          // value.
          accepted = if (!TextUtils.isEmpty(tuple.privacySettingsTupleStatus)) tuple.privacySettingsTupleStatus else VisibilityOptions.contactOptionsAccepted[0][0]
          mAlternateMobileLayout!!.init(fieldValues, 2, this, accepted, tuple.privacySettingsTupleValue)
          mAlternateMobileLayout!!.visibility = View.VISIBLE
          if ("Alternate_Number".equals(subSection, ignoreCase = true)) mAlternateMobileLayout?.showPrivacy()
        }
      }

      if (privacySettingsTuple.privacySettings_LandLineNumber != null) {
        tuple = privacySettingsTuple.privacySettings_LandLineNumber!!
        if (!CommonUtils.isEmptyText(tuple.privacySettingsTupleValue)) {
          optionsArray = VisibilityOptions.getContactOptions(male)
          fieldValues = VisibilityOptions.toFieldValues(optionsArray)
          accepted = if (!TextUtils.isEmpty(tuple.privacySettingsTupleStatus)) tuple.privacySettingsTupleStatus else VisibilityOptions.contactOptionsAccepted[0][0]
          mLandlineLayout!!.init(fieldValues, 3, this, accepted, tuple.privacySettingsTupleValue)
          mLandlineLayout!!.visibility = View.VISIBLE
          if ("Landline_Number".equals(subSection, ignoreCase = true)) mLandlineLayout?.showPrivacy()
        }
      }

      // The photo and profile rows show no value text, so null is passed in its place.
      if (privacySettingsTuple.privacySettings_PhotoPrivacy != null) {
        optionsArray = VisibilityOptions.profileVisibilityOptions
        fieldValues = VisibilityOptions.toFieldValues(optionsArray)
        tuple = privacySettingsTuple.privacySettings_PhotoPrivacy!!
        accepted = if (!TextUtils.isEmpty(tuple.privacySettingsTupleStatus)) tuple.privacySettingsTupleStatus else optionsArray[0][0]
        mPhotoPrivacyLayout!!.init(fieldValues, 4, this, accepted, null)
        mPhotoPrivacyLayout!!.visibility = View.VISIBLE
      }

      if (privacySettingsTuple.privacySettings_ProfileVisibility != null) {
        optionsArray = VisibilityOptions.profileFilterOptions
        fieldValues = VisibilityOptions.toFieldValues(optionsArray)
        tuple = privacySettingsTuple.privacySettings_ProfileVisibility!!
        accepted = if (!TextUtils.isEmpty(tuple.privacySettingsTupleStatus)) tuple.privacySettingsTupleStatus else optionsArray[0][0]
        mProfilePrivacyLayout!!.init(fieldValues, 5, this, accepted, null)
        mProfilePrivacyLayout!!.visibility = View.VISIBLE
      }

      // The voice and video rows take their time window before init, and they also support
      // sub-section opening.
      val voiceTimeToCall = privacySettingsTuple.privacySettingsTimeToVoiceCall
      if (voiceTimeToCall != null) {
        val start = voiceTimeToCall.startTime
        val end = voiceTimeToCall.endTime
        mAudioCallPrivacyView!!.setStartAndEndTime(start, end)
        optionsArray = VisibilityOptions.voiceCallOptions
        fieldValues = VisibilityOptions.toFieldValues(optionsArray)
        accepted = if (!TextUtils.isEmpty(voiceTimeToCall.privacySettingsTupleStatus)) voiceTimeToCall.privacySettingsTupleStatus else optionsArray[0][0]
        mAudioCallPrivacyView!!.init(fieldValues, 6, this, accepted, null)
        mAudioCallPrivacyView!!.visibility = View.VISIBLE
        if ("Voice_Call_Privacy".equals(subSection, ignoreCase = true)) mAudioCallPrivacyView!!.showPrivacy()
      }

      val videoTimeToCall = privacySettingsTuple.privacySettingsTimeToVideoCall
      if (videoTimeToCall != null) {
        val start = videoTimeToCall.startTime
        val end = videoTimeToCall.endTime
        mVideoCallPrivacyView!!.setStartAndEndTime(start, end)
        optionsArray = VisibilityOptions.videoCallOptions
        fieldValues = VisibilityOptions.toFieldValues(optionsArray)
        accepted = if (!TextUtils.isEmpty(videoTimeToCall.privacySettingsTupleStatus)) videoTimeToCall.privacySettingsTupleStatus else optionsArray[0][0]
        mVideoCallPrivacyView!!.init(fieldValues, 7, this, accepted, null)
        mVideoCallPrivacyView!!.visibility = View.VISIBLE
        if ("Video_Call_Privacy".equals(subSection, ignoreCase = true)) mVideoCallPrivacyView!!.showPrivacy()
      }
    }
  }

  /**
   * Builds the update request from a row's choice. privacy is sent only when status is non-empty.
   * Ids 1 to 5 map to fixed field names, while ids 6 and 7 use data as the field and add start and
   * end times. An id outside 1 to 7 sends no field. Example: id 3 with status "X" sends
   * {privacy=X, field=Landline_Number}.
   */
  override fun OnDoneClick(privacy : String?, status : String?, id : Int, startTime : String?, endTime : String?, data : String?) {
    val jsonMap: MutableMap<String, String?> = HashMap()
    if (!CommonUtils.isEmptyText(status))
      jsonMap["privacy"] = status
    when (id) {
      1 -> {
        jsonMap["field"] = "Mobile_No"
      }
      2 -> {
        jsonMap["field"] = "Alternate_Number"
      }
      3 -> {
        jsonMap["field"] = "Landline_Number"
      }
      4 -> {
        jsonMap["field"] = "Photo_Privacy"
      }
      5 -> {
        jsonMap["field"] = "Profile_Visibility"
      }
      6 -> {
        jsonMap["field"] = data
        if (!CommonUtils.isEmptyText(startTime))
          jsonMap["start"] = normalizeTime(startTime)
        if (!CommonUtils.isEmptyText(endTime))
          jsonMap["end"] = normalizeTime(endTime)
      }
      7 -> {
        jsonMap["field"] = data
        if (!CommonUtils.isEmptyText(startTime))
          jsonMap["start"] = normalizeTime(startTime)
        if (!CommonUtils.isEmptyText(endTime))
          jsonMap["end"] = normalizeTime(endTime)
      }
    }
    JsProgressDialog.showDialog(this, null)
    val notificationService = JsServiceFactory.getInstance().getService(
        NotificationService::class.java,
        JS.getInstance().networkConfigHelper.defaultRetrofit)

    AppUtils2.removeNullValuesStrict(jsonMap as Map<String, String>)
    val jsCall = JsCall(notificationService.setPrivacySettings(jsonMap), this)
    // The reply to this call reaches onResponse, which only closes the progress dialog for id
    // 1001.
    jsCall.callId = 1001
    jsCall.enqueue(this)
  }

  // Midnight sent as "00:00 AM" is written as "12:00 AM".
  private fun normalizeTime(time : String?) = if (time.equals("00:00 AM", ignoreCase = true)) "12:00 AM" else time

  /**
   * msg must not be null, because the !! throws on null. The text view is allowed two lines so
   * longer server messages are not cut to one.
   */
  fun showSnackbar(msg : String?) {
    if (mSnackView != null) {
      val snackbar = Snackbar.make(mSnackView!!, msg!!, Snackbar.LENGTH_LONG)
      val snackbarView : View
      snackbarView = snackbar.view
      val text = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
      text.maxLines = 2
      snackbar.show()
    }
  }

  /**
   * None of these launchers sets the rating-flow flag, and only startWithSubSection sets
   * SUB_SECTION.
   */
  companion object {
    fun start(activity: Activity) {
      activity.startActivity(Intent(activity, PrivacySettingsActivity::class.java))
    }

    fun startWithSubSection(context: Activity, subSection: String?) {
      val intent = Intent(context, PrivacySettingsActivity::class.java)
      intent.putExtra("SUB_SECTION", subSection)
      context.startActivity(intent)
    }

    /**
     * A null context is a no-op, so callers need no check of their own.
     */
    fun startIfContextAvailable(context: Context?) {
      if (context == null) return
      context.startActivity(Intent(context, PrivacySettingsActivity::class.java))
    }
  }
}
