/*
 * Runs a bottom sheet where the user writes a report reason, attaches images and submits, acting
 * as the view for ReportAbuseAttachmentPresenter. Arguments stored by newInstance are read back in
 * onViewCreated and passed to the presenter's initialize. After that, the presenter drives the
 * screen through the show, hide and set callbacks below. For attachments, showAttachmentPicker
 * asks for storage permission through AudioPermissionHelper, a grant opens the system document
 * picker, and onActivityResult hands each picked file to presenter.addAttachment. View lookups go
 * through findCachedView, whose map lives until onDestroyView clears it.
 */
package com.telmelia.android.feedbackaftercall.attachement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheet
import com.telmelia.android.feedbackdialog.view.FeedbackBottomSheetDialog
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.videoprofile.camera.util.ScreenUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AttachmentSheet : FeedbackBottomSheetDialog<ReportAbuseAttachmentView, ReportAbuseAttachmentPresenter, BaseViewModel>(), ReportAbuseAttachmentView,
    AudioPermissionCallback {
    /**
     * Set in onCreateDialog from the container of the inflated content and used in onStart. It
     * stays null until onCreateDialog runs.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Created in onCreate. Calling showAttachmentPicker or forwardPermissionResult before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var storagePermissionDispatcher: AudioPermissionHelper<ReportAbuseAttachmentView>

    /**
     * Never assigned in this class, so it must be set from outside before createPresenter or
     * getPresenter runs, or those calls throw.
     */
    lateinit var mBottomSheetPresenter: ReportAbuseAttachmentPresenter

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun createView(): ReportAbuseAttachmentView {
        return this
    }

    /**
     * Returns the injected field instead of building a new presenter, so every lookup shares that
     * one instance.
     */
    override fun createPresenter(): ReportAbuseAttachmentPresenter = mBottomSheetPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storagePermissionDispatcher = AudioPermissionHelper()
    }


    /**
     * Inflates the sheet layout and sets it as the dialog content. The root ConstraintLayout is
     * made the screen height plus a fixed 1600 pixels, which is taller than the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(
            context,
            R.layout.feedback_attachement_sheet, null
        )

        val clmain: ConstraintLayout = contentView.findViewById(R.id.clmain)
        val layoutParams = clmain.layoutParams
        layoutParams?.height = ScreenUtils.getScreenHeight(context) + 1600

        clmain.layoutParams = layoutParams

        dialog.setContentView(contentView)
        // The content view only has a parent after setContentView. The behaviour therefore has to
        // be taken from that container here, after the previous line.
        val parent = contentView.parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomSheetLayout(view)

        // Initialize the presenter
        presenter?.let {
            val profileCheckSum =
                arguments!!.getSerializable("profilechecksum") as TemplateProfile
            val phoneNumber = arguments!!.getString("PHONE_NUMBER")
            val pointInitiated = arguments!!.getBoolean("point_initiated", false)
            val feedbackYesFlow = arguments!!.getBoolean("FEEDBACK_YES_FLOW", false)
            val reportAbuseReason = arguments!!.getSerializable(
                "REPORT_ABUSE_REASON"
            ) as FeedbackChild

            it.initialize(profileCheckSum,
                phoneNumber!!,
                pointInitiated,
                feedbackYesFlow,
                reportAbuseReason)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feedback_attachement_sheet
    }

    override fun getPresenter(): ReportAbuseAttachmentPresenter? {
        return mBottomSheetPresenter
    }


    @OnClick
    fun onCloseClicked() {
        // Queues the keyboard hide on the main looper, then dismisses the sheet.
        postKeyboardToggle(false)
        dismissDialog()
    }

    @OnClick
    fun onAttachDocClicked() {
        presenter?.onAddAttachmentClicked()
    }

    @OnClick
    fun onSubmitClicked() {
        // Sends the current text of etAbuseText. The cast throws if the view cannot be found.
        presenter?.submitReport((findCachedView(ViewIds.etAbuseText) as AppCompatEditText
        ).getText().toString())
    }

    /**
     * Asks the user to confirm sending without attachments. The positive button sends the current
     * reason text through presenter.sendReport. The negative button restarts the attach flow
     * through onAddAttachmentClicked.
     */
    override fun showNoAttachmentsError() {
        val context = dialog!!.context
        val builder = ListDialog.Builder(context)
        builder.content(getString(R.string.report_abuse_no_attachmentadded))
        builder.contentColorRes(R.color.color_font_subheader)
        builder.titleColorRes(R.color.color_font_title)
        builder.positiveText(getString(R.string.yes))
        builder.positiveColorRes(R.color.colorAccent)
        builder.negativeText(getString(R.string.no))
        builder.negativeColorRes(R.color.color_font_subtitle)
        builder.onPositive(object : ListDialog.ButtonCallback {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                presenter?.sendReport((findCachedView(ViewIds.etAbuseText) as AppCompatEditText
                ).getText().toString())
            }
        })
        builder.onNegative(object : ListDialog.ButtonCallback {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                presenter?.onAddAttachmentClicked()
            }
        })
        builder.show()
    }

    /**
     * Opens FeedbackFlowSheet on the activity's support fragment manager. A null phone number is
     * passed as an empty string, and the host activity must be an AppCompatActivity.
     */
    override fun showReportData(
        profile: TemplateProfile?,
        phoneNumber: String?,
        pointInitiated: Boolean,
        feedbackYesFlow: Boolean,
    ) {
        val feedbackSheet =
            FeedbackFlowSheet.newInstance(profile, phoneNumber ?: "", pointInitiated, feedbackYesFlow)
        val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager
        feedbackSheet.show(supportFragmentManager, "FeedbackBottomSheet")
    }

    /**
     * Shows the fl_cover overlay with an indefinite snackbar. The sheet stays open until the user
     * taps OK, which hides the overlay and dismisses it.
     */
    override fun showReportSuccess(message: String?) {
        val reportSuccessView =
            (findCachedView(ViewIds.fl_cover) as FrameLayout)
        reportSuccessView.setVisibility(View.VISIBLE)

        val snackbar = SnackbarHelper.showIndefiniteSnackbar(
            (findCachedView(ViewIds.coordinatorLayout) as CoordinatorLayout), message
        )
        snackbar.setAction("OK", View.OnClickListener { v: View? ->
            val reportSuccessView =
                (findCachedView(ViewIds.fl_cover) as FrameLayout)
            reportSuccessView.visibility = View.GONE

            dismissDialog()
        })
        snackbar.show()
    }

    override fun showLoading(message: String) {
        // Throws if the dialog or its owner activity is null.
        JsProgressDialog.showDialog(dialog?.ownerActivity!!, message)
    }

    /**
     * Hides the keyboard and sets the chip's close-icon action. A tap hides the keyboard again and
     * reloads report data. Each call replaces the chip's previous listener.
     */
    override fun hideProgress() {
        postKeyboardToggle(false)

        (findCachedView(ViewIds.chipFeedbackSelected) as Chip).setOnCloseIconClickListener {
            postKeyboardToggle(false)
            presenter?.loadReportData()
        }
    }

    override fun showProgress(ageHeight: String) {
        (findCachedView(ViewIds.tvAgeHeight) as TextView
        ).setText(ageHeight)
    }

    override fun setReportLabel(label: String?) {
        (findCachedView(ViewIds.chipFeedbackSelected) as Chip
        ).setText(label)
    }

    /**
     * Opens the keyboard on etAbuseText and attaches a text watcher. Each call adds one more
     * watcher, and every attached watcher forwards each edit.
     */
    override fun showContent() {
        postKeyboardToggle(true)
        (findCachedView(ViewIds.etAbuseText) as AppCompatEditText
        ).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Called as the text changes
                GlobalScope.launch(Dispatchers.Main) {
                    presenter?.onReasonTextChanged(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun showNoAttachments() {
        (findCachedView(ViewIds.attachdoc_sv) as ScrollView
        ).setVisibility(View.GONE)
    }

    override fun showAttachmentPicker() {
        // This fragment is both the requester and the AudioPermissionCallback, so the outcome
        // arrives in the three permission methods below.
        storagePermissionDispatcher.requestPermissions(this, this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handed to the permission helper. Results for other codes reach
        // only the superclass.
        if (requestCode == 1) {
            forwardPermissionResult(requestCode, grantResults)
        }
    }

    fun forwardPermissionResult(requestCode: Int, grantResults: IntArray) {
        storagePermissionDispatcher.onRequestPermissionsResult(
            this,
            this,
            requestCode,
            grantResults
        )
    }

    override fun onAudioPermissionGranted() {
        openDocumentPicker()
    }

    /**
     * A denial shows a dialog whose settings link opens the app's system settings.
     */
    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting),
            R.drawable.ic_storage_red_24dp)
    }

    /**
     * The snackbar's Allow action restarts the attach flow through the presenter.
     */
    override fun onAudioRationale() {
        val snackbar = SnackbarHelper.showBriefSnackbar(
            (findCachedView(ViewIds.coordinatorLayout) as CoordinatorLayout), getString(R.string.allow_permission_storage_text)
        )
        snackbar.setAction(
            "Allow"
        ) { v: View? -> presenter?.onAddAttachmentClicked() }
        snackbar.show()
    }

    /**
     * Adds one row per attachment to attacheddoc_ll and gives the row the supplied id, which is
     * how removeAttachmentAt finds it later. Rows are spaced by a 20-pixel bottom margin. The
     * delete icon reports the same attachment and id back to the presenter, and a null attachment
     * throws on tap.
     */
    override fun showAttachmentItem(attachment: Attachment?, id: Int, fileName: String?) {
        val params =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(0, 0, 0, 20)

        val attachmentRow =
            layoutInflater.inflate(R.layout.attach_doc_layout, null) as RelativeLayout
        attachmentRow.id = id
        attachmentRow.layoutParams = params
        attachmentRow.requestLayout()
        val attachedName = attachmentRow.findViewById<View>(R.id.doc_name_tv) as TextView
        attachedName.setText(fileName)
        attachmentRow.findViewById<View>(R.id.del_doc_iv).setOnClickListener { v: View? ->
            presenter?.onRemoveAttachment(attachment!!,
                id)
        }
        (findCachedView(ViewIds.attacheddoc_ll) as LinearLayout
        ).addView(attachmentRow)
    }

    /**
     * childIndex is compared with the row view ids set in showAttachmentItem, not with child
     * positions. For example, with rows whose ids are 7 and 9, removeAttachmentAt(9) removes the
     * row with id 9 wherever it sits.
     */
    override fun removeAttachmentAt(childIndex: Int) {
        (findCachedView(ViewIds.attacheddoc_ll) as LinearLayout
        ).getChildCount()
        var i = 0
        val size = (findCachedView(ViewIds.attacheddoc_ll) as LinearLayout
        ).getChildCount()
        while (i < size) {
            val v: View? = (findCachedView(ViewIds.attacheddoc_ll) as LinearLayout
            ).getChildAt(i)
            if (v is RelativeLayout) {
                if (v.getId() == childIndex) {
                    (findCachedView(ViewIds.attacheddoc_ll) as LinearLayout
                    ).removeView(v)
                }
            }
            i++
        }
    }

    override fun clearAttachments() {
        (findCachedView(ViewIds.attacheddoc_ll) as LinearLayout
        ).removeAllViews()
    }

    override fun showMessage(message: String?) {
        SnackbarHelper.showBriefSnackbar((findCachedView(ViewIds.coordinatorLayout) as CoordinatorLayout), message)
    }

    override fun hideMessage() {
        JsProgressDialog.cancelDialog()
    }

    override fun showSuccess(message: String?) {
        // The drawable fetched from glideDrawableCache is passed along as the third argument of
        // loadImage. The message string is the image source for ivProfilePic.
        val plugin = JS.getInstance().factory.glideDrawableCache
            .getDrawable(5)
        GlideDrawableCache.loadImage(message,
            (findCachedView(ViewIds.ivProfilePic) as CircleImageView
            ), plugin)
    }

    override fun showError(userName: String) {
        (findCachedView(ViewIds.tvName) as TextView
        ).setText(userName)
    }

    override fun showReasonLength(reason: String) {
        // Runs the counter update on the main dispatcher, so callers may invoke this from any
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            (findCachedView(ViewIds.tvAbuseTextCountValue) as TextView
            ).setText(reason)
        }
    }

    private fun postKeyboardToggle(show: Boolean) {
        // A zero delay still queues the toggle behind work already on the main looper instead of
        // running it inline.
        Handler(Looper.getMainLooper()).postDelayed({ this.toggleKeyboard(show) },
            0)
    }

    /**
     * Showing focuses etAbuseText before toggling soft input. Hiding uses the window token of the
     * sheet's decor view. The cast throws when the dialog, and so the input service, is null.
     */
    private fun toggleKeyboard(show: Boolean) {
        val imm =
            dialog?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            (findCachedView(ViewIds.etAbuseText) as AppCompatEditText
            ).requestFocus()
            imm.toggleSoftInput(2, 0)
        } else {
            imm.hideSoftInputFromWindow(dialog?.window?.decorView?.windowToken, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-applies a fixed state to the behaviour from onCreateDialog each time the fragment
        // starts. If that behaviour is still null, nothing happens.
        bottomSheetBehavior?.setState(3)
    }

    /**
     * Builds a plain Dialog in the MD_Light style on the sheet's context. Without that context,
     * the layout is still inflated but nothing is shown. The settings link dismisses the dialog
     * and opens app settings only while it is showing.
     */
    private fun showPermissionDialog(message: String?, resId: Int) {
        val context: Context? = this.dialog?.context
        val dialog: Dialog? = if (context != null) {
            Dialog(context, R.style.MD_Light)
        } else {
            null
        }
        val dailogView = layoutInflater.inflate(R.layout.permmisson_dailog, null)
        val msgCancel = dailogView.findViewById<View>(R.id.tv_permission_tittle) as TextView

        msgCancel.text = message

        val imSetting = dailogView.findViewById<View>(R.id.im_permission) as ImageView
        imSetting.setImageResource(resId)

        val tvSetting = dailogView.findViewById<View>(R.id.tv_setting)
        tvSetting.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                openAppSettings()
            }
        }
        dialog?.setContentView(dailogView)
        val displayRectangle = Rect()
        this.dialog?.window?.decorView?.getWindowVisibleDisplayFrame(displayRectangle)
        // Minimum width is 85% of the visible frame width, so a 1080-pixel frame gives 918 pixels.
        dailogView.minimumWidth = (displayRectangle.width() * 0.85f).toInt()
        dialog?.show()
    }

    private fun setupBottomSheetLayout(view: View) {
        // The listener is never removed. Every layout pass expands the sheet again and sets its
        // peek height to 0, which keeps it from resting collapsed.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from<View>(bottomSheet!!)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                behavior.setPeekHeight(0)
            }
        })
    }

    fun openDocumentPicker() {
        // Asks for openable local images, with multiple selection allowed. Request code 3 is the
        // value onActivityResult checks.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        startActivityForResult(intent, 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return

        if (requestCode == 3) {
            try {
                // A single pick arrives in data.data, while a multiple pick arrives in clipData.
                // Uris that yield no file path are skipped.
                val uri = data.data
                if (uri != null) {
                    val filePath = JS.getInstance().factory
                        .appHelper.getFilePathFromUri(uri)
                    if (filePath != null) {
                        presenter?.addAttachment(Attachment(filePath))
                    }
                } else if (data.clipData != null) {
                    val clipData = data.clipData
                    for (i in 0 until clipData!!.getItemCount()) {
                        try {
                            val fileUri = clipData.getItemAt(i).uri
                            val filePath =
                                JS.getInstance().factory.appHelper.getFilePathFromUri(fileUri)
                            if (filePath != null) {
                                presenter?.addAttachment(Attachment(filePath))
                            }
                        } catch (e: Exception) {
                            // A failure on one item is shown as a message, and the loop moves on
                            // to the next item.
                            showMessage(e.localizedMessage ?: e.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                showMessage(e.localizedMessage ?: e.toString())
            }
        }
    }

    /**
     * Creates the map on first use and returns null while the fragment has no view. A null lookup
     * result is stored, but a null entry is treated as a miss, so the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views of a destroyed hierarchy from being returned after the view is
        // recreated.
        clearViewCache()
    }

    companion object {
        /**
         * Stores each value under the key that onViewCreated reads back, so both places must
         * change together.
         */
        fun newInstance(
            profile: TemplateProfile?,
            phoneNumber: String,
            pointInitiated: Boolean,
            feedbackYesFlow: Boolean,
            feedbackChild: FeedbackChild,
        ): AttachmentSheet {
            val instance = AttachmentSheet()
            val args = Bundle()
            args.putSerializable("profilechecksum", profile)
            args.putBoolean("point_initiated", pointInitiated)
            args.putBoolean("FEEDBACK_YES_FLOW", feedbackYesFlow)
            args.putString("PHONE_NUMBER", phoneNumber)
            args.putSerializable("REPORT_ABUSE_REASON", feedbackChild)
            instance.arguments = args
            return instance
        }
    }

}
