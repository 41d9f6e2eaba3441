/*
 * Shows a screen where the user types a reason and attaches images before submitting. A
 * ReportAbusePresenter, built from the "id" extra, does the work and calls back into the view
 * methods here. Taps reach the presenter through ButterKnife @OnClick handlers, and the presenter
 * answers through showAttachment, showPrompt, showMessage and the permission callbacks. A granted
 * permission opens the image picker, whose result returns in onActivityResult and goes to the
 * presenter as Attachment objects built from file paths. Each attachment row carries its count as
 * its view id, and that id is how a single row is later found and removed.
 */
package com.telmelia.android.apprating.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.callback.api.ReportAbuseInteractor
import com.telmelia.android.callback.presenter.ReportAbusePresenter as ReportAbusePresenterImpl
import com.telmelia.android.callback.view.ReportAbusePresenter
import com.telmelia.android.callback.view.ReportAbuseView
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.ui.JsProgressDialog

/**
 * Implements ReportAbuseView itself, so the presenter typed for this activity talks back to it
 * directly.
 */
class NonGenuneActivity : PresenterActivity<ReportAbuseView, ReportAbusePresenter>(), ReportAbuseView {
    /**
     * Bound by ButterKnife.bind in onCreate and null before that, so the !! in
     * onBtnClickedNonGenuineClicked fails if it runs earlier.
     */
    @BindView(R.id.edtReason) @JvmField var edtReason : EditText? = null

