/*
 * Collects a partner-preference form and saves it in one request. onCreate fills four min/max
 * spinners from the search filter repository. Each picker handler opens a multi-choice dialog
 * through showChoices, which stores the picked items in selections under a "P_" key. The caste and
 * city pickers read that map, so religion and country must be chosen first. onSubmitRequest turns
 * the spinners and selections into "editFieldArr[...]" parameters, and onResponse either opens the
 * home screen or shows a message.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.registration.commons.RegistrationOptions
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.MinMaxSpinner
import retrofit2.Call
import retrofit2.Response

/**
 * Partner preference (desired partner profile) after registration: age, height and income ranges
 * and multiple choices of religion, caste, mother tongue, marital status, manglik, occupation,
 * education, country and city, sent to profile/dppsubmit. On success the member goes home.
 */
class RegistrationDppActivity : BaseActivity(), JsCallback {

    @JvmField var mScrollView: NestedScrollView? = null
    @JvmField var mMinMaxAgeSpinner: MinMaxSpinner? = null
    @JvmField var mMinMaxHeightSpinner: MinMaxSpinner? = null
    @JvmField var mMinMaxIncomeSpinner: MinMaxSpinner? = null
    @JvmField var mMinMaxIncomeSpinnerDollar: MinMaxSpinner? = null
    @JvmField var mReligion: InputFieldView? = null
    @JvmField var mCaste: InputFieldView? = null
    @JvmField var mMotherTongue: InputFieldView? = null
    @JvmField var mMaritalStatus: InputFieldView? = null
    @JvmField var mManglik: InputFieldView? = null
    @JvmField var mOccupation: InputFieldView? = null
    @JvmField var mEducation: InputFieldView? = null
    @JvmField var mCountry: InputFieldView? = null
    @JvmField var mCity: InputFieldView? = null
    @JvmField var mParentView: FrameLayout? = null

    private var unbinder: Unbinder? = null

    /** Chosen values per partner-preference key, e.g. "P_RELIGION" -> the picked religions. */
    private val selections = HashMap<String, List<FieldValue>>()

    /**
     * Fills the age, height and two income spinners; the rupee and dollar income lists come from
     * the same getAnnualIncome call with a different first flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_dpp)
        unbinder = ButterKnife.bind(this)
        title = getString(R.string.title_dpp)
        val search = JS.getInstance().factory.searchFilterRepository
        mMinMaxAgeSpinner!!.setAdapterData(SearchAge.mapToSpinnerFieldValue(search.getAgeList()))
        mMinMaxHeightSpinner!!.setAdapterData(SearchHeight.mapToSpinnerFieldValue(search.getHeightList()))
        mMinMaxIncomeSpinner!!.setAdapterData(SearchIncome.mapToSpinnerFieldValue(search.getAnnualIncome(false, true, "51")))
        mMinMaxIncomeSpinnerDollar!!.setAdapterData(SearchIncome.mapToSpinnerFieldValue(search.getAnnualIncome(true, true, null)))
    }

    /**
     * Cancels any save still tagged API_TAG before the activity goes, so its callback is not
     * delivered to a destroyed screen.
     */
    override fun onDestroy() {
        unbinder?.unbind()
        JsCall.callManager.cancel(API_TAG)
        super.onDestroy()
    }

    fun onReligionClicked() {
        showChoices("P_RELIGION", mReligion, getString(R.string.religion),
            RegistrationObjectItem.mapToFieldValue(JS.getInstance().factory.searchFilterRepository.getAllReligionsRegistrationObjectItem(null)).filterNotNull())
    }

    /**
     * The caste list is built from the religion ids already chosen; with none chosen the dialog is
     * not opened and a prompt is shown instead.
     */
    fun onCasteClicked() {
        val religions = values("P_RELIGION")
        if (religions.isEmpty()) {
            showSnackbar(getString(R.string.select_religion_first))
            return
        }
        showChoices("P_CASTE", mCaste, getString(R.string.caste),
            RegistrationObjectItem.mapToFieldValue(JS.getInstance().factory.searchFilterRepository.getCaste(religions, null)).filterNotNull())
    }

