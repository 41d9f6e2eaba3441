/*
 * Presenter for a sign-up step that collects full name, name visibility, email, password, ISD code
 * and mobile number. loadData copies stored values from data into the view. Each change handler
 * checks the field, shows or hides its error, writes the value into data and then calls
 * updateNextButton. submit corrects the email domain once, clears the errors, and then either
 * shows the errors from data or hands data to the view. The view, data and bundle come from
 * SignUpPresenter and are dereferenced with !!, so the view must be attached and data loaded
 * before any handler runs.
 */
package com.telmelia.android.registration.regnew.details

import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.RegistrationOptions
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.api.StringResolver

class LoginDetailsPresenter(private val step: Int, private val resourceResolver: StringResolver) : SignUpPresenter(step) {
  // Email domain correction is applied only once per screen
  private var normalized: Boolean = false

  override val stepType: Int
    get() = step

  /**
   * With no stored display name, the first entry of the first option group is shown. updateIsdCode
   * runs before the mobile number is set, so the ISD-based length limit is already applied.
   */
  override fun loadData(data: Any?) {
    super.loadData(data)

    if (this.data!!.hasKey("displayname")) {
      updateDisplayNameOption(this.data!!.getDisplayName())
    } else {
      updateDisplayNameOption(RegistrationOptions.nameVisibilityOptions[0][0])
    }

    if (this.data!!.hasKey("name_of_user")) {
      view!!.setFullName(this.data!!.getFullName())
    }

    if (this.data!!.hasKey("email")) {
      view!!.setEmail(this.data!!.getEmail())
      if (bundle!!.isProfileComplete) {
        view!!.disableEmailField()
      } else {
        view!!.enableEmailField()
      }
    }

    if (this.data!!.hasKey("password")) {
      view!!.setPassword(this.data!!.getPassword())
    }

    updateIsdCode()

    if (this.data!!.hasKey("mobile")) {
      view!!.setPhoneNumber(this.data!!.getMobile())
    }
  }

  override fun onEmailChanged(text: String?) {
    // The trim predicate treats spaces and control characters as blank, so "  " clears the stored
    // email and shows no error.
    if (text != null && !text.trim { it <= ' ' }.isEmpty()) {
      val validationError = RegistrationValidator.validateEmail(text)
      if (CommonUtils.isEmptyText(validationError)) {
        view!!.hideFieldError("email")
      } else {
        view!!.showFieldErrors(NamedValue("email", validationError))
      }
      // The email is stored even when validation fails.
      data!!.setEmail(text)
    } else {
      data!!.clearEmail()
    }
    updateNextButton()
  }

  override fun onEmailFocusLost() {
    normalizeEmail()
  }

  override fun onFullNameChanged(text: String?) {
    if (text != null && !text.trim { it <= ' ' }.isEmpty()) {
      val validationError = RegistrationValidator.validateFullName(text, resourceResolver)
      if (CommonUtils.isEmptyText(validationError)) {
        view!!.hideFieldError("name_of_user")
      } else {
        view!!.showFieldErrors(NamedValue("name_of_user", validationError))
      }
      // Validation runs on the raw text, but the stored value has its titles stripped and is
      // trimmed.
      data!!.setFullName(AppUtils2.stripTitles(text).trim { it <= ' ' }.toString())
    } else {
      data!!.clearFullName()
      // Unlike the other fields, an empty name shows a missing-value error at once.
      view!!.showFieldErrors(NamedValue("name_of_user", "Full Name is missing"))
    }
    updateNextButton()
  }

  override fun onNameVisibilityClicked() {
    view!!.showNameVisibilityOptions(data!!.getDisplayName(), RegistrationOptions.nameVisibilityOptions)
  }

  override fun onNameVisibilitySelected(text: String?) {
    data!!.setDisplayName(text)
    updateDisplayNameOption(text)
  }

  override fun onIsdCodeChanged(text: String?) {
    if (text != null && !text.trim { it <= ' ' }.isEmpty()) {
      // The stored mobile is checked against the new ISD. An error is only ever hidden here, never
      // shown, so an existing error stays if the pair is still invalid.
      if (CommonUtils.isEmptyText(RegistrationValidator.validatePhone(data!!.getMobile(), text))) {
        view!!.hideFieldError("mobile")
      }
      data!!.setIsd(text)
      updateNextButton()
      // The limit is taken from the value read back from data, not from the raw text.
      updateMobileLength(data!!.getIsd())
    } else {
      data!!.clearIsd()
      updateNextButton()
    }
  }

