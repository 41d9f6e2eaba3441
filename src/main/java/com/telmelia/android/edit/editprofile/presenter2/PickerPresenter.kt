/*
 * Declares picker operations for a presenter bound to DateStatusView through EditProfilePresenter:
 * showing, hiding, resetting, confirming and refreshing the picker, and setting its value, date or
 * keyed selection.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.editprofile.base.EditProfilePresenter

abstract class PickerPresenter : EditProfilePresenter<DateStatusView>(DateStatusView::class.java) {
    abstract fun showPicker()
    abstract fun hidePicker()
    abstract fun resetPicker()
    abstract fun confirmPicker()
    abstract fun setPickerValue(value: String?)
    abstract fun setPickerDate(day: Int, month: Int, year: Int)
    abstract fun setPickerSelection(key: Int, value: IntArray?)
    abstract fun refreshPicker()
}