    fun onMotherTongueClicked() {
        showChoices("P_MTONGUE", mMotherTongue, getString(R.string.mother_tongue),
            RegistrationObjectItem.mapToFieldValue(JS.getInstance().factory.searchFilterRepository.getMotherTongue(null)).filterNotNull())
    }

    fun onMStatusCLicked() {
        showChoices("P_MSTATUS", mMaritalStatus, getString(R.string.marital_status),
            RegistrationOptions.toFieldValues(RegistrationOptions.maritalStatusSearchOptions))
    }

    fun onManglikCLicked() {
        showChoices("P_MANGLIK", mManglik, getString(R.string.manglik),
            RegistrationOptions.toFieldValues(RegistrationOptions.manglikOptions))
    }

    fun onOccupationClicked() {
        showChoices("P_OCCUPATION", mOccupation, getString(R.string.occupation),
            RegistrationObjectItem.mapToFieldValue(JS.getInstance().factory.searchFilterRepository.getOccupationList("")).filterNotNull())
    }

    /**
     * Education is the only list loaded asynchronously; both callbacks check isFinishing so no
     * dialog or snackbar is raised on a closing activity.
     */
    fun onEducationCLicked() {
        JS.getInstance().factory.registrationHelper.getHighestEducationListAsync(object : LookupAsyncRepository.Callback2<List<Education>> {
            override fun onSuccess(key: String, data: List<Education>) {
                if (!isFinishing) showChoices("P_EDUCATION", mEducation, getString(R.string.education), Education.mapToFieldValues(data))
            }

            override fun onFailure(error: Throwable?) {
                // The mapper's error code is used as an index into the error_type string array.
                if (!isFinishing) showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(error)])
            }
        })
    }

    fun onCountryClicked() {
        showChoices("P_COUNTRY", mCountry, getString(R.string.country),
            RegistrationObjectItem.mapToFieldValue(JS.getInstance().factory.searchFilterRepository.getCountryList("")).filterNotNull())
    }

    /**
     * Works like the caste picker: cities are looked up for the chosen country ids, and nothing
     * opens until at least one country is picked.
     */
    fun onCityClicked() {
        val countries = values("P_COUNTRY")
        if (countries.isEmpty()) {
            showSnackbar(getString(R.string.select_country_first))
            return
        }
        showChoices("P_CITY", mCity, getString(R.string.city),
            RegistrationObjectItem.mapToFieldValue(JS.getInstance().factory.searchFilterRepository.getCitiesAndStates("", countries, "")).filterNotNull())
    }

    /**
     * Sends the chosen preferences; an unset range or choice is left out.
     */
    fun onSubmitRequest() {
        // When the token provider is not enabled, a fixed error_type message is shown and no
        // request is built.
        if (!JS.getInstance().factory.tokenProvider.isEnabled()) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        val params = HashMap<String, String>()
        // An age range of min "21" and max "30" is sent as editFieldArr[P_AGE] = "21,30"; an
        // untouched spinner adds no key.
        range(mMinMaxAgeSpinner)?.let { params[field("P_AGE")] = it }
        range(mMinMaxHeightSpinner)?.let { params[field("P_HEIGHT")] = it }
        val rupees = range(mMinMaxIncomeSpinner)
        val dollars = range(mMinMaxIncomeSpinnerDollar)
        // Income always packs four comma slots, rupee pair first: rupees "2,5" with no dollars
        // gives "2,5,,", and dollars "1,3" alone gives ",,1,3".
        if (rupees != null || dollars != null) params[field("P_INCOME")] = (rupees ?: ",") + "," + (dollars ?: ",")
        for ((key, list) in selections) {
            // The chosen ids are joined with commas and percent-encoded, commas included; an empty
            // list adds nothing.
            if (list.isNotEmpty()) params[field(key)] = Uri.encode(list.joinToString(",") { it.fieldId.toString() })
        }
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val service = JsServiceFactory.instance.getService(EditProfileService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.editDPPSaveRequest(params), this)
        call.tag = API_TAG
        call.enqueue(this)
    }

    /**
     * A missing or differently typed body falls to a generic error_type message. When
     * handleTemplateStatus reports it handled the result, nothing more happens here.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
        JsProgressDialog.dismissDialog()
        val result = response?.body() as EditProfileSaveVO?
        if (result == null) {
            showSnackbar(resources.getStringArray(R.array.error_type)[1])
        } else if (!ActivityNavigator.handleTemplateStatus(this, result)) {
            // Only status code "0" counts as saved; any other code shows the server's message and
            // keeps the form open.
            if ("0" == result.responseStatusCode) {
                val intent = Intent(this, MyJsActivity::class.java)
                // Starts home in a new task and clears the old one, so back does not return to
                // registration.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            } else {
                showSnackbar(result.responseMessage)
            }
        }
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
        JsProgressDialog.dismissDialog()
        showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)])
    }

    /**
     * Preselects the ids stored under key. With nothing chosen the stored string is "", which
     * split turns into [""], so the empty filter is needed to avoid passing an empty id. Each
     * confirmed selection replaces the stored list and writes the labels into the field view.
     * autoDismiss is off, so the positive, neutral and cancel listeners close the dialog
     * themselves.
     */
    private fun showChoices(key: String, field: InputFieldView?, title: String, items: List<FieldValue>) {
        val builder = ListDialog.Builder(this)
        builder.title(title)
        builder.items(items)
        builder.applyIds(*values(key).split(",").filter { it.isNotEmpty() }.toTypedArray())
        builder.multiChoice(SelectionForwarder(object : SelectionCallback {
            override fun onSelected(integers: Array<Int>, fieldValues: List<FieldValue>) {
                selections[key] = fieldValues
                field?.setText(fieldValues.joinToString(", ") { it.fieldLabel ?: "" })
            }
        }))
        builder.positiveText(R.string.ok)
        builder.positiveCallback(DismissListener())
        builder.neutralCallback(DismissDefaultListener())
        builder.cancelCallback(DismissListenerB())
        builder.autoDismiss(false)
        builder.show()
    }

    /**
     * Returns the chosen ids for key as one comma-separated string, or "" when nothing is stored.
     */
    private fun values(key: String): String = selections[key].orEmpty().joinToString(",") { it.fieldId.toString() }

    /**
     * Returns null only when both ends are null or empty; a single end keeps its slot, so a max of
     * "40" alone gives ",40".
     */
    private fun range(spinner: MinMaxSpinner?): String? {
        val min = spinner?.getMinSpinnerValue()
        val max = spinner?.getMaxSpinnerValue()
        return if (min.isNullOrEmpty() && max.isNullOrEmpty()) null else "${min.orEmpty()},${max.orEmpty()}"
    }

    /**
     * Wraps a key in the request's array syntax, e.g. "P_CITY" becomes "editFieldArr[P_CITY]".
     */
    private fun field(key: String) = "editFieldArr[$key]"

    /**
     * Shows nothing when the parent view is missing; a null message is shown as empty text.
     */
    private fun showSnackbar(message: String?) {
        val root = mParentView ?: return
        Snackbar.make(root, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Receives the items picked in a choice dialog.
     */
    private interface SelectionCallback {
        fun onSelected(integers: Array<Int>, fieldValues: List<FieldValue>)
    }

    /**
     * Passes the dialog's picked indices and items to the callback, which may be null, and returns
     * false to the dialog.
     */
    private class SelectionForwarder(private val callback: SelectionCallback?) : ListDialog.MultiSelectListener<FieldValue> {

        override fun onSelection(dialog: ListDialog, integers: Array<Int>, fieldValues: List<FieldValue>): Boolean {
            callback?.onSelected(integers, fieldValues)
            return false
        }
    }

    private class DismissDefaultListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismissDialog()
        }
    }

    private class DismissListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    private class DismissListenerB : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    private class SelectionForwarderB(private val callback: SelectionCallback?) : ListDialog.MultiSelectListener<FieldValue> {

        override fun onSelection(dialog: ListDialog, integers: Array<Int>, fieldValues: List<FieldValue>): Boolean {
            callback?.onSelected(integers, fieldValues)
            return false
        }
    }

    private class DismissDefaultListenerB : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismissDialog()
        }
    }

    private class DismissListenerC : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    private class DismissListenerD : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    companion object {
        private const val API_TAG = "REGISTRATION_DPP_API_TAG"
    }
}
