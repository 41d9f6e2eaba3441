/*
 * A registration page that collects education and career details. Taps on the bound fields go to
 * the presenter, and the presenter calls back into this view to show or hide fields, fill their
 * text, open selector dialogs and set or clear field errors. College fields are filled by starting
 * AutoSuggestorActivity for a result, and the chosen text is passed back to the presenter by
 * request code. onAttach must run before any suggester is opened, and onCreateView binds the views
 * that every other method dereferences with !!.
 */
package com.telmelia.android.registration.regnew.career

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.autosuggester.AutoSuggestorActivity
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Income
import com.telmelia.android.models.Occupation
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.InputOpenFieldView

/**
 * Serves both as the view the presenter drives and as the single click listener for every field
 * registered in bindViews.
 */
class CareerDetailsPageFragment : BaseRegistrationFragment<CareerView, CareerPresenter, CareerFormData>(3), CareerView, View.OnClickListener {

    // The plus layout itself carries the id R.id.linear_plus_mins
    @BindView(R.id.linear_plus_mins)
    @JvmField
    var linearLayoutPlus: LinearLayout? = null

    /**
     * This is the work-area container. showWorkArea and hideWorkArea toggle it, while
     * showFieldErrors tests the visibility of inputLayoutWorkArea itself.
     */
    @BindView(R.id.work_area_view)
    @JvmField
    var workAreaView: View? = null

    @BindView(R.id.input_layout_ug_degree)
    @JvmField
    var textInputLayoutUgDegree: InputFieldView? = null

    @BindView(R.id.input_layout_ug_college)
    @JvmField
    var textInputLayoutUgCollege: InputFieldView? = null

    @BindView(R.id.input_layout_other_ug_degree)
    @JvmField
    var inputLayoutOtherUGdegree: InputOpenFieldView? = null

    @BindView(R.id.input_layout_pg_college_university)
    @JvmField
    var inputLayoutPgCollegeUniversity: InputFieldView? = null

    @BindView(R.id.input_layout_pg_degree)
    @JvmField
    var inputLayoutPgDegree: InputFieldView? = null

    @BindView(R.id.input_layout_workarea)
    @JvmField
    var inputLayoutWorkArea: InputFieldView? = null

    @BindView(R.id.input_layout_employed_in)
    @JvmField
    var inputLayoutEmployedIn: InputFieldView? = null

    @BindView(R.id.input_layout_income)
    @JvmField
    var inputLayoutIncome: InputFieldView? = null

    @BindView(R.id.input_layout_ug_college_if_highest_degree_ug)
    @JvmField
    var inputLayoutUgCollegeIfHighestDegreeUg: InputFieldView? = null

    @BindView(R.id.input_layout_highest_edu)
    @JvmField
    var textInputLayoutHighestEducation: InputFieldView? = null
    /**
     * Set in onAttach and used as the Intent context for the suggester screens. It stays null
     * until the fragment is attached.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Set by bindViews and released in onDestroyView.
     */
    private var unbinder: Unbinder? = null

    /**
     * Only views registered in bindViews reach this method. Both UG college layouts lead to
     * onUgCollegeClicked, and any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.input_layout_employed_in -> presenter!!.onEmployedInClicked()
            R.id.input_layout_highest_edu -> presenter!!.onHighestEducationClicked()
            R.id.input_layout_income -> presenter!!.onIncomeClicked()
            R.id.input_layout_pg_college_university -> presenter!!.onPgCollegeClicked()
            R.id.input_layout_pg_degree -> presenter!!.onPgDegreeClicked()
            R.id.input_layout_ug_college -> presenter!!.onUgCollegeClicked()
            R.id.input_layout_ug_college_if_highest_degree_ug -> presenter!!.onUgCollegeClicked()
            R.id.input_layout_ug_degree -> presenter!!.onUgDegreeClicked()
            R.id.input_layout_workarea -> presenter!!.onWorkAreaClicked()
            R.id.linear_plus_mins -> presenter!!.onPlusClicked()
            else -> {
            }
        }
    }

    /**
     * Makes the plus layout visible. No field error is set here.
     */
    override fun showEducationError() {
        linearLayoutPlus!!.visibility = View.VISIBLE
    }

