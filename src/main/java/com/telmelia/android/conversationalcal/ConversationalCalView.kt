/*
 * Lists the UI operations the presenter may invoke. The activity implements them with list adapter
 * updates, scrolling, a progress overlay, dialogs and snackbars.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.Field as Field2
import com.telmelia.android.mvp.MvpView

interface ConversationalCalView : MvpView {
    fun showQuestions(questions: MutableList<Field2<in Any>>?)

    fun scrollToNextNow()

    fun showValidationError(type: String?, errorMessage: Int)

    /**
     * The delay is in milliseconds. A delay of 0 is what scrollToNextNow uses.
     */
    fun scrollToNextItem(millis: Long)

    fun showProgress()

    fun showHint(hint: String?)

    fun log(message: String?)

    fun showValidationWarning(key: String?, message: Int)

    fun syncQuestionList()

    fun showSaveDialog()

    fun closeScreen()

    fun showSnackbar(message: String?)

    fun showPrompt(prompt: String?)

    fun scrollToPreviousItem(millis: Long)

    fun scrollToPreviousNow()

    fun hideProgress()
}
