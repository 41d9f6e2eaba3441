/*
 * Edits the Parsi section. The two yes/no answers stored under ZARATHUSHTRI and
 * PARENTS_ZARATHUSHTRI are shown through the inherited view's Sunnah cap and beard switches, and
 * saveSunnahCap and saveSunnahBeard write them back. refresh sends the modified value map through
 * saveProfileTemplate with this presenter as the callback, and onSuccess or onError updates the
 * view with the result. Every view call goes through view!!, so it throws if no view is attached.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.StringResolver
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2

class ParsiPresenter(
  retrofitEditProfileApiManager: EditProfileRepository,
  resourceResolver: StringResolver,
  editRegistrationUtils: FieldValidator,
) : SunnahPresenter(),
    EditProfileService2.TemplateCallback {
  private val retrofitApiManager: EditProfileService2 = retrofitEditProfileApiManager
  private val registrationUtils: FieldValidator = editRegistrationUtils
  private val resourceResolver: StringResolver = resourceResolver

  fun canSave(): Boolean {
    return true
  }

  /**
   * Has three outcomes. With isEnabled() false, only the no-internet message appears. With
   * changes, the map is submitted and the save button is set from isAllowEmpty() right after the
   * call, because canSave() returns true and never stops a submit. With no changes, edit mode
   * closes without any request.
   */
  override fun refresh() {
    if (registrationUtils.isEnabled()) {
      if (createComponent().isModified) {
        if (canSave()) {
          submitData(createComponent().toValueMap(), "")
          view!!.setSaveEnabled(isAllowEmpty())
        }
      } else {
        view!!.showEditValues(false, null)
        Logger2.log("Saved")
      }
    } else {
      view!!.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
    }
  }

  /**
   * ZARATHUSHTRI drives the cap switch and PARENTS_ZARATHUSHTRI drives the beard switch; a key
   * that fails isValid leaves its switch untouched. Matching is case-insensitive on "Y", so "y"
   * turns a switch on, and "N" or null turns it off.
   */
  override fun loadSection(editProfileSection: ProfileState) {
    super.loadSection(editProfileSection)
    if (createComponent().isValid("ZARATHUSHTRI")) {
      view!!.setSunnahCapEnabled(
          createComponent().getValue("ZARATHUSHTRI").equals("Y", ignoreCase = true)
      )
    }
    if (createComponent().isValid("PARENTS_ZARATHUSHTRI")) {
      view!!.setSunnahBeardEnabled(
          createComponent().getValue("PARENTS_ZARATHUSHTRI").equals("Y", ignoreCase = true)
      )
    }
  }

  /**
   * The beard switch maps to PARENTS_ZARATHUSHTRI. A null value throws at value!! before anything
   * is stored.
   */
  override fun saveSunnahBeard(value: String?) {
    val fieldValue = FieldValue()
    fieldValue.itemValue = value
    fieldValue.itemLabel = toYesNo(value!!)
    createComponent().setFieldValue("PARENTS_ZARATHUSHTRI", fieldValue)
  }

  /**
   * The cap switch maps to ZARATHUSHTRI, with its label taken from toYesNo.
   */
  override fun saveSunnahCap(value: String?) {
    val fieldValue = FieldValue()
    fieldValue.itemValue = value
    fieldValue.itemLabel = toYesNo(value!!)
    createComponent().setFieldValue("ZARATHUSHTRI", fieldValue)
  }

  protected fun submitData(
    hashMap: Map<String?, String?>,
    successMessage: String?,
  ) {
    retrofitApiManager.saveProfileTemplate(hashMap, this, successMessage)
  }

  /**
   * Shows the error_type entry at index errorType, which must be within the array, then sets the
   * save button from isRequired().
   */
  override fun onError(errorType: Int) {
    view!!.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorType])
    view!!.setSaveEnabled(isRequired())
  }

  /**
   * Calls clearChanged() before handing the component's profileItems to showEditValues with true.
   */
  override fun onSuccess(data: TemplateCommonMetaData?) {
    createComponent().clearChanged()
    view!!.setSaveEnabled(isRequired())
    view!!.showEditValues(true, createComponent().profileItems)
  }

  override fun onItemSelected(
    requestCode: Int,
    selectedIndex: Int,
    item: FieldValue?,
  ): Boolean {
    return false
  }

  override fun onMultiSelection(
    requestCode: Int,
    selected: Array<Int>?,
    items: List<FieldValue>?,
  ): Boolean {
    return false
  }

  /**
   * false means changes remain and onEditComplete was sent; true means nothing changed and edit
   * mode was closed.
   */
  override fun validate(): Boolean {
    return if (createComponent().isModified) {
      view!!.onEditComplete()
      false
    } else {
      view!!.showEditValues(false, null)
      true
    }
  }
}
