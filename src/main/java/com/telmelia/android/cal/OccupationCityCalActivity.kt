/*
 * Runs the occupation and city layer. onCreate reads the layer's CalResponseVO and closes the
 * screen when it is missing. Each selector loads its options through AsyncDBUtils, opens a
 * selection dialog on the UI thread and stores the chosen key in occupationKey or cityKey. Every
 * pick calls saveWhenComplete, which sends only once both keys are set. The saver then reports to
 * onSuccess or onFailure, and only a successful save records button1URL and closes the screen.
 */
package com.telmelia.android.cal

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.cal.employedin.save.EditProfileSaver
import com.telmelia.android.cal.employedin.view.SaveResultListener
import com.telmelia.android.cal.employedin.view.SelectionDialogHelper
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.City
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.models.Occupation
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.JsProgressDialog
import java.util.concurrent.Callable

/**
 * The occupation and city layer that home opens (layer ids 20, 23, 33, 34 and 54): the member
 * picks an occupation and a city of residence; once both are picked they are saved through the
 * profile edit, button1URL is hit and the layer closes. Back and the close icon hit button2URL.
 * Its views are bound by OccupationCityCalActivity_ViewBinding.
 */
class OccupationCityCalActivity : BaseActivity(), SaveResultListener {

    /**
     * These views are filled in by ButterKnife.bind in onCreate; the non-null assertions used
     * later depend on the layout containing them.
     */
    @JvmField var toolbar: Toolbar? = null
    @JvmField var mSnackView: RelativeLayout? = null
    @JvmField var mEditField: TextInputLayout? = null
    @JvmField var mUpdateTitle: TextView? = null
    @JvmField var mUpdateSummary: TextView? = null
    @JvmField var tilStateOccupation: TextInputEditText? = null
    @JvmField var tilCountryCity: TextInputEditText? = null

    /**
     * Assigned at the start of onCreate; when the extra is missing, the activity finishes before
     * any layout or handler can read it.
     */
    private lateinit var calResponse: CalResponseVO
    private val saver = EditProfileSaver()
    /**
     * Both keys stay null until picked. Once both are set, every later pick sends the save again
     * with the new value.
     */
    private var occupationKey: String? = null
    private var cityKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives null, and the early return skips setContentView so no views are
        // bound. An extra of another type fails the cast and throws.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
            ?: run {
                finish()
                return
            }
        setContentView(R.layout.layout_cal_occupation_city)
        ButterKnife.bind(this)
        // An empty title keeps the toolbar from showing the activity label above the layer's own
        // title view.
        title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The close icon replaces the back arrow, and tapping it reaches onOptionsItemSelected
            // as android.R.id.home.
            setHomeAsUpIndicator(R.drawable.ic_close_white)
        }
        mUpdateTitle!!.text = calResponse.title
        mUpdateSummary!!.text = calResponse.text
    }

    fun onSelector1Clicked() {
        val lookup = JS.getInstance().factory.lookupRepository
        // The lookup runs inside AsyncDBUtils, and its success callback posts to the UI thread
        // before opening the dialog, since views may only be touched there.
        AsyncDBUtils.execute(Callable { lookup.getWorkAreasByEmployedIn() },
            object : OnDbOperationCompletionListener<List<Occupation>> {
                override fun onDbOperationSuccess(operationId: String, result: List<Occupation>) {
                    runOnUiThread {
                        SelectionDialogHelper.show(
                            this@OccupationCityCalActivity, "occupation", getString(R.string.occupation),
                            Occupation.mapToFieldValues(result), occupationKey, true
                        ) { _, selected ->
                            val occupation = selected as Occupation
                            // The occupation value is turned into text because the save fields are
                            // a map of strings.
                            occupationKey = occupation.value.toString()
                            tilStateOccupation!!.setText(occupation.label)
                            saveWhenComplete()
                        }
                    }
                }

                // A failed lookup is dropped, so no dialog opens and the screen stays as it was.
                override fun onDbOperationFailed(operationId: String, t: Throwable?) {}
            })
    }

    fun onSelector2Clicked() {
        val factory = JS.getInstance().factory
        // The country is read here, before the lookup starts, so the city list is for the member's
        // current country.
        val country = factory.userSessionStore.getCountryValue()
        // A null city list becomes an empty one, so the dialog is still given a list.
        AsyncDBUtils.execute(Callable { factory.lookupRepository.getCountryCityList(country) ?: emptyList() },
            object : OnDbOperationCompletionListener<List<City>> {
                override fun onDbOperationSuccess(operationId: String, result: List<City>) {
                    runOnUiThread {
                        SelectionDialogHelper.show(
                            this@OccupationCityCalActivity, "city", getString(R.string.city),
                            City.mapToFieldValues(result), cityKey, true
                        ) { _, selected ->
                            val city = selected as City
                            cityKey = city.value
                            tilCountryCity!!.setText(city.label)
                            saveWhenComplete()
                        }
                    }
                }

                override fun onDbOperationFailed(operationId: String, t: Throwable?) {}
            })
    }

    private fun saveWhenComplete() {
        // For example, with an occupation picked and no city yet, this returns; the city pick then
        // finds both keys set and the save goes ahead.
        if (occupationKey == null || cityKey == null) {
            return
        }
        // The progress dialog opened here is dismissed in both onSuccess and onFailure.
        JsProgressDialog.showDialog(this, null)
        val fields = HashMap<String, String?>()
        fields["editFieldArr[OCCUPATION]"] = occupationKey
        fields["editFieldArr[CITY_RES]"] = cityKey
        saver.save(fields, this)
    }

    override fun onSuccess(saveVo: EditProfileSaveVOParcel?) {
        JsProgressDialog.dismissDialog()
        // Only a status code of "0" counts as success. A null saveVo compares as not equal, and
        // its null message is then ignored by showSnackbar.
        if ("0".equals(saveVo?.responseStatusCode, ignoreCase = true)) {
            // button1URL is recorded only after a successful save, and then the layer closes.
            trackHit(calResponse.button1URL)
            finish()
        } else {
            showSnackbar(saveVo?.responseMessage)
        }
    }

    override fun onFailure(throwable: Throwable?) {
        JsProgressDialog.dismissDialog()
        // The mapper's error code is used as an index into the error_type array, so each code it
        // returns must fall inside that array.
        val errorTypes = resources.getStringArray(R.array.error_type)
        showSnackbar(errorTypes[MyJsErrorMapper.instance.getErrorCode(throwable)])
    }

    private fun showSnackbar(message: String?) {
        // Nothing is shown when the snackbar anchor was not bound or there is no message.
        if (mSnackView != null && message != null) {
            Snackbar.make(mSnackView!!, message, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun trackHit(url: String?) {
        // A layer without the given URL records nothing.
        if (url.isNullOrEmpty()) {
            return
        }
        val service = JsServiceFactory.getInstance()
            .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        // The layer's path is appended to the configured base URL, and the call is queued with no
        // callback, so its result is not read.
        JsCall(service.trackHit(UrlConfigHolder.getUrlConfig().baseUrl + url), this).enqueue(null as JsCallback?)
    }

    override fun onBackPressed() {
        // Leaving by back records button2URL and closes the layer, whether or not anything was
        // picked.
        trackHit(calResponse.button2URL)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The close icon goes through onBackPressed, so it records button2URL the same way as
            // the back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The saver is cancelled before the activity is torn down, because its results would
        // dismiss the dialog and show a snackbar on this screen.
        saver.onCancel()
        super.onDestroy()
    }
}
