/*
 * Holds the template's questions, the index of the one being asked, and the about-me text built
 * from the answers. onTemplateChanged applies prefilled answers and asks the first question. Each
 * answer passes through fill, which sets that question's formattedText and tag selection, and then
 * compose rebuilds the text from every question's formattedText in list order. ask moves the
 * position and redraws the view; after the last question, showPreview takes over. With no view
 * attached, most callbacks either do nothing or only update state.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.registration.regnew.aboutyourself.template.help.events.AboutMeSuccess
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.QuestionTagData
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.TemplateHelpDataModel

/**
 * Asks the template's questions one after the other. Each answer fills the question's sentence
 * (its `replace` token in `text`), and the filled sentences, in question order, make the about-me
 * text. Done hands that text to the registration page through AboutMeSuccess.
 */
class TemplateHelpPresenterImpl(
    private val analyticsManager: EventTracker,
    private val preferencesManager: UserSessionStore,
    private val resourceResolver: StringResolver
) : TemplateHelpPresenter() {
    /**
     * Kept so the activity can skip reloading after recreation when a template is already here.
     */
    private var template: TemplateHelpDataModel? = null
    /**
     * The very objects the activity's tag list reads and flips.
     */
    private var questions: List<QuestionTagData> = emptyList()
    /**
     * Index into questions; getSelectedTag returns null when it falls outside, as with an empty
     * list.
     */
    private var position = 0
    /**
     * Either composed from the answers or set from preview edits. Any later compose overwrites
     * those edits.
     */
    private var aboutMeText = ""
    /**
     * Set by the activity from its intent; chooses the analytics event name in onDoneClicked.
     */
    var fromRegFlow = false

    override fun onTemplateChanged(item: TemplateHelpDataModel) {
        // Stored before the view check, so getTemplateData sees it even with no view attached.
        template = item
        questions = item.data?.items.orEmpty()
        val view = attachedView ?: return
        view.hideTagsLoading()
        if (questions.isEmpty()) {
            view.showEmptyState()
            return
        }
        questions.forEachIndexed { index, question ->
            question.questionCount = questions.size
            // prefilledValue wins over the master key's label; a blank value leaves the question
            // unanswered.
            val prefilled = question.prefilledValue ?: question.masterKey?.label
            if (!prefilled.isNullOrBlank()) fill(question, prefilled)
            if (index == 0) question.isBeingAsked = true
        }
        // Composed before asking, so the first screen already shows the prefilled text and shows
        // Done if any was prefilled.
        compose()
        ask(0)
    }

    override fun onLoadTags() {
        val view = attachedView ?: return
        if (questions.isEmpty()) view.showTagsLoading() else view.showTagList()
    }

    override fun onTagSelected(question: QuestionTagData) {
        val index = questions.indexOf(question)
        if (index >= 0) ask(index)
    }

    override fun onTagAnswered(tags: QuestionTagData, answer: String) {
        val view = attachedView ?: return
        // A blank answer is refused for required questions; for optional ones it clears the
        // earlier answer.
        if (answer.isBlank() && !tags.optional) {
            view.showInputError(resourceResolver.getString(R.string.template_help_answer_required))
            return
        }
        // Snapshot of the text before this answer, read by onBackClicked when stepping back.
        tags.previousString = aboutMeText
        if (answer.isBlank()) clear(tags) else fill(tags, answer.trim())
        compose()
        view.showAnswerTagged(tags, answer)
        // With 3 questions, answering index 2 gives 3, outside 1 until 3, so preview follows. A
        // question not in the list gives 0, which also leads to preview.
        val next = questions.indexOf(tags) + 1
        if (next in 1 until questions.size) ask(next) else showPreview(view)
    }

    override fun onSearchQuery(query: String) {
        attachedView?.showSearchResults()
    }

    override fun onSearchCleared() {
        attachedView?.clearSearch()
        attachedView?.showTagList()
    }

    override fun onTagRemoved(question: QuestionTagData) {
        clear(question)
        compose()
        attachedView?.removeTag(question)
        attachedView?.showAnswerPreview(aboutMeText)
    }

    override fun onAnswerEdited(answer: String) {
        val view = attachedView ?: return
        val question = getSelectedTag() ?: return
        // For example, 12 characters with maxSelect 50 show "12/50". ask uses the same maxSelect
        // as the field's length cap.
        if (question.maxSelect > 0) view.showCharCount("${answer.length}/${question.maxSelect}")
        if (answer.isNotBlank()) view.hideWarning()
    }

    override fun onTemplateSubmit(networkManager: EditProfileRepository, item: TemplateHelpDataModel, title: String, tags: QuestionTagData, answer: String, removedList: Boolean) {
        // Both submit variants go through save; they differ only in the text and the service
        // called.
        save(answer) { params, listener -> networkManager.saveProfile(params, listener) }
    }

    override fun onTemplateSelected(networkManager: EditProfileService2, item: String, removedList: Boolean) {
        save(item) { params, listener -> networkManager.saveProfile(params, listener) }
    }

    override fun getTemplateData(): TemplateHelpDataModel? = template

    override fun getSelectedTag(): QuestionTagData? = questions.getOrNull(position)

    override fun onHintRequested(hint: String) {
        attachedView?.showMessage(hint)
    }

    override fun onPreviewRequested(hint: String) {
        attachedView?.let { showPreview(it) }
    }

    override fun onTagDetailRequested(hint: QuestionTagData) {
        attachedView?.showTagDetail(hint)
    }

    override fun onSaveClicked() {
        onDoneClicked()
    }

    override fun onErrorShown(params: ErrorEvent) {
        val view = attachedView ?: return
        view.hideTagsLoading()
        view.showWarning(params.error)
        // With no questions, the empty state keeps Done usable after a load error.
        if (questions.isEmpty()) view.showEmptyState()
    }

    override fun onTitleEdited(title: String) {
        attachedView?.showTitle(title)
    }

    override fun onTextChanged(text: String) {
        aboutMeText = text
        // The count is the trimmed length, shown without a limit.
        attachedView?.showCharCount(text.trim().length.toString())
    }

    override fun onTextSubmitted(text: String) {
        aboutMeText = text
        onDoneClicked()
    }

    override fun onTagUpdated(question: QuestionTagData, newAnswer: String, oldAnswer: String) {
        if (newAnswer.isBlank()) clear(question) else fill(question, newAnswer.trim())
        compose()
        attachedView?.updateTagAnswer(question, oldAnswer)
        attachedView?.showAnswerPreview(aboutMeText)
    }

    override fun onDoneClicked() {
        val view = attachedView ?: return
        // The posted text is trimmed, and a blank one is refused with a warning.
        val text = aboutMeText.trim()
        if (text.isEmpty()) {
            view.showWarning(resourceResolver.getString(R.string.template_help_nothing_written))
            return
        }
        analyticsManager.trackEvent(if (fromRegFlow) "Regis_Template_Done" else "Incomplete_Template_Done", "REGISTRATION", preferencesManager.getUserSessionId(), null)
        // Sends the text and the answered-question ids to the registration page, then closes with
        // RESULT_OK.
        JS.getInstance().eventBus.postEvent(AboutMeSuccess(text, tracking()))
        view.finishWithOkResult()
    }

    override fun onBackClicked() {
        val view = attachedView ?: return
        val previous = position - 1
        // Steps back only while the current question is being asked. showPreview clears that flag,
        // so back from preview goes to the dialog or leaves.
        if (previous >= 0 && questions.getOrNull(position)?.isBeingAsked == true) {
            val question = questions[previous]
            question.previousString?.let { aboutMeText = it }
            // The previous answer is cleared and the text recomposed before that question is asked
            // again.
            clear(question)
            compose()
            ask(previous)
        } else if (questions.any { it.selectedAutoOrFreeText != null }) {
            view.showCancelDialog()
        } else {
            view.goBack()
        }
    }

    private fun ask(index: Int) {
        val view = attachedView ?: return
        // Clears the flag on the outgoing question so only the new one is marked as being asked.
        questions.getOrNull(position)?.isBeingAsked = false
        position = index
        val question = questions[index]
        question.isBeingAsked = true
        // currentSelect is 1-based.
        question.currentSelect = index + 1
        view.showQuestionAtPosition(question, index)
        view.showTitle(question.question.orEmpty())
        if (question.tags.isNullOrEmpty()) {
            view.hideSuggestions()
            view.showEditor()
            view.showAnswerHint()
            // Free-text questions get a length cap only when maxSelect is positive.
            if (question.maxSelect > 0) view.setMaxLength(question.maxSelect)
        } else {
            view.hideEditor()
            view.showSuggestions()
            view.showTagList()
        }
        // Undo is hidden on the first question, where there is nothing to step back to.
        if (index > 0) view.showUndo() else view.hideUndo()
        if (aboutMeText.isBlank()) view.hideDoneButton() else view.showDoneButton()
        view.showAnswerPreview(aboutMeText)
    }

    private fun showPreview(view: TemplateHelpView) {
        questions.getOrNull(position)?.isBeingAsked = false
        view.hideEditor()
        view.hideSuggestions()
        view.showAnswerPreview(aboutMeText)
        view.showPreview()
        if (aboutMeText.isBlank()) view.hideDoneButton() else view.showDoneButton()
    }

    private fun fill(question: QuestionTagData, answer: String) {
        question.selectedAutoOrFreeText = answer
        val sentence = question.text.orEmpty()
        val token = question.replace
        question.formattedText = if (!token.isNullOrEmpty() && sentence.contains(token)) sentence.replace(token, answer)
        else listOf(sentence, answer).filter { it.isNotBlank() }.joinToString(" ")
        // Tag flags are re-derived from the comma-split answer. For example, "Reading, Music"
        // selects those two labels and deselects every other tag.
        question.tags?.forEach { it.isSelected = answer.split(",").map(String::trim).contains(it.label) }
    }

    private fun clear(question: QuestionTagData) {
        question.selectedAutoOrFreeText = null
        question.formattedText = null
        question.tags?.forEach { it.isSelected = false }
    }

    private fun compose() {
        // Questions without an answer or with empty text are skipped; the rest are joined with
        // single spaces.
        aboutMeText = questions.mapNotNull { it.formattedText?.trim() }.filter { it.isNotEmpty() }.joinToString(" ")
    }

    /** The ids of the answered questions, for the server's about-me template tracking. */
    private fun tracking(): String = questions.filter { it.formattedText != null }.joinToString(",") { it.id.toString() }

    /**
     * A blank text is refused with a warning. Otherwise the trimmed text goes under YOURINFO.
     */
    private fun save(text: String, call: (Map<String?, String?>, EditProfileService2.TemplateCallback) -> Unit) {
        val view = attachedView ?: return
        if (text.isBlank()) {
            view.showWarning(resourceResolver.getString(R.string.template_help_nothing_written))
            return
        }
        view.showSaveProgress()
        call(mapOf("YOURINFO" to text.trim()), object : EditProfileService2.TemplateCallback {
            override fun onError(error: Int) {
                // attachedView is read again inside each callback, since the view may have
                // detached before the reply.
                attachedView?.hideSaveProgress()
                attachedView?.showSaveFailure()
            }

            override fun onSuccess(data: TemplateCommonMetaData?) {
                attachedView?.hideSaveProgress()
                attachedView?.showSaveSuccess()
                attachedView?.closeScreen()
            }
        })
    }
}