    /**
     * Null entries are dropped, and each remaining name is matched to one field. An "occupation"
     * error is shown only while the work-area field is visible. If that field is hidden, the entry
     * falls through to the income check, fails it and is dropped. For example, ("occupation", msg)
     * with the field GONE shows nothing. Unknown names are ignored.
     */
    override fun showFieldErrors(vararg errors: NamedValue?) {
        for (namedValue in errors.filterNotNull()) {
            if ("edu_level_new" == namedValue?.name) {
                textInputLayoutHighestEducation!!.setError(namedValue.value)
            } else if ("employed_in" == namedValue?.name) {
                inputLayoutEmployedIn!!.setError(namedValue.value)
            } else {
                if ("occupation" == namedValue?.name) {
                    if (inputLayoutWorkArea!!.visibility == View.VISIBLE) {
                        inputLayoutWorkArea!!.setError(namedValue.value)
                        continue
                    }
                }
                if ("income" == namedValue?.name) {
                    inputLayoutIncome!!.setError(namedValue.value)
                }
            }
        }
    }

    /**
     * Hides the PG degree field; showPgDegree makes it visible again.
     */
    override fun showLoader() {
        inputLayoutPgDegree!!.visibility = View.GONE
    }

    /**
     * Writes the text into the income field's editor.
     */
    override fun showEmployedIn(text: String?) {
        inputLayoutIncome!!.editText!!.setText(text)
    }

    /**
     * Writes the text into the highest-education field's editor.
     */
    override fun showDegreeUg(text: String?) {
        textInputLayoutHighestEducation!!.editText!!.setText(text)
    }

    /**
     * Fills the "UG college if highest degree is UG" field through InputFieldView.setText rather
     * than through its editor.
     */
    override fun showIncome(text: String?) {
        inputLayoutUgCollegeIfHighestDegreeUg!!.setText(text)
    }

