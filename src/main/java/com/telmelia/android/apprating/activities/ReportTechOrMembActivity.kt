/*
 * Collects a phone number, a callback date and time slot, and a technical-or-membership concern,
 * then hands them to the presenter as a callback request. onCreate binds the views with
 * ButterKnife and calls presenter.submitAttachments. The presenter later delivers a
 * RequestCallBackVO through showCallBack, which fills the phone field and seeds the date and time
 * views; each view keeps the chosen option key in its tag. Tapping the date or time view opens a
 * ListDialog built from that VO's option maps, and the submit tap validates the form, reads both
 * tags and calls submitCallBack. The remaining overrides serve the presenter's view interface for
 * image attachments, permission outcomes, messages and the exit confirmation.
 */
package com.telmelia.android.apprating.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.RequestCallBackAcitvity
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.callback.api.CallbackApi
import com.telmelia.android.callback.presenter.ReportAbusePresenter2
import com.telmelia.android.callback.view.CallBackPresenter
import com.telmelia.android.callback.view.CallBackView
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.RequestCallBackOptionItem
import com.telmelia.android.models.RequestCallBackVO
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2

class ReportTechOrMembActivity : PresenterActivity<CallBackView, CallBackPresenter>(), CallBackView, View.OnClickListener {
    /**
     * These bound views stay null until ButterKnife.bind runs in onCreate, and every use
     * dereferences them with !!, so nothing may touch them before that call.
     */
    @BindView(R.id.et_phone_number)
    @JvmField
    var etPhone: EditText? = null

    @BindView(R.id.date_option_layout)
    @JvmField
    var mDateView: InputFieldView? = null

    @BindView(R.id.time_option_layout)
    @JvmField
    var mTimeView: InputFieldView? = null

    @BindView(R.id.btnReportAbuse)
    @JvmField
    var mSubmitBtn: Button? = null

    @BindView(R.id.til_phone_number)
    @JvmField
    var tilPhone: TextInputLayout? = null

    @BindView(R.id.radio_technical_issue)
    @JvmField
    var radioButtonTech: RadioButton? = null

    @BindView(R.id.radio_membership_issue)
    @JvmField
    var radioButtonMem: RadioButton? = null

    /**
     * Set only in showCallBack; the submit, date and time taps dereference it with !!, so they
     * throw if tapped before the presenter has delivered the data.
     */
    private var requestCallBackData: RequestCallBackVO? = null
    override fun createPresenter(): CallBackPresenter {
        // The CallbackApi is tied to this activity, the string resolver and app helper come from
        // the shared JS.instance.factory, and each presenter gets a new AudioPermissionHelper.
        return ReportAbusePresenter2(CallbackApi(this), JS.instance.factory.stringResolver, JS.instance.factory.appHelper, AudioPermissionHelper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_tech_or_memb)
        ButterKnife.bind(this)
        // Runs after bind, so if the presenter answers synchronously through showCallBack, the
        // fields it fills are already bound.
        presenter!!.submitAttachments()
        setupToolbar()
        // The activity handles all three taps itself and dispatches on the view id in onClick.
        mDateView!!.setOnClickListener(this)
        mTimeView!!.setOnClickListener(this)
        mSubmitBtn!!.setOnClickListener(this)
    }

