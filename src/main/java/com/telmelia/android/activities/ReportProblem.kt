/*
 * Sends a free-text problem or abuse report from a screen started through start or
 * startWithDetails. Those pass the report type, reporter id, hint and text prefix as intent
 * extras. onCreate reads the extras into the views and summaryPrefix. The send button logs an
 * event and calls submitReport, which checks the text, prefixes and URL-encodes it, and posts it
 * with the type's feed category; ReportProblemCallback receives the result. A shared touch
 * listener stops the parent from taking over scrolling inside the text field.
 */
package com.telmelia.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.callbacks.ReportProblemCallback
import com.telmelia.android.models.NotificationStatus
import com.telmelia.android.models.TemplateStaticPages
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ReportService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.StaticPagesView

import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ReportProblem : BaseActivity(), View.OnClickListener, StaticPagesView {

    @BindView(R.id.etReportProblem)
    @JvmField
    var etReport: EditText? = null

    @BindView(R.id.reportProblemSnackbar)
    @JvmField
    var mSnackView: RelativeLayout? = null

    @BindView(R.id.tilReportProblem)
    @JvmField
    var tilReportProblem: TextInputLayout? = null

    @BindView(R.id.tvId)
    @JvmField
    var tvReporterId: TextView? = null

    @BindView(R.id.sendReport)
    @JvmField
    var tvSend: AppCompatButton? = null

    @BindView(R.id.reportHead)
    @JvmField
    var tvTitle: TextView? = null

    private var unbinder: Unbinder? = null

    /**
     * Text from the REPORT_SUMMERY_PREFIX extra, placed directly before the user's message with no
     * separator.
     */
    private var summaryPrefix: String? = null

    private val touchListener: View.OnTouchListener
        get() = EditTextTouchListener.instance

    /**
     * Each type carries the feed category sent as feed[category]; it travels in the intent as a
     * Serializable extra.
     */
    enum class ReportType private constructor(val headerText: String, val feedCategory: String) : Serializable {

        REPORT_A_PROBLEM("Report a Problem", "AppAndroid"),
        REPORT_ABUSE("Report Abuse", "Abuse");

        override fun toString(): String {
            return "ReportType{" +
                    "headerText='" + headerText + '\''.toString() +
                    ", feedCategory='" + feedCategory + '\''.toString() +
                    '}'.toString()
        }
    }

    // Keeps touch scrolling inside the report field until the finger is lifted
    private class EditTextTouchListener : View.OnTouchListener {
        /**
         * Acts only on the report field and returns false, so the EditText still receives and
         * handles every event.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (v.id == R.id.etReportProblem) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false
        }

        companion object {
            val instance: View.OnTouchListener
                get() = INSTANCE

            private val INSTANCE = EditTextTouchListener()
        }
    }

    /**
     * Runs only with a network connection and a message that is not blank after trimming. A blank
     * message clears the field and shows an error on the input layout; the TextWatcher in onCreate
     * removes that error on the next edit.
     */
    private fun submitReport() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }

        val message = etReport!!.text.toString()

        // The trim predicate removes spaces and every character up to the space code, so text made
        // only of newlines or tabs counts as empty.
        if (message.trim { it <= ' ' }.isEmpty()) {
            etReport!!.setText("")
            tilReportProblem!!.error = "Please provide a reason for reporting abuse"
        } else {
            tilReportProblem!!.isErrorEnabled = false

            var messageToEncode = ""
            if (summaryPrefix != null) {
                // For example, prefix "Profile 12: " and message "spam" become "Profile 12: spam"
                // before encoding.
                messageToEncode = summaryPrefix + message
            } else {
                messageToEncode = message
            }

            try {
                // URL-encodes as UTF-8; if that encoding is unavailable, the text is HTML-escaped
                // instead.
                messageToEncode = URLEncoder.encode(messageToEncode, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                messageToEncode = TextUtils.htmlEncode(messageToEncode)
            }


            JsProgressDialog.showDialog(this, "Loading")
            val params = HashMap<String, String>()
            params.put("feed[message]", messageToEncode)
            // The REPORT_TYPE extra must be set; a null type throws at the feedCategory lookup.
            val reportType = intent.getSerializableExtra("REPORT_TYPE") as ReportType?
            params.put("feed[category]", reportType!!.feedCategory)
            params.put("CMDSubmit", "1")

            val callback = ReportProblemCallback(this@ReportProblem)
            AppUtils2.removeNullValuesFromMap(params)
            val service = JsServiceFactory.getInstance().getService(ReportService::class.java, JS.Companion.getInstance()
                    .networkConfigHelper.defaultRetrofit)
            JsCall(service.submitReportAbuse(params), this).enqueue(callback)
        }
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle("Report a problem")
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Logs the action with the user's gender as the label, or the literal "Uregistered" when no
     * login info exists; a stored profile with a null gender throws.
     */
    private fun trackReportAction(action: String) {
        val profile = JS.Companion.getInstance().factory.userSessionStore.getUserLoginInfo()
        var gender = "Uregistered"
        if (profile != null) {
            gender = profile.gender!!
        }
        JS.Companion.getInstance().factory.eventTracker.trackEvent("Report a problem", action,
                gender, null)
    }

    /**
     * Plays the reverse of the slide-in used in onCreate whenever the screen closes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Allows the message two lines, and shows nothing when the snackbar parent view is missing.
     */
    override fun showSnackbar(message: String?) {
        if (mSnackView != null) {
            val snackbar = Snackbar
                    .make(mSnackView!!, message!!, Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.maxLines = 2
            snackbar.show()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sendReport -> {
                trackReportAction("Send")
                submitReport()
            }
        }
    }

    /**
     * Without REPORTER_ID_TEXT the id line is hidden. The hint is replaced only when
     * REPORT_SUMMERY_HINT is present. The REPORT_ABUSE_BUTTON flag, which the start helpers never
     * set, switches the button to the abuse label.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_problem)
        unbinder = ButterKnife.bind(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        val id = intent.getStringExtra("REPORTER_ID_TEXT")
        intent.getStringExtra("REPORT_SUMMERY_HINT")?.let { tilReportProblem!!.hint = it }
        summaryPrefix = intent.getStringExtra("REPORT_SUMMERY_PREFIX")
        if (intent.getBooleanExtra("REPORT_ABUSE_BUTTON", false)) tvSend!!.setText(getString(R.string.submit_abuse_report))
        setupActionBar()
        if (null == id) {
            tvReporterId!!.visibility = View.GONE
        } else {
            tvReporterId!!.text = id
            tvReporterId!!.visibility = View.VISIBLE
        }
        tvSend!!.setOnClickListener(this)
        etReport!!.setOnTouchListener(touchListener)
        etReport!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                tilReportProblem!!.isErrorEnabled = false
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    override fun onDestroy() {
        unbinder!!.unbind()
        super.onDestroy()
    }

    /**
     * The home button hides the keyboard bound to the report field before closing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val imm = this
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etReport!!.windowToken, 0)
                finish()
                return true
            }
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Adds one to the stored screen view count each time the screen becomes visible.
        JS.Companion.getInstance().factory.userSessionStore.setScreenViewCount(JS.Companion.getInstance().factory.userSessionStore.getScreenViewCount() + 1)
    }

    override fun onPagesLoaded(templateStaticPages: TemplateStaticPages?) {

    }

    override fun onNotificationStatus(connectData: NotificationStatus?) {

    }

    companion object {
        /**
         * Starts the screen with no reporter id and no prefix, so the id line is hidden and the
         * message is sent as typed.
         */
        fun start(ctx: Context, reportType: ReportType?, summeryHint: String?) {
            startWithDetails(ctx, reportType, null, summeryHint, null)
        }

        fun startWithDetails(ctx: Context, reportType: ReportType?,
                             reporterId: String?, summeryHint: String?,
                             summeryPrefix: String?) {

            val intent = Intent(ctx, ReportProblem::class.java)
            intent.putExtra("REPORT_TYPE", reportType)
            intent.putExtra("REPORTER_ID_TEXT", reporterId)
            intent.putExtra("REPORT_SUMMERY_HINT", summeryHint)
            intent.putExtra("REPORT_SUMMERY_PREFIX", summeryPrefix)
            ctx.startActivity(intent)
        }
    }
}
