/*
 * Edits a profile section holding a date of birth and a marital status, with an optional document
 * upload, and passes every user action to a DateStatusPresenter, which drives the screen back
 * through the DateStatusView methods. onAttach stores the host activity and onCreateView reads the
 * ProfileState argument; onViewCreated then loads that section into the presenter, so these steps
 * must come in that order. For an upload, requestStoragePermission starts
 * CriticalFieldVerificationActivity with request code 2000, and a success there leads to
 * confirmPicker. A granted permission opens a chooser with code 1000, and the picked file is
 * copied into app storage before its path reaches the presenter. Saving ends in showOptions, which
 * returns the updated section to the caller and finishes the activity.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.criticalfieldverification.CriticalFieldVerificationActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.DateStatusPresenter
import com.telmelia.android.edit.editprofile.presenter2.DateStatusView
import com.telmelia.android.edit.editprofile.presenter2.PickerPresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.editprofile.base.BaseEditProfileFragment
import com.telmelia.android.editprofile.base.EditProfilePresenter
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.SnackbarHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar

class AboutMeCriticalFragment : BaseEditProfileFragment<DateStatusView, PickerPresenter>(), DateStatusView, View.OnClickListener {

    /**
     * ButterKnife binds this in onCreateView, so it is null until then, which is why every use
     * goes through a null-checked call.
     */
    @BindView(R.id.fll_date_of_birth)
    @JvmField
    var dateOfBirthLayout: FieldLabelLayout? = null

    @BindView(R.id.fll_maritial_status)
    @JvmField
    var maritialStatus: FieldLabelLayout? = null

    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException, and
     * createPresenter reads it too.
     */
    lateinit var mActivity: Activity

    /**
     * Filled from the "KEY_DATA_EDIT_PROFILE_FRAGMENT" argument in onCreateView and sent back to
     * the caller in showOptions.
     */
    private var editData: ProfileState? = null




    override fun getEditProfileSection(): ProfileState? {
        return editData
    }



    // Copies the picked document into the given file; failures are printed and rethrown.
    @Throws(IOException::class)
    private fun copyUriToFile(file: File, uri: Uri, context: Context) {
        // If openInputStream returns null, the !! below throws a NullPointerException, which the
        // catch prints and rethrows.
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            input = context.contentResolver.openInputStream(uri)
            output = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len: Int
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read.
            while (input!!.read(buffer).also { len = it } > 0) {
                output.write(buffer, 0, len)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            input?.close()
            output?.close()
        }
    }

    /**
     * Clickability, enabled state and lock drawable of the date-of-birth layout always change
     * together from one flag.
     */
    override fun setDecreeUploadEnabled(enabled: Boolean) {
        val layout = dateOfBirthLayout
        if (layout != null) {
            layout.isClickable = enabled
        }
        if (layout != null) {
            layout.isEnabled = enabled
        }
        layout?.setLockDrawable(enabled)
    }

    override fun setSaveEnabled(enable: Boolean) {
        // The flag goes straight through as showProgress's first argument, with the app name as
        // title and a fixed saving message.
        showProgress(enable, getString(R.string.app_name), "Saving..")

    }

    override fun setDivorceDecreeVisible(visible: Boolean) {
        // rlMstatusUpload is the upload row that onClick routes to presenter.resetPicker.
        view?.findViewById<View>(R.id.rlMstatusUpload)?.visibility = if (visible) View.VISIBLE else View.GONE
    }



    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting))

    }


    override fun setDivorceDecreeRequired(required: Boolean) {
        val tvError = view?.findViewById<View>(R.id.tvCriticalWarning)
        tvError?.visibility =  if (required) View.VISIBLE else View.GONE
    }

    override fun showViewState(viewState: Int) {
        // Returns early when the fragment is detached, because the snackbar needs a view from the
        // host activity.
        val activity = this.activity ?: return
        // viewState indexes the error_type array, so it must be within that array's bounds.
        val error = resources.getStringArray(R.array.error_type)[viewState]

            val errorView = activity.findViewById<View>(R.id.linear_root_view)
            Snackbar.make(errorView, error, Snackbar.LENGTH_LONG).show()

    }


    override fun onEditComplete() {
        // Passes this as the listener, so the positive button saves through
        // onSaveDiscardPositiveButtonClick and the negative one finishes the activity.
        showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you), getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this)
    }

    override fun setMaritalStatusOptions(list: List<FieldValue>, index: Int) {
        showSelectionDialog(44, getString(R.string.marital_status), index, list, false, this)
    }

    override fun setPhotoValid(valid: Boolean) {
        view?.findViewById<View>(R.id.tvFileName)?.visibility = if (valid) View.VISIBLE else View.GONE
    }

    /**
     * On a save, the entries map is written into the section and the section is returned under
     * "KEY_DATA_EDIT_PROFILE_FRAGMENT_OK" with RESULT_OK. Without a save no result is set here,
     * and the activity finishes in both cases.
     */
    override fun showOptions(saved: Boolean, map: Map<String, EditListingItem>?) {
        if (saved) {
            getEditProfileSection()?.setEntries(map)
            val intent = Intent()
            intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", getEditProfileSection())
            mActivity.setResult(Activity.RESULT_OK, intent)
        }
        mActivity.finish()
    }

    override fun showError(message: String?) {
        showSnackbar(message)
    }

    override fun setPhotoName(photoName: String?) {
        // The cast is to a non-null TextView, so calling this while the fragment has no view
        // throws.
        val tvPhoto = view?.findViewById<View>(R.id.tvFileName) as TextView
        tvPhoto.text = photoName
    }

    override fun handleHomeUp(): Boolean {
        // Returns the presenter's validateInput result, or true when there is no presenter.
        return (presenter as EditProfilePresenter<*>?)?.validateInput() ?: true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only RESULT_OK is handled, so a cancelled chooser or verification screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
           if(requestCode==1000){
               if (intent != null) {
                   try {
                       val context = context ?: return

                       // A result without data throws here, and the catch below logs it.
                       val uri = intent.data!!

                       val resolver = context.contentResolver
                       val fileName: String
                       if (resolver.getType(uri) == null) {
                           val filePath = com.telmelia.android.utils.FilePathResolver.getFilePath(uri)
                           fileName = if (filePath == null) {
                               val uriStr = uri.toString()
                               uriStr.substring(uriStr.lastIndexOf("/") + 1)
                           } else {
                               File(filePath).name
                           }
                       } else {
                           // Otherwise the name is the DISPLAY_NAME of the first row, and
                           // cursor.use closes the cursor afterward; a null query result throws
                           // and is logged below.
                           val cursor: Cursor = resolver.query(uri, null, null, null, null)!!
                           val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                           fileName = cursor.use {
                               it.moveToFirst()
                               it.getString(index)
                           }
                       }
                       val dirPath = context.getExternalFilesDir(null).toString()
                       val dir = File(dirPath)
                       // File(fileName).name drops directory parts, so "a/../cert.pdf" becomes
                       // "cert.pdf". The canonical check still rejects a name like "..", because
                       // File(dir, "..") resolves to dir's parent and lacks the dir-plus-separator
                       // prefix.
                       val file = File(dir, File(fileName).name)
                       if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                           throw IOException("Invalid file name: $fileName")
                       }
                       // copyUriToFile prints and rethrows a failed copy, so the presenter does
                       // not receive the path when the copy did not finish.
                       copyUriToFile(file, uri, context)
                       presenter?.setPickerValue(file.path)
                   }catch (e:Exception){
                       // Any failure in the block goes only to the crash reporter, with its
                       // message, and the presenter keeps its previous value.
                       JS.getInstance().factory.crashReporter.logException(Exception("about me critical file exception: ${e.message}"))
                   }
               }
           }
            else if(requestCode==2000){
                // 2000 is the request code used by requestStoragePermission.
                presenter?.confirmPicker()
           }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the fragment is attached without a host activity.
        mActivity = activity!!
    }

    @OnClick(value = [R.id.fll_date_of_birth, R.id.fll_maritial_status, R.id.rlMstatusUpload, R.id.saveButton])
    @Optional
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fll_date_of_birth -> presenter?.showPicker()
            R.id.fll_maritial_status -> presenter?.hidePicker()
            R.id.rlMstatusUpload -> presenter?.resetPicker()
            R.id.saveButton -> {
                // The !! throws if the fragment was created without a section, and isExpanded
                // chooses which label the save tap is reported under.
                val loggerPrefix = if (getEditProfileSection()!!.isExpanded()) "AR_LR_DPP_Save" else "Edit Profile Critical"
                reportSaveTap(mActivity, loggerPrefix)
                (presenter as EditProfilePresenter<*>?)?.saveEdits()
            }
            else -> {
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The layout is inflated without a parent, and ButterKnife fills the @BindView fields from
        // it.
        val inflate = layoutInflater.inflate(R.layout.edit_fragment_critical, null as ViewGroup?)
        ButterKnife.bind(this, inflate)
        setHasOptionsMenu(true)
        // Read here so that onViewCreated, which runs after onCreateView, can pass the section to
        // the presenter.
        arguments?.let {
            editData = it.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT")
        }
        return inflate
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grant results unchanged, so the presenter decides which
        // request they answer.
        presenter?.setPickerSelection(requestCode,grantResults)    }

    override fun onSaveDiscardNegativeButtonClick() {
        mActivity.finish()
    }

    override fun onSaveDiscardPositiveButtonClick() {
        (presenter as EditProfilePresenter<*>?)?.saveEdits()
    }

    override fun onSelection(i: Int, listDialog: ListDialog?, numArr: Array<Int>?, list: List<FieldValue>?): Boolean {
        // Multi-selection callback; it returns false when there is no presenter.
        return presenter
            ?.onMultiSelected(i, numArr, list)
            ?: false
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
            (presenter as EditProfilePresenter<*>?)?.loadSection(getEditProfileSection()!!)
        }






    override fun setMaritalStatus(maritalStatus: String?) {
       maritialStatus?.setValueText(maritalStatus)
    }

    override fun onAudioRationale() {
        // The Allow action calls resetPicker, as tapping the upload row does, so the permission
        // flow starts again.
        SnackbarHelper
            .showShortSnackbar(view,getString(R.string.allow_permission_storage_text))
            .setAction("Allow", object :View.OnClickListener{
                override fun onClick(v: View) {
                    presenter?.resetPicker()
                }
            })

    }

    override fun onAudioPermissionGranted() {
        // A granted permission goes straight to the chooser, whose result comes back with code
        // 1000.
        openFileChooser()
    }

    override fun requestStoragePermission() {
        // Starts a verification screen, not the system permission prompt, and its OK result leads
        // to confirmPicker in onActivityResult.
        startActivityForResult(Intent(mActivity,CriticalFieldVerificationActivity::class.java),2000)
    }

    /**
     * Despite its name, this toggles clickability, enabled state and lock drawable of the marital
     * status layout.
     */
    override fun setDecreeUploadVisible(visible: Boolean) {
       val editText = maritialStatus
       editText?.isClickable=visible
       editText?.isEnabled=visible
       editText?.setLockDrawable(visible)
    }

    override fun setDecreeRequiredFlag(flag: Boolean) {
        // The flag shows or hides the save button.
        view?.findViewById<View>(R.id.saveButton)?.visibility=if(flag) View.VISIBLE else View.GONE
    }

    override fun setDateOfBirth(dob: String?) {
        dateOfBirthLayout?.setValueText(dob)
    }

    override fun showDatePicker(calendar: Calendar?) {
        val activity = this.activity ?: return
        // A null calendar shows no picker. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects, so 5 March opens with month 2.
        if(calendar!=null) {

            val year=calendar.get(Calendar.YEAR)
            val month=calendar.get(Calendar.MONTH)
            val day=calendar.get(Calendar.DAY_OF_MONTH)
            // The listener gets this fragment so the chosen date reaches the current presenter.
            val datePicker = DatePickerDialog(activity, DateSetListener(activity, this,calendar), year, month, day)
            datePicker.show()
        }
    }

    override fun createPresenter(): PickerPresenter {
        // createPresenter reads mActivity, so it depends on onAttach having run.
        val templateAcceptChecker = TemplateAcceptChecker(mActivity)
        val repository = EditProfileRepository(templateAcceptChecker, "EDIT_API")
        return DateStatusPresenter(repository, AudioPermissionHelper(),JS.getInstance().factory.userSessionStore,
            JS.getInstance().factory.staticDataRepository,JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.fieldValidator)

    }

    /**
     * Shows nothing when detached; a null message makes the !! below throw.
     */
    override fun showCriticalChangeWarning(message: String?) {
        activity?.let {
            val builder = ListDialog.Builder(it)
            builder.title(R.string.critical_field_save_warning_title)
            builder.content(message!!)
            builder.contentColorRes(R.color.color_font_subheader)
            builder.titleColorRes(R.color.color_font_title)
            builder.positiveText(R.string.myalbum_warnning_set_profile_pic_dialog_ok)
            builder.positiveColorRes(R.color.colorAccent)
            builder.negativeText(R.string.myalbum_warnning_set_profile_pic_dialog_cancel)
            val gravity = DialogGravity.START
            builder.contentGravity(gravity)
            builder.setTitleGravity(gravity)
            builder.negativeColorRes(R.color.color_font_subtitle)
            builder.onNegative(NoOpDialogClickListener())
            // Only the positive button acts, by calling refreshPicker; the negative one uses the
            // no-op listener.
            builder.onPositive(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    presenter?.refreshPicker()
                }
            })
            builder.show()
        }
    }

    class DateSetListener(activity: androidx.fragment.app.FragmentActivity,fragment: AboutMeCriticalFragment,calendar: Calendar) : DatePickerDialog.OnDateSetListener {
        private val fragment: AboutMeCriticalFragment = fragment

        /**
         * The month arrives zero-based and is forwarded unchanged, in day, month, year order: 5
         * March arrives as (5, 2, 2024-style year) and is passed on as such.
         */
        override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            fragment.presenter?.setPickerDate( dayOfMonth,month,year)
        }


    }

    fun openFileChooser(){
        val intent=Intent()
        intent.action=Intent.ACTION_GET_CONTENT
        intent.type="*/*"
        startActivityForResult(Intent.createChooser(intent,"Choose File to Upload.."),1000)
    }

    override fun onSelection(mAppSection: Int, value: View?, code: Int, i: FieldValue?, listDialog: ListDialog?): Boolean {
        // Single-selection callback that forwards the section, code and chosen value, returning
        // false when there is no presenter.
        return presenter
            ?.onItemSelected(mAppSection, code,i)
            ?: false
    }

    companion object {
        /**
         * Dialog button listener that does nothing, used for the negative button of the
         * critical-change warning.
         */
        class NoOpDialogClickListener : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) = Unit
        }
        /**
         * Stores the section under the same key that onCreateView reads back into editData.
         */
        fun newInstance(section: ProfileState?) = AboutMeCriticalFragment().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", section)
            }
        }
    }
}
