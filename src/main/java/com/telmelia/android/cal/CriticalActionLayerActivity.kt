/*
 * Shows a full-screen prompt whose layout and actions come from a CalResponseVO passed in the
 * launching intent. onCreate picks one of three layers: a name editor with a name-privacy radio
 * group, an alternate-email form, or a generic message with one action button. Submits, tracking
 * hits and photo-privacy changes go through JsCall, and results come back to onResponse or
 * onFailure on this activity. The call id set on each request (1 for the name, 2 for the email,
 * 100 for photo privacy) decides how a success is handled. Most paths end with finish(), and
 * leaving the screen records a hit on button2URL.
 */
package com.telmelia.android.cal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.CreateHoroscopeWebActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.RequestCallBackAcitvity
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.callbacks.AboutUsContactCallback
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.gcm.NotificationRouting
import com.telmelia.android.grid.visibility.VisibilityOptions
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.PhotoAndNamePrivacySettingsVO
import com.telmelia.android.models.PhotoPrivacyTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myalbum.network.services.MyAlbumService
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Validator
import retrofit2.Call
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

/**
 * Acts as the callback for its own network calls, clicks and radio changes, so every response and
 * click is routed by call id or view id.
 */
class CriticalActionLayerActivity : BaseActivity(), JsCallback, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null

    @JvmField
    @BindView(R.id.snack_view)
    var mSnackView: RelativeLayout? = null

    @JvmField
    @BindView(R.id.progress_bar_container)
    var mProgressBarContainer: FrameLayout? = null

    @JvmField
    @BindView(R.id.rl_update_altemail)
    var mAlternateMailView: View? = null

    @JvmField
    @BindView(R.id.rl_update_name)
    var mNameView : View?  = null

    @JvmField
    @BindView(R.id.rl_alt_confiramtion)
    var mAltEmailConfirmationView : View? = null

    /**
     * Set once in onCreate from the intent; later code uses !! on it because onCreate finishes
     * early when it is missing.
     */
    private var calResponse : CalResponseVO? = null
    /**
     * Created only for the name layer, so the radio listener and submitName, which use it with !!,
     * assume that layer is shown.
     */
    private var privacySettings: PhotoAndNamePrivacySettingsVO? = null
    private var nameEditText: EditText? = null
    private var altEmailEditText: EditText? = null
    private var nameValidator: FieldValidator? = null
    private var stringProvider: StringResolver? = null
    private var session: UserSessionStore? = null

    /**
     * Holds the address last submitted so the confirmation text built on a call-2 success names
     * the same email that was sent.
     */
    private var altEmailAddress = ""
    /**
     * Fills the alternate-email layer from the response texts and wires its submit button to
     * onClick.
     */
    private fun setupAltEmailView(calResponseVO : CalResponseVO) {
        mAlternateMailView!!.visibility = View.VISIBLE
        val edtTxtScreenMsg = mAlternateMailView!!.findViewById<TextView>(R.id.tv_screen_msg)

        val edtTxtTitle = mAlternateMailView!!.findViewById<TextView>(R.id.tv_name_sub_title)
        val edtTxtUnderInput = mAlternateMailView!!.findViewById<TextView>(R.id.tvUnderInput)
        val submit_btn_alt_email = mAlternateMailView!!.findViewById<AppCompatButton>(R.id.submit_btn_alt_email)
        // Looked up on the whole activity rather than inside mAlternateMailView, so it resolves to
        // the first et_alt_email in the content view.
        altEmailEditText = findViewById(R.id.et_alt_email)
        edtTxtScreenMsg.text = calResponseVO.textNew
        submit_btn_alt_email.text = calResponseVO.button1New
        edtTxtUnderInput.text = calResponseVO.textUnderInput
        edtTxtTitle.text = calResponseVO.subTitle
        submit_btn_alt_email.text = calResponseVO.button1New
        submit_btn_alt_email.setOnClickListener(this)
    }

    /**
     * Returns after showing entry 4 of error_type when offline; otherwise shows the loading
     * dialog, which onResponse or onFailure dismisses.
     */
    private fun submitAltEmail(email: String) {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }

        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))

        val service = JsServiceFactory.getInstance()
                .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val jsCall = JsCall(service.submitAltEmail(email), this)
        // Call id 2 makes onResponse swap to the confirmation layer on success and read an
        // errorList on status "1".
        jsCall.setCallId(2)
        jsCall.enqueue(this)
    }

    /**
     * Prefills the name and texts, then sets the privacy value from namePrivacy: only an exact "N"
     * selects "show none"; null or any other value stores "Y".
     */
    private fun setupNameView(calResponseVO: CalResponseVO){
        mNameView!!.visibility = View.VISIBLE
        val txt_msg = mNameView!!.findViewById<TextView>(R.id.tv_screen_msg)
        val tv_screen_sub_msg = mNameView!!.findViewById<TextView>(R.id.tv_screen_sub_msg)
        val radioGroup = mNameView!!.findViewById<RadioGroup>(R.id.radioGroup)
        val rbShowAll = mNameView!!.findViewById<RadioButton>(R.id.rbShowAll)
        val rbShowNone = mNameView!!.findViewById<RadioButton>(R.id.rbShowNone)
        val tvPrivacyPhotoSubTitle = mNameView!!.findViewById<View>(R.id.tv_name_sub_title)
        tvPrivacyPhotoSubTitle.visibility = View.INVISIBLE
        mNameView!!.findViewById<View>(R.id.submit_btn).setOnClickListener(this)
        nameEditText =  mNameView!!.findViewById(R.id.ed_name)
        radioGroup.setOnCheckedChangeListener(this)
        nameEditText!!.setText(calResponseVO.nameOfUser)
        txt_msg.text = calResponseVO.title
        tv_screen_sub_msg.text = calResponseVO.text
        if (calResponseVO.namePrivacy != null  && calResponseVO.namePrivacy == "N")
        {
            privacySettings!!.namePrivacySettingValue = "N"
            val tvPrivacyPhotoSubTitle = findViewById<View>(R.id.tv_sub_title)
            tvPrivacyPhotoSubTitle.visibility = View.VISIBLE
            rbShowAll.isChecked = false
            rbShowNone.isChecked = true
        }else{
            privacySettings!!.namePrivacySettingValue = "Y"
        }
    }

    /**
     * Posts the new name and the currently chosen privacy value to baseUrl plus buttonUrl; a null
     * buttonUrl posts to the bare base URL.
     */
    private fun submitName(name: String, buttonUrl : String?) {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }

        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))

        val params = HashMap<String, String>()
        params.put("newNameOfUser", name)
        // A missing privacy value is sent as an empty string rather than being left out of the
        // map.
        params.put("namePrivacy", privacySettings!!.namePrivacySettingValue ?: "")

        val service = JsServiceFactory.getInstance()
                .getService(
                        CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val jsCall = JsCall(service.submitName(UrlConfigHolder.getUrlConfig().baseUrl+ (buttonUrl ?: ""), params), this)
        // Call id 1 makes a success store the chosen name privacy in the session and close the
        // screen.
        jsCall.setCallId(1)
        jsCall.enqueue(this)
    }

    /**
     * Fires a request to baseUrl plus the given path with no progress dialog and no call id set
     * here; its response still reaches onResponse.
     */
    private fun trackHit(buttonUrl : String?){
        val service = JsServiceFactory.getInstance()
                .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val jsCall = JsCall(service.trackHit(UrlConfigHolder.getUrlConfig().baseUrl+(buttonUrl ?: "")), this)
        jsCall.enqueue(this)
    }
    /**
     * Shows the generic layer; the texts and the button listener are applied only when the session
     * has login info, so a logged-out user sees an inert button.
     */
    private fun setupCallLayer(calResponseVO: CalResponseVO){
         val tv_title = findViewById<TextView>(R.id.tv_title)
         val tv_sub_title = findViewById<TextView>(R.id.tv_sub_title)
         val ivYes = findViewById<AppCompatButton>(R.id.ivYes)
        findViewById<View>(R.id.rl_call).visibility =View.VISIBLE

        if (session!!.getUserLoginInfo() != null) {
            tv_title.text = calResponseVO.title
            tv_sub_title.text = calResponseVO.text
            // The button takes button1 text unless it is empty, in which case button2 is shown,
            // for example button1 "" and button2 "OK" gives "OK".
            if (TextUtils.isEmpty(calResponseVO.button1)){
                ivYes.text = calResponseVO.button2
            }else{
                ivYes.text = calResponseVO.button1
            }
            ivYes.setOnClickListener(this)
        }

    }
    /**
     * Clears the title and shows a close icon as the up button; the home press is handled in
     * onOptionsItemSelected.
     */
    private fun setupToolbar()
    {
        title = ""

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.setHomeButtonEnabled(true)
        }
    }


    /**
     * An empty value is ignored before any network check; otherwise the request carries a fresh
     * random integer as a string and call id 100.
     */
    private fun changePhotoPrivacy(photoPrivacy: String) {
        if (TextUtils.isEmpty(photoPrivacy)) {
            return
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg), true)
        val service = JsServiceFactory.getInstance()
                .getService(
                        MyAlbumService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val jsCall = JsCall(service.changePhotoPrivacyRequest(photoPrivacy, "" + Random().nextInt(), "1"), this)
        jsCall.setCallId(100)
        jsCall.enqueue(this)
    }

    /**
     * Enqueues with AboutUsContactCallback instead of this activity, so its result never reaches
     * onResponse here.
     */
    private fun openContactUs() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }

        val aboutUsContactCallback = AboutUsContactCallback(this)
        val service = JsServiceFactory.getInstance()
                .getService(
                        CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        JsCall(service.getContactUs(), this).enqueue(aboutUsContactCallback)

    }

    /**
     * Maps button1PageId to a destination screen. finish() runs after every branch except the photo
     * privacy picker, including ids that match nothing, so those layers close.
     */
    private fun handleButtonPage(calResponseVO: CalResponseVO) {
        // Ids are compared as strings; the first ten checks ignore case and the rest use exact
        // equality, which gives the same result for these digit-only ids.
        if ("4".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            MyProfileActivity.startWithTab(this, 6, 0)
        } else if ("1".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            ActivityNavigator.openInboxWithLink(11, this, "", false)
        } else if ("0".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            MyProfileActivity.startWithTab(this, 0, 0)
        } else if ("2".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            MyProfileActivity.startWithTab(this, 4, 0)
        } else if ("8".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            MyProfileActivity.startWithTab(this, 21, 1)
        } else if ("7".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            ActivityNavigator.openInbox(6, this)
        } else if ("103".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            ActivityNavigator.openWebView(this, null)
        } else if ("104".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            MyProfileActivity.startWithTab(this, 8, 0)
        } else if ("101".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            MyProfileActivity.startWithTab(this, 7, 0)
        } else if ("102".equals(calResponseVO.button1PageId, ignoreCase = true)) {
            // The dialog is shown here rather than in openContactUs, so an offline early return
            // there leaves it open while finish() below still runs.
            JsProgressDialog.showDialog(this, "Loading...")
            openContactUs()
        }else if ("6" == calResponseVO.button1PageId){
            // The !! throws if the routing map has no entry for "6".
            launchActivity(NotificationRouting.activityByScreen["6"]!!)
        }else if ("105" == calResponseVO.button1PageId){
            launchActivity(RequestCallBackAcitvity::class.java)
        }else if ("106" == calResponseVO.button1PageId){
            // The picker needs this activity alive until a choice is made, and
            // changePhotoPrivacy's result later finishes it.
            showPhotoPrivacyPicker()
            return
        }else if ("107" == calResponseVO.button1PageId){
            launchActivity(CreateHoroscopeWebActivity::class.java)
        }
        finish()
    }

    /**
     * Any failure to start the activity, such as an unresolvable intent, is caught and printed,
     * and the "next" transition is skipped.
     */
    private fun launchActivity(activityClass: Class<*>){
        try {
            startActivity(Intent(this, activityClass))
            PageTransition.overrideTransition(this, "next")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the snack view was not bound; a null text throws at the !!. The message
     * text is limited to two lines.
     */
    fun showSnackbar(text: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar.make(mSnackView!!, text!!, Snackbar.LENGTH_LONG)
            val snackView = snackbar.view
            val textView = snackView.findViewById<TextView>(R.id.snackbar_text)
            textView.maxLines = 2
            snackbar.show()
        }
    }
    /**
     * Layer id "8" cannot be dismissed with back and only shows a hint; every other layer records
     * the close hit and finishes.
     */
    override fun onBackPressed() {
        if ("8".equals(calResponse!!.layedId, ignoreCase = true)){
            showSnackbar("Press Okay to continue")
        }else{
            sendCloseAndFinish()
        }

    }
    /**
     * Toggles the name hint and the privacy value: "show all" stores "Y", "show none" stores "N";
     * other ids change nothing.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {

        when (checkedId) {

            R.id.rbShowAll -> {
                findViewById<View>(R.id.tv_name_sub_title).visibility = View.INVISIBLE
                privacySettings!!.namePrivacySettingValue  = "Y"
            }
            R.id.rbShowNone -> {
                findViewById<View>(R.id.tv_name_sub_title).visibility = View.VISIBLE
                privacySettings!!.namePrivacySettingValue  = "N"
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The network check runs before tracking so an offline tap neither records a hit nor
            // navigates.
            R.id.ivYes -> {
                if (!AppUtils.isNetworkAvailable(this)) {
                    showSnackbar(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                calResponse?.let { calResponse ->
                    trackHit(calResponse.button1URL)
                    handleButtonPage(calResponse)
                }
            }

            R.id.tv_will_later -> sendCloseAndFinish()

            // Reads the field twice, once to validate and once to send; a failed validation shows
            // its own message and sends nothing.
            R.id.submit_btn -> {
                hideKeyboard()
                if (validateName(nameEditText!!.text.toString())) {
                        submitName(nameEditText!!.text.toString(), calResponse!!.button1URL)
                }
            }
            // A non-null result from the email validator is the error text and is shown on the
            // input wrapper; null means valid and the address is sent.
            R.id.submit_btn_alt_email->{
                hideKeyboard()
                val emailStatus = Validator.validateEmailInput(altEmailEditText!!)
                if (emailStatus != null) {
                    findViewById<TextInputLayout>(R.id.mail_wrapper).error = emailStatus
                }else{
                    altEmailAddress = altEmailEditText!!.text.toString()
                    submitAltEmail(altEmailAddress)
                }
            }
            // The confirmation button gets this listener only in the call-2 success branch of
            // onResponse.
            R.id.ok_btn-> finish()

        }
    }

    /**
     * Binding must follow setContentView so the annotated views resolve; the intent extra must be
     * read before any setup because every layer needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cal_main)
        ButterKnife.bind(this)

        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if (calResponse == null) {
            finish()
            return
        }

        nameValidator = JS.Companion.getInstance().factory.fieldValidator

        stringProvider = JS.Companion.getInstance().factory.stringResolver

        session = JS.Companion.getInstance().factory.userSessionStore

        // Layer "8" keeps the toolbar unset, matching onBackPressed, which also refuses to dismiss
        // that layer.
        if (!"8".equals(calResponse!!.layedId, ignoreCase = true))
        setupToolbar()

          // The name layer creates privacySettings before setupNameView writes into it; any layer
          // id other than name or alt email, null included, falls to the generic layer.
          if (calResponse!!.layedId != null && calResponse!!.layedId == SectionConfig.LayerId.LAYER_ID_NAME.value) {
          privacySettings = PhotoAndNamePrivacySettingsVO()
            setupNameView(calResponse!!)
         } else if (calResponse!!.layedId != null && calResponse!!.layedId == SectionConfig.LayerId.LAYER_ID_ALT_EMAIL.value) {
            setupAltEmailView(calResponse!!)
        } else {
            setupCallLayer(calResponse!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every failed call, tracking hits included, dismisses the dialog and shows entry 1 of
     * error_type.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, tag: String?) {
        JsProgressDialog.dismissDialog()

        showSnackbar(resources.getStringArray(R.array.error_type)[1])

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routing the up button through onBackPressed applies the same layer-8 rule and close
            // tracking.
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * Dismisses the dialog first, then lets the shared template handler consume the response; only
     * when it returns false is the status code read.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
        JsProgressDialog.dismissDialog()

        val data = response?.body() as TemplateCommonMetaData?
                if (ActivityNavigator.handleTemplateStatus(this, data)) {
                    return
                }

        // The !! throws if the body is null and the template handler did not consume it.
        if ("0".equals(data!!.responseStatusCode, ignoreCase = true)) {
            when(callId){
                1 -> {
                    session!!.setNamePrivacy(privacySettings!!.namePrivacySettingValue)
                    finish()
                }
                2 ->{
                mAlternateMailView!!.visibility = View.GONE
                mAltEmailConfirmationView!!.visibility = View.VISIBLE
                val tvEmailVerificationMsg = mAltEmailConfirmationView!!.findViewById<TextView>(R.id.tv_screen_sub_msg)
                    tvEmailVerificationMsg.text =  String.format(getString(R.string.email_verification_msg), altEmailAddress)
                    mAltEmailConfirmationView!!.findViewById<View>(R.id.ok_btn).setOnClickListener(this)
                    trackHit(calResponse!!.button1URL)
                }
                100 ->{
                    // The body is cast again to the photo template and its own status is checked
                    // before the session is updated.
                    var photoPrivacyTemplate = response?.body() as PhotoPrivacyTemplate
                        if ("0".equals(photoPrivacyTemplate.responseStatusCode, ignoreCase = true)) {
                            session!!.setPhotoPrivacy(photoPrivacyTemplate.output)
                            finish()
                        } else {
                            showSnackbar(photoPrivacyTemplate.responseMessage)
                        }
                }
            }

        } else if ("1".equals(data.responseStatusCode, ignoreCase = true)) {
            // Status "1" is acted on only for the email call; it shows each server error in turn,
            // and other call ids show nothing.
            if (callId == 2) {
                val errorMessages = ArrayList<String>()
                val editProfileSaveVO = response?.body() as EditProfileSaveVO?
                val errorList = editProfileSaveVO!!.errorList

                for (i in errorList!!.indices) {
                    showSnackbar(errorList[i])
                }

                errorMessages.toArray(arrayOfNulls<String>(errorMessages.size))
                errorMessages.clear()
            }
        } else {
            showSnackbar(data.responseMessage)
        }

    }

    /**
     * Records a hit on button2URL and closes at once without waiting for the tracking response.
     */
    private fun sendCloseAndFinish() {
        trackHit(calResponse!!.button2URL)
        finish()
    }

    /**
     * Hides the soft keyboard only when a view has focus and the input method is currently
     * accepting text.
     */
    private fun hideKeyboard() {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null && imm.isAcceptingText) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        }
    }

    // Validator result: 0 asks for the full name, 1 for the first name, 2 means valid
    private fun validateName(input: String): Boolean {
        // Any code other than 0, 1 or 2 rejects the name without a message.
        val code = nameValidator!!.getIntValue(input)
        return when (code) {
            2 -> true
            1 -> {
                showSnackbar(stringProvider!!.getString(R.string.provide_first_name))
                false
            }
            0 -> {
                showSnackbar(stringProvider!!.getString(R.string.provide_full_name))
                false
            }
            else -> false
        }
    }

    /**
     * Opens the visibility dialog with request code 4, preselecting defaultName; a selection is
     * read as a string array and its first element is sent.
     */
    private fun showPhotoPrivacyPicker() {
        if (defaultName != null) {
            val optionValues = VisibilityOptions.toFieldValues(VisibilityOptions.profileVisibilityOptions)
            VisibilityOptions.showSelectionDialog(this, 4, getString(R.string.photo_privacy), optionValues, defaultName, false,
                object : VisibilityOptions.OnOptionSelectedListener {
                override fun onOptionSelected(requestCode: Int, selected: Boolean, value: Any?) {
                if (selected) {
                    val code = value as Array<String>
                    changePhotoPrivacy(code[0])
                }
            } })
        }
    }

    /**
     * Falls back to the first field of the first visibility option when the session has no stored
     * photo privacy.
     */
    private val defaultName: String
        get() {
            val value = session!!.getPhotoPrivacy()
            return value ?: VisibilityOptions.profileVisibilityOptions[0][0]
        }

    companion object
}
