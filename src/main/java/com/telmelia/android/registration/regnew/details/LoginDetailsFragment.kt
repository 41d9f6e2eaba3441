/*
 * Runs the sign-up details form: five input fields (full name, email, password, ISD code, phone
 * number) report edits and focus changes to a presenter, and the presenter drives the form back
 * through the SignUpView methods. The presenter can fill fields, restrict their characters or
 * length, enable or disable email, and show or clear per-field errors keyed by names such as
 * "email" or "mobile". Text and focus listeners are attached in onPostUpdate and removed in
 * onPreUpdate. Text set while they are removed never reaches the presenter. Text typed is routed
 * by the id of the last focused field.
 */
package com.telmelia.android.registration.regnew.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.StaticPagesActivity
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.RegistrationOptions
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.utils.AppUtils2 as InputFilterUtils

/**
 * The fragment is itself the TextWatcher and focus listener for every field, so a single instance
 * receives events from all five edit texts and must tell them apart by id.
 */
class LoginDetailsFragment : BaseRegistrationFragment<SignUpView, SignUpPresenter, SignUpData>(5), TextWatcher,
    SignUpView, View.OnFocusChangeListener {
    private var fullNameField: InputOpenFieldView? = null
    private var emailField: InputOpenFieldView? = null
    private var passwordField: InputOpenFieldView? = null
    private var isdCodeField: InputOpenFieldView? = null
    private var phoneNumberField: InputOpenFieldView? = null
    private var visibilityStatusLabel: TextView? = null
    private var passwordHelperLabel: TextView? = null
    private var activity: AppCompatActivity? = null
    /**
     * Set each time an edit text gains focus and never cleared; while it is null, text changes are
     * dropped.
     */
    private var focusedEditText: AppCompatEditText? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity; the stored activity
        // is later used as the Intent context.
        this.activity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(
                R.layout.fragment_registration_page_login_details_new,
                container,
                false
            )
        // Views are only cached here; listeners are attached later by onPostUpdate, so edits made
        // before that are not reported.
        fullNameField = view.findViewById<View>(R.id.til_full_name) as InputOpenFieldView
        visibilityStatusLabel = view.findViewById<View>(R.id.tv_full_name_visibility_status_label) as TextView
        emailField = view.findViewById<View>(R.id.til_email_id) as InputOpenFieldView
        passwordField = view.findViewById<View>(R.id.til_password) as InputOpenFieldView
        isdCodeField = view.findViewById<View>(R.id.til_isd_code) as InputOpenFieldView
        phoneNumberField = view.findViewById<View>(R.id.til_phone_number) as InputOpenFieldView
        passwordHelperLabel = view.findViewById<View>(R.id.tv_password_helper_hint) as TextView
        // The presenter decides what follows a click, for example calling
        // showNameVisibilityOptions or openTermsAndConditions on this view.
        view.findViewById<View>(R.id.ll_full_name_visibility_control)!!.setOnClickListener {
            presenter!!.onNameVisibilityClicked()
        }
        view.findViewById<View>(R.id.tv_open_terms_and_conditions)!!.setOnClickListener {
            presenter!!.onTermsAndConditionsClicked()
        }
        return view
    }

    /**
     * Gaining focus records the field for onTextChanged; losing focus is reported only for the
     * email edit text, and other fields are ignored.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v is AppCompatEditText) {
            if (!hasFocus)
                when (v) {
                    emailField!!.editText -> presenter!!.onEmailFocusLost()
                    else -> Unit
                }
            else focusedEditText = v
        }

    }

    override fun onTextChanged(input: CharSequence, p1: Int, p2: Int, p3: Int) {
        if (focusedEditText != null) {
            // Input is trimmed of leading and trailing characters up to and including the space
            when (focusedEditText!!.id) {
                R.id.et_email -> presenter!!.onEmailChanged(input.toString().trim { it <= ' ' })
                R.id.et_full_name -> presenter!!.onFullNameChanged(input.toString().trim { it <= ' ' })
                R.id.et_isd_code -> presenter!!.onIsdCodeChanged(input.toString().trim { it <= ' ' })
                R.id.et_password -> presenter!!.onPasswordChanged(input.toString().trim { it <= ' ' })
                R.id.et_phone_number -> presenter!!.onPhoneNumberChanged(input.toString().trim { it <= ' ' })
                else -> Unit
            }
        }
    }

    /**
     * Assigning a new array replaces any filters already on the field, so only the given character
     * filter stays active.
     */
    override fun setAllowedNameCharacters(allowedNameCharacters: String) {
        fullNameField!!.editText!!.filters =
            arrayOf<InputFilter>(InputFilterUtils.createCharFilter(allowedNameCharacters))
    }

    override fun setAllowedEmailCharacters(allowedEmailCharacters: String) {
        emailField!!.editText!!.filters =
            arrayOf<InputFilter>(InputFilterUtils.createCharFilter(allowedEmailCharacters))
    }

    override fun setAllowedPasswordCharacters(allowedPasswordCharacters: String) {
        passwordField!!.editText!!.filters =
            arrayOf<InputFilter>(InputFilterUtils.createCharFilter(allowedPasswordCharacters))
    }

    /**
     * If listeners are attached and this field has focus, setText also triggers onTextChanged and
     * the presenter receives the value back.
     */
    override fun setEmail(email: String?) {
        emailField!!.editText!!.setText(email)
    }

    override fun setFullName(name: String?) {
        fullNameField!!.editText!!.setText(name)
    }

    override fun setIsdCode(isdCode: String?) {
        isdCodeField!!.editText!!.setText(isdCode)
    }

    /**
     * Like the character filters, this replaces the whole filter array, so the phone field keeps
     * only this length limit.
     */
    override fun setPhoneNumberMaxLength(maxLength: Int) {
        val arrayOfFilter = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxLength)
        )
        phoneNumberField!!.editText!!.filters = arrayOfFilter
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        phoneNumberField!!.editText!!.setText(phoneNumber)
    }

    override fun setPassword(password: String?) {
        passwordField!!.editText!!.setText(password)
    }

    override fun enableEmailField() {
        emailField!!.isEnabled = true
    }

    /**
     * "mobile" and "isd" both clear the phone number field; the ISD field never shows its own
     * error. Unknown or null names do nothing.
     */
    override fun hideFieldError(fieldName: String?) {
        when (fieldName) {
            "name_of_user" -> fullNameField!!.isErrorEnabled = false
            "email" -> emailField!!.isErrorEnabled = false
            "password" -> passwordField!!.isErrorEnabled = false
            "mobile", "isd" -> phoneNumberField!!.isErrorEnabled = false
        }
    }


    override fun setNameVisibilityStatus(status: String?) {
        visibilityStatusLabel!!.text = status
    }

    override fun disableEmailField() {
        emailField!!.isEnabled = false
    }

    /**
     * Null entries are skipped and unknown names ignored; a password error also hides the helper
     * hint, which showErrorMessage shows again.
     */
    override fun showFieldErrors(vararg errors: NamedValue?) {
        errors.filterNotNull().forEach { fieldError ->
            when (fieldError.name) {
                "name_of_user" -> fullNameField!!.error = fieldError.value
                "email" -> emailField!!.error = fieldError.value
                "password" -> {
                    passwordField!!.error = fieldError.value
                    passwordHelperLabel!!.visibility = View.GONE
                }
                "mobile", "isd" -> {
                    phoneNumberField!!.error = fieldError.value
                }
            }
        }
    }


    override fun openTermsAndConditions() {
        // The page id and header go to StaticPagesActivity as Intent extras.
        startActivity(Intent(activity, StaticPagesActivity::class.java).apply {
            putExtra("page_id", 2)
            putExtra("STATIC_PAGE_HEADER", "Terms and conditions")
        })
    }


    override fun onResume() {
        super.onResume()
    }

    override fun showNameVisibilityOptions(
        selectedValue: String?,
        visibilityOptions: Array<Array<String>>
    ) {
        // The dialog lists RegistrationOptions.nameVisibilityOptions, and the pre-selected entry
        // is selectedValue.
        showSelectorDialog("name_of_user", getString(R.string.name_privacy_label), RegistrationOptions.toFieldValues(RegistrationOptions.nameVisibilityOptions), selectedValue, false,
            object : BaseRegistrationFragment.ItemSelectionCallback {
                override fun onItemSelected(key: String?, value: Any?) {
                    // The selected value is cast to a string array and its first element is passed
                    // on; a value of any other type throws here.
                    presenter!!.onNameVisibilitySelected((value as Array<String>)[0])
                }
            })

    }

    override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {}


    override fun afterTextChanged(s: Editable) {

    }

    // Detaches the text and focus listeners from all input fields
    override fun onPreUpdate() {
        // A null name field means onCreateView has not run; all five fields are assigned together
        // there, so the rest are assumed non-null.
        if (fullNameField != null) {
            fullNameField!!.editText!!.removeTextChangedListener(this)
            fullNameField!!.editText!!.onFocusChangeListener=null
            emailField!!.editText!!.removeTextChangedListener(this)
            emailField!!.editText!!.onFocusChangeListener=null
            passwordField!!.editText!!.removeTextChangedListener(this)
            passwordField!!.editText!!.onFocusChangeListener=null
            isdCodeField!!.editText!!.removeTextChangedListener(this)
            isdCodeField!!.editText!!.onFocusChangeListener=null
            phoneNumberField!!.editText!!.removeTextChangedListener(this)
            phoneNumberField!!.editText!!.onFocusChangeListener=null
        }
    }

    /**
     * The presenter gets this page's id and the string resolver from the JS singleton's factory.
     */
    override fun createPresenter(): SignUpPresenter =
        LoginDetailsPresenter(
            pageId,
            JS.getInstance().factory.stringResolver
        )

    // Attaches the text and focus listeners to all input fields
    override fun onPostUpdate() {
        if (fullNameField != null) {
            fullNameField!!.editText!!.addTextChangedListener(this)
            fullNameField!!.editText!!.onFocusChangeListener=this
            emailField!!.editText!!.addTextChangedListener(this)
            emailField!!.editText!!.onFocusChangeListener=this
            passwordField!!.editText!!.addTextChangedListener(this)
            passwordField!!.editText!!.onFocusChangeListener=this
            isdCodeField!!.editText!!.addTextChangedListener(this)
            isdCodeField!!.editText!!.onFocusChangeListener=this
            phoneNumberField!!.editText!!.addTextChangedListener(this)
            phoneNumberField!!.editText!!.onFocusChangeListener=this
        }
    }

    /**
     * Despite the name, this turns error display off for the field; for "password" it also shows
     * the helper hint again, undoing what showFieldErrors hid.
     */
    override fun showErrorMessage(fieldName: String?) {
        when (fieldName) {
            "email" -> emailField!!.isErrorEnabled = false
            "name_of_user" -> fullNameField!!.isErrorEnabled = false
            "isd", "mobile" -> phoneNumberField!!.isErrorEnabled = false
            "password" -> {
                passwordHelperLabel!!.visibility =View.VISIBLE
                passwordField!!.isErrorEnabled = false
            }

        }
    }
}
