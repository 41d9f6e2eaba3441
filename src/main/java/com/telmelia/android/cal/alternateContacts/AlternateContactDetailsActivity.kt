/*
 * Runs a form for editing an alternate email, an ISD code, a phone number and a number owner. The
 * form is built from a serialized CalResponseVO intent extra, and every user action is passed to
 * the presenter. onCreate binds the views, finishes at once if the extra is missing, and attaches
 * listeners. It then sets the title and message and asks the presenter to load the contacts. The
 * presenter writes values back through the AlternateContactView methods. Typed text is routed by
 * whichever edit text last gained focus, and owner choices go through a ListDialog back to the
 * presenter. onDestroy cancels the tagged call, unbinds the views and detaches the listeners.
 */
package com.telmelia.android.cal.alternateContacts

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.contactDetails.ContactDetailsRepository
import com.telmelia.android.cal.contactDetails.FieldSelectionListener
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.JsProgressDialog

class AlternateContactDetailsActivity : BaseActivity<AlternateContactView, AlternateContactPresenter>(), AlternateContactView, FieldSelectionListener, TextWatcher, View.OnFocusChangeListener {

    @JvmField
    @BindView(R.id.btn_close)
    internal var btnClose: ImageView? = null

    @JvmField
    @BindView(R.id.alternateEmailView)
    internal var mAlternateEmailView: TextInputLayout? = null

    @JvmField
    @BindView(R.id.tv_verification_msg)
    internal var mTvVerificationMsg: TextView? = null

    /**
     * Tapping this field calls onAlternateNumberOwnerClick, which asks the presenter to offer the
     * owner choices.
     */
    @JvmField
    @BindView(R.id.alternateNumberOwnerView)
    internal var mAlternateNumberOwnerView: InputFieldView? = null

    @JvmField
    @BindView(R.id.btn_save)
    internal var mSaveButton: AppCompatButton? = null

    @JvmField
    @BindView(R.id.til_isd)
    internal var mTilIsd: TextInputLayout? = null

    @JvmField
    @BindView(R.id.til_phone_number)
    internal var mTilPhoneNumber: TextInputLayout? = null

    @JvmField
    @BindView(R.id.tv_title)
    internal var mTitleView: TextView? = null

    private var unbinder: Unbinder? = null
    /**
     * Set only by onFocusChange and never cleared, so it stays on the last edit text that gained
     * focus; text changes before any field has gained focus are not passed to the presenter.
     */
    private var focusedEditText: AppCompatEditText? = null
    /**
     * Read from the intent in onCreate; when it is null the activity finishes before any field is
     * filled. onCloseClick later reads its button2URL.
     */
    private var calResponse: CalResponseVO? = null

    override fun showProgress() {
        JsProgressDialog.showDialog(this, null)
    }

    override fun closeScreen() {
        finish()
    }

    override fun showSnackbar(msg: String?) {
        val view: View = window.decorView.findViewById(android.R.id.content)
        // msg must be non-null, because the !! throws on null.
        val snackBar = Snackbar.make(view, msg!!, Snackbar.LENGTH_LONG)
        val snackbarView: View = snackBar.view
        val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
        // Lets long messages wrap to three lines instead of being cut short.
        textView.maxLines = 3
        snackBar.show()
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        // Does nothing when the TextInputLayout has no edit text child.
        if (mTilPhoneNumber!!.editText != null) mTilPhoneNumber!!.editText!!.setText(phoneNumber)
    }

    override fun setAlternateEmailText(alternateEmail: String?) {
        setAlternateEmail(alternateEmail)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun setAlternateNumberOwner(owner: String?) {
        mAlternateNumberOwnerView!!.text = owner
    }

    override fun showNumberOwnerDialog(items: List<FieldValue>?, selectedItem: String?) {
        // 74 is the request code of the number owner field
        showSelectionDialog(74, getString(R.string.number_owner), selectedItem, items, false, this)
    }

    @OnClick(R.id.alternateNumberOwnerView)
    fun onAlternateNumberOwnerClick() {
        presenter!!.selectAlternateNumberOwner()
    }

    /**
     * Builds and shows a ListDialog. The selection callback is wrapped in ItemSelectionListener so
     * the request code comes back with the chosen item, and showGroups is used only as the
     * setKeyBackDismiss argument.
     */
    private fun showSelectionDialog(requestCode: Int, title: String?, data: Any?, items: List<FieldValue>?, showGroups: Boolean, listener: FieldSelectionListener) {
        val builder = ListDialog.Builder(this)
                .setTitle(title!!)
                .setItems(items)
                .setItemSelectCallback(AlternateContactDetailsActivity.ItemSelectionListener(listener, requestCode))
                .setSelectedValue(data)
                .setIconSizeRes(R.color.color_font_title)
                .setItemHeight(-1)
                .setSubheaderColorRes(R.color.color_font_subheader)
                .setNeutralColorResAlt(R.color.color_font_subtitle)
                .setNeutralColorRes(R.color.colorAccent)
                .setKeyBackDismiss(showGroups)
                .setTitleGravity(DialogGravity.START)
        builder.show()
    }

    /**
     * Pulls each dependency from JS.instance.factory, starts from a fresh ContactsState, and
     * passes the SAVE_TRACK_URL extra, which is null when the intent does not carry it.
     */
    override fun createPresenter(): AlternateContactPresenter {
        val state = AlternateContactPresenterImpl.ContactsState()
        val tracktype = intent.getStringExtra("SAVE_TRACK_URL")
        return AlternateContactPresenterImpl(ContactDetailsRepository(),
                JS.instance.factory.stringResolver,
                JS.instance.factory.tokenProvider,
                JS.instance.factory.eventTracker,
                JS.instance.factory.userSessionStore,
                JS.instance.factory.staticDataRepository,
                state,
                tracktype)
    }

    @OnClick(R.id.btn_save)
    fun onSaveClick() {
        presenter!!.onSaveRequested()
    }

    private fun setTitleText(title: String?) {
        mTitleView!!.text = title
    }

    private fun setVerificationMessage(message: String?) {
        mTvVerificationMsg!!.text = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cal_alternate_contacts)
        // Binding must come before registerTextWatchers and the setters below, since all of them
        // dereference the bound fields with !!.
        unbinder = ButterKnife.bind(this)
        // The nullable cast yields null for a missing extra, but an extra of another type throws
        // ClassCastException.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?

        if (calResponse == null) {
            finish()
            // Returning here keeps the !! reads of calResponse below from running on null.
            return
        }

        registerTextWatchers()
        setTitleText(calResponse!!.title)
        setVerificationMessage(calResponse!!.bottomHeading)
        presenter!!.loadAlternateContacts(calResponse!!.alternateContactsVO)
    }

