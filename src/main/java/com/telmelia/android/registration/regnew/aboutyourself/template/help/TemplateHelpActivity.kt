/*
 * Runs the screen side of a question-by-question about-me writer. onCreate binds the views and
 * attaches the presenter. It then wires the buttons and three text watchers to presenter callbacks
 * and starts the view model, whose template LiveData feeds presenter.onTemplateChanged, or the
 * empty state when null. From then on the presenter drives the screen through the TemplateHelpView
 * methods below. Question and tag objects are shared with the presenter, and renderTags reads and
 * flips their isSelected flags directly. The screen ends with RESULT_OK after Done, or
 * RESULT_CANCELED carrying the prefilled text back.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.QuestionTagData
import dagger.android.AndroidInjection

/**
 * Helps the member write the about-me text: asks the template's questions (from
 * TemplateHelpViewModel), takes an answer from the offered tags or typed text, and shows the text
 * the answers make. The presenter posts the text to the registration page when the member is done.
 */
class TemplateHelpActivity : BaseActivity(), TemplateHelpView {
    /**
     * Must be set before onCreate reaches the ViewModelProvider call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Bracketed by attachView in onCreate and detachView in onDestroy; presenter callbacks that
     * find no attached view return early.
     */
    lateinit var presenter: TemplateHelpPresenter

