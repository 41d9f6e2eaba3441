/*
 * Abstract presenter for the template help screen, bound to TemplateHelpView. It holds no state or
 * logic and only declares the callbacks a subclass implements: template changes, tag loading,
 * selection, answering and removal, search, answer and title editing, hints and previews, saving
 * and navigation.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help

import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.QuestionTagData
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.TemplateHelpDataModel

abstract class TemplateHelpPresenter : BasePresenter<TemplateHelpView>() {
    abstract fun onTemplateChanged(item: TemplateHelpDataModel)

    abstract fun onLoadTags()

    abstract fun onTagSelected(question: QuestionTagData)

    abstract fun onTagAnswered(tags: QuestionTagData, answer: String)

    abstract fun onSearchQuery(query: String)

    abstract fun onSearchCleared()

    abstract fun onTagRemoved(question: QuestionTagData)

    abstract fun onAnswerEdited(answer: String)

    /**
     * Network dependencies are passed per call here and in onTemplateSelected rather than held by
     * the presenter. This one takes an EditProfileRepository, and onTemplateSelected takes an
     * EditProfileService2.
     */
    abstract fun onTemplateSubmit(
        networkManager: EditProfileRepository,
        item: TemplateHelpDataModel,
        title: String,
        tags: QuestionTagData,
        answer: String,
        removedList: Boolean
    )

    abstract fun onTemplateSelected(
        networkManager: EditProfileService2,
        item: String,
        removedList: Boolean
    )

    abstract fun getTemplateData(): TemplateHelpDataModel?

    abstract fun getSelectedTag(): QuestionTagData?

    abstract fun onHintRequested(hint: String)

    abstract fun onPreviewRequested(hint: String)

    abstract fun onTagDetailRequested(hint: QuestionTagData)

    abstract fun onSaveClicked()

    abstract fun onErrorShown(params: ErrorEvent)

    abstract fun onTitleEdited(title: String)

    abstract fun onTextChanged(text: String)

    abstract fun onTextSubmitted(text: String)

    /**
     * Receives both the new and the previous answer text for the same question.
     */
    abstract fun onTagUpdated(
        question: QuestionTagData,
        newAnswer: String,
        oldAnswer: String
    )

    abstract fun onDoneClicked()

    abstract fun onBackClicked()
}