  override fun onPasswordChanged(text: String?) {
    if (text != null && !text.trim { it <= ' ' }.isEmpty()) {
      val validationError = RegistrationValidator.validatePassword(text)
      if (CommonUtils.isEmptyText(validationError)) {
        view!!.hideFieldError("password")
      } else {
        view!!.showFieldErrors(NamedValue("password", validationError))
      }
      data!!.setPassword(text)
    } else {
      data!!.clearPassword()
    }
    updateNextButton()
  }

  override fun onPhoneNumberChanged(text: String?) {
    if (text != null && !text.trim { it <= ' ' }.isEmpty()) {
      if (CommonUtils.isEmptyText(RegistrationValidator.validatePhone(text, data!!.getIsd()))) {
        view!!.hideFieldError("mobile")
      }
      data!!.setMobile(text)
    } else {
      data!!.clearMobile()
    }
    updateNextButton()
  }

  override fun onTermsAndConditionsClicked() {
    view!!.openTermsAndConditions()
  }

  /**
   * Shows loading before updateNextButton, which hides it again only when every required field is
   * filled.
   */
  override fun moveNext() {
    view!!.showProgress(stepType)
    view!!.showSuccessMessage("NEXT - YOU ARE ALMOST THERE")
    view!!.showServerError("Login Details")
    updateIsdCode()
    view!!.showLoading()
    updateNextButton()
  }

  override fun submit() {
    // The domain correction runs first so the corrected email is the one validated.
    normalizeEmail()
    resetFieldErrors()
    val validationErrors = data!!.validationErrors
    if (!validationErrors.isEmpty()) {
      view!!.showFieldErrors(*validationErrors.toTypedArray())
      return
    }
    view!!.showFormData(data)
  }

  private fun normalizeEmail() {
    if (!normalized) {
      val email = data!!.getEmail()
      // A null email is passed as "". Data and view change only when correctDomain returns a
      // non-null value.
      val correctedEmail = RegistrationValidator.correctDomain(email ?: "")
      if (correctedEmail != null) {
        data!!.setEmail(correctedEmail)
        view!!.setEmail(correctedEmail)
      }
      normalized = true
    }
  }

  private fun resetFieldErrors() {
    // Called with each field key, including "isd", which the change handlers never use as an error
    // key.
    view!!.showErrorMessage("name_of_user")
    view!!.showErrorMessage("email")
    view!!.showErrorMessage("password")
    view!!.showErrorMessage("isd")
    view!!.showErrorMessage("mobile")
  }

  // Takes the ISD code from the location page when it has one
  private fun updateIsdCode() {
    val data = this.data

    // locationPage is asserted non-null whenever bundle exists. Its ISD overrides any ISD already
    // in data.
    if (bundle != null && bundle!!.locationPage!!.hasKey("isd")) {
      data!!.setIsd(bundle!!.locationPage!!.getIsd())
    }

    if (data != null && data.hasKey("isd")) {
      view!!.setIsdCode(data.getIsd())
      updateMobileLength(data.getIsd())
    }
  }

  // Indian numbers are limited to 10 digits, others to 14
  private fun updateMobileLength(isd: String?) {
    // Only the exact string "91" gives 10. Values such as "+91", "1" or null give 14.
    if ("91" == isd) {
      view!!.setPhoneNumberMaxLength(10)
    } else {
      view!!.setPhoneNumberMaxLength(14)
    }
  }

  private fun updateNextButton() {
    // If every required field is filled, loading is hidden and the keyboard stays open. Otherwise
    // only the keyboard is hidden.
    if (data != null) {
      if (data.isAllRequiredFilled()) {
        view!!.hideLoading()
        return
      }
    }
    view!!.hideKeyboard()
  }

  private fun updateDisplayNameOption(displayName: String?) {
    // Only the exact value "Y" means Show to All; null or any other value shows Don't show.
    val isOptionShowToAllSelected = "Y" == displayName
    if (isOptionShowToAllSelected) {
      view!!.setNameVisibilityStatus("Show to All")
    } else {
      view!!.setNameVisibilityStatus("Don't show")
    }
  }

  override fun attachView(view: SignUpView) {
    super.attachView(view)
    // Names allow letters, space, period and apostrophe. Email and password share the same wider
    // set of digits and symbols.
    view.setAllowedNameCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ .'")
    view.setAllowedEmailCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#$%^&*<>=?[]_{}()/\\:\"")
    view.setAllowedPasswordCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#$%^&*<>=?[]_{}()/\\:\"")
  }
}
