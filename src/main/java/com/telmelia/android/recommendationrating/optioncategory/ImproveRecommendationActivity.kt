/*
 * Lets the user pick one reason for a star rating and submits it, then sends them on to a
 * follow-up screen or closes with a result. The presenter loads the options, and OptionAdapter
 * asks it for the row count and row bindings. Row taps and typed text come back as @Subscribe
 * events while this screen is registered with modelStore, between onStart and onStop. Next/Save
 * sends tracking events and then calls submitRating. The presenter answers through navigateNext or
 * onRatingResponse, and each path ends in finishWithMessage, a finish, or a child screen.
 * appRatingFlow adds "AR" to event names and decides whether the screen closes after it starts a
 * child screen.
 */
package com.telmelia.android.recommendationrating.optioncategory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.editprofile.dpp.api.DppApiImpl
import com.telmelia.android.dppsuggestion.DppSuggestionsActivity
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.recommendationrating.optioncategorylist.CategoryListActivity
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.events.ParsedPositionEvent
import com.telmelia.android.searchresult.events.PositionEvent
import com.telmelia.android.utils.Logger2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response

class ImproveRecommendationActivity : BaseActivity<RecommendationRatingView, RecommendationRatingPresenter>(), RecommendationRatingView {

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null
    @JvmField
    @BindView(R.id.rvOptions)
    var rvQuestions: RecyclerView? = null
    @JvmField
    @BindView(R.id.mBtnNextSave)
    var mBtnNextSave: AppCompatButton? = null
    @JvmField
    @BindView(R.id.mProgressBarContainer)
    var mProgressBarContainer: FrameLayout? = null
    @JvmField
    @BindView(R.id.mRlMain)
    var mRlMain: RelativeLayout? = null

    private var layoutManager: LinearLayoutManager? = null
    private var optionAdapter: OptionAdapter? = null
    /**
     * Zero-based index of the chosen option. onCreate sets it to -1, meaning nothing is chosen, so
     * the initial 0 is overwritten before any use.
     */
    private var selectedIndex: Int = 0
    /**
     * Taken from the STAR_RATING_SELECTED extra and passed unchanged to every submitRating call.
     */
    private var starRating: String? = null
    private var unbinder: Unbinder? = null
    /**
     * Set once in onCreate from the intent flag. Other classes can read it but only this class can
     * change it.
     */
    var appRatingFlow = false
        private set

    /**
     * Reads the app-rating flag from the intent itself, so the result does not depend on whether
     * onCreate has already set appRatingFlow. The "RR_CALL" tag is the one cancelled in onDestroy.
     */
    override fun createPresenter(): RecommendationRatingPresenter {
        val isAppRating = if (intent.extras != null) intent.extras!!.getBoolean(getString(R.string.isAppRatingFlow)) else false
        return OptionCategoryPresenter(
            JS.getInstance().factory.appHelper,
            SearchResultRemoteSource("RR_CALL"),
            DppApiImpl(),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.userSessionStore, isAppRating
        )
    }

    /**
     * The list argument is not read here. The adapter gets its count and rows from the presenter.
     */
    override fun showOptions(optionItems: List<OptionItem>) {
        rvQuestions!!.adapter = optionAdapter
    }

