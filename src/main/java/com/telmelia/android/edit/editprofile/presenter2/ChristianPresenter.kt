/*
 * Edits the Christian section of a profile. loadSection ticks the four yes/no boxes from stored
 * values. The select methods write the user's answers back as FieldValues under fixed keys, and
 * refresh sends the changed value map to saveProfileTemplate with this presenter as the callback.
 * onSuccess clears the change flags and shows the saved items, and onError shows a message chosen
 * by error code. Every method reads and writes the form state through createComponent(), which the
 * save reads through toValueMap().
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2

class ChristianPresenter(
  retrofitEditProfileApiManager: EditProfileRepository,
  sharedPreferencesManager: UserSessionStore,
  resourceResolver: StringResolver,
  editRegistrationUtils: FieldValidator,
  telmeliaDBRepository: LookupRepository,
  staticDataRepository: StaticDataRepository,
) : ReligionPresenter(),
    EditProfileService2.TemplateCallback {
  /**
   * The EditProfileRepository argument is held as EditProfileService2, the interface whose
   * saveProfileTemplate this class calls when submitting.
   */
  private val retrofitApiManager: EditProfileService2 = retrofitEditProfileApiManager
  private val dbRepository: LookupRepository = telmeliaDBRepository
  private val registrationUtils: FieldValidator = editRegistrationUtils
  private val sharedPreferences: UserSessionStore = sharedPreferencesManager
  private val resourceResolver: StringResolver = resourceResolver
  private val staticDataRepository: StaticDataRepository = staticDataRepository

  fun canSave(): Boolean {
    return true
  }

  /**
   * When registrationUtils.isEnabled() is false, this shows the no-internet message and nothing
   * else. canSave() always returns true, so a modified form is always submitted. An unmodified
   * form leaves edit mode without a network call.
   */
  override fun refresh() {
    if (registrationUtils.isEnabled()) {
      if (createComponent().isModified) {
        if (canSave()) {
          submitData(createComponent().toValueMap(), "")
          view.setSaveEnabled(isAllowEmpty())
        }
      } else {
        view.showEditValues(false, null)
        Logger2.log("Saved")
      }
    } else {
      view.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
    }
  }

  /**
   * Runs the base load first, then sets each checkbox only when its key passes isValid; a key that
   * fails leaves that box as the view had it. A stored "y" or "Y" checks the box, and any other
   * value, including null, clears it.
   */
  override fun loadSection(editProfileSection: ProfileState) {
    super.loadSection(editProfileSection)

    if (createComponent().isValid("BAPTISED")) {
      view.checkBaptised(createComponent().getValue("BAPTISED").equals("Y", ignoreCase = true))
    }
    if (createComponent().isValid("READ_BIBLE")) {
      view.checkBibleEveryDay(createComponent().getValue("READ_BIBLE").equals("Y", ignoreCase = true))
    }
    if (createComponent().isValid("OFFER_TITHE")) {
      view.checkTitheRegularly(createComponent().getValue("OFFER_TITHE").equals("Y", ignoreCase = true))
    }
    if (createComponent().isValid("SPREADING_GOSPEL")) {
      view.checkSpreadingGospel(
          createComponent().getValue("SPREADING_GOSPEL").equals("Y", ignoreCase = true)
      )
    }
  }

  /**
   * Stores the answer under BAPTISED, with toYesNo(value) as its label. A null value throws
   * NullPointerException at value!! before anything is stored.
   */
  override fun selectJamaat(value: String?) {
    val fieldValue = FieldValue()
    fieldValue.itemValue = value
    fieldValue.itemLabel = toYesNo(value!!)
    createComponent().setFieldValue("BAPTISED", fieldValue)
  }

  /**
   * Writes SPREADING_GOSPEL, the key that loadSection reads for checkSpreadingGospel.
   */
  override fun selectNamaz(value: String?) {
    val fieldValue = FieldValue()
    fieldValue.itemValue = value
    fieldValue.itemLabel = toYesNo(value!!)
    createComponent().setFieldValue("SPREADING_GOSPEL", fieldValue)
  }

  /**
   * Writes READ_BIBLE, the key that loadSection reads for checkBibleEveryDay.
   */
  override fun selectFasting(value: String?) {
    val fieldValue = FieldValue()
    fieldValue.itemValue = value
    fieldValue.itemLabel = toYesNo(value!!)
    createComponent().setFieldValue("READ_BIBLE", fieldValue)
  }

  /**
   * Writes OFFER_TITHE, the key that loadSection reads for checkTitheRegularly.
   */
  override fun selectUmrahHajj(value: String?) {
    val fieldValue = FieldValue()
    fieldValue.itemValue = value
    fieldValue.itemLabel = toYesNo(value!!)
    createComponent().setFieldValue("OFFER_TITHE", fieldValue)
  }

  /**
   * Passes this presenter as the TemplateCallback, so the outcome arrives in onSuccess or onError.
   * successMessage is forwarded unchanged, and refresh passes an empty string.
   */
  protected fun submitData(
    hashMap: Map<String?, String?>,
    successMessage: String?,
  ) {
    retrofitApiManager.saveProfileTemplate(hashMap, this, successMessage)
  }

  /**
   * errorType is used directly as an index into the error_type string array, so a code outside
   * that array's range throws instead of showing a message. The save button state is then set from
   * isRequired().
   */
  override fun onError(errorType: Int) {
    view.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorType])
    view.setSaveEnabled(isRequired())
  }

  /**
   * Marks the component's changes as saved with clearChanged(), then passes true with the
   * component's profileItems to showEditValues, unlike the false, null pair used when nothing was
   * changed.
   */
  override fun onSuccess(data: TemplateCommonMetaData?) {
    createComponent().clearChanged()
    view.setSaveEnabled(isRequired())
    view.showEditValues(true, createComponent().profileItems)
  }

  /**
   * Returns false for any single-choice result without touching the form.
   */
  override fun onItemSelected(
    requestCode: Int,
    selectedIndex: Int,
    item: FieldValue?,
  ): Boolean {
    return false
  }

  /**
   * Multi-selection results are ignored in the same way and always return false.
   */
  override fun onMultiSelection(
    requestCode: Int,
    selected: Array<Int>?,
    items: List<FieldValue>?,
  ): Boolean {
    return false
  }

  /**
   * Returns false after sending onEditComplete while the form has unsaved changes. Returns true
   * after leaving edit mode when nothing changed.
   */
  override fun validate(): Boolean {
    return if (createComponent().isModified) {
      view.onEditComplete()
      false
    } else {
      view.showEditValues(false, null)
      true
    }
  }
}
