/*
 * Collects a message and optional image attachments for a report (or for feedback when the
 * "feedback" extra is true) about the profile named by the "profilechecksum" extra, and hands
 * every decision to an AttachmentPresenter. User events go to the presenter: typing, attach and
 * submit taps, up navigation, permission results and picked files. The presenter drives the screen
 * back through the AttachmentView methods implemented here, adding or removing attachment rows,
 * showing progress and finishing with a result. createPresenter reads its inputs from launch
 * extras, so callers should launch the screen through start or startWithFeedback.
 */
package com.telmelia.android.reportabuse.attachment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.PermissionHelper
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2

class AttachmentActivity : PresenterActivity<AttachmentView, AttachmentPresenter>(), AttachmentView {
    /**
     * ButterKnife.bind in onCreate fills these fields; they stay null before that, which is why
     * every access goes through a safe call.
     */
    @JvmField
    @BindView(R.id.btnReportAbuse)
    var btnReportAbuse: Button? = null
    @JvmField
    @BindView(R.id.tvAttachment)
    var tvAttachment: TextView? = null
    @JvmField
    @BindView(R.id.tvReasonChosen)
    var tvReasonChosen: TextView? = null

    @JvmField
    @BindView(R.id.tvReportAbuseMessage)
    var tvReportAbuseMessage: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.tvReportAbuseMessageCount)
    var tvReportAbuseMessageCount: TextView? = null

    /**
     * The title depends on the "feedback" extra: feedback_oncall when it is true, report_abuse
     * when it is false or missing. Pressing the up arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            if (intent.getBooleanExtra("feedback", false)) {
                supportActionBar?.setTitle(getString(R.string.feedback_oncall))
            } else supportActionBar?.setTitle(getString(R.string.report_abuse))
        }
    }

    /**
     * On every edit, the whole current text of the message field is passed to the presenter, not
     * only the changed range. showMessageCount is the view method that writes a given string into
     * the counter view.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int,
        ) {
            presenter?.showDescriptionLength(tvReportAbuseMessage?.text.toString())
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    private fun addMessageWatcher() {
        tvReportAbuseMessage?.addTextChangedListener(textWatcher)
    }

    override fun showMessageCount(string: String?) {
        tvReportAbuseMessageCount?.text = string
    }

    /**
     * Both branches ask for image MIME types from local storage only. Below KITKAT the picker uses
     * ACTION_GET_CONTENT inside a chooser with request code 201; from KITKAT on it uses
     * ACTION_OPEN_DOCUMENT with request code 200. onActivityResult treats both codes the same way.
     * In the shown code, only onAudioPermissionGranted calls this method.
     */
    fun openFilePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // Multiple selection is requested only from API 18, where EXTRA_ALLOW_MULTIPLE exists.
            // A multi-pick then comes back in clipData rather than in data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            startActivityForResult(
                Intent.createChooser(intent,
                    resources.getString(R.string.select_picture)),
                201)
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            startActivityForResult(intent, 200)
        }
    }

    /**
     * Both callbacks read the current state when they fire, not when the dialog is built. The
     * cancel callback submits with the launch checksum and the current message text. The alternate
     * positive callback goes back into the attachment flow.
     */
    override fun showNoAttachmentDialog() {
        val builder = ListDialog.Builder(this)
        builder.setContentText(getString(R.string.report_abuse_no_attachmentadded))
        builder.setItemDecorationSpacingRes(R.color.color_font_subheader)
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setPositiveText(getString(R.string.yes))
        builder.setNeutralColorRes(R.color.colorAccent)
        builder.setNeutralTextValue(getString(R.string.no))
        builder.setNeutralColorResAlt(R.color.color_font_subtitle)
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                presenter?.submitReport(
                    intent.getStringExtra("profilechecksum"),
                    tvReportAbuseMessage?.text.toString()
                )
            }
        })
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                presenter?.onAddAttachmentClicked()
            }
        })
        builder.show()
    }

    @OnClick
    fun onAttachDocClicked() {
        presenter?.onAddAttachmentClicked()
    }

    /**
     * setContentView must run before ButterKnife.bind so the views exist, and bind must run before
     * onScreenLoaded so that view calls made by the presenter reach bound fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_abuse_attachment_activity)
        ButterKnife.bind(this)
        presenter?.onScreenLoaded()
        setupToolbar()
        addMessageWatcher()
    }

    /**
     * Up navigation is left to the presenter's onReportStarted instead of finishing here. The
     * method returns true for every item, so all menu selections count as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> presenter?.onReportStarted()
        }
        return true
    }

    @OnClick
    fun onReportAbuseClicked() {
        presenter?.validateAndReport(
            intent.getStringExtra("profilechecksum"),
            tvReportAbuseMessage?.text.toString()
        )
    }

    /**
     * Only request code 1 goes to the presenter. That code has to match the one used when storage
     * permission was requested; any other code reaches only super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> presenter?.onStoragePermissionResult(
                requestCode,
                grantResults)
        }
    }

    /**
     * The snackbar's "Allow" action calls onAddAttachmentClicked, the same entry point as the
     * attach button.
     */
    override fun onAudioRationale() {
        val snackbar: Snackbar = PermissionHelper.SnackbarHelper.showBriefSnackbar(findViewById(R.id.activity_report_abuse),
            getString(R.string.allow_permission_storage_text))
        snackbar.setAction("Allow", object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter?.onAddAttachmentClicked()
            }
        })
        snackbar.show()
    }

    override fun onAudioPermissionGranted() {
        openFilePicker()
    }

    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting),
            R.drawable.ic_storage_red_24dp)
    }

    override fun setReasonChosen(value: String?) {
        tvReasonChosen?.text = value
    }

    /**
     * Assigning filters replaces the whole array. This method and setAllowedCharacters therefore
     * each drop the other's filter, and the later call decides which one applies.
     */
    override fun setMessageLengthLimit(value: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(value)
        tvReportAbuseMessage?.filters = filterArray
    }

    /**
     * The reason travels under "REPORT_ABUSE_REASON" to the caller that launched this screen with
     * request code 15.
     */
    override fun finishWithResult(resultCode: Int, reason: String?) {
        val returnIntent = Intent()
        returnIntent.putExtra("REPORT_ABUSE_REASON", reason)
        setResult(resultCode, returnIntent)
        finish()
    }

    override fun showProgress(message: String?) {
        JsProgressDialog.showDialog(this, message)
    }

    /**
     * The row is inflated with a null parent, so its layout params are set by hand: full width,
     * wrapped height, and a 20 px bottom margin. The row's view id is set to the given id, which
     * lets removeAttachmentView find it. The delete icon passes the same attachment and id back to
     * the presenter.
     */
    override fun addAttachmentView(attachment: Attachment?, id: Int, documentName: String?) {
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 20)
        val layout = layoutInflater.inflate(R.layout.attach_doc_layout, null) as RelativeLayout
        layout.id = id
        layout.layoutParams = lp
        layout.requestLayout()
        (layout.findViewById<View>(R.id.doc_name_tv) as TextView).text = documentName
        layout.findViewById<View>(R.id.del_doc_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter?.onAttachmentRemoved(attachment, id)
            }
        })
        findViewById<LinearLayout>(R.id.attacheddoc_ll).addView(layout)
    }

    override fun setAllowedCharacters(value: String) {
        tvReportAbuseMessage?.filters =
            arrayOf(AppUtils2.createCharFilter(value))
    }

    override fun clearAttachments() {
        findViewById<LinearLayout>(R.id.attacheddoc_ll).removeAllViews()
    }

    /**
     * The loop bound is fixed before any removal. Once a row is removed, getChildAt past the
     * shorter end returns null, which fails the RelativeLayout check, so the loop does not throw.
     */
    override fun removeAttachmentView(id: Int) {
        val layout = findViewById<LinearLayout>(R.id.attacheddoc_ll)
        val count = layout.childCount
        for (i in 0 until count) {
            val row = findViewById<LinearLayout>(R.id.attacheddoc_ll).getChildAt(i)
            if (row is RelativeLayout) {
                if (row.id == id) {
                    findViewById<LinearLayout>(R.id.attacheddoc_ll).removeView(row)
                }
            }
        }
    }

    /**
     * The !! means a null message throws instead of showing an empty snackbar.
     */
    override fun showMessage(message: String?) {
        val view: View = findViewById(R.id.activity_report_abuse)
        Snackbar.make(view, message!!, Snackbar.LENGTH_LONG).show()
    }

    override fun hideProgress() {
        JsProgressDialog.cancelDialog()
    }

    /**
     * The reason, reason code and feedback flag come from the launch intent. AudioPermissionHelper
     * is the helper used here for the storage-permission flow whose callbacks this activity
     * implements.
     */
    override fun createPresenter(): AttachmentPresenter {
        return AttachmentPresenter2(ReportAbuseManager(this),
            DeleteAttachmentApiManager(this),
            JS.instance.factory.stringResolver,
            JS.instance.factory.userSessionStore,
            JS.instance.factory.appHelper,
            intent.getStringExtra("REPORT_ABUSE_REASON"),
            intent.getStringExtra("REPORT_ABUSE_REASON_CODE"),
            intent.getBooleanExtra("feedback", false),
            AudioPermissionHelper()
        )
    }

    /**
     * GONE removes the whole scrollable attachment container from layout, so it takes no space.
     */
    override fun hideAttachmentSection() {
        findViewById<View>(R.id.attachdoc_sv).visibility = View.GONE
    }

    /**
     * A cancelled result or a null intent returns without any change. Codes 200 and 201 are
     * handled the same way: each URI becomes a file path wrapped in a new Attachment and passed to
     * addAttachment. If the path is null, !! throws and the catch ends the method, so later items
     * from the same clipData are not added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, intent)
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            if (intent == null) {
                return
            }
            if (requestCode == 201) {
                val selImgUri = intent.data
                if (selImgUri != null) {
                    presenter?.let {
                        val path =
                            JS.instance.factory.appHelper.getFilePathFromUri(selImgUri)
                        it.addAttachment(Attachment(path!!))
                    }
                } else {
                    // If data is null, a multi-select result arrives in clipData, and each item is
                    // added in order.
                    if (intent.clipData != null) {
                        val mClipData = intent.clipData
                        for (i in 0 until mClipData!!.itemCount) {
                            val item = mClipData.getItemAt(i)
                            val uri = item.uri
                            presenter?.let {
                                val path = JS.instance.factory.appHelper.getFilePathFromUri(
                                    uri)
                                it.addAttachment(Attachment(path!!))
                            }
                        }
                    }
                }
            } else if (requestCode == 200) {
                val selImgUri = intent.data
                if (selImgUri != null) {
                    presenter?.let {
                        val path =
                            JS.instance.factory.appHelper.getFilePathFromUri(selImgUri)
                        it.addAttachment(Attachment(path!!))
                    }
                } else {
                    // Same clipData handling as in the request-code 201 branch.
                    if (intent.clipData != null) {
                        val mClipData = intent.clipData
                        for (i in 0 until mClipData!!.itemCount) {
                            val item = mClipData.getItemAt(i)
                            val uri = item.uri
                            presenter?.let {
                                val path = JS.instance.factory.appHelper.getFilePathFromUri(
                                    uri)
                                it.addAttachment(Attachment(path!!))
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Both launchers start the screen for a result with request code 15. start leaves out
     * "feedback", so getBooleanExtra falls back to false, which gives the report_abuse title and a
     * false feedback flag for the presenter.
     */
    companion object {

        fun start(activity: Activity, checksum: String?, reason: String?, reasonCode: String?) {
            val intent = Intent(activity, AttachmentActivity::class.java)
            intent.putExtra("profilechecksum", checksum)
            intent.putExtra("REPORT_ABUSE_REASON_CODE", reasonCode)
            intent.putExtra("REPORT_ABUSE_REASON", reason)
            activity.startActivityForResult(intent, 15)
        }

        fun startWithFeedback(activity: Activity, checksum: String?, reason: String?, reasonCode: String?, feedback: Boolean) {
            val intent = Intent(activity, AttachmentActivity::class.java)
            intent.putExtra("profilechecksum", checksum)
            intent.putExtra("REPORT_ABUSE_REASON_CODE", reasonCode)
            intent.putExtra("REPORT_ABUSE_REASON", reason)
            intent.putExtra("feedback", feedback)
            activity.startActivityForResult(intent, 15)
        }
    }
}