    /**
     * message is an index into the error_type string array, so it must lie within that array's
     * bounds.
     */
    override fun showErrorMessage(message: Int) {
        val errors = resources.getStringArray(R.array.error_type)
        if (mRlMain != null) {
            Snackbar.make(mRlMain!!, errors[message], Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Changes visibility only when it differs, so repeated calls do nothing.
     */
    override fun showProgress() {
        if (mProgressBarContainer!!.visibility != View.VISIBLE) {
            mProgressBarContainer!!.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (mProgressBarContainer!!.visibility == View.VISIBLE) {
            mProgressBarContainer!!.visibility = View.GONE
        }
    }

    /**
     * Routes by the chosen option. Index 0 opens the category list with request code 10, whose
     * result onActivityResult forwards. Index 1 asks the presenter for suggestions. Index 2 shows
     * a note that must be acknowledged. Any other value, such as 3 or -1, finishes at once with
     * the saved message.
     */
    override fun navigateNext() {
        when (selectedIndex) {
            0 -> CategoryListActivity.startForResult(this, 10, appRatingFlow)
            1 -> presenter?.loadSuggestions()
            2 -> showMatchingNoteDialog()
            else -> finishWithMessage(getString(R.string.your_rating_saved))
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it always finishes with the
     * saved message.
     */
    private fun showMatchingNoteDialog() {
        val builder = ListDialog.Builder(this)
        builder.setContentRes(R.string.we_have_takennote_of_matching)
        builder.setPositiveTextRes(R.string.ok)
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                finishWithMessage(getString(R.string.your_rating_saved))
            }
        })
        val dialog = builder.build()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Returns RESULT_OK with the message under "MESSAGE". onActivityResult reads the same key when
     * request 10 comes back.
     */
    override fun finishWithMessage(message: String?) {
        val intent = Intent()
        intent.putExtra("MESSAGE", message)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The body is first checked as template metadata, and if handleTemplateStatus returns true the
     * screen just finishes. Otherwise a status code of "0" counts as success. With suggestions,
     * the app starts the suggestions screen using request 1004. Without them, it goes to the
     * profile and returns early so the finish below is skipped. On failure, the server message is
     * shown if there is one.
     */
    override fun onRatingResponse(response: Response<*>?) {
        val templateCommonMetaData = response?.body() as TemplateCommonMetaData?
        if (ActivityNavigator.handleTemplateStatus(this, templateCommonMetaData)) {
            finish()
        } else {
            val responseVo = response?.body() as CalResponseVO?
            if (responseVo != null && "0" == responseVo.responseStatusCode) {
                if (CalResponseVO.isDppSuggestionsPresent(responseVo)) {
                    DppSuggestionsActivity.startForResult(this, responseVo, "FM", appRatingFlow, 1004)
                    // Outside the app-rating flow, the result is set before the finish below. In
                    // the app-rating flow, only the plain finish runs.
                    if (!appRatingFlow) finishWithMessage(getString(R.string.your_rating_saved))
                } else {
                    navigateToMyProfile()
                    return
                }
            } else {
                responseVo?.responseMessage?.let { Snackbar.make(mRlMain!!, it, Snackbar.LENGTH_LONG).show() }
            }
            finish()
        }
    }

    override fun showReasonRequiredMessage() {
        if (mRlMain != null) {
            Snackbar.make(mRlMain!!, "Please provide a reason", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Only an OK result from the category list (request 10) is passed up, and its intent is
     * assumed to be present. Other request codes, such as 1004, are not handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            finishWithMessage(data!!.getStringExtra("MESSAGE"))
        }
    }

    /**
     * With selectedIndex 1 in the app-rating flow, this tracks "Rating_fewmatches_fmAR" and
     * submits reason "2". With -1, nothing is tracked and the reason is null.
     */
    @OnClick(R.id.mBtnNextSave)
    fun onNextOrSaveClicked() {
        Logger2.log("rats ", "" + selectedIndex.toString())

        // track event on next press
        when (selectedIndex) {
            0 -> presenter!!.trackEvent("Rating_outsidematches_om" + if (appRatingFlow) "AR" else "")
            1 -> presenter!!.trackEvent("Rating_fewmatches_fm" + if (appRatingFlow) "AR" else "")
            2 -> presenter!!.trackEvent("Rating_repeatedmatches_rm" + if (appRatingFlow) "AR" else "")
            3 -> presenter!!.trackEvent("Rating_other_next" + if (appRatingFlow) "AR" else "")
        }

        when (selectedIndex) {
            0 -> presenter!!.logFlowEvent()
            1 -> presenter!!.logFlowEvent()
            2 -> presenter!!.logFlowEvent()
        }

        presenter!!.submitRating(starRating, getSelectedRatingString(), false)

    }

    /**
     * Turns the zero-based index into the one-based reason code. For example, 2 gives "3" and -1
     * gives null.
     */
    private fun getSelectedRatingString(): String? {
        return when {
            selectedIndex < 0 -> null
            else -> (selectedIndex + 1).toString()
        }
    }

    override fun navigateToMyProfile() {
        // Opens the profile, marked as landing from 21.
        MyProfileActivity.startWithAppRating(this, 21, appRatingFlow, 1)
        // In the app-rating flow this screen stays open under the profile, and onRatingResponse
        // returns without calling finish.
        if (!appRatingFlow) finishWithMessage(getString(R.string.your_rating_saved))
    }

    override fun onDestroy() {
        // unbinder is set in onCreate, so this relies on onCreate having run. Cancelling "RR_CALL"
        // stops requests from the source built in createPresenter.
        unbinder!!.unbind()
        JsCall.callManager.cancel("RR_CALL")
        super.onDestroy()
    }

    /**
     * Back never closes the screen directly. Leaving goes through the confirm dialog, which
     * submits a skipped rating.
     */
    override fun onBackPressed() {
        showExitConfirmDialog()
    }

    override fun onStart() {
        super.onStart()
        // Counts every start, including each return from a child screen.
        JS.getInstance().factory.userSessionStore.setRatingScreenOpenCount(JS.getInstance().factory.userSessionStore.getRatingScreenOpenCount() + 1)
        JS.getInstance().factory.modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.getInstance().factory.modelStore.unregister(this)
    }

    /**
     * Event positions are one-based. If a different row was selected before, its flag is cleared
     * and that row is redrawn. For example, with index 0 selected, an event with position 3 clears
     * row 0 and sets selectedIndex to 2. Tapping the same row again clears nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendationsRatingOptionSubmit(event: ParsedPositionEvent) {
        // clear previous selection
        if (selectedIndex != -1 && selectedIndex != event.positionAsInt - 1) {
            presenter!!.setOptionSelected(selectedIndex, false)
            optionAdapter!!.refreshItem(selectedIndex)
        }
        selectedIndex = event.positionAsInt - 1
        Logger2.log("rating ", "$selectedIndex ${event.positionAsInt}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendationsRatingOtherTextSubmit(event: PositionEvent) {
        // The event's position field carries the typed text for the "other" option.
        presenter!!.setOtherText(event.position)
    }

    /**
     * The views must be bound before the toolbar and RecyclerView are touched. The adapter and
     * selectedIndex = -1 must be set before loadOptions so that showOptions can attach the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_improve_recommendation)

        starRating = intent.getStringExtra("STAR_RATING_SELECTED")
        unbinder = ButterKnife.bind(this)

        setupToolbar()

        appRatingFlow = intent.extras != null && intent.extras!!.getBoolean(getString(R.string.isAppRatingFlow))

        layoutManager = LinearLayoutManager(this)
        rvQuestions!!.layoutManager = layoutManager
        // The adapter needs the concrete presenter type, because it calls bindRow and getCount.
        optionAdapter = OptionAdapter(presenter as OptionCategoryPresenter?)
        selectedIndex = -1
        presenter!!.loadOptions()
    }

    /**
     * The title is cleared and the home button becomes a close icon, which onOptionsItemSelected
     * sends to the exit dialog.
     */
    private fun setupToolbar() {
        title = ""
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Every item is reported as handled, not only home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            showExitConfirmDialog()
            return true
        }
        return true
    }

    /**
     * Confirm tracks the exit and submits the rating with no reason and skip set to true.
     * Auto-dismiss is off, so each callback dismisses the dialog itself, and Cancel only closes
     * it.
     */
    private fun showExitConfirmDialog() {
        val builder = ListDialog.Builder(this)
        builder.setContentRes(R.string.rating_recommendation_dialog_text)
        builder.setItemHeight(-1)
        builder.setNeutralColorResAlt(R.color.colorPrimary)
        builder.setNeutralColorRes(R.color.colorAccent)
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                presenter!!.trackEvent("Rating_cross_confirm" + if (appRatingFlow) "AR" else "")
                presenter!!.submitRating(starRating, null, true)
            }
        })
        builder.setPositiveText("Confirm")
        builder.setCancelOnTouchOutside(false)
        builder.setAutoDismiss(false)
        builder.setNeutralTextValue("Cancel")
        builder.setCancelCallback(DismissListener())
        builder.show()
    }

    private class DismissListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    /**
     * start uses the caller's request code and leaves the app-rating flag unset. startForAppRating
     * always uses request code 1 and sets the flag to true.
     */
    companion object {
        fun start(appCompatActivity: AppCompatActivity, starRatingSelected: String?, requestId: Int) {
            val intent = Intent(appCompatActivity, ImproveRecommendationActivity::class.java)
            intent.putExtra("STAR_RATING_SELECTED", starRatingSelected)
            appCompatActivity.startActivityForResult(intent, requestId)
        }

        fun startForAppRating(
            appCompatActivity: AppCompatActivity, starRatingSelected: String?
        ) {
            val intent = Intent(appCompatActivity, ImproveRecommendationActivity::class.java)
            intent.putExtra("STAR_RATING_SELECTED", starRatingSelected)
            intent.putExtra(appCompatActivity.getString(R.string.isAppRatingFlow), true)
            appCompatActivity.startActivityForResult(intent, 1)
        }
    }
}
