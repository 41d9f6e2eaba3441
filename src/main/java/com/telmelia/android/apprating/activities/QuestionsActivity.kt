/*
 * Collects why the user gave an app rating from a set of radio choices, sends it through the
 * presenter and then routes to a follow-up screen. Each radio click stores a reason index from 0
 * to 6 and an analytics event name. Submit validates the choice, logs the event and calls
 * saveSettings with the rating from the launching intent and the index plus one. showTitle, a
 * SettingsView callback, opens the screen tied to the stored index, so reasonIndex must still hold
 * the submitted choice when it runs. Back and the toolbar home button both open a confirm dialog
 * that, when online, submits with no reason chosen.
 */
package com.telmelia.android.apprating.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.callback.api.RatingSubmitter
import com.telmelia.android.callback.presenter.RatingPresenter2 as QuestionsPresenter
import com.telmelia.android.callback.view.SettingsPresenter
import com.telmelia.android.callback.view.SettingsView
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.notificationsettings.NotificationSettingsActivity
import com.telmelia.android.recommendationrating.optioncategory.ImproveRecommendationActivity
import com.telmelia.android.utils.AppUtils2 as AnalyticsHelper
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2 as Logger

class QuestionsActivity : PresenterActivity<SettingsView, SettingsPresenter>(), SettingsView {

  @BindView(R.id.radio_less_response) @JvmField var radioLessResponse: RadioButton? = null
  @BindView(R.id.radio_non_genuine) @JvmField var radioNonGenuine: RadioButton? = null
  @BindView(R.id.radio_other) @JvmField var radioOthers: RadioButton? = null
  @BindView(R.id.radio_privacy_issue) @JvmField var radioPrivacy: RadioButton? = null
  @BindView(R.id.radio_technical_issue) @JvmField var radioTech: RadioButton? = null
  @BindView(R.id.radio_notifi_issue) @JvmField var radioNotifications: RadioButton? = null
  @BindView(R.id.btn_submit) @JvmField var btn_submit: Button? = null
  @BindView(R.id.et_otherReason) @JvmField var et_otherReason: AppCompatEditText? = null
  @BindView(R.id.til_other_reason) @JvmField var til_other_reason: TextInputLayout? = null
  @BindView(R.id.progressBar) @JvmField var progressBar: FrameLayout? = null

  @BindView(R.id.fl_btnSubmit) @JvmField var fl_btnSubmit: FrameLayout? = null
  @BindView(R.id.radio_problem_matches) @JvmField var radioProblemMatches: RadioButton? = null

  /**
   * Rating text read from the launching intent's "rating" extra in onCreate; it is null if the
   * extra is absent.
   */
  private var rating: String? = ""
  /**
   * Free text for the Other choice: empty at start, null after a fixed choice, then reread from
   * the field on Submit.
   */
  private var otherReason: String? = ""
  /**
   * Chosen reason, where -1 means none; 0 to 5 are fixed reasons and 6 is Other, the only one that
   * needs text.
   */
  private var reasonIndex: Int = -1

  /**
   * Analytics event name for the current choice, logged only on a valid Submit.
   */
  private var eventName: String? = ""