    /**
     * Only the email layout is null-checked; if it is bound but the ISD or phone layout is not,
     * the !! throws. This activity becomes both the text watcher and the focus listener of all
     * three edit texts.
     */
    protected fun registerTextWatchers() {
        if (mAlternateEmailView != null) {
            //EditText
            mAlternateEmailView!!.editText!!.addTextChangedListener(this)
            mAlternateEmailView!!.editText!!.onFocusChangeListener = this

            //ISD
            mTilIsd!!.editText!!.addTextChangedListener(this)
            mTilIsd!!.editText!!.onFocusChangeListener = this

            //PhoneView
            mTilPhoneNumber!!.editText!!.addTextChangedListener(this)
            mTilPhoneNumber!!.editText!!.onFocusChangeListener = this
        }
    }

    /**
     * Mirrors registerTextWatchers, detaching this activity as text watcher and focus listener
     * from the same three edit texts.
     */
    protected fun unregisterTextWatchers() {
        if (mAlternateEmailView != null) {
            //EditText
            mAlternateEmailView!!.editText!!.removeTextChangedListener(this)
            mAlternateEmailView!!.editText!!.onFocusChangeListener = null

            //ISD
            mTilIsd!!.editText!!.removeTextChangedListener(this)
            mTilIsd!!.editText!!.onFocusChangeListener = null

            //PhoneView
            mTilPhoneNumber!!.editText!!.removeTextChangedListener(this)
            mTilPhoneNumber!!.editText!!.onFocusChangeListener = null
        }
    }

    /**
     * The presenter's result is returned to the dialog as the result of onSelection.
     */
    override fun onFieldSelected(requestCode: Int, selectedValue: Int, fieldValue: FieldValue, dialog: ListDialog?): Boolean {
        return presenter!!.applyFieldValue(requestCode, selectedValue, fieldValue)
    }

    /**
     * Dismisses the dialog before forwarding, so it closes whatever the listener returns. The list
     * position is passed on as selectedValue.
     */
    internal class ItemSelectionListener(private val listener: FieldSelectionListener, private val requestCode: Int) : ListDialog.ItemSelectListener<FieldValue> {
        public override fun onSelection(dialog: ListDialog, view: View?, position: Int, itemObject: FieldValue): Boolean {
            dialog.dismiss()
            return listener.onFieldSelected(requestCode, position, itemObject, dialog)
        }
    }

    @OnClick(value = [R.id.btn_close])
    fun onCloseClick() {
        presenter!!.closeWithUrl(calResponse!!.button2URL)
    }

    override fun onDestroy() {
        // Cancels any call registered under this tag with the shared call manager.
        JsCall.callManager.cancel("ALTERNATE_CONTACT_DETAILS_RETROFIT_CALL")
        unbinder!!.unbind()
        unregisterTextWatchers()
        super.onDestroy()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Sends the text to the presenter method that matches the focused field's id. The trim drops
     * every char up to and including space at both ends, so " 98765 " becomes "98765". An id
     * outside the three cases is ignored.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (focusedEditText != null) {
            when (focusedEditText!!.id) {
                R.id.et_alternate_email -> presenter!!.onEmailChanged(s.toString().trim { it <= ' ' })
                R.id.et_isd_code_phone_number -> presenter!!.onIsdCodeChanged(s.toString().trim { it <= ' ' })
                R.id.et_phone_number -> presenter!!.onPhoneNumberChanged(s.toString().trim { it <= ' ' })
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only gaining focus is recorded, and losing focus leaves focusedEditText unchanged.
        if (v is AppCompatEditText && hasFocus) {
            focusedEditText = v
        }
    }

    /**
     * A null or empty email leaves the current field text as it is. setAlternateEmailText reuses
     * this method.
     */
    fun setAlternateEmail(email: String?) {
        if (!TextUtils.isEmpty(email)) {
            mAlternateEmailView!!.editText!!.setText(email)
        }
    }

    companion object {
        @JvmField
        var typeCode = "13"
    }
}
