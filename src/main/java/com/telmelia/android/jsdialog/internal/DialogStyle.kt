package com.telmelia.android.jsdialog.internal

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.telmelia.android.dialog.DialogGravity

/**
 * Setters are private and nothing in the class assigns them, so every field keeps the default
 * shown here.
 */
internal class DialogStyle {
  var textSize: Int = 0
    private set
  var textColors: ColorStateList? = null
    private set
  var hintColors: ColorStateList? = null
    private set
  var iconColors: ColorStateList? = null
    private set

  var maxLines: Int = 0
    private set
  var minHeight: Int = 0
    private set
  var background: Drawable? = null
    private set
  var buttonColor: Int = 0
    private set
  var elevation: Int = 0
    private set
  var tintList: ColorStateList? = null
    private set
  var cornerRadius: Int = 0
    private set
  var padding: Int = 0
    private set

  var marginStart: Int = 0
    private set
  var marginEnd: Int = 0
    private set
  var paddingStart: Int = 0
    private set
  var paddingEnd: Int = 0
    private set
  var animated: Boolean = false
    private set

  var titleAlignment : DialogGravity = DialogGravity.START
    private set
  /**
   * Initializers run top to bottom, so this copies the START value of titleAlignment. The input
   * and hint alignments chain from it and also start as START.
   */
  var messageAlignment : DialogGravity = titleAlignment
    private set
  var buttonAlignment : DialogGravity = DialogGravity.END
    private set
  var inputAlignment : DialogGravity = messageAlignment
    private set
  var hintAlignment : DialogGravity = inputAlignment
    private set

  companion object {
    /**
     * One shared instance; every enabled call returns the same object.
     */
    private val lazyInstance = lazy { DialogStyle() }
    /**
     * Returns null when disabled, so callers must treat a missing style as off.
     */
    fun createIfEnabled(enabled: Boolean): DialogStyle? {
      return if (enabled)
        obtainInstance()
      else
        null
    }

    private fun obtainInstance(): DialogStyle {
      return lazyInstance.value
    }
  }
}
