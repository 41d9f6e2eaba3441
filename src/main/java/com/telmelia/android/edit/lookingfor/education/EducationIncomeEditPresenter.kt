/*
 * Backs an edit screen for education, occupation and income preferences. It loads income option
 * lists and a degree list from local repositories, shows the current selections on the view, and
 * writes the user's choices into the component returned by createComponent(). Income is kept in a
 * FormState holder as an Rs pair and a Dollar pair of bounds, each bound with a value and a label,
 * and all four bounds are packed into a single P_INCOME field. On refresh, education ids 2000 and
 * 1000 are expanded into single degree ids and the form map is sent through saveDppProfile. The
 * save result comes back to onSuccess or onError. loadSection must run before any dialog or
 * education expansion, because it fills the FormState lists those paths read.
 */
package com.telmelia.android.edit.lookingfor.education

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.ui.TitleSpinner
import com.telmelia.android.utils.Logger2
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Implements TemplateCallback so that the saveDppProfile call in submitEducationForm reports back
 * to onSuccess and onError on this same instance.
 */
class EducationIncomeEditPresenter(
    private val retrofitEditProfileApiManager: EditProfileRepository,
    private var sharedPrefencesManager: UserSessionStore,
    private val resourceResolver: StringResolver,
    private val editRegistrationUtils: FieldValidator,
    private val searchFormDbRepository: SearchFilterRepository,
    private val telmeliaDBRepository: LookupRepository
) : LookingForEducationPresenter(), EditProfileService2.TemplateCallback {

    /**
     * The one mutable holder for the income selection and the option lists; it is assigned only
     * here and afterwards changed through its setters.
     */
    private var formState = FormState()
    /**
     * A plain getter and setter holder. The strings start empty, but the setters accept null, and
     * a null prints as the text null in the string templates that build P_INCOME.
     */
    class FormState {
        // minIncomeValue, minIncomeLabel and their max counterparts hold the Rs bounds, and they
        // are written by onIncomeRsRangeChanged and the Rs label callbacks.
        private var minIncomeValue: String? = ""
        private var minIncomeLabel: String? = ""
        private var maxIncomeValue: String? = ""
        private var maxIncomeLabel: String? = ""
        // minIncomeRange, minIncomeText and their max counterparts hold the Dollar bounds, and
        // they are written by onIncomeDollarRangeChanged and the Dollar text callbacks.
        private var minIncomeRange: String? = ""
        private var minIncomeText: String? = ""
        private var maxIncomeRange: String? = ""
        private var maxIncomeText: String? = ""
        // These four lists are filled by loadIncomeOptions and stay null until loadSection runs.
        private var minAnnualIncomes: List<SearchIncome>? = null
        private var maxAnnualIncomes: List<SearchIncome>? = null
        private var minMonthlyIncomes: List<SearchIncome>? = null
        private var maxMonthlyIncomes: List<SearchIncome>? = null
        // Holds the degree list from getDegreeListNew. educationIdsByLevel dereferences it with
        // !!, so it must be loaded before any education value is normalized.
        private var educationList: List<Education>? = null


        constructor() {}

        fun getMinIncomeValue(): String? {
            return minIncomeValue
        }

        fun setMinIncomeValue(minIncome: String?) {
            this.minIncomeValue = minIncome
        }

        fun getMinIncomeLabel(): String? {
            return minIncomeLabel
        }

        fun setMinIncomeLabel(minIncome: String?) {
            this.minIncomeLabel = minIncome
        }

        fun getMaxIncomeValue(): String? {
            return maxIncomeValue
        }

        fun setMaxIncomeValue(maxIncome: String?) {
            this.maxIncomeValue = maxIncome
        }

        fun getMaxIncomeLabel(): String? {
            return maxIncomeLabel
        }

        fun setMaxIncomeLabel(maxIncome: String?) {
            this.maxIncomeLabel = maxIncome
        }

        fun getMinIncomeRange(): String? {
            return minIncomeRange
        }

        fun setMinIncomeRange(minIncomeRange: String?) {
            this.minIncomeRange = minIncomeRange
        }

        fun getMinIncomeText(): String? {
            return minIncomeText
        }

        fun setMinIncomeText(minIncomeText: String?) {
            this.minIncomeText = minIncomeText
        }

        fun getMaxIncomeRange(): String? {
            return maxIncomeRange
        }

        fun setMaxIncomeRange(maxIncomeRange: String?) {
            this.maxIncomeRange = maxIncomeRange
        }

        fun getMaxIncomeText(): String? {
            return maxIncomeText
        }

        fun setMaxIncomeText(maxIncomeText: String?) {
            this.maxIncomeText = maxIncomeText
        }

        fun getMinAnnualIncomes(): List<SearchIncome>? {
            return minAnnualIncomes
        }

        fun setMinAnnualIncomes(minAnnualIncomes: List<SearchIncome>?) {
            this.minAnnualIncomes = minAnnualIncomes
        }

        fun getMaxAnnualIncomes(): List<SearchIncome>? {
            return maxAnnualIncomes
        }

        fun setMaxAnnualIncomes(maxAnnualIncomes: List<SearchIncome>?) {
            this.maxAnnualIncomes = maxAnnualIncomes
        }

        fun getMinMonthlyIncomes(): List<SearchIncome>? {
            return minMonthlyIncomes
        }

        fun setMinMonthlyIncomes(minMonthlyIncomes: List<SearchIncome>?) {
            this.minMonthlyIncomes = minMonthlyIncomes
        }

        fun getMaxMonthlyIncomes(): List<SearchIncome>? {
            return maxMonthlyIncomes
        }

        fun setMaxMonthlyIncomes(maxMonthlyIncomes: List<SearchIncome>?) {
            this.maxMonthlyIncomes = maxMonthlyIncomes
        }

        fun getEducationList(): List<Education>? {
            return educationList
        }

        fun setEducationList(educationList: List<Education>?) {
            this.educationList = educationList
        }
    }

    // 2000 and 1000 stand for every PG or UG degree; expands them to the single degree ids
    private fun educationIdsByLevel(level: String): String {
        val ids = StringBuilder()
        // levelName picks the education type to match: PG for ALL_MASTER and UG for ALL_BACHELOR.
        var levelName = ""
        if (level.equals(Education.ALL_MASTER.toString(), ignoreCase = true))
            levelName = "PG"
        if (level.equals(Education.ALL_BACHELOR.toString(), ignoreCase = true))
            levelName = "UG"
        // Collects every degree of that type except the two group entries, comma-joined in list
        // order. For example, PG degrees with values 21 and 22 give "21,22".
        for (education in formState.getEducationList()!!) {
            if (education.type != null && education.type.equals(
                    levelName,
                    ignoreCase = true
                ) && education.value != Education.ALL_MASTER && education.value != Education.ALL_BACHELOR
            )
                if (ids.length > 0) {
                    ids.append(",").append(education.value)
                } else {
                    ids.append(education.value)
                }
        }
        return ids.toString()
    }

    /**
     * Replaces each 2000 or 1000 in a comma list with the degree ids of its level, then drops
     * repeats and keeps the first-seen order. For example, "2000,21,5" with PG degrees 21 and 22
     * expands to "21,22,21,5" and returns "21,22,5". A null or empty input returns an empty
     * string.
     */
    private fun normalizeEducationValues(pEducation: String?): String {
        val builder = StringBuilder()
        if (CommonUtils.isNotEmpty(pEducation)) {
            val educationValues = pEducation?.split(",".toRegex())
            if (educationValues != null) {
                for (value in educationValues) {
                    if (value.equals(2000.toString(), ignoreCase = true)
                        || value.equals(1000.toString(), ignoreCase = true)
                    ) {
                        if (builder.length > 0) {
                            builder.append(",")
                        }
                        builder.append(educationIdsByLevel(value))
                    } else {
                        if (builder.length > 0) {
                            builder.append(",")
                        }
                        builder.append(value)
                    }
                }
            }
        }
        // The second pass works on the fully expanded list, so ids produced by expansion are
        // deduplicated against ids that were listed explicitly.
        val educationList = builder.toString().split(",".toRegex())
        builder.setLength(0)
        val seen = mutableSetOf<String>()
        for (value in educationList) {
            if (seen.add(value)) {
                if (builder.length > 0) {
                    builder.append(",")
                }
                builder.append(value)
            }
        }
        return builder.toString()
    }

    /**
     * Value order is min Rs, max Rs, min Dollar, max Dollar, and restoreIncomeFromPrefs reads the
     * value back by index 0 to 3 in that order.
     */
    private fun buildIncomeFieldValue(): FieldValue {
        return FieldValue(buildIncomeValuesString(), buildIncomeLabelsString())
    }

    private fun buildIncomeValuesString(): String {
        return "${formState.getMinIncomeValue()},${formState.getMaxIncomeValue()},${formState.getMinIncomeRange()},${formState.getMaxIncomeRange()}"
    }

    /**
     * Builds "minLabel to maxLabel,minText to maxText". For example, Rs labels "1 Lakh" and "5
     * Lakh" give "1 Lakh to 5 Lakh" before the comma.
     */
    private fun buildIncomeLabelsString(): String {
        return "${formState.getMinIncomeLabel()}${rangeConnector(formState.getMaxIncomeLabel())}${formState.getMaxIncomeLabel()},${formState.getMinIncomeText()}${rangeConnector(formState.getMaxIncomeText())}${formState.getMaxIncomeText()}"
    }

    /**
     * Drops the " to " joiner only when the max label contains "above", and the check is
     * case-sensitive. An empty or null max still gets " to ".
     */
    private fun rangeConnector(maxValue: String?): String {
        return if (TextUtils.isEmpty(maxValue)) " to " else if (maxValue!!.contains("above")) "" else " to "
    }

    /**
     * Builds the preselected ids for the occupation dialog. Employed-in values come first, each
     * mapped through EmployedIn.getValidId, followed by the raw occupation-group values. A field
     * whose value is DM, in any case, is skipped. For example, employed-in "a,b" and grouping
     * "g1,g2" give getValidId(a), getValidId(b), g1, g2. The result is empty when neither field
     * contributes.
     */
    private fun getSelectedOccupationIds(): Array<String> {
        val workWithGroup = getItemByKey("P_OCCUPATION_GROUPING")
        val employedInValue = getItemByKey("P_EMPLOYED_IN")
        val workBuilder = StringBuilder()
        if (employedInValue?.value != null && !employedInValue.value!!.equals("DM", ignoreCase = true)) {
            val employedInId = StringBuilder()
            for (i in employedInValue.value!!.split(",".toRegex())) {
                val empId = EmployedIn.getValidId(i)
                if (TextUtils.isEmpty(employedInId.toString())) {
                    employedInId.append(empId)
                } else {
                    employedInId.append(",").append(empId)
                }
            }
            workBuilder.append(employedInId.toString())
        }
        if (workWithGroup?.value != null && !workWithGroup.value!!
                .equals("DM", ignoreCase = true)) {
            workBuilder.append(if (workBuilder.length > 0) "," else "")
            workBuilder.append(workWithGroup.value)
        }
        return if (TextUtils.isEmpty(
                workBuilder.toString()
            )
        ) {
            emptyArray()
        } else workBuilder.toString().split(",".toRegex()).toTypedArray()
    }

    /**
     * Stores the chosen entries and their raw values as options, dropping any nulls from
     * toValueArray, then redraws the education text and its suggestion entry.
     */
    private fun saveEducationSelection(fieldValues: List<FieldValue>?) {
        createComponent().setFieldValues("P_EDUCATION", fieldValues)
        createComponent().putValueOptions("P_EDUCATION", toValueArray(fieldValues).filterNotNull().toTypedArray())
        refreshEducationView()
    }

    /**
     * Splits one mixed selection from the occupation dialog by groupName. Entries in group
     * "Employed In" go to P_EMPLOYED_IN and every other entry goes to P_OCCUPATION_GROUPING. which
     * is read at the same index as fieldValues, so each entry's index follows it into the matching
     * option array. which must therefore be at least as long as fieldValues, and a null entry in
     * fieldValues throws at the !!.
     */
    private fun saveEmployedInSelection(which: Array<Int>?, fieldValues: List<FieldValue>?) {
        val employedInValues = ArrayList<FieldValue>()
        val occupationValues = ArrayList<FieldValue>()
        val employedInOptions = ArrayList<Int>()
        val occupationOptions = ArrayList<Int>()
        if (fieldValues != null) {
            for (i in fieldValues.indices) {
                val fieldValue = fieldValues[i]!!
                if (fieldValue.groupName.equals("Employed In", ignoreCase = true)) {
                    employedInValues.add(fieldValue)
                    which?.let {
                        val key = it[i]
                        if (key != null) employedInOptions.add(
                            key
                        )
                    }
                } else {
                    occupationValues.add(fieldValue)
                    which?.let {
                        val key = it[i]
                        if (key != null) occupationOptions.add(
                            key
                        )
                    }
                }
            }
        }
        createComponent().setFieldValues("P_EMPLOYED_IN", employedInValues)
        createComponent().setFieldValues("P_OCCUPATION_GROUPING", occupationValues)
        createComponent().putOptionArray("P_EMPLOYED_IN", employedInOptions.toTypedArray())
        createComponent().putOptionArray(
            "P_OCCUPATION_GROUPING",
            occupationOptions.toTypedArray()
        )
        // The shown text joins the employed-in text and the occupation text with a comma, or uses
        // whichever one is non-empty on its own.
        var employedInDisplay: String? = createComponent().getDisplayValue("P_EMPLOYED_IN") ?: ""
        val occupationDisplay: String? = createComponent().getDisplayValue("P_OCCUPATION_GROUPING")
        if (TextUtils.isEmpty(employedInDisplay))
            employedInDisplay = ""
        if (!TextUtils.isEmpty(occupationDisplay)) {
            employedInDisplay = if (TextUtils.isEmpty(employedInDisplay))
                occupationDisplay
            else
                "${employedInDisplay},${occupationDisplay}"
        }
        view?.setOccupation(getPlusMoreText(employedInDisplay))
    }

    /**
     * Fetches the min and max option lists for both currencies and passes in the current
     * selection. The second flag separates the lists stored as annual from those stored as
     * monthly.
     */
    private fun loadIncomeOptions() {
        formState.setMinAnnualIncomes(searchFormDbRepository.getAnnualIncome(true, true, formState.getMinIncomeValue()))
        val annualIncomes = searchFormDbRepository.getAnnualIncome(false, true, formState.getMaxIncomeValue())!!
        // The max lists drop their first entry through subList(1, size). This needs a non-null,
        // non-empty result, since the !! above throws on null.
        formState.setMaxAnnualIncomes(annualIncomes.subList(1, annualIncomes.size))
        formState.setMinMonthlyIncomes(searchFormDbRepository.getAnnualIncome(true, false, formState.getMinIncomeRange()))
        val monthlyIncomes = searchFormDbRepository.getAnnualIncome(false, false, formState.getMaxIncomeRange())!!
        formState.setMaxMonthlyIncomes(monthlyIncomes.subList(1, monthlyIncomes.size))
        formState.setEducationList(telmeliaDBRepository.getDegreeListNew())
    }

    /**
     * Mutates the given map in place and returns the same instance. A map without P_EDUCATION
     * passes through unchanged.
     */
    private fun normalizeEducationInMap(map: MutableMap<String?, String?>): Map<String?, String?> {
        if (map.containsKey("P_EDUCATION"))
            map["P_EDUCATION"] = normalizeEducationValues(map["P_EDUCATION"])
        return map
    }

    /**
     * Routes dialog results: which 13 saves education, 14 saves employed-in and occupation, and
     * any other id is ignored. A null values list saves nothing. The method returns false on every
     * path.
     */
    override fun onMultiSelection(which: Int, keys: Array<Int>?, values: List<FieldValue>?): Boolean {
        if (keys != null && keys.size < 0 || values == null)
            return false
        when (which) {
            13 -> saveEducationSelection(values)
            14 -> saveEmployedInSelection(keys, values)
        }
        return false
    }

    /**
     * Updates the education text, then re-sends the raw P_EDUCATION value as the EDUCATION
     * suggestion entry.
     */
    private fun refreshEducationView() {
        val educationDisplay = createComponent().getDisplayValue("P_EDUCATION")
        val educationView = view
        educationView?.setHighestEducation(getPlusMoreText(educationDisplay))
        refreshSummaryField("EDUCATION", "P_EDUCATION")
    }

    /**
     * For EDUCATION it sends the raw value of key. For INCOME it ignores key and sends the Rs
     * labels and Dollar texts joined by colons, for example "1 Lakh:5 Lakh:1000:5000". Any other
     * category sends null.
     */
    private fun refreshSummaryField(category: String, key: String) {
        var summaryValue: String? = null
        if ("EDUCATION".equals(category, ignoreCase = true)) {
            summaryValue = createComponent().getValue(key)
        } else if ("INCOME".equals(category, ignoreCase = true)) {
            summaryValue = "${formState.getMinIncomeLabel()}:${formState.getMaxIncomeLabel()}:${formState.getMinIncomeText()}:${formState.getMaxIncomeText()}"
        }
        view?.addSuggestionValue(category, summaryValue)
    }

    private fun refreshIncomeFields() {
        view?.setIncomeRsMin(formState.getMinIncomeValue())
        view?.setIncomeRsMax(formState.getMaxIncomeValue())
        view!!.setIncomeDollarMin(formState.getMinIncomeRange())
        view?.setIncomeDollarMax(formState.getMaxIncomeRange())
    }

    /**
     * Reads P_INCOME in the layout written by buildIncomeValuesString. A non-null value needs at
     * least four comma parts or the indexing throws. A null value sets the min Rs value to null
     * and leaves the other three bounds unchanged.
     */
    private fun restoreIncomeFromPrefs() {
        val incomeValue = createComponent().getValue("P_INCOME")
        formState.setMinIncomeValue(incomeValue?.split(",".toRegex())?.get(0))
        if (incomeValue != null) {
            formState.setMaxIncomeValue(incomeValue.split(",".toRegex())[1])
            formState.setMinIncomeRange(incomeValue.split(",".toRegex())[2])
            formState.setMaxIncomeRange(incomeValue.split(",".toRegex())[3])
        }
    }

    /**
     * When isEnabled() returns false, it shows the connectivity message and stops. With pending
     * changes, it sends the form map with education normalized, and the result arrives in
     * onSuccess or onError. With no changes, it leaves edit mode.
     */
    override fun refresh() {
        if (!editRegistrationUtils.isEnabled()) {
            view?.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
            return
        }
        if (createComponent().hasChanges) {
            if (canSave()) {
                val formValues: MutableMap<String?, String?> = createComponent().toValueMap()
                val normalizedValues = normalizeEducationInMap(formValues)
                submitEducationForm(normalizedValues, "")
                // Save is enabled here from isAllowEmpty, while onSuccess later sets it from
                // isRequired.
                view?.setSaveEnabled(isAllowEmpty())
            }
        } else {
            view?.showEditValues(false, null)
            Logger2.log("Saved")
        }
    }

    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        // Restoring must come before loadIncomeOptions, which passes the restored values to the
        // queries. Both must finish before the view calls below read formState.
        restoreIncomeFromPrefs()
        loadIncomeOptions()
        val viewRef = view
        viewRef?.setIncomeRsRanges(formState.getMinAnnualIncomes(), formState.getMaxAnnualIncomes())
        viewRef?.setIncomeDollarRanges(formState.getMinMonthlyIncomes(), formState.getMaxMonthlyIncomes())
        refreshIncomeFields()
        viewRef?.setHighestEducation(getPlusMoreText(createComponent().getDisplayText("P_EDUCATION")))
        val employedInDisplay: String = createComponent().getDisplayValue("P_EMPLOYED_IN") ?: ""
        val occupationDisplay: String? = createComponent().getDisplayValue("P_OCCUPATION_GROUPING")
        // Uses the same comma join of employed-in and occupation text as saveEmployedInSelection.
        var displayText: String? = if (TextUtils.isEmpty(employedInDisplay)) "" else employedInDisplay
        if (!TextUtils.isEmpty(occupationDisplay))
            displayText = if (TextUtils.isEmpty(displayText)) occupationDisplay else "${displayText},${occupationDisplay}"
        viewRef?.setOccupation(getPlusMoreText(displayText))
        // Publishes both summary entries only after income and education state are loaded.
        refreshSummaryField("EDUCATION", "P_EDUCATION")
        refreshSummaryField("INCOME", "P_INCOME")
    }

    /**
     * Uses the degree list loaded in loadSection, and the preselected indices come from the
     * current P_EDUCATION value.
     */
    override fun onHighestDegreeClicked() {
        val values = Education.mapToFieldValues(formState.getEducationList())
        view?.showHighestDegreeDialog(values, getSelectedIndices(values, "P_EDUCATION", true))
    }

    override fun onEducationSuggestionSelected(suggestion: DppSuggestionModel?) {
        if (suggestion != null) {
            val fieldValue = FieldValue.createField(suggestion)
            // Appends the suggestion to the existing selection rather than replacing it. The view
            // refreshes even when the suggestion is null.
            createComponent().appendValue("P_EDUCATION", fieldValue)
            createComponent().putValueOption("P_EDUCATION", getItemValueOrEmpty(fieldValue))
        }
        refreshEducationView()
    }

    /**
     * The label must read "min - max" and the value "min,max". For example, label "1 Lakh - 5
     * Lakh" with value "3,7" gives bounds (1 Lakh, 3) and (5 Lakh, 7). Key RS sets the Rs bounds
     * and DL sets the Dollar bounds. Any other key changes nothing but still refreshes the fields.
     * A null label or value, or fewer than two parts, throws.
     */
    override fun onIncomeSuggestionSelected(suggestion: DppSuggestionModel?) {
        if (suggestion != null) {
            val labels = suggestion.label!!.split(" - ".toRegex())
            val values = suggestion.value!!.split(",".toRegex())
            val minIncome = TitleSpinner.SpinnerFieldValue.mapToFieldValue(labels[0], values[0])
            val maxIncome = TitleSpinner.SpinnerFieldValue.mapToFieldValue(labels[1], values[1])
            if ("RS".equals(suggestion.key, ignoreCase = true))
                onIncomeRsRangeChanged(minIncome, maxIncome)
            else if ("DL".equals(suggestion.key, ignoreCase = true))
                onIncomeDollarRangeChanged(minIncome, maxIncome)
            refreshIncomeFields()
        }
    }

    /**
     * Updates only the Dollar half of formState, but rewrites the whole P_INCOME from all eight
     * fields, so the Rs half is carried over unchanged.
     */
    override fun onIncomeDollarRangeChanged(
        minIncome: TitleSpinner.SpinnerFieldValue,
        maxIncome: TitleSpinner.SpinnerFieldValue
    ) {
        formState.setMinIncomeRange(minIncome.value)
        formState.setMaxIncomeRange(maxIncome.value)
        formState.setMinIncomeText(minIncome.label)
        formState.setMaxIncomeText(maxIncome.label)
        createComponent().setFieldValue("P_INCOME", buildIncomeFieldValue())
        refreshSummaryField("INCOME", "P_INCOME")
    }

    /**
     * The Rs counterpart of onIncomeDollarRangeChanged; it keeps the Dollar half of P_INCOME as it
     * is.
     */
    override fun onIncomeRsRangeChanged(minIncome: TitleSpinner.SpinnerFieldValue, maxIncome: TitleSpinner.SpinnerFieldValue) {
        formState.setMinIncomeValue(minIncome.value)
        formState.setMaxIncomeValue(maxIncome.value)
        formState.setMinIncomeLabel(minIncome.label)
        formState.setMaxIncomeLabel(maxIncome.label)
        createComponent().setFieldValue("P_INCOME", buildIncomeFieldValue())
        refreshSummaryField("INCOME", "P_INCOME")
    }

    /**
     * Chains two AsyncDBUtils.execute calls. The first loads occupations for the current
     * P_OCCUPATION_GROUPING value, and its success callback loads the employed-in list. The
     * filtered lists are then shown in one dialog with the employed-in options first. A failure in
     * either step is ignored, so no dialog appears.
     */
    override fun onOccupationClicked() {
        AsyncDBUtils.execute(
            object : Callable<MutableList<RegistrationObjectItem>?> {
                override fun call(): MutableList<RegistrationObjectItem>? {
                    return searchFormDbRepository.getOccupationList(createComponent().getValue("P_OCCUPATION_GROUPING"))?.toMutableList()
                }
            },
            object : OnDbOperationCompletionListener<MutableList<RegistrationObjectItem>?> {
                override fun onDbOperationSuccess(operationId: String, occupation: MutableList<RegistrationObjectItem>?) {
                    AsyncDBUtils.execute(
                        object : Callable<MutableList<EmployedIn>?> {
                            override fun call(): MutableList<EmployedIn>? {
                                return telmeliaDBRepository.getEmployedInList()?.toMutableList()
                            }
                        },
                        object : OnDbOperationCompletionListener<MutableList<EmployedIn>?> {
                            override fun onDbOperationSuccess(operationId: String, employedInList: MutableList<EmployedIn>?) {
                                // the employed-in entry with value "6" is not offered here
                                if (employedInList != null && employedInList.size > 0) {
                                    for (i in 0 until employedInList.size) {
                                        val employedIn = employedInList[i]
                                        if (employedIn.value.equals("6", ignoreCase = true)) {
                                            // The break ends the index loop right after removing,
                                            // so only the first matching entry is removed and the
                                            // loop never reads past the shrunken list.
                                            employedInList.removeAt(i)
                                            break
                                        }
                                    }
                                }
                                // drop occupations whose label repeats an employed-in label
                                if (occupation != null && employedInList != null) {
                                    var i = 0
                                    // i advances only when nothing was removed, because removeAt
                                    // shifts the next item into position i.
                                    while (i < occupation.size) {
                                        val item = occupation[i]
                                        var deleted = false
                                        if (item != null && !TextUtils.isEmpty(item.label)) {
                                            var j = 0
                                            while (j < employedInList.size) {
                                                val employedIn = employedInList[j]
                                                if (employedIn != null && !TextUtils.isEmpty(
                                                        employedIn.label
                                                    ) && employedIn.label.equals(item.label, ignoreCase = true)
                                                ) {
                                                    val deletedItemMessage = "onOccupationClicked: deleted item: ${item.label}"
                                                    occupation.removeAt(i)
                                                    deleted = true
                                                    break
                                                }
                                                j++
                                            }
                                        }
                                        if (!deleted) {
                                            i++
                                        }
                                    }
                                }
                                val employedInOptions = EmployedIn.mapToFieldValues(employedInList, true)
                                val occupationGroup = RegistrationObjectItem.mapToFieldValueEditDpp(occupation).filterNotNull()
                                val combinedOccupationOptions: ArrayList<FieldValue> = ArrayList()
                                combinedOccupationOptions.addAll(employedInOptions)
                                combinedOccupationOptions.addAll(occupationGroup)
                                // Gives the index of the last employed-in option in the combined
                                // list, or -1 when there is none. For example, four employed-in
                                // options give 3.
                                val studentSelectedIndex =
                                    if (employedInOptions != null && employedInOptions.isNotEmpty()) employedInOptions.size - 1 else -1
                                // Preselection comes from getSelectedOccupationIds, which reads
                                // the saved component values rather than the freshly filtered
                                // lists.
                                view?.showOccupationDialog(combinedOccupationOptions, getSelectedOccupationIds(), studentSelectedIndex)
                            }

                            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
                        }
                    )
                }

                override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
            }
        )
    }

    /**
     * This and the next three callbacks change only a label or text in formState. P_INCOME is
     * rebuilt only by the range callbacks.
     */
    override fun onIncomeDollarMaxChanged(value: String?) {
        formState.setMaxIncomeText(value)
    }

    override fun onIncomeRsMaxChanged(value: String?) {
        formState.setMaxIncomeLabel(value)
    }

    override fun onIncomeDollarMinChanged(value: String?) {
        formState.setMinIncomeText(value)
    }

    override fun onIncomeRsMinChanged(value: String?) {
        formState.setMinIncomeLabel(value)
    }

    /**
     * Passes this as the callback, so the outcome is delivered to onSuccess or onError.
     */
    protected fun submitEducationForm(hashMap: Map<out String?, String?>, tag: String?) {
        retrofitEditProfileApiManager.saveDppProfile(hashMap, this, tag)
    }

    /**
     * Returns true only when nothing has changed. With pending changes it calls onEditComplete and
     * returns false.
     */
    override fun validate(): Boolean {
        if (createComponent().hasChanges) {
            view?.onEditComplete()
            return false
        } else {
            view?.showEditValues(false, null)
            return true
        }
    }

    /**
     * A message is shown on error, and the component keeps its changed flag so a later refresh sends again.
     */
    override fun onError(errorCode: Int) {
        // errorCode must be a valid index into the error_type array, or the lookup throws.
        view?.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorCode])
    }

    /**
     * Clearing the changed flag makes the next refresh or validate call take the no-changes
     * branch.
     */
    override fun onSuccess(templateData: TemplateCommonMetaData?) {
        createComponent().clearChanged()
        view?.setSaveEnabled(isRequired())
        view?.showEditValues(true, createComponent().profileItems)
    }

    /**
     * Gate checked by refresh before sending; it returns true unconditionally.
     */
    fun canSave(): Boolean {
        return true
    }

    /**
     * Single-item selections are not handled here and always return false.
     */
    override fun onItemSelected(group: Int, selectedItem: Int, item: FieldValue?): Boolean {
        return false
    }
}
