/*
 * Declares every action the activity forwards to its presenter. Each click or answer event, plus
 * static-data results, back, save and discard, maps to one method. The implementation answers
 * through ConversationalCalView calls such as showQuestions, scrolling and closeScreen. Questions
 * are passed as Field objects with contravariant Any type arguments.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.conversationalcal.fields.Field as Field2
import com.telmelia.android.conversationalcal.fields.NumericTextField
import com.telmelia.android.conversationalcal.fields.OptionField
import com.telmelia.android.conversationalcal.fields.QuestionField
import com.telmelia.android.conversationalcal.fields.TextField
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.BasePresenter

abstract class ConversationalCalPresenter : BasePresenter<ConversationalCalView>(ConversationalCalView::class.java) {
    abstract fun loadQuestions()

    abstract fun saveAnswers()

    abstract fun answerFillBlank(question: TextField?, answer: String)

    abstract fun skipQuestion(questionField: Field2<in Any>)

    abstract fun onStaticDataFailed()

    abstract fun goToNextPage()

    abstract fun selectSingleAnswer(questionField: OptionField<in Any, in Any>, answer: Any?)

    abstract fun selectMultiOptions(question: QuestionField<in Any, in Any>, selectedValues: List<FieldValue>?)

    abstract fun onStaticDataLoaded()

    abstract fun goBack()

    /**
     * Called with the adapter's current items when a CloseCalEvent arrives.
     */
    abstract fun saveAndClose(questions: List<Field2<in Any>>)

    abstract fun discardAnswers()

    abstract fun submitLastPage()

    abstract fun checkTrueFalse(checkFor: NumericTextField?, text: String)

    abstract fun goToPreviousPage()

    /**
     * Receives the adapter's item list whenever the view runs syncQuestionList.
     */
    abstract fun setQuestionList(questions: List<Field2<in Any>>)
}
