/*
 * Runs a two-screen prompt that asks the user to write at least 100 characters about themselves
 * and saves the text to their profile. onCreate reads a CalResponseVO from the intent, which
 * supplies the labels, the prefilled text and two tracking URLs; the activity closes without it.
 * The proceed button swaps to the writing layout and wires up the counter, the character filter,
 * the submit button and the skip menu item. Submitting posts the text through the edit-profile
 * service; a "0" status sends the button1URL tracking hit and closes. Skip, or back from the first
 * screen, sends the button2URL hit and closes.
 */
package com.telmelia.android.cal

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.KeyboardHelper as KeyboardUtil
import retrofit2.Call
import retrofit2.Response

class WriteAboutYourselfCalLayer : BaseActivity(), View.OnClickListener, JsCallback {
    private var loginInfo: UserLoginInfo? = null
    private var analyticsTracker: EventTracker? = null
    /**
     * Read by onPrepareOptionsMenu, so the skip item shows only while this is true, which is only
     * on the writing screen.
     */
    private var skipVisible = false
    /**
     * onCreate finishes when this is null, which is why later code dereferences it with !!.
     */
    private var calResponse: CalResponseVO? = null
    /**
     * These are the containers for screen 1 and screen 2, found in initViews; their visibility
     * decides where back goes.
     */
    private var messageLayout: View? = null
    private var writeMessageLayout: View? = null

    @JvmField
    @BindView(R.id.rlLabelsLayout)
    var rlLabelLayout: RelativeLayout? = null

    @JvmField
    @BindView(R.id.tvHeadingContent)
    var description: TextView? = null

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null

    @JvmField
    @BindView(R.id.etAboutText)
    var mTextArea: EditText? = null

    @JvmField
    @BindView(R.id.tvAboutTextCount)
    var mAboutTextCount: TextView? = null

    @JvmField
    @BindView(R.id.rl_cal_write_about_me)
    var mSnackView: ScrollView? = null

    @JvmField
    @BindView(R.id.btnNext)
    var btnSubmit: AppCompatButton? = null

    @JvmField
    @BindView(R.id.proceed)
    var mNextButton: AppCompatButton? = null

    @JvmField
    @BindView(R.id.tvTitle)
    var title: TextView? = null

    @JvmField
    @BindView(R.id.tvHeading)
    var subtitle: TextView? = null

    @JvmField
    @BindView(R.id.tvNote)
    var tvNote: TextView? = null

    /**
     * Attached in showCompleteScreen; on each edit it refreshes the counter and the submit
     * button's selected state.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Counts the trimmed text with runs of spaces collapsed, e.g. "  hi   there " becomes
            // "hi there" and shows 8/100; newlines inside the text are kept and counted.
            mAboutTextCount!!.text = (mTextArea!!.text.toString().trim { it <= ' ' }.replace(" +".toRegex(), " ").length.toString() + "/100")
            // The selected state is what the btnNext click tests first.
            btnSubmit!!.isSelected = isMinimumLengthMet
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Uses the same compressed length as the counter, passing at 100 or more (99 fails). Each read
     * also recolours the counter green or accent, so reading it has a visible side effect.
     */
    protected val isMinimumLengthMet: Boolean
        protected get() {
            // Returns false until the views are bound.
            if (mTextArea == null) {
                return false
            }
            val compressedShortN = mTextArea!!.text.toString().trim { it <= ' ' }.replace(" +".toRegex(), " ")
            if (compressedShortN.length >= 100) {
                if (mAboutTextCount != null) {
                    mAboutTextCount!!.setTextColor(resources.getColor(R.color.green))
                }
                return true
            }
            mAboutTextCount!!.setTextColor(resources.getColor(R.color.colorAccent))
            return false
        }

