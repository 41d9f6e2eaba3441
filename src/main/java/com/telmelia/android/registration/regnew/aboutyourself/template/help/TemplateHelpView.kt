/*
 * Display commands a template help screen implements for its presenter. The methods take no
 * decisions and mostly come in show and hide pairs for the empty-tag state, editor, hints, undo,
 * suggestions, save progress and warnings, plus navigation, scrolling and tag answer updates.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.QuestionTagData

interface TemplateHelpView : MvpView{
    fun showTagList()

    fun hideEmptyTags()

    fun showEmptyTags()

    fun resetView()

    fun goBack()

    fun openTemplateList()

    fun dismissHelp()

    fun showPreview()

    fun showEditor()

    fun hideEditor()

    fun showDoneButton()

    fun hideDoneButton()

    fun showHint()

    fun hideHint()

    fun showAnswerHint()

    fun hideAnswerHint()

    fun showUndo()

    fun hideUndo()

    fun showRedo()

    fun setMaxLength(length: Int)

    /**
     * Takes the count as already formatted text, so formatting belongs to the caller.
     */
    fun showCharCount(count: String)

    fun showSuggestions()

    fun hideSuggestions()

    fun showSearchResults()

    fun clearSearch()

    fun showPosition(scrollTo: Int)

    fun scrollToTop()

    fun hideTitle()

    fun showInputError(answerWarning: String)

    fun showMessage(saveSuccess: String)

    fun clearAnswer()

    fun showAnswerText(text: String)

    fun highlightRange(start: Int, end: Int)

    fun showAnswerPreview(answer: String)

    /**
     * addTagAnswer and updateTagAnswer accept a null answer, while showAnswerTagged requires one.
     */
    fun addTagAnswer(tag: QuestionTagData, answer: String?)

    fun showAnswerTagged(item: QuestionTagData, answer: String)

    fun updateTagAnswer(item: QuestionTagData, oldAnswer: String?)

    fun removeTag(tag: QuestionTagData)

    fun closeScreen()

    fun showNoInternet()

    fun showSaveFailure()

    fun showSaveProgress()

    fun hideSaveProgress()

    fun showSaveSuccess()

    fun showEmptyState()

    fun hideWarning()

    fun showTagsLoading()

    fun hideTagsLoading()

    /**
     * Combines showing a question with scrolling, unlike showPosition, which only takes the
     * offset.
     */
    fun showQuestionAtPosition(item: QuestionTagData,scrollTo: Int)

    fun showCancelDialog()

    fun showTitle(title: String)

    fun showTemplateMenu()

    fun showTagDetail(tag: QuestionTagData)

    fun showWarning(message: String?)

    fun enableSave()

    fun hideTemplateMenu()

    fun finishWithOkResult()

    fun selectTab(position: Int)
}
