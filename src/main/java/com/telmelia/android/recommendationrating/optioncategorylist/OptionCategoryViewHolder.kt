/*
 * Drives one row of a recommendation-options list: a checkbox whose tag names a category, an edit
 * link, a title, and a container for inline spinners. Toggling the checkbox shows or hides the
 * edit link and title, and posts a toggle event. Tapping edit posts an event chosen by the tag,
 * and each such event carries this holder itself. List categories open a multi-select dialog,
 * while age and income build min/max spinners in the container. Every selection ends in an
 * OptionValuesHolder event with this holder and the key. The two income layouts share four stored
 * spinner values, so each update posts the rupee and dollar bounds together.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.ui.EditDppMinMaxSpinner
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Country
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Religion
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionActionHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionDividerHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionEmptyHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionFooterHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionGroupHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionHeaderHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionItemHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionSeparatorHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionTitleHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionToggleHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionValuesHolder
import com.telmelia.android.ui.MinMaxSpinner
import com.telmelia.android.ui.TitleSpinner
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2

/**
 * Handles its own clicks for the checkbox and the edit link, which init registers. Its state lives
 * in the views and in the four income spinner fields, so a recycled holder keeps them until they
 * are reset.
 */
class OptionCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Its tag holds the category string that handleEditClick and notifyCheckChanged read. The tag
     * is set only through setCheckBoxLabel.
     */
    private val improveCheckBox: AppCompatCheckBox = itemView.findViewById(R.id.cb_improve_recommendation)
    private val editView: TextView = itemView.findViewById(R.id.tv_edit)!!
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)!!
    /**
     * Receives spinner views built at runtime. It is emptied and hidden by clearContainer, and
     * shown again whenever a spinner is added.
     */
    private val containerView: RelativeLayout = itemView.findViewById(R.id.rlView)!!

    /**
     * The last-known income bounds, with rupee and dollar held separately. They let an update from
     * one currency's spinner be posted together with the other currency's current values.
     */
    private var minRsSpinnerValue: TitleSpinner.SpinnerFieldValue? = null
    private var maxRsSpinnerValue: TitleSpinner.SpinnerFieldValue? = null
    private var minDollarSpinnerValue: TitleSpinner.SpinnerFieldValue? = null
    private var maxDollarSpinnerValue: TitleSpinner.SpinnerFieldValue? = null

    init {
        improveCheckBox.setOnClickListener(this)
        editView.setOnClickListener(this)
    }

    /**
     * An invalid title leaves whatever text the view already had, which in a recycled holder is
     * the previous row's title.
     */
    fun setTitleText(title: String?) {
        if (CommonUtils.isValidString(title)) {
            titleView.text = title
        }
    }

    /**
     * Label and tag are set together, so an invalid label also leaves the old tag in place. That
     * old tag then decides which event the edit link posts.
     */
    fun setCheckBoxLabel(label: String?, checkBoxTag: String?) {
        if (CommonUtils.isValidString(label)) {
            improveCheckBox.text = label
            improveCheckBox.tag = checkBoxTag
        }
    }

    /**
     * For binding from outside. Unlike a user tap in onClick, unchecking here neither clears the
     * container nor posts a toggle event.
     */
    fun setCheckedState(checked: Boolean) {
        improveCheckBox.isChecked = checked
        if (checked) {
            showEditView()
            showTitleView()
        } else {
            hideEditView()
            hideTitleView()
        }
    }

    /**
     * Replaces the container contents with an age min/max spinner and posts the chosen bounds
     * under key.
     */
    fun setAgeList(ages: List<com.telmelia.android.models.SearchAge?>?, minAge: String, maxAge: String, key: String?) {
        Logger2.info("testdev", "setAgeList")
        populateAgeLayout(ages, minAge, maxAge, key)
    }

    /**
     * Despite the set prefix, this opens a dialog right away. selectedValues preselects entries,
     * and each selection change posts the chosen items under key. The five list methods below work
     * the same way, differing only in the title and the mapper used.
     */
    fun setMaritalStatusList(items: List<StaticData>?, selectedValues: Array<String>, key: String?) {
        val title = containerView.context.getString(R.string.marital_status)
        showSelectionDialog(title, StaticData.mapToFieldValues(items), selectedValues, true, object : SelectionCallback {
            override fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>) {
                submitFieldValues(selectedItems, key)
            }
        })
    }

    fun setCasteList(items: List<RegistrationObjectItem>?, selectedValues: Array<String>, key: String?) {
        val title = containerView.context.getString(R.string.caste)

        showSelectionDialog(title, RegistrationObjectItem.mapToFieldValue(items), selectedValues, true, object : SelectionCallback {
            override fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>) {
                submitFieldValues(selectedItems, key)
            }
        })
    }

    fun setReligionList(items: List<Religion>?, selectedValues: Array<String>, key: String?) {
        val title = containerView.context.getString(R.string.religion)
        showSelectionDialog(title, Religion.mapToFieldValues(items), selectedValues, true, object : SelectionCallback {
            override fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>) {
                submitFieldValues(selectedItems, key)
            }
        })
    }

    fun setMotherTongueList(items: List<MotherTongue>?, selectedIds: Array<String>, key: String?) {
        val title = containerView.context.getString(R.string.mother_tongue)
        showSelectionDialog(title, MotherTongue.mapToFieldValues(items), selectedIds, true, object : SelectionCallback {
            override fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>) {
                submitFieldValues(selectedItems, key)
            }
        })
    }

    fun setCityList(items: List<RegistrationObjectItem>?, selectedValues: Array<String>, key: String?) {
        val title = containerView.context.getString(R.string.city)
        showSelectionDialog(title, RegistrationObjectItem.mapToFieldValue(items), selectedValues, true, object : SelectionCallback {
            override fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>) {
                submitFieldValues(selectedItems, key)
            }
        })
    }

    fun setCountryList(items: List<Country>?, selectedValues: Array<String>, key: String?) {
        val title = containerView.context.getString(R.string.country)
        showSelectionDialog(title, Country.mapToFieldValues(items), selectedValues, true, object : SelectionCallback {
            override fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>) {
                submitFieldValues(selectedItems, key)
            }
        })
    }

    /**
     * Builds the rupee income spinner. The dollar values passed in are stored so rupee updates can
     * include them. Must run before setIncomeDollarValues, because it clears the container and the
     * dollar spinner positions itself relative to the rupee one.
     */
    fun setIncomeRsValues(minIncomes: List<SearchIncome>?, maxIncomes: List<SearchIncome>?, minRSValue: String, maxRsValues: String,
                          minSpinnerValueDollar: TitleSpinner.SpinnerFieldValue, maxSpinnerValueDollar: TitleSpinner.SpinnerFieldValue, key: String?) {

        populateIncomeRsLayout(minIncomes, maxIncomes, minRSValue, maxRsValues, minSpinnerValueDollar, maxSpinnerValueDollar, key)
    }

    /**
     * Adds the dollar income spinner beneath the rupee spinner without clearing the container. The
     * rupee values passed in are stored so dollar updates can include them.
     */
    fun setIncomeDollarValues(minIncomes: List<SearchIncome>?, maxIncomes: List<SearchIncome>?, minDollarValue: String, maxDollarValues: String,
                              minSpinnerValueRs: TitleSpinner.SpinnerFieldValue, maxSpinnerValueRs: TitleSpinner.SpinnerFieldValue, key: String?) {

        populateIncomeDollarLayout(minIncomes, maxIncomes, minDollarValue, maxDollarValues, minSpinnerValueRs, maxSpinnerValueRs, key)
    }

    /**
     * isChecked already reflects the new state when the click listener runs, so the branch follows
     * the value the user just set.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.cb_improve_recommendation -> {
                if (improveCheckBox.isChecked) {
                    showEditView()
                    showTitleView()
                } else {
                    hideTitleView()
                    hideEditView()
                    // Unchecking drops any age or income spinners, but the stored income fields
                    // keep their values.
                    clearContainer()
                }
                // Posted after the views update, with the current tag and checked state, so the
                // receiver sees the final state.
                notifyCheckChanged()
            }
            R.id.tv_edit -> handleEditClick()
            else -> {
            }
        }
    }

    /**
     * Posts an OptionEmptyHolder first, then one event specific to the tag. For example, tag
     * "CITY_RES" goes to openCity and posts an OptionFooterHolder. An unknown tag posts only the
     * first event.
     */
    private fun handleEditClick() {

        JS.getInstance().eventBus.postEvent(OptionEmptyHolder())

        // Read from the checkbox tag set in setCheckBoxLabel, so the edit link and the checkbox
        // always refer to the same category.
        val tag = improveCheckBox.tag.toString()

        when (tag) {
            "INCOME" -> openIncome()
            "CASTE" -> openCaste()
            "MSTATUS" -> openMaritalStatus()
            "MTONGUE" -> openMotherTongue()
            "CITY", "CITY_RES" -> openCity()
            "COUNTRY", "COUNTRY_RES" -> openCountry()
            "RELIGION" -> openReligion()
            "AGE" -> openAge()
            else -> {
            }
        }
    }

    /**
     * Each open method posts a different event type wrapping this holder. The tag-to-type pairing
     * in handleEditClick is the only link between a category and its event.
     */
    private fun openAge() {
        JS.getInstance().eventBus.postEvent(OptionHeaderHolder(this))
    }

    private fun openMotherTongue() {
        JS.getInstance().eventBus.postEvent(OptionSeparatorHolder(this))
    }

    private fun openMaritalStatus() {
        JS.getInstance().eventBus.postEvent(OptionGroupHolder(this))
    }

    private fun openIncome() {
        JS.getInstance().eventBus.postEvent(OptionTitleHolder(this))
    }

    private fun openCaste() {
        JS.getInstance().eventBus.postEvent(OptionItemHolder(this))

    }

    private fun openCity() {
        JS.getInstance().eventBus.postEvent(OptionFooterHolder(this))
    }

    private fun openCountry() {
        JS.getInstance().eventBus.postEvent(OptionDividerHolder(this))
    }

    private fun openReligion() {
        JS.getInstance().eventBus.postEvent(OptionActionHolder(this))
    }

    /**
     * Converts using the container's context, so it only works while the holder's views exist.
     */
    private fun dpToPixels(value: Int): Int {
        return AppUtils.dpToPx(containerView.context, value)
    }

    private fun notifyCheckChanged() {
        JS.getInstance().eventBus.postEvent(OptionToggleHolder(this, improveCheckBox.tag.toString(), improveCheckBox.isChecked))
    }

    private fun hideEditView() {
        editView.visibility = View.GONE
    }

    private fun showEditView() {
        editView.visibility = View.VISIBLE
    }

    private fun showTitleView() {
        titleView.visibility = View.VISIBLE
    }

    private fun hideTitleView() {
        titleView.visibility = View.GONE
    }

    /**
     * The common exit for dialog and spinner results. Every selection reaches listeners as an
     * OptionValuesHolder event carrying this holder, the key and the values.
     */
    private fun submitFieldValues(list: List<FieldValue>?, key: String?) {
        JS.getInstance().eventBus.postEvent(OptionValuesHolder(this, key, list))
    }

    /**
     * Wraps ListDialog with fixed colours, the texts OK and Cancel, and start-aligned title
     * gravity. All six callers pass keyBackDismiss as true.
     */
    private fun showSelectionDialog(title: String, items: List<FieldValue?>?, selectedValues: Array<String>,
                                    keyBackDismiss: Boolean, callback: SelectionCallback?) {
        val context = containerView.context
        ListDialog.Builder(context)
                .setTitle(title)
                .setItems(items as List<FieldValue>?)
                .setMultiSelectCallback(object : ListDialog.MultiSelectListener<FieldValue> {
                    // Forwards every multi-select change to the caller's callback, together with
                    // the chosen indices and items, and returns false to the dialog.
                    override fun onSelection(dialog: ListDialog, integers: Array<Int>, list: List<FieldValue>): Boolean {
                        callback?.onSelected(integers, list)
                        return false
                    }
                })
                .setPositiveCallback(object : ListDialog.ButtonClickListener {
                    // The positive button closes through dismissDialog, while the alternate
                    // positive and cancel handlers below call dismiss.
                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismissDialog()
                    }
                })
                .applyIds(*selectedValues)
                .setIconSizeRes(R.color.color_font_title)
                .setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setSubtitleColorRes(R.color.color_font_subtitle)
                .setNeutralColorResAlt(R.color.colorPrimary)
                .setNeutralColorRes(R.color.colorAccent)
                .setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismiss()
                    }
                })
                .setPositiveText("OK")
                .setAutoDismissFlag(true)
                .setKeyBackDismiss(keyBackDismiss)
                .setAutoDismiss(false)
                .setNeutralTextValue("Cancel")
                .setCancelCallback(object : ListDialog.ButtonClickListener {
                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismiss()
                    }
                })
                .setTitleGravity(DialogGravity.START)
                .show()
    }


    /**
     * The dollar values passed in are stored before anything else. This way the first rupee update
     * already carries all four bounds.
     */
    private fun populateIncomeRsLayout(minIncomes: List<SearchIncome>?, maxIncomes: List<SearchIncome>?, minRSValue: String, maxRsValue: String,
                                       minSpinnerValueDollar: TitleSpinner.SpinnerFieldValue,
                                       maxSpinnerValueDollar: TitleSpinner.SpinnerFieldValue, key: String?) {

        this.minDollarSpinnerValue = minSpinnerValueDollar
        this.maxDollarSpinnerValue = maxSpinnerValueDollar

        // Starts from an empty container, so re-binding never stacks a second rupee spinner. It
        // also removes any dollar spinner already there.
        clearContainer()

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPixels(8), dpToPixels(6), dpToPixels(8), dpToPixels(8))

        val minMaxSpinner = EditDppMinMaxSpinner(containerView.context)
        minMaxSpinner.layoutParams = layoutParams
        // Fixed id that populateIncomeDollarLayout's BELOW rule refers to. Changing it here means
        // changing it there too.
        minMaxSpinner.id = 23
        minMaxSpinner.orientation = LinearLayout.HORIZONTAL
        minMaxSpinner.setSpinnerSpacing(AppUtils.dpToPx(containerView.context, 16))
        minMaxSpinner.setMaxSpinnerTitle(containerView.context.getString(R.string.max_income_rs))
        minMaxSpinner.setMinSpinnerTitle(containerView.context.getString(R.string.min_income_rs))

        // Min and max lists are mapped separately, so the two spinners may offer different
        // options.
        minMaxSpinner.setSpinnerListsWithIndex(SearchIncome.mapToSpinnerFieldValue(minIncomes), SearchIncome.mapToSpinnerFieldValue(maxIncomes), R.color.white)

        minMaxSpinner.setMinSpinnerValue(minRSValue)
        minMaxSpinner.setMaxSpinnerValue(maxRsValue)

        containerView.addView(minMaxSpinner)
        containerView.visibility = View.VISIBLE
        // Registered after the initial values are set and the view is added.
        minMaxSpinner.setMinMaxUpdateListener(object : EditDppMinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {
                this@OptionCategoryViewHolder.minRsSpinnerValue = minValue
                this@OptionCategoryViewHolder.maxRsSpinnerValue = maxValue

                val spinnerFieldValues = ArrayList<TitleSpinner.SpinnerFieldValue>()
                spinnerFieldValues.add(minValue)
                spinnerFieldValues.add(maxValue)

                // Posts in the order rupee min, rupee max, dollar min, dollar max. If both dollar
                // values were null the list would hold only the two rupee entries.
                if(minDollarSpinnerValue != null) spinnerFieldValues.add(minDollarSpinnerValue!!)
                if(maxDollarSpinnerValue != null) spinnerFieldValues.add(maxDollarSpinnerValue!!)

                submitSpinnerValues(spinnerFieldValues, key)
            }
        })
    }

    /**
     * Does not call clearContainer, so it relies on the rupee spinner being present. Calling it
     * twice stacks a second dollar spinner.
     */
    private fun populateIncomeDollarLayout(minIncomes: List<SearchIncome>?, maxIncomes: List<SearchIncome>?, minDollarValue: String,
                                           maxDollarValue: String, minSpinnerValueRs: TitleSpinner.SpinnerFieldValue,
                                           maxSpinnerValueRs: TitleSpinner.SpinnerFieldValue, key: String?) {
        // The stored rupee values are replaced by the ones passed in. Any rupee update recorded
        // since then is dropped from later dollar posts.
        this.minRsSpinnerValue = minSpinnerValueRs
        this.maxRsSpinnerValue = maxSpinnerValueRs

        // The margins are 0 dp left and right, 32 dp above and 16 dp below, measured from the
        // spinner it sits under.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPixels(0), dpToPixels(32), dpToPixels(0), dpToPixels(16))
        // placed below the rupee income spinner, which has id 23
        layoutParams.addRule(RelativeLayout.BELOW, 23)

        val minMaxSpinner = EditDppMinMaxSpinner(containerView.context)
        minMaxSpinner.layoutParams = layoutParams
        minMaxSpinner.orientation = LinearLayout.HORIZONTAL
        minMaxSpinner.setSpinnerSpacing(AppUtils.dpToPx(containerView.context, 16))
        minMaxSpinner.setMaxSpinnerTitle(containerView.context.getString(R.string.max_income_dollar))
        minMaxSpinner.setMinSpinnerTitle(containerView.context.getString(R.string.min_income_dollar))

        minMaxSpinner.setSpinnerListsWithIndex(SearchIncome.mapToSpinnerFieldValue(minIncomes), SearchIncome.mapToSpinnerFieldValue(maxIncomes), R.color.white)

        minMaxSpinner.setMinSpinnerValue(minDollarValue)
        minMaxSpinner.setMaxSpinnerValue(maxDollarValue)

        containerView.addView(minMaxSpinner)
        containerView.visibility = View.VISIBLE
        // Records the new dollar bounds for the rupee callback. It keeps the same four-slot order,
        // rupee min, rupee max, dollar min, dollar max, so a receiver reads both currencies from
        // fixed positions.
        minMaxSpinner.setMinMaxUpdateListener(object : EditDppMinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {

                this@OptionCategoryViewHolder.minDollarSpinnerValue = minValue
                this@OptionCategoryViewHolder.maxDollarSpinnerValue = maxValue

                val spinnerFieldValues = ArrayList<TitleSpinner.SpinnerFieldValue>()

                if(minRsSpinnerValue != null) spinnerFieldValues.add(minRsSpinnerValue!!)
                if(maxRsSpinnerValue != null) spinnerFieldValues.add(maxRsSpinnerValue!!)

                spinnerFieldValues.add(minValue)
                spinnerFieldValues.add(maxValue)

                submitSpinnerValues(spinnerFieldValues, key)
            }
        })
    }

    /**
     * The age spinner keeps no state in fields. Each update posts just the two bounds, with no
     * link to the income values.
     */
    private fun populateAgeLayout(ages: List<com.telmelia.android.models.SearchAge?>?, minAge: String, maxAge: String, key: String?) {
        Logger2.info("testdev", "populateAgeLayout")
        // Clears any previous spinner, income spinners included, before adding the age spinner.
        clearContainer()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPixels(8), dpToPixels(0), dpToPixels(8), dpToPixels(8))

        val minMaxSpinner = MinMaxSpinner(containerView.context)
        minMaxSpinner.layoutParams = layoutParams
        minMaxSpinner.orientation = LinearLayout.HORIZONTAL
        minMaxSpinner.setSpinnerSpacing(AppUtils.dpToPx(containerView.context, 16))
        minMaxSpinner.setMaxSpinnerTitle(containerView.context.getString(R.string.max_age))
        minMaxSpinner.setMinSpinnerTitle(containerView.context.getString(R.string.min_age))
        // A single list feeds both the min and max spinners, unlike income, which takes separate
        // lists.
        minMaxSpinner.setAdapterData(com.telmelia.android.models.SearchAge.mapToSpinnerFieldValue(ages), R.color.white)
        minMaxSpinner.setMinSpinnerValue(minAge)
        minMaxSpinner.setMaxSpinnerValue(maxAge)

        containerView.addView(minMaxSpinner)
        containerView.visibility = View.VISIBLE
        minMaxSpinner.setMinMaxUpdateListener(object : MinMaxSpinner.MinMaxUpdateListener {
            override fun onMinMaxUpdate(minValue: TitleSpinner.SpinnerFieldValue, maxValue: TitleSpinner.SpinnerFieldValue) {

                // The bounds are posted min first.
                val spinnerFieldValues = ArrayList<TitleSpinner.SpinnerFieldValue>()
                if(minValue != null) spinnerFieldValues.add(minValue)
                if(maxValue != null) spinnerFieldValues.add(maxValue)

                submitSpinnerValues(spinnerFieldValues, key)
            }
        })
    }

    /**
     * Public so the owner can reset a recycled row. It removes views only and leaves the stored
     * income values unchanged.
     */
    fun clearContainer() {
        containerView.removeAllViews()
        containerView.visibility = View.GONE
    }

    /**
     * Spinner values are converted to FieldValue first, so the spinner and dialog paths post the
     * same event type.
     */
    private fun submitSpinnerValues(list: List<TitleSpinner.SpinnerFieldValue>?, key: String?) {
        submitFieldValues(TitleSpinner.SpinnerFieldValue.mapToFieldValue(list), key)
    }

    /**
     * Lets each list method turn the dialog's raw selection into a submit under its own key.
     */
    internal interface SelectionCallback {
        fun onSelected(selectedIndices: Array<Int>, selectedItems: List<FieldValue>)
    }
}
