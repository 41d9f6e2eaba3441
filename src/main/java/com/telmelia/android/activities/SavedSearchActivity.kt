/*
 * Lets the user name and save a search given by the "searchId" intent extra, sends a savesearch
 * request, and returns the entered name to the calling screen. The Save button's XML click handler
 * checks the name, shows a progress dialog and queues the call. onResponse and onFailure then
 * close the dialog and either finish with RESULT_OK or show a Snackbar. The two view fields are
 * bound in onCreate and later used with !!, so onCreate must run before any click or callback.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.savedsearches.SavedSearchListing
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.SearchFormService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class SavedSearchActivity : BaseActivity(), JsCallback {
    private var searchNameInput: AppCompatEditText? = null
    private var searchNameLayout: TextInputLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_search)

        searchNameInput = findViewById<View>(R.id.etsavethissearch) as AppCompatEditText
        searchNameLayout = findViewById<View>(R.id.til_search) as TextInputLayout

        searchNameInput!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Any keystroke clears the "Search name is required" error that onClick sets, so
                // the message goes away as soon as the user starts typing.
                searchNameLayout!!.isErrorEnabled = false
            }
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        setupActionBar()
    }

    private fun saveSearch() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))

        // Values are nullable because getStringExtra returns null when "searchId" was not passed;
        // the cast to a non-null map type is not checked at runtime.
        val queryParams = HashMap<String, String?>()
        queryParams["perform"] = "savesearch"
        queryParams["searchId"] = intent.getStringExtra("searchId")
        // The raw, untrimmed text is sent, even though onClick only checked that the trimmed text
        // is non-empty.
        queryParams["saveSearchName"] = searchNameInput!!.text.toString()
        queryParams["searchsrc"] = "srp1"
        AppUtils2.removeNullValues(queryParams as HashMap<String, String>)

        val service = JsServiceFactory.getInstance().getService(
            SearchFormService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val call = service.saveSearchRequest(queryParams)
        // This activity is both the call's context and its callback, so the result arrives in
        // onResponse or onFailure below.
        JsCall(call, this).enqueue(this)
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar ?: return
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.title = getString(R.string.save_search)
        actionBar.elevation = 0f
    }

    private fun logSearchEvent(event: String, label: String) {
        val info = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        // With no login info, a fixed label takes the place of gender; otherwise gender must be
        // non-null or the !! throws.
        val gender = if (info == null) "Uregistered" else info.gender!!
        JS.getInstance().factory.eventTracker.trackEvent(event, label, gender, null)
    }

    override fun onBackPressed() {
        val intent = getIntent()
        // Even on cancel, the current text goes back under "searchName", so the caller can keep
        // what was typed.
        setResult(RESULT_CANCELED, intent.putExtra("searchName", searchNameInput!!.text.toString()))
        finish()
        PageTransition.overrideTransition(this, "back")
    }

    // XML onClick
    fun onClick(view: View) {
        if (view.id == R.id.bt_save_my_search) {
            // The trim removes every character up to and including the space, so "   " becomes ""
            // and shows the error instead of saving.
            val searchName = searchNameInput!!.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(searchName)) {
                saveSearch()
            } else {
                searchNameLayout!!.error = "Search name is required"
            }
        }
    }

    // JsCallback methods

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, str: String?) {
        if (JsProgressDialog.isDialogShowing) {
            JsProgressDialog.dismissDialog()
        }

        // A true result from handleTemplateStatus ends handling here, before the body is read as a
        // listing.
        if (ActivityNavigator.handleTemplateStatus(this, response?.body() as TemplateCommonMetaData?)) {
            return
        }

        // Status 0 means saved. A positive status shows the server's message. A negative status or
        // a null body only closes the dialog.
        val searchResponse = response!!.body() as SavedSearchListing?
        if (searchResponse != null && searchResponse.responseStatusCodeInt == 0) {
            val prefsManager = JS.getInstance().factory.userSessionStore
            prefsManager.onSearchSaved()
            logSearchEvent("Save Search Prompt", "Search Successfully Saved")

            val intent = getIntent()
            // Success returns RESULT_OK with the untrimmed name, after the session store's
            // onSearchSaved runs and the event is logged.
            setResult(RESULT_OK, intent.putExtra("searchName", searchNameInput!!.text.toString()))
            finish()
        } else if (searchResponse != null && searchResponse.responseStatusCodeInt > 0) {
            Snackbar.make(findViewById(R.id.rl_root_view), searchResponse.responseMessage!!, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onFailure(call: Call<*>?, th: Throwable?, requestCode: Int, str: String?) {
        try {
            if (JsProgressDialog.isDialogShowing) {
                JsProgressDialog.dismissDialog()
            }
            val errorTypes = resources.getStringArray(R.array.error_type)
            // The mapper's index picks the text from the error_type array. An index outside the
            // array throws, the catch only prints it, and no Snackbar appears.
            val errorMessageIdx = MyJsErrorMapper.instance.getErrorCode(th)

            Snackbar.make(findViewById(R.id.rl_root_view), errorTypes[errorMessageIdx], Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The Up arrow finishes without calling setResult, unlike onBackPressed, so no
        // "searchName" goes back to the caller.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            PageTransition.overrideTransition(this, "back")
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
