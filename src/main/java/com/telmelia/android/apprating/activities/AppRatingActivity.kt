/*
 * Shows a star rating screen for the CalResponseVO passed in the intent, and closes at once if
 * none was passed. As the user picks stars, the label under the bar follows the whole-star value.
 * Submitting hands the choice to the RatingPresenter built in createPresenter: ratings below four
 * also open QuestionsActivity, while four or five are sent as details. The presenter drives the
 * screen through the SimpleActionView callbacks, where showProgress thanks the user and closes,
 * hideProgress opens the Play Store listing, and showMessage shows a Snackbar. Back and the
 * toolbar up button both report button2URL to the presenter before closing.
 */
package com.telmelia.android.apprating.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.callback.api.RatingSubmitter
import com.telmelia.android.callback.presenter.RatingPresenter
import com.telmelia.android.callback.view.SimpleActionPresenter
import com.telmelia.android.callback.view.SimpleActionView
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.models.CalResponseVO

class AppRatingActivity :
    PresenterActivity<SimpleActionView, SimpleActionPresenter>(),
    RatingBar.OnRatingBarChangeListener,
    SimpleActionView {

    @BindView(R.id.ratingBar)
    @JvmField
    var mRatingBar: RatingBar? = null

    @BindView(R.id.tv_rating)
    @JvmField
    var mTvRatingText: AppCompatTextView? = null

    @BindView(R.id.btn_submit)
    @JvmField
    var submit: Button? = null

    @BindView(R.id.progress_bar_container)
    @JvmField
    var progressBar: FrameLayout? = null

    /**
     * Set once in onCreate from the intent extra; later code force-unwraps it and relies on
     * onCreate having finished the activity when the extra was missing.
     */
    private var feedbackData: CalResponseVO? = null

    // build the presenter with its dependencies
    override fun createPresenter(): SimpleActionPresenter {
        val factory = JS.getInstance().factory
        val submitter = RatingSubmitter(applicationContext)
        val stringResolve = factory.stringResolver
        val appHelper = factory.appHelper
        val userSession = factory.tokenProvider
        val calRepository = CalRepository("ALTERNATE_CONTACT_DETAILS_RETROFIT_CALL")
        return RatingPresenter(
            submitter,
            stringResolve, appHelper,
            userSession, calRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_rating)
        ButterKnife.bind(this)
        // The cast is to a nullable type, so a missing extra gives null rather than throwing; an
        // extra of another type would still throw.
        feedbackData = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if (feedbackData == null) {
            finish()
            // finish does not stop this method, so the return keeps the presenter, toolbar and
            // rating bar from being set up on a closing screen.
            return
        }
        getPresenter()!!.refresh()
        setupToolbar()
        setupRatingBar()
    }

    // set title and up navigation
    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setTitle("")
        }
    }

    // make the rating bar editable and listen for changes
    private fun setupRatingBar() {
        // If the bar stayed an indicator the user could not change it, and onRatingChanged would
        // never fire from touch.
        mRatingBar!!.setIsIndicator(false)
        mRatingBar!!.setOnRatingBarChangeListener(this)
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        updateRatingText(rating)
    }

    // rating bar text selection
    private fun updateRatingText(rating: Float) {
        // toInt truncates, so a half-star value such as 3.5 shows the three-star text; 0 or any
        // value outside 1..5 clears the text.
        when (rating.toInt()) {
            1 -> mTvRatingText!!.text = mTvRatingText!!.context.getString(R.string.oneStar)
            2 -> mTvRatingText!!.text = mTvRatingText!!.context.getString(R.string.twoStar)
            3 -> mTvRatingText!!.text = mTvRatingText!!.context.getString(R.string.threeStar)
            4 -> mTvRatingText!!.text = mTvRatingText!!.context.getString(R.string.fourStar)
            5 -> mTvRatingText!!.text = mTvRatingText!!.context.getString(R.string.fiveStar)
            else -> mTvRatingText!!.text = ""
        }
    }

    /**
     * Despite its name, this shows no spinner: it thanks the user with a long Toast and closes the
     * screen.
     */
    override fun showProgress() {
        Toast.makeText(
            getApplicationContext(), getString(R.string.thankyou_feedback),
            Toast.LENGTH_LONG
        ).show()
        finish()
    }

    override fun showMessage(message: String?) {
        val view = findViewById<View>(R.id.rl_recom_option)
        // message is force-unwrapped, so a null message throws; the Snackbar anchors on
        // rl_recom_option, which must exist in this layout.
        Snackbar.make(view, message!!, Snackbar.LENGTH_LONG).show()
    }

    override fun setProgressVisibility(visibility: Int) { // show or hide the progress overlay
        progressBar!!.visibility = visibility
    }

    override fun hideProgress() { // send to play store if passes from presenter
        val appPackageName = getPackageName() // getPackageName() from Context or Activity object
        // The market scheme opens the Play Store app; if no activity handles it, the store page is
        // opened over the web instead.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
        // Closes the rating screen in both cases once the store is launched.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeWithRedirect()
        }
        // Returns true for every item, not only home, so no menu item reaches the default
        // handling.
        return true
    }

    override fun onBackPressed() {
        // super is not called; closing goes through closeWithRedirect so button2URL is reported
        // first.
        closeWithRedirect()
    }

    private fun closeWithRedirect() { // on back press do this
        // Reports button2URL to the presenter before the thank-you Toast and finish.
        getPresenter()!!.selectOption(feedbackData!!.button2URL)
        Toast.makeText(
            getApplicationContext(), getString(R.string.thankyou_feedback),
            Toast.LENGTH_LONG
        )
            .show()
        finish()
    }

    @OnClick(R.id.btn_submit)
    fun submit() {
        // A zero rating means no star was chosen yet, so nothing is submitted.
        if (mRatingBar!!.rating == 0f) {
            showMessage(getString(R.string.please_select_rating))
        } else if (mRatingBar!!.rating < 4) {
            getPresenter()!!.submitOption(feedbackData!!.button1URL)
            goToQuestions()
        } else {
            getPresenter()!!.submitOption(feedbackData!!.button1URL)
            getPresenter()!!.submitDetails(mRatingBar!!.rating.toString(), null, null)
        }
    }

    // open the questions screen with the selected rating
    fun goToQuestions() {
        // The rating goes over as its Float string, such as "2.5", and finish drops this screen so
        // back from the questions screen does not return here.
        QuestionsActivity.start(this, mRatingBar!!.rating.toString())
        finish()
    }

    companion object
}
