/*
 * Runs a question-by-question profile screen: it builds fields from the question keys once static
 * data is ready, records each answer on its field and tells the view to scroll or show hints,
 * prompts and validation messages. Finishing goes through saveAndClose, which either asks the view
 * for a save dialog or fetches status and closes. saveAnswers and submitLastPage only ask the view
 * to sync its list, while the actual save happens in setQuestionList. Every path ends by
 * requesting a status fetch and closing the view.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.conversationalcal.fields.Field as Field2
import com.telmelia.android.conversationalcal.fields.FieldFactory
import com.telmelia.android.conversationalcal.fields.NumericTextField
import com.telmelia.android.conversationalcal.fields.OptionField
import com.telmelia.android.conversationalcal.fields.QuestionField
import com.telmelia.android.conversationalcal.fields.TextField
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.AppUtils2

class ConversationalCalPresenterImpl(
    questionKeys: List<String>?,
    primaryPath: String?,
    secondaryPath: String?,
    staticDataRepository: StaticDataRepository,
    editProfileApiManager: EditProfileService2,
    calApiManager: ProfileVerificationListener,
    errorTypes: Array<String>
) : ConversationalCalPresenter() {

    companion object {
        const val M_BROTHER = "M_BROTHER"
        const val M_SISTER = "M_SISTER"
        const val T_BROTHER = "T_BROTHER"
        const val T_SISTER = "T_SISTER"
    }

    /**
     * Constructor values are copied into these fields only when questionKeys is non-empty;
     * otherwise they keep these defaults, and showQuestionFields then closes the screen.
     */
    private var questionKeys: List<String>? = null
    private var primaryPath: String? = ""
    private var secondaryPath: String? = ""
    private var staticDataRepository: StaticDataRepository? = null
    private var editProfileApiManager: EditProfileService2? = null
    private var calApiManager: ProfileVerificationListener? = null
    private var errorTypes: Array<String>? = null

    init {
        // Dependencies are only kept when there are questions to ask.
        if (!questionKeys.isNullOrEmpty()) {
            this.questionKeys = questionKeys
            this.primaryPath = primaryPath
            this.secondaryPath = secondaryPath
            this.staticDataRepository = staticDataRepository
            this.editProfileApiManager = editProfileApiManager
            this.calApiManager = calApiManager
            this.errorTypes = errorTypes
        }
    }

    /**
     * Used when there is nothing to save: the status request on the secondary path gets no
     * listener, so the screen closes at once without waiting for it.
     */
    private fun fetchStatusAndCloseScreen() {
        calApiManager!!.fetchStatus(UrlConfigHolder.getUrlConfig().baseUrl + secondaryPath, null)
        view.closeScreen()
    }

    /**
     * A null or empty key list closes the screen. Keys for which the factory returns null are
     * skipped, so the view may get fewer fields than there are keys, in key order.
     */
    private fun showQuestionFields() {
        if (CommonUtils.isNullOrEmpty(questionKeys)) {
            view.closeScreen()
            return
        }

        val fields = ArrayList<Field2<in Any>>()
        for (key in questionKeys!!) {
            val field = FieldFactory.createFieldByKey(key)
            if (field != null)
                fields.add(field)
        }

        view.showQuestions(fields)
    }

    /**
     * Any single non-null value counts as an answer; an empty list yields false.
     */
    private fun hasAnswers(list: List<Field2<in Any>>): Boolean {
        for (item in list) {
            if (item.value != null) return true
        }

        return false
    }

    /**
     * Only answered questions trigger the save dialog; with no answers the screen fetches status
     * and closes straight away.
     */
    override fun saveAndClose(questions: List<Field2<in Any>>) {
        if (hasAnswers(questions))
            view.showSaveDialog()
        else
            fetchStatusAndCloseScreen()
    }

    override fun saveAnswers() {
        view.syncQuestionList()
    }

    override fun discardAnswers() {
        fetchStatusAndCloseScreen()
    }

    /**
     * With no repository, or data already loaded, the fields appear at once. Otherwise the
     * progress stays visible until onStaticDataLoaded or onStaticDataFailed hides it.
     */
    override fun loadQuestions() {
        view.showProgress()
        if (staticDataRepository == null || staticDataRepository!!.isDataLoaded) {
            view.log("onCreate -> isDataLoaded: true")
            showQuestionFields()
            view.hideProgress()
        }
    }

    override fun goToNextPage() {
        view.scrollToNextNow()
    }

    override fun answerFillBlank(question: TextField?, answerText: String) {
        question!!.value = (answerText)
        view.scrollToNextItem(300)
    }

    override fun goBack() {
        view.scrollToPreviousItem(200)
    }

    override fun submitLastPage() {
        view.syncQuestionList()
    }

    override fun selectMultiOptions(question: QuestionField<in Any, in Any>, list: List<FieldValue>?) {
        question.setFieldValues(list)
    }

    override fun goToPreviousPage() {
        view.scrollToPreviousNow()
    }

    /**
     * For T_BROTHER and T_SISTER, the chosen option's index is found by reference identity (===),
     * so an option missing from the list leaves 0, the same as the first option. Index 0 shows the
     * married-sibling hint, and higher indexes show an error for brothers but a warning for
     * sisters. For example, picking the third brother option gives position 2 and
     * showValidationError(key, 2). Other keys only store the value and scroll.
     */
    override fun selectSingleAnswer(question: OptionField<in Any, in Any>, o: Any?) {
        question.value = (o)
        var optionPosition = 0
        if (T_BROTHER.equals(question.key, true)) {
            for (i in question.getOptions().indices) {
                if (question.getOptions()[i] === o) {
                    optionPosition = i
                    break
                }
            }

            if (optionPosition == 0) {
                view.showHint(M_BROTHER)
            } else if (optionPosition > 0) {
                view.showValidationError(question.key, optionPosition)
            }
            view.showPrompt(question.key)
        } else if (T_SISTER.equals(question.key, true)) {
            for (i in question.getOptions().indices) {
                if (question.getOptions()[i] === o) {
                    optionPosition = i
                    break
                }
            }

            if (optionPosition == 0) {
                view.showHint(M_SISTER)
            } else if (optionPosition > 0) {
                view.showValidationWarning(question.key, optionPosition)
            }
            view.showPrompt(question.key)
        }

        view.scrollToNextItem(300)
    }

    /**
     * Clearing the value makes hasAnswers ignore this field, and any null it writes into the save
     * map is removed there.
     */
    override fun skipQuestion(question: Field2<in Any>) {
        question.value = (null)
        view.showPrompt(question.key)
        view.scrollToNextItem(300)
    }

    override fun onStaticDataFailed() {
        view.log("onStaticDataLoadedFailure")
        view.hideProgress()
        view.closeScreen()
    }

    override fun onStaticDataLoaded() {
        view.log("onStaticDataLoadedSuccess")
        showQuestionFields()
        view.hideProgress()
    }

    override fun checkTrueFalse(question: NumericTextField?, yesOrNo: String) {
        question!!.value = (yesOrNo)
        view.scrollToNextItem(300)
    }

    /**
     * Each field writes its own entries into the map, and null values are then dropped. If nothing
     * remains, it behaves like discarding. Otherwise the profile is saved, then status is fetched
     * on the primary path, and both verified and dismissed close the screen. Every callback checks
     * isViewAttached because it may arrive after the view is gone.
     */
    override fun setQuestionList(questions: List<Field2<in Any>>) {
        val map = HashMap<String, String>()
        for (item in questions) {
            // The cast lets fields write nullable values into the map; those nulls are removed
            // right after the loop.
            item.putInto(map as MutableMap<String, String?>)
        }

        AppUtils2.removeNullValuesFromMap(map)

        if (!map.isEmpty()) {
            view.showProgress()
            editProfileApiManager!!.saveProfile(map as Map<String?, String?>, object : EditProfileService2.TemplateCallback {
                override fun onSuccess(data: TemplateCommonMetaData?) {
                    if (isViewAttached) {
                        calApiManager!!.fetchStatus(UrlConfigHolder.getUrlConfig().baseUrl + primaryPath, object :
                            ProfileVerificationListener.ScreenActionListener {
                            override fun onVerified() {
                                if (isViewAttached) {
                                    view.hideProgress()
                                    view.closeScreen()
                                }
                            }

                            override fun onDismissed() {
                                if (isViewAttached) {
                                    view.hideProgress()
                                    view.closeScreen()
                                }
                            }
                        })
                    }
                }

                override fun onError(errorIndex: Int) {
                    if (isViewAttached) {
                        view.hideProgress()
                        // errorIndex is used directly as an index into errorTypes, so it must fall
                        // within that array.
                        view.showSnackbar(errorTypes!![errorIndex])
                    }
                }
            })
        } else {
            fetchStatusAndCloseScreen()
        }
    }
}