    /**
     * Cancel button listener for the exit dialog: it only dismisses, so the activity stays open.
     */
    internal class DismissClickListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }
    companion object {
        /**
         * Request code for the picker launched by openImagePicker; onActivityResult does nothing
         * with results that carry any other code.
         */
        private const val PICK_IMAGE = 201

        /**
         * Stores the id under "id", the same key createPresenter reads, so the two keys must
         * change together.
         */
        fun start(activity : QuestionsActivity, id : String?){
            activity.startActivity(Intent(activity,NonGenuneActivity::class.java).putExtra("id",id))
        }
    }
    /**
     * The interactor gets this activity and the "id" extra; if the extra is absent, getStringExtra
     * returns null and that null is passed on.
     */
    override fun createPresenter(): ReportAbusePresenter {
        return ReportAbusePresenterImpl(
                ReportAbuseInteractor(this,intent.getStringExtra("id")),
                JS.instance.factory.stringResolver, JS.instance.factory.appHelper, AudioPermissionHelper())
    }

    override fun showMessage(message: String?) {
        // Anchors the Snackbar on rl_recom_option; a null message throws at !!.
        Snackbar.make(findViewById(R.id.rl_recom_option), message!!, Snackbar.LENGTH_LONG).show()

    }

    // Removes the attachment view whose id matches the given value
    override fun showAttachmentCount(count: Int) {
        val attacheddoc_ll = findViewById<LinearLayout>(R.id.attacheddoc_ll)
        var childCount = attacheddoc_ll.childCount
        for (i in 0..childCount - 1) {
            val child = attacheddoc_ll.getChildAt(i)
            if (child is RelativeLayout) {
                // Ids match because showAttachment sets each row's id to its count; children that
                // are not RelativeLayout are skipped.
                if (child.id == count) {
                    attacheddoc_ll.removeView(child)
                }
            }
        }

    }

    /**
     * Each call adds one inflated row to attacheddoc_ll, and the row's delete icon calls the
     * presenter's attachImageAt with the same attachment and count captured here.
     */
    override fun showAttachment(attachment: Attachment?, count: Int, name: String?) {
        val rl_rparams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        // setMargins takes pixels, so rows are 20 px apart, not 20 dp.
        rl_rparams.setMargins(0, 0, 0, 20)
        // Inflated with no parent, so the layout params are set by hand above and the row is
        // attached only by the addView below.
        val rl = layoutInflater.inflate(R.layout.attach_doc_layout, null) as RelativeLayout
        // For example, count 3 gives a row with id 3, which showAttachmentCount(3) later removes.
        rl.id = count
        rl.layoutParams = rl_rparams
        rl.requestLayout()
        val docName = rl.findViewById<View>(R.id.doc_name_tv) as TextView
        docName.text = name
        rl.findViewById<View>(R.id.del_doc_iv).setOnClickListener { getPresenter()!!.attachImageAt(attachment, count) }
        (findViewById<View>(R.id.attacheddoc_ll) as LinearLayout).addView(rl)
    }

    /**
     * Removes every row at once, unlike showAttachmentCount, which removes only rows with a
     * matching id.
     */
    override fun clearAttachments() {
        (findViewById<View>(R.id.attacheddoc_ll) as LinearLayout).removeAllViews()
    }

    /**
     * Closes the progress dialog that showPrompt opened.
     */
    override fun showEmpty() {
        JsProgressDialog.cancelDialog()
    }

    override fun showPrompt(msg: String?) {
        JsProgressDialog.showDialog(this, msg)
    }

    override fun onAudioRationale() {
        val snackbarHelper = SnackbarHelper
                .showBriefSnackbar(findViewById(R.id.rl_recom_option),
                        getString(R.string.allow_permission_storage_text))
        // The Allow action calls the presenter's removeAttachment, the same call that
        // onAttachDocClicked makes.
        snackbarHelper.setAction("Allow") { getPresenter()!!.removeAttachment() }.show()
    }

    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting),
                R.drawable.ic_storage_red_24dp)
    }

    /**
     * A granted permission leads straight to the picker, whose result arrives in onActivityResult
     * with PICK_IMAGE.
     */
    override fun onAudioPermissionGranted() {
        openImagePicker()
    }

    override fun showSuccess() {
        Toast.makeText(applicationContext, getString(R.string.thankyou_feedback),
                Toast.LENGTH_LONG).show()
        // This activity is not finished here, so it stays below MyJsActivity in the stack.
        MyJsActivity.start(this)
    }

    /**
     * Cancelled results and results without data are ignored. A single data URI is used first;
     * only when it is null is each clipData item attached. Any exception, including a null file
     * path hitting !!, stops the loop and shows a message. Items attached before that point stay attached.
     */
    override fun onActivityResult(requestCode: Int,resultCode :Int, intentImage: Intent?) {
        try {
            // super runs inside the try, so an exception from it also ends in the same message.
            super.onActivityResult(requestCode, resultCode, intentImage)
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            if (intentImage == null) {
                return
            }
            val selectedImage = intentImage.data
            when (requestCode) {
                // For example, one picked image gives non-null data and a single attachImage call,
                // while null data with 3 clipData items gives 3 calls in index order.
                PICK_IMAGE -> if (selectedImage != null) {
                    getPresenter()!!.attachImage(Attachment(JS.instance.factory.appHelper.getFilePathFromUri(selectedImage)!!))
                } else {

                    if (intentImage.clipData != null) {
                        val mClipData = intentImage.clipData
                        for (i in 0..mClipData!!.itemCount - 1) {
                            val item = mClipData.getItemAt(i)
                            val uri = item.uri
                            getPresenter()!!.attachImage(Attachment(JS.instance.factory.appHelper.getFilePathFromUri(uri)!!))
                        }


                    }
                }
            }
        }
        catch (e :Exception){
            showMessage("Could not attach the selected image")
        }
    }

    @OnClick fun onAttachDocClicked() {
        getPresenter()!!.removeAttachment()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is forwarded with the grant results to the presenter's
        // selectOptions; other codes stop after super.
        if (requestCode == 1) {
            getPresenter()!!.selectOptions(requestCode, grantResults)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so other menu items count as handled even though nothing
        // runs for them.
        return true
    }

    /**
     * Back never leaves directly: it opens the confirm dialog, and only that dialog's positive
     * button finishes the activity.
     */
    override fun onBackPressed() {

        showExitDialog()

    }
    private fun showExitDialog() {


        val builder = ListDialog.Builder(this)
        builder.setMessageDefault(R.string.rating_recommendation_dialog_text);
        builder.setItemHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        builder.setNeutralColorResAlt(R.color.colorPrimary);
        builder.setNeutralColorRes(R.color.colorAccent);
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                finish()
            }

        })
        builder.setPositiveText("Confirm")
        builder.setCancelOnTouchOutside(false)
        // Auto-dismiss is off, so each button callback must dismiss the dialog itself, which is
        // why both listeners call dismiss.
        builder.setAutoDismiss(false)
        builder.setNeutralTextValue("Cancel")
        builder.setCancelCallback(DismissClickListener());
        builder.show()
    }



    @OnClick fun onBtnClickedNonGenuineClicked() {
        // Sends the current text as a plain string, so empty input reaches the presenter as an
        // empty string.
        getPresenter()!!.submitReason(edtReason!!.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout and binding come before the presenter call because the view methods it may reach
        // look up views with findViewById or through edtReason.
        setContentView(R.layout.activity_non_genune)
        ButterKnife.bind(this)
        getPresenter()!!.submitAttachments()


        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            ab.setTitle("")
        }
    }
    fun openImagePicker() {
        val pickIntent = Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        // With multiple selection off, the pick normally arrives in data, though onActivityResult
        // still handles clipData.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        startActivityForResult(pickIntent, PICK_IMAGE)
    }
}