    /**
     * Opens the UG college suggester with the current UG college text. Request code 1002 is not
     * matched in onActivityResult, so it takes the non-1001 branch there, which goes to
     * onUgCollegeSelected.
     */
    override fun showNetworkError() {
        val intent: Intent = Intent(activity, AutoSuggestorActivity::class.java)
        intent.putExtra("KEY_AS_DATA_TITLE_TEXT", this.getString(R.string.reg_hint_ug_college))
        intent.putExtra("KEY_AS_DATA_TEXT", textInputLayoutUgCollege!!.editText!!.text.toString())
        intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "collg")
        this.startActivityForResult(intent, 1002)
    }

    override fun showOtherUg(text: String?) {
        inputLayoutPgCollegeUniversity!!.editText!!.setText(text)
    }

    private fun bindViews(view: View) {
        unbinder = ButterKnife.bind(this, view)
        linearLayoutPlus!!.setOnClickListener(this)
        textInputLayoutHighestEducation!!.setOnClickListener(this)
        textInputLayoutUgDegree!!.setOnClickListener(this)
        textInputLayoutUgCollege!!.setOnClickListener(this)
        inputLayoutPgCollegeUniversity!!.setOnClickListener(this)
        inputLayoutUgCollegeIfHighestDegreeUg!!.setOnClickListener(this)
        inputLayoutPgDegree!!.setOnClickListener(this)
        inputLayoutWorkArea!!.setOnClickListener(this)
        inputLayoutIncome!!.setOnClickListener(this)
        inputLayoutEmployedIn!!.setOnClickListener(this)
    }

    override fun hideUgCollegeIfHighestDegreeUg() {
        inputLayoutUgCollegeIfHighestDegreeUg!!.visibility = View.GONE
    }

    /**
     * Request code 1001 is what onActivityResult uses to send the result to onPgCollegeSelected.
     */
    override fun openPgCollegeSuggester() {
        val intent: Intent = Intent(activity, AutoSuggestorActivity::class.java)
        intent.putExtra("KEY_AS_DATA_TITLE_TEXT", this.getString(R.string.PG_College))
        intent.putExtra("KEY_AS_DATA_TEXT", inputLayoutPgCollegeUniversity!!.editText!!.text.toString())
        intent.putExtra("KEY_AS_DATA_SEARCH_TYPE", "collg")
        this.startActivityForResult(intent, 1001)
    }

    override fun setOtherUgDegreeText(text: String?) {
        inputLayoutOtherUGdegree!!.editText!!.setText(text)
    }

    override fun showPgDegree() {
        inputLayoutPgDegree!!.visibility = View.VISIBLE
    }

    override fun hidePgCollege() {
        inputLayoutPgCollegeUniversity!!.visibility = View.GONE
    }

    /**
     * The callback casts the picked value to Education, so it relies on mapToFieldValues carrying
     * Education objects as values. Unlike the other selectors, it clears no field error.
     */
    override fun showUgDegreeOptions(list: List<Education>?, selected: String?) {
        showSelectorDialog("degree_ug", "Graduation Degree", Education.mapToFieldValues(list), selected, true,
                object : BaseRegistrationFragment.ItemSelectionCallback {
                    override fun onItemSelected(key: String?, value: Any?) {
                        val education = value as Education
                        presenter!!.onUgDegreeSelected(education)
                    }
                }, false)
    }

    /**
     * Once an option is picked, the errors on both employed-in and work area are cleared, since
     * both fields can carry an error from showFieldErrors.
     */
    override fun showEmployedInOptions(list: List<EmployedIn>?, selected: String?) {
        showSelectorDialog("employed_in", "Employed In", EmployedIn.mapToFieldValues(list, false), selected, false,
                object : BaseRegistrationFragment.ItemSelectionCallback {
                    override fun onItemSelected(key: String?, value: Any?) {
                        val employedIn = value as EmployedIn
                        presenter!!.onEmployedInSelected(employedIn)
                        inputLayoutEmployedIn!!.isErrorEnabled = false
                        inputLayoutWorkArea!!.isErrorEnabled = false
                    }
                }, false)
    }

    override fun setWorkAreaText(text: String?) {
        inputLayoutWorkArea!!.editText!!.setText(text)
    }

    override fun hideUgCollege() {
        textInputLayoutUgCollege!!.visibility = View.GONE
    }

    override fun hideWorkArea() {
        workAreaView!!.visibility = View.GONE
    }

    override fun setPgDegreeText(text: String?) {
        inputLayoutPgDegree!!.editText!!.setText(text)
    }

    override fun setUgDegreeText(text: String?) {
        textInputLayoutUgDegree!!.editText!!.setText(text)
    }

    override fun hideUgCollegeField() {
        textInputLayoutUgCollege!!.visibility = View.GONE
    }

    /**
     * The plus layout carries this id itself, so findViewById returns that same layout. The whole
     * layout is therefore hidden as well as made unclickable.
     */
    override fun disablePlusButton() {
        val view = linearLayoutPlus!!.findViewById<View>(R.id.linear_plus_mins)
        view!!.visibility = View.GONE
        linearLayoutPlus!!.isClickable = false
    }

    /**
     * Like the UG degree selector, the callback casts to Education and clears no error.
     */
    override fun showPgDegreeOptions(list: List<Education>?, selected: String?) {
        showSelectorDialog("degree_pg", "PG Degree", Education.mapToFieldValues(list), selected, true,
                object : BaseRegistrationFragment.ItemSelectionCallback {
                    override fun onItemSelected(key: String?, value: Any?) {
                        val education = value as Education
                        presenter!!.onPgDegreeSelected(education)
                    }
                }, false)
    }

    /**
     * Despite the method's name, this only disables the error on the named field. Names that match
     * no field are ignored.
     */
    override fun showErrorMessage(field: String?) {
        if ("edu_level_new" == field) {
            textInputLayoutHighestEducation!!.isErrorEnabled = false
        } else if ("employed_in" == field) {
            inputLayoutEmployedIn!!.isErrorEnabled = false
        } else if ("occupation" == field) {
            inputLayoutWorkArea!!.isErrorEnabled = false
        } else if ("income" == field) {
            inputLayoutIncome!!.isErrorEnabled = false
        }
    }

    /**
     * Clears the income error once a value is chosen.
     */
    override fun showIncomeOptions(list: List<Income>?, selected: String?) {
        showSelectorDialog("income", "Annual Income", Income.mapToFieldValues(list), selected, false,
                object : BaseRegistrationFragment.ItemSelectionCallback {
                    override fun onItemSelected(key: String?, value: Any?) {
                        val income = value as Income
                        presenter!!.onIncomeSelected(income)
                        inputLayoutIncome!!.isErrorEnabled = false
                    }
                }, false)
    }

    override fun hideUgDegree() {
        textInputLayoutUgDegree!!.visibility = View.GONE
    }

    override fun showUgDegree() {
        textInputLayoutUgDegree!!.visibility = View.VISIBLE
    }

    /**
     * Undoes disablePlusButton on the same layout, making it visible and clickable again.
     */
    override fun enablePlusButton() {
        val view = linearLayoutPlus!!.findViewById<View>(R.id.linear_plus_mins)
        view!!.visibility = View.VISIBLE
        linearLayoutPlus!!.isClickable = true
    }

    /**
     * Changes only the visibility; the layout's clickable state is left as it was.
     */
    override fun hidePlusLayout() {
        linearLayoutPlus!!.visibility = View.GONE
    }

    override fun hideOtherUgDegree() {
        inputLayoutOtherUGdegree!!.visibility = View.GONE
    }

    /**
     * Clears the highest-education error once a level is chosen.
     */
    override fun showHighestEducationOptions(list: List<Education>?, selected: String?) {
        showSelectorDialog("edu_level_new", "Highest Qualification", Education.mapToFieldValues(list), selected, true,
                object : BaseRegistrationFragment.ItemSelectionCallback {
                    override fun onItemSelected(key: String?, value: Any?) {
                        val education = value as Education
                        presenter!!.onHighestEducationSelected(education)
                        textInputLayoutHighestEducation!!.isErrorEnabled = false
                    }
                }, false)
    }

    /**
     * A null result Intent is ignored, and resultCode is not checked. The extra may be null if the
     * suggester did not set it. Every request code other than 1001, including 1002, is treated as
     * a UG college result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val stringExtra = data.getStringExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK")
            if (requestCode == 1001) {
                presenter!!.onPgCollegeSelected(stringExtra)
            } else {
                presenter!!.onUgCollegeSelected(stringExtra)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        activity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        val fragmentCareerView = inflater.inflate(R.layout.fragment_registration_career_details_layout, container, false)
        bindViews(fragmentCareerView)
        return fragmentCareerView
    }

    /**
     * The bound views are released when the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        // The null check covers the case where bindViews never ran.
        super.onDestroyView()
        if (unbinder != null) {
            unbinder!!.unbind()
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter is told the page is visible on every resume, not only the first.
        presenter!!.setPageVisible(true)
    }

    override fun setUgCollegeText(text: String?) {
        textInputLayoutUgCollege!!.setText(text)
    }

    override fun setEmployedInText(text: String?) {
        inputLayoutEmployedIn!!.editText!!.setText(text)
    }

    /**
     * Builds the concrete presenter from the page id and the registration helper taken from the JS
     * singleton factory.
     */
    override fun createPresenter(): CareerPresenter {
        return CareerPresenter2(pageId, JS.getInstance().factory.registrationHelper)
    }

    /**
     * Same effect as hidePgCollege.
     */
    override fun hidePgCollegeField() {
        inputLayoutPgCollegeUniversity!!.visibility = View.GONE
    }

    /**
     * Occupations are mapped with the grouped variant, and picking one clears the work-area error.
     */
    override fun showOccupationOptions(list: List<Occupation>?, selected: String?) {
        showSelectorDialog("occupation", "Occupation", Occupation.mapToFieldValuesGroup(list), selected, true,
                object : BaseRegistrationFragment.ItemSelectionCallback {
                    override fun onItemSelected(key: String?, value: Any?) {
                        val occupation = value as Occupation
                        presenter!!.onOccupationSelected(occupation)
                        inputLayoutWorkArea!!.isErrorEnabled = false
                    }
                }, false)
    }

    /**
     * The other-UG-degree text is passed to the presenter before the base class finishes the
     * screen, even when that field is hidden. The trim drops every character up to and including a
     * space, so "  BSc\n" becomes "BSc".
     */
    override fun finishScreen() {
        if (inputLayoutOtherUGdegree!!.editText!!.text != null) {
            presenter!!.onOtherUgDegreeEntered(inputLayoutOtherUGdegree!!.editText!!.text.toString().trim { it <= ' ' })
        }
        super.finishScreen()
    }

    override fun showWorkArea() {
        workAreaView!!.visibility = View.VISIBLE
    }

    override fun showOtherUgDegree() {
        inputLayoutOtherUGdegree!!.visibility = View.VISIBLE
    }
}