  /**
   * Builds a confirm dialog with auto dismiss turned off, so each button handler has to dismiss it
   * itself.
   */
  private fun showExitDialog() {
    val builder: ListDialog.Builder = ListDialog.Builder(this).apply {
      setMessageDefault(R.string.rating_recommendation_dialog_text)
      setItemHeight(-1)
      setNeutralColorResAlt(R.color.colorPrimary)
      setNeutralColorRes(R.color.colorAccent)
      setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
        override fun onClick(
            listDialog: ListDialog, buttonType: ButtonType
        ) {
          listDialog.dismiss()
          // When offline, isEnabled shows a snackbar and returns false, so the dialog closes and
          // nothing is sent.
          if (isEnabled) {
            // Resetting to -1 makes the sent reason code "0" (-1 + 1), and if showTitle runs
            // afterwards, -1 falls to its else branch and finishes the screen.
            setReasonIndex(-1)
            presenter!!.saveSettings(
                rating, (getReasonIndex() + 1).toString(), otherReason
            )
            Toast.makeText(applicationContext, getString(R.string.thankyou_feedback), Toast.LENGTH_LONG).show()
          }
        }
      })
      setPositiveText("Confirm")
      setCancelOnTouchOutside(false)
      setAutoDismiss(false)
      setNeutralTextValue("Cancel")
      setCancelCallback(CancelClickListener())
    }
    builder.show()
  }

  private fun setupToolbar() {
    var toolbar: Toolbar = findViewById<View>(R.id.toolbar) as Toolbar
    setSupportActionBar(toolbar)
    if (supportActionBar != null) {
      supportActionBar!!.setDisplayHomeAsUpEnabled(true); supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white); supportActionBar!!.setHomeButtonEnabled(
          true
      ); supportActionBar!!.setTitle("")
    }
  }

  /**
   * Clears and hides the Other text field and nulls otherReason, so text typed earlier is not sent
   * with a fixed reason.
   */
  private fun hideOtherReason() {
    otherReason = null
    et_otherReason!!.text!!.clear()
    til_other_reason!!.visibility = View.GONE
  }

  /**
   * Wires the presenter with a RatingSubmitter built on the application context and three helpers
   * taken from the JS factory.
   */
  override fun createPresenter(): SettingsPresenter {
    var repository: RatingSubmitter = RatingSubmitter(applicationContext)
    var stringResolver: StringResolver = JS.instance.factory.stringResolver
    var appHelper: AppHelper = JS.instance.factory.appHelper
    var userSessionStore: UserSessionStore = JS.instance.factory.userSessionStore
    return QuestionsPresenter(repository, stringResolver, appHelper, userSessionStore)
  }

  fun getReasonIndex(): Int {
    return reasonIndex
  }

  /**
   * Only Other reads and checks the text field; any other choice is valid once an index above -1
   * is set, e.g. 3 passes and -1 fails.
   */
  fun isFormValid(): Boolean {
    if (reasonIndex == 6) {
      otherReason = if (et_otherReason!!.text != null) et_otherReason!!.text.toString() else null
      return !CommonUtils.isEmpty(otherReason)
    }
    return reasonIndex > -1
  }

  fun submitFeedback() {
    // Reason codes are one-based: index 3 (privacy) is sent as "4" and index 6 (Other) as "7".
    presenter!!.saveSettings(rating, (reasonIndex + 1).toString(), otherReason)
  }

  /**
   * An invalid form with Other chosen focuses the text field and asks for a reason; with nothing
   * chosen it shows the empty-choice error.
   */
  @OnClick(R.id.btn_submit) fun Submit() {
    if (isFormValid()) {
      AnalyticsHelper.logAnalyticsEvent(eventName, "App rating Questions")
      // Rereads the field for every choice; after hideOtherReason the field is empty, so fixed
      // reasons send an empty string rather than null.
      otherReason = if (et_otherReason!!.text != null) et_otherReason!!.text.toString() else null
      submitFeedback()
    } else if (reasonIndex == 6) {
      et_otherReason!!.requestFocus()
      showMessage(getString(R.string.please_provide_valid_reason))
    } else {
      showMessage(getString(R.string.report_your_bad_exp_empty_err))
    }
  }

  fun setReasonIndex(reasonIndex: Int) {
    this.reasonIndex = reasonIndex
  }

  @OnClick(
      R.id.radio_less_response, R.id.radio_non_genuine, R.id.radio_notifi_issue, R.id.radio_other,
      R.id.radio_privacy_issue, R.id.radio_problem_matches, R.id.radio_technical_issue
  )
  /**
   * Maps each radio to its index and event; only Other shows the text field and the submit frame,
   * while every other choice hides and clears the text.
   */
  fun click(view: View) {
    when (view.getId()) {
      R.id.radio_less_response -> {
        reasonIndex = 2
        hideOtherReason()
        eventName = "AppRating_LessResponses"
      }
      R.id.radio_technical_issue -> {
        reasonIndex = 4
        hideOtherReason()
        eventName = "AppRating_Issue"
      }
      R.id.radio_non_genuine -> {
        reasonIndex = 1
        hideOtherReason()
        eventName = "AppRating_FakeProfiles"
      }
      R.id.radio_problem_matches -> {
        reasonIndex = 0
        hideOtherReason()
        eventName = "AppRating_MatchesProblem"
      }
      R.id.radio_notifi_issue -> {
        reasonIndex = 5
        hideOtherReason()
        eventName = "AppRating_TooManyCalls"
      }
      R.id.radio_privacy_issue -> {
        reasonIndex = 3
        hideOtherReason()
        eventName = "AppRating_Privacy"
      }
      R.id.radio_other -> {
        reasonIndex = 6
        til_other_reason!!.visibility = View.VISIBLE
        fl_btnSubmit!!.visibility = View.VISIBLE
        eventName = "AppRating_Other"
      }
    }
  }

  /**
   * Passes the visibility value straight to the progress overlay.
   */
  override fun showStep(visibility: Int) {
    progressBar!!.visibility = visibility
  }

  /**
   * Routes on the reason stored at submit time; result is used only for the non-genuine screen,
   * and index 6 or any unlisted index finishes this screen.
   */
  override fun showTitle(result: String?) {
    when (reasonIndex) {
      0 -> {
        ImproveRecommendationActivity.start(this, rating, 1)
      }
      2 -> {
        ProfileResponseActivity.start(this)
      }
      1 -> {
        NonGenuneActivity.start(this, result)
      }
      4 -> {
        ReportTechOrMembActivity.start(this)
      }
      3 -> {
        // The privacy and notification screens both get the isAppRatingFlow flag, keyed by a
        // string resource and set to true.
        val privacyIntent: Intent = Intent(
            this,
            com.telmelia.android.activities.PrivacySettingsActivity::class.java
        ).putExtra(getString(R.string.isAppRatingFlow), true)
        startActivity(privacyIntent)
      }
      5 -> {
        val notificationIntent: Intent = Intent(this,
            NotificationSettingsActivity::class.java
        ).putExtra(getString(R.string.isAppRatingFlow), true)
        startActivity(notificationIntent)
      }
      6 -> {
        Toast.makeText(applicationContext, getString(R.string.thankyou_feedback),
            Toast.LENGTH_LONG).show()
        finish()
      }
      else -> finish()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only request code 1 with RESULT_OK is handled; data is asserted non-null there, and the
    // screen closes with a thank-you only when a MESSAGE extra is present.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      if (data!!.getStringExtra("MESSAGE") != null) {
        Toast.makeText(applicationContext, getString(R.string.thankyou_feedback), Toast.LENGTH_LONG).show()
        finish()
      }
      Logger.log("recom ", "activityresult")
    }
  }

  /**
   * Back never leaves directly; leaving goes through the confirm dialog.
   */
  override fun onBackPressed() {
    showExitDialog()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_questions)
    ButterKnife.bind(this)
    // presenter is asserted non-null here, so it must already exist after super.onCreate;
    // ButterKnife binding comes first, so the view fields are set before loading starts.
    presenter!!.loadSettings()
    setupToolbar()
    rating = getIntent().getStringExtra("rating")
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        showExitDialog()
      }
    }
    // Returns true for every item, so all menu selections are consumed; only home acts.
    return true
  }

  override fun showMessage(message: String?) {
    val view: View = findViewById<View>(R.id.rl_recom_option)
    // A null message throws on the non-null assertion.
    var snackbar: Snackbar = Snackbar.make(view, message!!, Snackbar.LENGTH_LONG)
    snackbar.show()
  }

  override val isEnabled: Boolean
    get() {
      if (!AppUtils.isNetworkAvailable(this)) {
        val view: View = findViewById<View>(R.id.rl_recom_option)
        var snackbar: Snackbar = Snackbar.make(
            view, getResources().getStringArray(R.array.error_type)[4],
            Snackbar.LENGTH_LONG
        )
        snackbar.show()
        return false

      } else {
        return true
      }
    }

  companion object {
    /**
     * Passes the rating under the "rating" key that onCreate reads back.
     */
    fun start(activity: AppCompatActivity, rating: String?) {
      val intent: Intent = Intent(activity, QuestionsActivity::class.java).putExtra(
          "rating", rating
      )
      activity.startActivity(intent)
    }
  }
}