    protected fun submitAboutMe() {
        // Without a network connection this shows a fixed error_type entry and sends nothing.
        if (!AppUtils.isNetworkConnected(applicationContext)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        val data: HashMap<String, String> = HashMap()
        val compressedShortN =
            mTextArea!!.text.toString().trim { it <= ' ' }.replace(" +".toRegex(), " ")
        // This is the only field sent, and Uri.encode percent-encodes it, so a space goes out as
        // %20.
        data["editFieldArr[YOURINFO]"] = Uri.encode(compressedShortN)
        JsProgressDialog.showDialog(this, "Loading")
        saveEditedProfile(data)
    }

    private fun sendTrackingHit(url: String?) {
        val jSService = JsServiceFactory.getInstance().getService(
            CALService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        // The path is relative to the configured base URL, and a null path hits the base URL
        // itself. The result comes back to this activity's onResponse or onFailure.
        val call = JsCall(jSService.trackHit(UrlConfigHolder.getUrlConfig().baseUrl + (url ?: "")), this)
        call.enqueue(this)
    }

    private fun saveEditedProfile(data: HashMap<String, String>) {
        AppUtils2.removeNullValues(data)
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val jSService = JsServiceFactory.getInstance()
            .getService(EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(jSService.editProfileSaveRequest(data), this)
        // Id 1000 marks the profile save, so onResponse acts only on this call and not on the
        // tracking hits, which set no id here.
        call.setCallId(1000)
        call.enqueue(this)
    }

    /**
     * With enableBack the bar shows the title and a white up arrow; without it the title is
     * blanked and the arrow is removed.
     */
    private fun setupToolbar(title: String?, enableBack: Boolean) {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) if (enableBack) {
            actionBar.setTitle(title)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        } else {
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun showCompleteScreen() {
        // Does nothing if the intent data or the writing layout is missing.
        if (calResponse == null || writeMessageLayout == null) {
            return
        }
        JS.getInstance().factory.eventTracker.trackScreen("About Me CAL - Screen 2")
        btnSubmit!!.text = calResponse!!.button1Complete
        setupToolbar(calResponse!!.title, true)
        mTextArea!!.setText(calResponse!!.aboutMe)

        // The watcher is added after setText, so prefilling does not fire it; the counter and the
        // button state are therefore set by hand below.
        mTextArea!!.addTextChangedListener(textWatcher)
        // setFilters replaces any filters already on the field with one built from this list of
        // allowed characters.
        mTextArea!!.setFilters(arrayOf(AppUtils2.createCharFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#\$%^&*<>=?[]_{}()/\\:;|~`\"")))
        skipVisible = true
        invalidateOptionsMenu()
        if (calResponse!!.aboutMe != null) {
            // For example, prefilled text that compresses to 120 characters shows 120/100, and the
            // isMinimumLengthMet read below turns the counter green.
            mAboutTextCount!!.text = ((if (calResponse!!.aboutMe != null) calResponse!!.aboutMe!!.trim { it <= ' ' }.replace(" +".toRegex(), " ").length else "0").toString() + "/100")
            // evaluated for its side effect of colouring the counter
            val isMinLengthReached = isMinimumLengthMet
        }
        btnSubmit!!.setOnClickListener(this)
        btnSubmit!!.isSelected = isMinimumLengthMet
        rlLabelLayout!!.setOnClickListener(this)
    }

    /**
     * Called from onCreate and again when back leaves the writing screen; it refills the message
     * screen from calResponse and hides the skip item.
     */
    fun showFirstScreen() {
        if (messageLayout == null || calResponse == null) {
            finish()
            return
        }
        analyticsTracker!!.trackScreen("About Me CAL - Screen 1")
        skipVisible = false
        invalidateOptionsMenu()
        setupToolbar("", false)
        title!!.text = calResponse!!.title
        subtitle!!.text = calResponse!!.text
        if (calResponse!!.noteText != null) {
            // The Html.fromHtml overload with flags needs API 24, so older devices use the
            // single-argument form. A null noteText leaves tvNote unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvNote!!.text = Html.fromHtml(calResponse!!.noteText, 0)
            } else {
                tvNote!!.text = Html.fromHtml(calResponse!!.noteText)
            }
        }
        mNextButton!!.text = calResponse!!.button1
        mNextButton!!.setOnClickListener(this)
        // Proceed is always shown as selected, unlike the submit button.
        mNextButton!!.isSelected = true
    }

    fun initViews() {
        // Without login info the activity finishes and both layouts stay null, so the
        // showFirstScreen call that follows in onCreate also calls finish.
        if (loginInfo == null) {
            finish()
            return
        }
        messageLayout = findViewById(R.id.layoutMessage)
        writeMessageLayout = findViewById(R.id.layoutWriteMessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_write_about_yourself_cal)
        ButterKnife.bind(this)
        calResponse =
            intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if (calResponse == null) {
            finish()
            return
        }
        loginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        analyticsTracker = JS.getInstance().factory.eventTracker
        initViews()
        showFirstScreen()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.cal_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Every branch returns true, so the menu event counts as handled even for other items.
        when (id) {
            // Skip is treated as declining: it sends the button2URL hit and closes without saving.
            R.id.action_skip -> {
                trackEvent("About Me CAL - Screen 2", "Skip")
                sendTrackingHit(calResponse!!.button2URL)
                finish()
                return true
            }
            android.R.id.home -> {
                // Hides the keyboard, then routes through onBackPressed so that the up arrow acts
                // like back.
                hideKeyboard(this)
                onBackPressed()
                return true
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_skip)
        // Runs after each invalidateOptionsMenu call, so the item follows skipVisible.
        item.isVisible = skipVisible
        return true
    }

    override fun onBackPressed() {
        // isShown is true only when the view and all its ancestors are visible. On the writing
        // screen, back returns to screen 1 instead of leaving.
        if (messageLayout != null && writeMessageLayout != null && writeMessageLayout!!.isShown) {
            messageLayout!!.visibility = View.VISIBLE
            writeMessageLayout!!.visibility = View.GONE
            showFirstScreen()
            return
        }
        // On screen 1, back declines the prompt the same way skip does.
        sendTrackingHit(calResponse!!.button2URL)
        finish()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, requestTag: String?) {
        JsProgressDialog.dismissDialog()
        // MyJsErrorMapper turns the throwable into an index into the error_type array.
        showSnackbar(resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(t)])
    }

    override fun onResponse(
        call: Call<*>?,
        response: Response<*>?,
        callId: Int,
        requestTag: String?
    ) {
        JsProgressDialog.dismissDialog()
        if (response != null && response.body() != null) {
            // The body is cast to TemplateCommonMetaData for every call delivered here.
            val commonMetaData = response.body() as TemplateCommonMetaData
            // If the shared template handler takes care of the status, nothing else runs.
            if (ActivityNavigator.handleTemplateStatus(this, commonMetaData)) {
                return
            }
            // Status "0" means success. Only the save call (id 1000) acts on the result, either
            // closing after the button1URL hit or showing the server message.
            if ("0".equals(commonMetaData.responseStatusCode, ignoreCase = true)) {
                if (callId == 1000) {
                    sendTrackingHit(calResponse!!.button1URL)
                    finish()
                }
            } else if (callId == 1000) {
                showSnackbar(commonMetaData.responseMessage)
            }
        }
    }

    fun showSnackbar(snackText: String?) {
        if (mSnackView == null) {
            return
        }
        val snackbar = Snackbar.make(
            mSnackView!!, snackText!!, Snackbar.LENGTH_LONG
        )
        val view = snackbar.view
        val txtv = view.findViewById<View>(R.id.snackbar_text) as TextView
        // Lets the message wrap onto a second line.
        txtv.maxLines = 2
        snackbar.show()
    }

    fun trackEvent(screenName: String?, event: String?) {
        // Events are dropped when no login info was loaded; otherwise the user's gender is sent
        // with each one.
        loginInfo?.let { analyticsTracker!!.trackEvent(screenName, event, it.gender, null) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.proceed -> {
                trackEvent("About Me CAL - Screen 1", "Complete Profile")
                if (messageLayout == null || writeMessageLayout == null) {
                    return
                }
                messageLayout!!.visibility = View.GONE
                writeMessageLayout!!.visibility = View.VISIBLE
                showCompleteScreen()
            }
            R.id.btnNext -> {
                // Tests the cached selected state first, then recomputes the length, which also
                // refreshes the counter colour; each failure shows its own message.
                if (!btnSubmit!!.isSelected) {
                    showSnackbar("Provide at least 100 characters.")
                    return
                }
                if (!isMinimumLengthMet) {
                    showSnackbar("For the benefit of your matches, please write about yourself in at least 100 letters.")
                    return
                }
                trackEvent("About Me CAL - Screen 2", "Submit")

                // if data is valid initiate call to edit profile service
                submitAboutMe()
            }
            // Tapping the label area dismisses the keyboard from the text field.
            R.id.rlLabelsLayout -> KeyboardUtil.getInstance()!!.hideKeyboard(mTextArea)
        }
    }

    companion object {
        /**
         * ctx must be an Activity. When nothing has focus there is no window token, so nothing is
         * hidden.
         */
        fun hideKeyboard(ctx: Context) {
            val inputManager =
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            // check if no view has focus:
            val v = (ctx as Activity).currentFocus ?: return
            inputManager?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
