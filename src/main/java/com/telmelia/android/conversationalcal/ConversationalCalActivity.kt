/*
 * Hosts the question flow as a scrolling list and forwards user actions to a presenter. The
 * presenter is built from intent extras set by start, and it drives the screen back through the
 * ConversationalCalView methods. Question widgets post event objects, which reach the @Subscribe
 * handlers here. Those handlers are registered with the model store only between onResume and
 * onPause. The handlers call the matching presenter method. Scrolling is done by posting runnables
 * to a main-thread handler. Network calls made under the "tag_conversational_cal" tag are
 * cancelled when the activity is destroyed.
 */
package com.telmelia.android.conversationalcal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.conversationalcal.fields.Field as Field2
import com.telmelia.android.conversationalcal.widget.NestedRecyclerView
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.factory.db.StaticDataHelper
import com.telmelia.android.factory.managers.impl.ScreenManagerImpl
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.recyclerview.ScrollToPositionRunnable
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationalCalActivity : BaseActivity<ConversationalCalView, ConversationalCalPresenter>(), ConversationalCalView {
    private var progressBarContainer: FrameLayout?=null
    private var questionsView: NestedRecyclerView?=null
    private var adapter: QuestionAdapter?=null
    private var layoutManager: LinearLayoutManager?=null
    private var handler: Handler?=null

    // Created lazily on first use
    private val mainHandler: Handler
        get() {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler!!
        }

    companion object {
        fun start(
                activity: Activity,
                questionKeys: ArrayList<String>?,
                saveTrackUrl: String?,
                cancelTrackUrl: String?
        ) {
            // The extra keys set here must match the ones createPresenter reads back. A null
            // questionKeys list is stored as is and read back as null.
            val intent = Intent(activity, ConversationalCalActivity::class.java)
            with(intent) {
                putStringArrayListExtra("QUESTION_KEYS", questionKeys)
                putExtra("SAVE_TRACK_URL", saveTrackUrl)
                putExtra("CANCEL_TRACK_URL", cancelTrackUrl)
            }
            activity.startActivity(intent)
        }
    }

    override fun createPresenter(): ConversationalCalPresenter {
        val questionKeys = intent.getStringArrayListExtra("QUESTION_KEYS")
        val saveTrackUrl =intent.getStringExtra("SAVE_TRACK_URL")
        val cancelTrackUrl =intent.getStringExtra("CANCEL_TRACK_URL")
        val staticDataHelper = JS.getInstance().getFactory().staticDataRepository
        // The same tag string goes to both repositories and to the cancel call in onDestroy. Keep
        // all three equal, or calls will outlive the screen.
        val editRepository = EditProfileRepository(ScreenManagerImpl(this), "tag_conversational_cal")
        val calRepository = CalRepository("tag_conversational_cal")
        val stringArray = JS.getInstance().getFactory().stringResolver.getStringArray(R.array.error_type)
        return ConversationalCalPresenterImpl(questionKeys, saveTrackUrl, cancelTrackUrl, staticDataHelper, editRepository, calRepository, stringArray)
    }

    override fun showQuestions(questions: MutableList<Field2<in Any>>?) {
        // The adapter is created in onCreate, so this throws if the presenter calls it before
        // setContentView has run.
        adapter!!.setItems(questions)
    }

    override fun showValidationError(type: String?, errorMessage: Int) = adapter!!.addOrUpdateBrother(type, errorMessage)

    override fun scrollToNextItem(millis: Long) {
        // The scroll is based on the first visible row, not on a stored index. With 5 items and
        // row 3 visible, it scrolls to 4. With row 4 visible, nothing happens, and a result of -1
        // (nothing visible) is ignored too.
        val itemPosition = layoutManager!!.findFirstVisibleItemPosition()
        if (itemPosition < 0) return
        if (itemPosition >= adapter!!.itemCount - 1) return
        mainHandler.postDelayed(ScrollToPositionRunnable(questionsView, itemPosition + 1), millis)
    }

    override fun scrollToNextNow() = scrollToNextItem(0)

    override fun showProgress() {
        progressBarContainer!!.visibility = View.VISIBLE
    }

    /**
     * This removes the adapter item matching the hint key rather than adding one.
     */
    override fun showHint(hint: String?) = adapter!!.removeItem(hint)

    override fun log(message: String?) {
        Logger2.log("ConversationalPresenter", message)
    }

    override fun showValidationWarning(key: String?, message: Int) = adapter!!.addOrUpdateSister(key, message)

    /**
     * Pushes the adapter's live item list into the presenter. It throws if currentItems() returns
     * null.
     */
    override fun syncQuestionList() = getPresenter()!!.setQuestionList(adapter!!.currentItems()!!)

    override fun showSaveDialog() {
       ListDialog.Builder(this).apply {
           setTitle("Save?")
           setMessageDefault(R.string.do_you_want_to_save)
           contentColorRes(R.color.color_font_subheader)
           setIconSizeRes(R.color.color_font_title)
           setPositiveTextRes(R.string.yes)
           setNeutralColorRes(R.color.colorAccent)
           setNeutralTextRes(R.string.no)
           setNeutralColorResAlt(R.color.color_font_subtitle)
           // Dismissing the dialog discards the answers, and only the positive button saves them.
           // No callback is attached to the neutral button.
           setCancelCallback { _, _ ->
               getPresenter()!!.discardAnswers()
           }
           setPositiveCallbackAlt { _, _ ->
               getPresenter()!!.saveAnswers()
           }
           show()
       }
    }

    override fun closeScreen() {
        finish()
    }

    override fun showSnackbar(message: String?) {
        // Both the list view and the message must be non-null, or this throws.
        Snackbar.make(questionsView!!, message!!, Snackbar.LENGTH_LONG).show()
    }

    override fun showPrompt(prompt: String?) {
        adapter!!.refreshItem(prompt)
    }

    override fun scrollToPreviousItem(millis: Long) {
        // This mirrors scrollToNextItem. Row 0 or nothing visible (-1) stops it. With row 2
        // visible, it posts a scroll to row 1 after millis.
        val itemPosition = layoutManager!!.findFirstVisibleItemPosition()
        if (itemPosition <= 0) return
        if (itemPosition >= adapter!!.itemCount) return
        mainHandler.postDelayed(ScrollToPositionRunnable(questionsView, itemPosition - 1), millis)
    }

    override fun scrollToPreviousNow() = scrollToPreviousItem(0)

    override fun hideProgress() {
        progressBarContainer!!.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_conversational_cal)
        // The list, layout manager and adapter must exist before loadQuestions runs, because the
        // presenter answers through view methods that dereference them with !!.
        questionsView = findViewById<View>(R.id.rv_questions) as NestedRecyclerView
        layoutManager = LinearLayoutManager(this)
        questionsView!!.layoutManager = layoutManager
        adapter = QuestionAdapter()
        questionsView!!.adapter = adapter
        progressBarContainer = findViewById<View>(R.id.progress_bar_container) as FrameLayout
        // A click listener makes the overlay clickable, so while it is visible it absorbs taps
        // meant for the questions underneath.
        progressBarContainer!!.setOnClickListener(NoOpClickListener)
        getPresenter()!!.loadQuestions()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no tagged call can deliver results to a
        // finishing screen.
        JsCall.callManager.cancel("tag_conversational_cal")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The @Subscribe methods below receive events only while registered, so events posted
        // while paused do not reach them.
        JS.getInstance().getFactory().modelStore.register(this)
    }

    override fun onPause() {
        super.onPause()
        JS.getInstance().getFactory().modelStore.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextClickEvent(event: NextClickEvent?) {
        getPresenter()!!.goToNextPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSingleSelectAnswerCheckedEvent(event: SingleSelectAnswerCheckedEvent) {
        getPresenter()!!.selectSingleAnswer(event.getQuestion(), event.getAnswer())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrueFalseCheckedEvent(event: TrueFalseCheckedEvent) {
        getPresenter()!!.checkTrueFalse(event.getQuestion(), event.getYesOrNo())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStaticDataLoadedSuccessEvent(event: StaticDataHelper.StaticDataLoadedSuccessEvent?) {
        getPresenter()!!.onStaticDataLoaded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStaticDataLoadedFailureEvent(event: StaticDataHelper.StaticDataLoadedFailureEvent?) {
        getPresenter()!!.onStaticDataFailed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseCalClickEvent(event: CloseCalEvent?) {
        // Passes the adapter's current items, so any edits shown on screen go to the presenter
        // even without a prior syncQuestionList.
        getPresenter()!!.saveAndClose(adapter!!.currentItems()!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultiSelectOptionsClickEvent(event: MultiSelectOptionsEvent) {
        // A MultiSelectOptionsEvent built with a null question makes this throw.
        getPresenter()!!.selectMultiOptions(event.getQuestion()!!, event.getSelectedValues())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviousClickEvent(event: PreviousClickEvent?) {
        getPresenter()!!.goToPreviousPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipClickEvent(event: SkipClickEvent) {
        // A SkipClickEvent with a null question throws here.
        getPresenter()!!.skipQuestion(event.getQuestion()!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLastPageNextClickEvent(event: LastPageNextEvent?) {
        getPresenter()!!.submitLastPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFillBlankNextClickEvent(event: FillBlankNextEvent) {
        getPresenter()!!.answerFillBlank(event.getQuestion(), event.getAnswerText())
    }

    override fun onBackPressed() {
        // Back presses are swallowed while the progress overlay is shown. Otherwise the presenter
        // decides, and super is never called, so the activity is not finished by default.
        if (progressBarContainer!!.getVisibility() == View.VISIBLE) return
        getPresenter()!!.goBack()
    }
}