    private fun setupToolbar() {
        // The title is blanked so the toolbar shows only the up arrow, which onOptionsItemSelected
        // routes to onBackPressed.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = ""
        }
    }

    override fun showCallBack(requestCallBackVO: RequestCallBackVO) {
        requestCallBackData = requestCallBackVO
        // An empty or null autofill leaves the phone field unchanged.
        if (!CommonUtils.isNullOrEmpty(requestCallBackVO.phoneAutoFill)) {
            etPhone!!.setText(requestCallBackVO.phoneAutoFill)
        }
        mDateView!!.setHint(requestCallBackVO.dateLabel)
        mTimeView!!.setHint(requestCallBackVO.timeLabel)
        // Date and time defaults are applied whenever their own option maps are present. Otherwise
        // the two tags keep whatever they held before, and onClick casts those tags to String.
        val dateOptionMap = requestCallBackVO.dateOptionMap
        if (dateOptionMap != null) {
            // The first entry in the map's iteration order becomes the default, with the map value
            // as the shown text and the key as the tag; for example {"d1" -> "Today"} shows
            // "Today" and tags "d1". A present but empty map makes next() throw
            // NoSuchElementException.
            mDateView!!.setText(dateOptionMap.entries.iterator().next().value)
            mDateView!!.tag = dateOptionMap.entries.iterator().next().key
        }
        val timeOptionMap = requestCallBackVO.timeOptionMap
        if (timeOptionMap != null) {
            mTimeView!!.setText(timeOptionMap.entries.iterator().next().value)
            mTimeView!!.tag = timeOptionMap.entries.iterator().next().key
        }
    }

    /**
     * Maps each dateOptionMap entry to an item whose label is the entry value and whose value is
     * the key, in map iteration order; a null map yields an empty list.
     */
    private fun buildDateOptions(requestCallBackVO: RequestCallBackVO): List<RequestCallBackOptionItem> {
        val optionList: MutableList<RequestCallBackOptionItem> = ArrayList()
        val dataMap = requestCallBackVO.dateOptionMap
        if (dataMap != null) {
            for ((key, value) in dataMap) {
                val optionItem = RequestCallBackOptionItem()
                optionItem.label = value
                optionItem.value = key
                optionList.add(optionItem)
            }
        }
        return optionList
    }

    /**
     * Same conversion as buildDateOptions, applied to timeOptionMap.
     */
    private fun buildTimeOptions(requestCallBackVO: RequestCallBackVO): List<RequestCallBackOptionItem> {
        val optionList: MutableList<RequestCallBackOptionItem> = ArrayList()
        val dataMap = requestCallBackVO.timeOptionMap
        if (dataMap != null) {
            for ((key, value) in dataMap) {
                val optionItem = RequestCallBackOptionItem()
                optionItem.label = value
                optionItem.value = key
                optionList.add(optionItem)
            }
        }
        return optionList
    }

    override fun showSuccess() {
        Toast.makeText(applicationContext, getString(R.string.thankyou_feedback), Toast.LENGTH_LONG).show()
        // This activity is not finished here; the toast uses the application context while
        // MyJsActivity is started on top.
        MyJsActivity.start(this)
    }

    /**
     * The phone check runs on the untrimmed text, so spaces alone pass here and are trimmed at
     * submit. The first failing check shows its message and returns false.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(etPhone!!.text.toString())) {
            showMessage(getString(R.string.please_enter_phone))
            return false
        }
        if(!radioButtonTech!!.isChecked() && !radioButtonMem!!.isChecked()){
            showMessage(getString(R.string.report_your_bad_exp_empty_err))
            return false
        }
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnReportAbuse -> if (validateInput()) {
                AppUtils2.logAnalyticsEvent("AR_Issue_RCBSend", "Tech/Mem issue")
                // Drops leading and trailing characters whose code is at or below a space.
                val phone = etPhone!!.text.toString().trim { it <= ' ' }
                val date = mDateView!!.tag as String
                val time = mTimeView!!.tag as String
                // validateInput has already ensured that one of the two buttons is checked, so
                // anything other than technical is sent as "M".
                val concern = if (radioButtonTech!!.isChecked) "P" else "M"
                // The email is not typed by the user; it comes from the delivered VO.
                presenter!!.submitCallBack(phone, date, time, concern, requestCallBackData!!.emailAutoFill)
            }
            R.id.date_option_layout -> {
                val title = getString(R.string.date_label)
                // Null FieldValues are dropped, and the current tag is passed in as the selected
                // value so the dialog can mark the present choice.
                val items = RequestCallBackOptionItem.mapToFieldValue(buildDateOptions(requestCallBackData!!)).filterNotNull()
                showOptionPicker("2", title, items, mDateView!!.tag, false, object : RequestCallBackAcitvity.OptionSelectListener {
                    override fun onOptionSelected(key: String?, item: Any?) {
                        // The item is the FieldValue.extra forwarded by SelectionListener, and the
                        // cast throws ClassCastException if it is anything else. Text and tag are
                        // updated together so the shown label and the submitted key stay in step.
                        val optionItem = item as RequestCallBackOptionItem
                        mDateView!!.setText(optionItem.label)
                        mDateView!!.tag = optionItem.value
                    }
                })
            }
            R.id.time_option_layout -> {
                val title = getString(R.string.time_label)
                val items = RequestCallBackOptionItem.mapToFieldValue(buildTimeOptions(requestCallBackData!!)).filterNotNull()
                // Mirrors the date picker, with key "3" and the time options.
                showOptionPicker("3", title, items, mTimeView!!.tag, false, object : RequestCallBackAcitvity.OptionSelectListener {
                    override fun onOptionSelected(key: String?, item: Any?) {
                        val optionItem = item as RequestCallBackOptionItem
                        mTimeView!!.setText(optionItem.label)
                        mTimeView!!.tag = optionItem.value
                    }
                })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so all menu selections are consumed; up goes through
        // onBackPressed and thus the exit dialog.
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is forwarded to the presenter with its grant results.
        if (requestCode == 1) presenter!!.selectOptions(requestCode, grantResults)
    }

    override fun onAudioRationale() {
        val snackbar = SnackbarHelper.showBriefSnackbar(findViewById(R.id.rl_recom_option),
                getString(R.string.allow_permission_storage_text))
        // The Allow action calls presenter.removeAttachment.
        snackbar.setAction("Allow", object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter!!.removeAttachment()
            }
        })
        snackbar.show()
    }

    override fun onAudioPermissionGranted() {
        openImagePicker()
    }

    override fun showMessage(message: String?) {
        // A null message throws here because of the !!.
        Snackbar.make(findViewById(R.id.rl_recom_option), message!!, Snackbar.LENGTH_LONG).show()
    }

    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting), R.drawable.ic_storage_red_24dp)
    }

    fun openImagePicker() {
        // Picks from the internal images content URI and allows multiple selection; request code
        // 201 is matched in onActivityResult.
        val photoPickerIntent = Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        photoPickerIntent.setType("image/*")
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(photoPickerIntent, 201)
    }

    /**
     * The key is not used by the dialog; it is echoed back to the listener, and
     * allowClearSelection is applied as back-key dismissal.
     */
    protected fun showOptionPicker(key: String?, title: String, items: List<FieldValue>?,
                                   value: Any?, allowClearSelection: Boolean, listener: RequestCallBackAcitvity.OptionSelectListener?) {
        val builder = ListDialog.Builder(this)
        builder.setTitle(title)
        builder.setItems(items)
        builder.setItemSelectCallback(SelectionListener(listener, key))
        builder.setSelectedValue(value)
        builder.setKeyBackDismiss(allowClearSelection)
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        builder.setSubtitleColorRes(R.color.color_font_subtitle)
        builder.show()
    }

    /**
     * Forwards the picker key and the selected FieldValue's extra, then always dismisses and
     * returns true, including when the listener is null.
     */
    private class SelectionListener(private val listener: RequestCallBackAcitvity.OptionSelectListener?, private val key: String?) : ListDialog.ItemSelectListener<FieldValue> {
        override fun onSelection(dialog: ListDialog, item: View?, position: Int, fieldValue: FieldValue): Boolean {
            listener?.onOptionSelected(key, fieldValue.extra)
            dialog.dismiss()
            return true
        }
    }

    override fun showPrompt(message: String?) {
        JsProgressDialog.showDialog(this, message)
    }

    override fun showAttachment(attachment: Attachment, id: Int, name: String?) {
        // Each attachment gets its own inflated row with a 20 px bottom margin.
        val rlp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        rlp.setMargins(0, 0, 0, 20)
        val attachedLayout = layoutInflater
                .inflate(R.layout.attach_doc_layout, null) as RelativeLayout
        // The row takes the given id, which lets showAttachmentCount find and remove it later.
        attachedLayout.id = id
        attachedLayout.layoutParams = rlp
        attachedLayout.requestLayout()
        val filename = attachedLayout.findViewById<View>(R.id.doc_name_tv) as TextView
        filename.text = name
        val delImageView = attachedLayout.findViewById<View>(R.id.del_doc_iv)
        // The delete icon hands the attachment and its row id to presenter.attachImageAt.
        delImageView.setOnClickListener { presenter!!.attachImageAt(attachment, id) }
        val attachedLayoutParent = findViewById<View>(R.id.attacheddoc_ll) as LinearLayout
        attachedLayoutParent.addView(attachedLayout)
    }

    override fun clearAttachments() {
        val attachedLayoutParent = findViewById<View>(R.id.attacheddoc_ll) as LinearLayout
        attachedLayoutParent.removeAllViews()
    }

    override fun showAttachmentCount(attachmentCount: Int) {
        val attachedLayoutParent = findViewById<View>(R.id.attacheddoc_ll) as LinearLayout
        val attachedViews = attachedLayoutParent.childCount
        for (i in 0 until attachedViews) {
            val v = attachedLayoutParent.getChildAt(i)
            // Only RelativeLayout children whose id equals the passed value are removed.
            if (v is RelativeLayout && v.getId() == attachmentCount) {
                attachedLayoutParent.removeView(v)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception in this handler, including a null path hitting !!, ends in the same
        // snackbar message.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK) {
                if (null == data) return
                if (requestCode == 201) {
                    // A single pick arrives as data.data; a multiple pick arrives as clipData, and
                    // each of its items is attached in order.
                    val selectedImageUri = data.data
                    if (selectedImageUri != null) {
                        presenter!!.attachImage(Attachment(JS.instance.factory.appHelper.getFilePathFromUri(selectedImageUri)!!))
                    } else {
                        if (data.clipData != null) {
                            val mClipData = data.clipData
                            val cout = mClipData!!.itemCount
                            for (i in 0 until cout) {
                                val item = mClipData.getItemAt(i)
                                val uri = item.uri
                                presenter!!.attachImage(Attachment(JS.instance.factory.appHelper.getFilePathFromUri(uri)!!))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            showMessage("Could not attach the selected image")
        }
    }

    @OnClick
    fun onAttachDocClicked() {
        // Calls presenter.removeAttachment.
        presenter!!.removeAttachment()
    }


    private fun showExitConfirmDialog() {
        val builder = ListDialog.Builder(this)
        builder.setMessageDefault(R.string.rating_recommendation_dialog_text)
        builder.setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        builder.setNeutralColorResAlt(R.color.colorPrimary)
        builder.setNeutralColorRes(R.color.colorAccent)
        // Confirm dismisses the dialog and finishes the activity.
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                dialog.dismiss()
                finish()
            }
        })
        builder.setPositiveText("Confirm")
        builder.setCancelOnTouchOutside(false)
        // Auto-dismiss is off, so each callback dismisses the dialog itself, and touching outside
        // does not cancel it.
        builder.setAutoDismiss(false)
        builder.setNeutralTextValue("Cancel")
        builder.setCancelCallback(DismissListener())
        builder.show()
    }

    private class DismissListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
            dialog.dismiss()
        }
    }

    override fun onBackPressed() {
        // Back never finishes directly; leaving always goes through the exit confirmation.
        showExitConfirmDialog()
    }

    companion object {
        fun start(activity: AppCompatActivity) {
            // Starts the screen with no extras; all of its data arrives later from the presenter.
            val intent = Intent(activity, ReportTechOrMembActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
