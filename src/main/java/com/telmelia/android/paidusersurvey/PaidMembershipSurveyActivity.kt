/*
 * Shows a paid-membership survey screen built from a CalResponseVO passed in the launching intent,
 * and forwards rating, submit, close and back actions to a presenter. onCreate must read that
 * extra before initViews, because the display methods and click handlers dereference calResponse;
 * if the extra is missing, the activity finishes. The presenter drives the screen back through the
 * PaidSurveyView callbacks. It enables submit, shows progress and errors, closes the screen, and
 * opens the store listing. In onDestroy the call manager is asked to cancel calls under a fixed
 * tag.
 */
package com.telmelia.android.paidusersurvey

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.paidusersurvey.d.HitTrackerImpl
import com.telmelia.android.ui.JsProgressDialog

class PaidMembershipSurveyActivity : BaseActivity<PaidSurveyView, PaidSurveyPresenter>(), PaidSurveyView, RatingBar.OnRatingBarChangeListener {
    private var ratingBar: RatingBar? = null
    private var calResponse: CalResponseVO? = null
    private var titleView: TextView? = null
    private var feedbackTitleView: TextView? = null
    private var ratingLabel: TextView? = null
    private var submitButton: AppCompatButton? = null


    /**
     * Tries the market: URI first; when no app can handle it, startActivity throws
     * ActivityNotFoundException and the web store page for the same package is opened instead.
     */
    private fun openMarketPage(activity: Activity) {
        val uri = Uri.parse("market://details?id=" + activity.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)))
        }

    }

    override fun createPresenter(): PaidSurveyPresenter {
        // The presenter gets a new HitTracker plus the string resolver and token provider from the
        // shared factory.
        return PaidSurveyPresenterImpl(HitTrackerImpl(), JS.getInstance().factory.stringResolver, JS.getInstance().factory.tokenProvider)
    }

    override fun openRatingPage() {
        openMarketPage(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paid_membership_survey)
        ButterKnife.bind(this)
        // The cast is to a nullable type, so a missing extra yields null instead of throwing.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if (calResponse == null) {
            // The return keeps initViews from running, since every later calResponse!! would fail
            // on null.
            finish()
            return
        }
        initViews()
    }

    private fun updateRatingLabel(rating: Float) {
        // toInt truncates, so 3.5 shows the threeStar label, and 0 (or below 1) clears the label
        // through the else branch.
        when (rating.toInt()) {
            5 -> ratingLabel!!.text = ratingLabel!!.context.getString(R.string.fiveStar)
            4 -> ratingLabel!!.text = ratingLabel!!.context.getString(R.string.fourStar)
            3 -> ratingLabel!!.text = ratingLabel!!.context.getString(R.string.threeStar)
            2 -> ratingLabel!!.text = ratingLabel!!.context.getString(R.string.twoStar)
            1 -> ratingLabel!!.text = ratingLabel!!.context.getString(R.string.oneStar)
            else -> ratingLabel!!.text = ""
        }
    }

    override fun disableSubmitButton() {
        // isSelected drives the button's selected appearance and isClickable blocks taps; both are
        // flipped together so the look matches the behaviour.
        submitButton!!.isSelected = false
        submitButton!!.isClickable = false
    }

    override fun enableSubmitButton() {
        submitButton!!.isSelected = true
        submitButton!!.isClickable = true
    }

    private fun initViews() {
        titleView = findViewById<View>(R.id.tvTitle) as TextView
        feedbackTitleView = findViewById<View>(R.id.tv_feedback_title) as TextView
        ratingBar = findViewById<View>(R.id.ratingBar) as RatingBar
        // the feedback views are only type-checked here, not kept
        findViewById<View>(R.id.ll_feedback) as LinearLayout
        findViewById<View>(R.id.et_feedback) as AppCompatEditText
        submitButton = findViewById<View>(R.id.btn_submit) as AppCompatButton
        ratingLabel = findViewById<View>(R.id.tv_rating) as AppCompatTextView
        // Submit starts disabled until the presenter sees a positive rating; the date is stamped
        // here, when the screen opens.
        resetSubmitState()
        setupRatingBar()
        initSurveyDate()
        showTitle()
        showFeedbackText()
    }


    fun showFeedbackText() {
        if (!TextUtils.isEmpty(calResponse!!.text)) {
            feedbackTitleView!!.text = calResponse!!.text
        }
    }


    fun showTitle() {
        if (!TextUtils.isEmpty(calResponse!!.title)) {
            titleView!!.text = calResponse!!.title
        }
    }


    fun initSurveyDate() {
        // The presenter stores this timestamp and sends it with both the submit and skip requests.
        presenter!!.initDate()
    }


    fun setupRatingBar() {
        // A non-indicator bar lets the user change stars, and each change reaches onRatingChanged
        // below.
        ratingBar!!.setIsIndicator(false)
        ratingBar!!.onRatingBarChangeListener = this
    }


    fun resetSubmitState() {
        disableSubmitButton()
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this, null)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun showError(message: String?) {
        // The snackbar is anchored to frame_root_view, and its text is allowed up to three lines
        // so longer error strings stay readable.
        val errorSnackBar = Snackbar.make(findViewById<View>(R.id.frame_root_view), message!!, Snackbar.LENGTH_LONG)
        val errorLayout = errorSnackBar.view
        val errorTextview = errorLayout.findViewById<View>(R.id.snackbar_text) as TextView
        errorTextview.maxLines = 3
        errorSnackBar.show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // The presenter is updated first so the submit state follows the new rating, then the
        // label is refreshed.
        presenter!!.setRating(rating)
        updateRatingLabel(rating)
    }

    @OnClick(R.id.btn_submit)
    fun onSubmit() {
        // Submit reports to button1URL, while close and back report to button2URL through
        // skipSurvey.
        presenter!!.submitRating(calResponse!!.button1URL)
    }

    @OnClick
    fun onClose() {
        presenter!!.skipSurvey(calResponse!!.button2URL)

    }

    override fun onBackPressed() {
        // super is not called, so back only closes the screen after the presenter's skip request
        // succeeds and it calls closeScreen.
        presenter!!.skipSurvey(calResponse!!.button2URL)
    }

    override fun onDestroy() {
        // Pending calls under this tag are cancelled before super.onDestroy tears the activity
        // down.
        JsCall.callManager.cancel("PAID_MEMBERSHIP_RETROFIT_CALL")
        super.onDestroy()
    }

    companion object {

        private var sourceCode = "31"

        fun getSourceCode() = sourceCode
    }
}