    private lateinit var viewModel: TemplateHelpViewModel
    private lateinit var toolbar: Toolbar
    private lateinit var tagsProgress: ProgressBar
    private lateinit var emptyView: TextView
    private lateinit var scrollView: ScrollView
    private lateinit var questionLayout: View
    private lateinit var countView: TextView
    private lateinit var questionView: TextView
    private lateinit var hintView: TextView
    private lateinit var searchField: EditText
    private lateinit var tagsLayout: LinearLayout
    private lateinit var answerField: EditText
    private lateinit var charCountView: TextView
    private lateinit var warningView: TextView
    private lateinit var previewField: EditText
    private lateinit var saveProgress: ProgressBar
    private lateinit var backButton: Button
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button
    /**
     * Read only by onPrepareOptionsMenu to show or hide the preview item; showTemplateMenu and
     * hideTemplateMenu flip it and call invalidateOptionsMenu so the menu is prepared again.
     */
    private var templateMenuVisible = false
    /**
     * True only while showAnswerPreview writes the presenter's composed text, so the preview
     * watcher does not report that write back as a member edit through onTextChanged.
     */
    private var updatingPreview = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, the order dagger-android expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_help)
        toolbar = findViewById(R.id.toolbar)
        tagsProgress = findViewById(R.id.pb_template_tags)
        emptyView = findViewById(R.id.tv_template_empty)
        scrollView = findViewById(R.id.sv_template)
        questionLayout = findViewById(R.id.ll_template_question)
        countView = findViewById(R.id.tv_template_count)
        questionView = findViewById(R.id.tv_template_question)
        hintView = findViewById(R.id.tv_template_hint)
        searchField = findViewById(R.id.et_template_search)
        tagsLayout = findViewById(R.id.ll_template_tags)
        answerField = findViewById(R.id.et_template_answer)
        charCountView = findViewById(R.id.tv_template_char_count)
        warningView = findViewById(R.id.tv_template_warning)
        previewField = findViewById(R.id.et_template_preview)
        saveProgress = findViewById(R.id.pb_template_save)
        backButton = findViewById(R.id.btn_template_back)
        nextButton = findViewById(R.id.btn_template_next)
        doneButton = findViewById(R.id.btn_template_done)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.template_help_title)

        // Attached before the listeners and the view-model observer are set up, because presenter
        // callbacks do nothing without a view.
        presenter.attachView(this)
        (presenter as? TemplateHelpPresenterImpl)?.fromRegFlow = intent.getBooleanExtra(KEY_FROM_REG_FLOW, false)
        // Runs before the preview watcher is added on the lines below, so this prefilled text is
        // not sent to presenter.onTextChanged.
        previewField.setText(intent.getStringExtra(KEY_PREFILLED).orEmpty())
        backButton.setOnClickListener { presenter.onBackClicked() }
        nextButton.setOnClickListener { answerCurrent() }
        // Submits whatever the preview field holds, including manual edits, as the final text.
        doneButton.setOnClickListener { presenter.onTextSubmitted(previewField.text.toString()) }
        answerField.addTextChangedListener(watcher { presenter.onAnswerEdited(it) })
        // An emptied search field restores the full tag list. Any other text makes the presenter
        // ask for a re-render, which filters by the field's current text.
        searchField.addTextChangedListener(watcher { if (it.isEmpty()) presenter.onSearchCleared() else presenter.onSearchQuery(it) })
        previewField.addTextChangedListener(watcher { if (!updatingPreview) presenter.onTextChanged(it) })

        // Scoped to this activity, so the view model survives configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(TemplateHelpViewModel::class.java)
        viewModel.setHindiEnabled(intent.getBooleanExtra(KEY_HINDI, false))
        // A null template goes straight to the empty state without involving the presenter.
        viewModel.templateLiveData().observe(this, Observer { template ->
            if (template != null) presenter.onTemplateChanged(template) else showEmptyState()
        })
        // Errors go through the presenter, which hides the loader, shows the message and falls
        // back to the empty state when no questions exist.
        viewModel.errorLiveData.observe(this, Observer { presenter.onErrorShown(it) })
        // Loads on a fresh start, and also after recreation when the presenter holds no template
        // yet.
        if (savedInstanceState == null || presenter.getTemplateData() == null) {
            showTagsLoading()
            viewModel.loadTemplateHelp()
        }
    }

    override fun onDestroy() {
        // isFinishing tells the presenter whether the activity is leaving for good or only being
        // recreated.
        presenter.detachView(isFinishing)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is always added; onPrepareOptionsMenu decides its visibility from
        // templateMenuVisible.
        menu.add(Menu.NONE, MENU_PREVIEW, Menu.NONE, R.string.template_help_preview)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(MENU_PREVIEW)?.isVisible = templateMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar arrow behaves like back. The presenter either steps to the previous
                // question, asks to discard, or leaves.
                presenter.onBackClicked()
                true
            }
            MENU_PREVIEW -> {
                // The presenter's onPreviewRequested switches to preview using its own composed
                // text.
                presenter.onPreviewRequested(previewField.text.toString())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so only the presenter decides whether the screen finishes.
        presenter.onBackClicked()
    }

    /** The chosen tags (joined with ", ") or the typed text answers the question on screen. */
    private fun answerCurrent() {
        // Nothing happens when the presenter has no current question, such as with an empty
        // template.
        val question = presenter.getSelectedTag() ?: return
        // Tag questions are answered by the selected labels in list order. For example, selected
        // "Reading" and "Music" give "Reading, Music". No selection gives "", which the presenter
        // rejects unless the question is optional.
        val answer = if (question.tags.isNullOrEmpty()) answerField.text.toString()
        else question.tags.filter { it.isSelected }.mapNotNull { it.label }.joinToString(", ")
        presenter.onTagAnswered(question, answer)
    }

    /**
     * Rebuilds every checkbox on each call. The filter is a case-insensitive substring match on
     * the label, and an empty filter shows all tags. Check states come from tag.isSelected, the
     * same flags the presenter sets in fill and clear.
     */
    private fun renderTags(filter: String) {
        tagsLayout.removeAllViews()
        val question = presenter.getSelectedTag() ?: return
        val tags = question.tags ?: return
        tags.filter { filter.isEmpty() || it.label.orEmpty().contains(filter, ignoreCase = true) }.forEach { tag ->
            val box = CheckBox(this)
            box.text = tag.label
            box.isChecked = tag.isSelected
            box.setOnCheckedChangeListener { _, checked ->
                if (checked && question.maxSelect == 1) {
                    tags.forEach { it.isSelected = false }
                    tag.isSelected = true
                    renderTags(filter)
                } else if (checked && question.maxSelect > 1 && tags.count { it.isSelected } >= question.maxSelect) {
                    box.isChecked = false
                } else {
                    tag.isSelected = checked
                }
            }
            tagsLayout.addView(box)
        }
    }

    /**
     * Only afterTextChanged is used; a null Editable is passed on as "".
     */
    private fun watcher(onText: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = onText(s?.toString().orEmpty())
    }

    /**
     * Hands the untouched prefilled text back, so the caller can keep what it had before.
     */
    private fun cancelResult(): Intent = Intent().putExtra(KEY_PREFILLED, intent.getStringExtra(KEY_PREFILLED))

    //<editor-fold desc="TemplateHelpView">
    override fun showTagList() = renderTags(searchField.text.toString())

    override fun hideEmptyTags() {
        emptyView.visibility = View.GONE
    }

    override fun showEmptyTags() {
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Clears the per-question inputs: typed answer, search filter and warning.
     */
    override fun resetView() {
        clearAnswer()
        clearSearch()
        hideWarning()
    }

    /**
     * Leaves without saving, returning the original prefilled text.
     */
    override fun goBack() {
        setResult(Activity.RESULT_CANCELED, cancelResult())
        finish()
    }

    override fun openTemplateList() = showTagList()

    override fun dismissHelp() = hideHint()

    /**
     * Reuses the question title view as the preview heading and hides the counter and Next. The
     * preview field stays editable, and its edits reach the presenter through the watcher.
     */
    override fun showPreview() {
        questionView.setText(R.string.template_help_preview)
        countView.visibility = View.GONE
        nextButton.visibility = View.GONE
        previewField.visibility = View.VISIBLE
        previewField.requestFocus()
    }

    override fun showEditor() {
        answerField.visibility = View.VISIBLE
        charCountView.visibility = View.VISIBLE
    }

    override fun hideEditor() {
        answerField.visibility = View.GONE
        charCountView.visibility = View.GONE
    }

    override fun showDoneButton() {
        doneButton.visibility = View.VISIBLE
        showTemplateMenu()
    }

    override fun hideDoneButton() {
        doneButton.visibility = View.GONE
        hideTemplateMenu()
    }

    override fun showHint() {
        hintView.visibility = View.VISIBLE
    }

    override fun hideHint() {
        hintView.visibility = View.GONE
    }

    override fun showAnswerHint() {
        answerField.hint = presenter.getSelectedTag()?.text
    }

    override fun hideAnswerHint() {
        answerField.hint = null
    }

    override fun showUndo() {
        backButton.visibility = View.VISIBLE
    }

    override fun hideUndo() {
        // INVISIBLE rather than GONE keeps the button's space, so Next does not shift on the first
        // question.
        backButton.visibility = View.INVISIBLE
    }

    override fun showRedo() {
        nextButton.visibility = View.VISIBLE
    }

    override fun setMaxLength(length: Int) {
        // Replaces every existing filter on the answer field with this single length cap.
        answerField.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    override fun showCharCount(count: String) {
        charCountView.text = count
    }

    override fun showSuggestions() {
        searchField.visibility = View.VISIBLE
        tagsLayout.visibility = View.VISIBLE
    }

    override fun hideSuggestions() {
        searchField.visibility = View.GONE
        tagsLayout.visibility = View.GONE
    }

    override fun showSearchResults() = renderTags(searchField.text.toString())

    override fun clearSearch() {
        // The guard avoids a needless watcher call. It also stops the chain onSearchCleared →
        // clearSearch from firing the watcher again.
        if (searchField.text.isNotEmpty()) searchField.setText("")
    }

    override fun showPosition(scrollTo: Int) {
        // Posted so the scroll runs after pending layout of the newly shown question.
        scrollView.post { scrollView.smoothScrollTo(0, scrollTo) }
    }

    override fun scrollToTop() = showPosition(0)

    override fun hideTitle() {
        questionView.visibility = View.GONE
    }

    override fun showInputError(answerWarning: String) {
        showWarning(answerWarning)
    }

    override fun showMessage(saveSuccess: String) {
        Toast.makeText(this, saveSuccess, Toast.LENGTH_SHORT).show()
    }

    override fun clearAnswer() {
        answerField.setText("")
    }

    override fun showAnswerText(text: String) {
        answerField.setText(text)
        // Puts the cursor after the restored text.
        answerField.setSelection(text.length)
    }

    override fun highlightRange(start: Int, end: Int) {
        val length = previewField.text.length
        // Both ends are clamped to the preview's length, because setSelection throws for offsets
        // outside the text.
        previewField.setSelection(start.coerceIn(0, length), end.coerceIn(0, length))
    }

    override fun showAnswerPreview(answer: String) {
        // Raised only for the setText call so the preview watcher ignores this write.
        updatingPreview = true
        previewField.setText(answer)
        updatingPreview = false
    }

    override fun addTagAnswer(tag: QuestionTagData, answer: String?) {
        // A null answer becomes "", which the presenter accepts only for optional questions.
        presenter.onTagAnswered(tag, answer.orEmpty())
    }

    override fun showAnswerTagged(item: QuestionTagData, answer: String) {
        // The arguments are not used; only the input widgets are reset for the next question.
        hideWarning()
        clearAnswer()
        clearSearch()
    }

    override fun updateTagAnswer(item: QuestionTagData, oldAnswer: String?) {
        // Refills the answer field only when the updated question is the one on screen.
        if (item == presenter.getSelectedTag()) showAnswerText(item.selectedAutoOrFreeText.orEmpty())
    }

    override fun removeTag(tag: QuestionTagData) {
        if (tag == presenter.getSelectedTag()) showTagList()
    }

    override fun closeScreen() = finishWithOkResult()

    override fun showNoInternet() {
        showWarning(resources.getStringArray(R.array.error_type)[4])
    }

    override fun showSaveFailure() {
        showWarning(getString(R.string.template_help_save_failed))
    }

    override fun showSaveProgress() {
        saveProgress.visibility = View.VISIBLE
        // Done stays disabled until hideSaveProgress, which runs on either save outcome.
        doneButton.isEnabled = false
    }

    override fun hideSaveProgress() {
        saveProgress.visibility = View.GONE
        doneButton.isEnabled = true
    }

    override fun showSaveSuccess() {
        showMessage(getString(R.string.template_help_saved))
    }

    /**
     * Done stays visible, so the member can still submit what the preview holds, such as the
     * prefilled text.
     */
    override fun showEmptyState() {
        hideTagsLoading()
        showEmptyTags()
        countView.visibility = View.GONE
        questionView.visibility = View.GONE
        hideSuggestions()
        hideEditor()
        nextButton.visibility = View.GONE
        doneButton.visibility = View.VISIBLE
    }

    override fun hideWarning() {
        warningView.visibility = View.GONE
    }

    override fun showTagsLoading() {
        tagsProgress.visibility = View.VISIBLE
        questionLayout.visibility = View.INVISIBLE
    }

    override fun hideTagsLoading() {
        tagsProgress.visibility = View.GONE
        questionLayout.visibility = View.VISIBLE
    }

    override fun showQuestionAtPosition(item: QuestionTagData, scrollTo: Int) {
        hideEmptyTags()
        countView.visibility = View.VISIBLE
        questionView.visibility = View.VISIBLE
        nextButton.visibility = View.VISIBLE
        // scrollTo is the question index, shown 1-based. For example, index 2 of 5 questions
        // passes 3 and 5 to template_help_count.
        countView.text = getString(R.string.template_help_count, scrollTo + 1, item.questionCount)
        resetView()
        // resetView just cleared the field, so a free-text question's earlier answer is put back.
        // Tag questions show theirs through the checkboxes instead.
        item.selectedAutoOrFreeText?.takeIf { item.tags.isNullOrEmpty() }?.let { showAnswerText(it) }
        scrollToTop()
    }

    override fun showCancelDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.template_help_discard)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                // Confirming discards and returns RESULT_CANCELED with the prefilled text.
                goBack()
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun showTitle(title: String) {
        questionView.text = title
    }

    override fun showTemplateMenu() {
        templateMenuVisible = true
        invalidateOptionsMenu()
    }

    override fun showTagDetail(tag: QuestionTagData) {
        hintView.text = tag.text
        showHint()
    }

    override fun showWarning(message: String?) {
        warningView.text = message
        // A null or empty message hides the warning instead of showing a blank line.
        warningView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun enableSave() {
        nextButton.isEnabled = true
    }

    override fun hideTemplateMenu() {
        templateMenuVisible = false
        invalidateOptionsMenu()
    }

    override fun finishWithOkResult() {
        // The result carries no extras. onDoneClicked posts the text on the event bus before
        // calling this.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun selectTab(position: Int) {
        // The position indexes the template's items, the same list the presenter asks from; an
        // out-of-range position is ignored.
        presenter.getTemplateData()?.data?.items?.getOrNull(position)?.let { presenter.onTagSelected(it) }
    }
    //</editor-fold>

    companion object {
        private const val KEY_PREFILLED = "prefilled_message"
        private const val KEY_HINDI = "IS_HINDI_CHECKED"
        private const val KEY_FROM_REG_FLOW = "is_from_reg_flow"
        private const val MENU_PREVIEW = 1

        /** Opened from AboutMeTemplateStartActivity, which reads the result under requestCode. */
        @JvmStatic
        fun start(activity: Activity, prefilledAboutMe: String?, isHindiChecked: Boolean, fromRegFlow: Boolean, requestCode: Int) {
            // These keys are read back in onCreate and cancelResult.
            val intent = Intent(activity, TemplateHelpActivity::class.java)
            intent.putExtra(KEY_PREFILLED, prefilledAboutMe)
            intent.putExtra(KEY_HINDI, isHindiChecked)
            intent.putExtra(KEY_FROM_REG_FLOW, fromRegFlow)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
