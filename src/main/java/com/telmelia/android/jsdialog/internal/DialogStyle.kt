/*
 * Holds dialog style values: every property has a private setter and nothing in the class assigns
 * one, so each keeps its declared default of zero, false, null or a fixed gravity. One shared
 * instance is created lazily on first request. createIfEnabled hands it out only when the caller
 * passes true and returns null otherwise, so callers must handle an absent style.
 */
package com.telmelia.android.jsdialog.internal

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.telmelia.android.dialog.DialogGravity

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
   * Copied from titleAlignment once at construction and not linked to it afterwards; through this
   * chain, message, input and hint alignment all start as START.
   */
  var messageAlignment : DialogGravity = titleAlignment
    private set
  var buttonAlignment : DialogGravity = DialogGravity.END
    private set
  var inputAlignment : DialogGravity = messageAlignment
    private set
  var hintAlignment : DialogGravity = inputAlignment
    private set


  // The app wide list dialog settings that ListDialog.Builder reads; like the fields above they
  // keep their defaults.
  var isDarkTheme: Boolean = false
    private set
  var titleColor: Int = 0
    private set
  var contentColor: Int = 0
    private set
  var itemColor: Int = 0
    private set
  var backgroundColor: Int = 0
    private set
  var dividerColor: Int = 0
    private set
  var widgetColor: Int = 0
    private set
  var positiveColor: ColorStateList? = null
    private set
  var neutralColor: ColorStateList? = null
    private set
  var negativeColor: ColorStateList? = null
    private set
  var linkColor: ColorStateList? = null
    private set
  var icon: Drawable? = null
    private set
  var listSelector: Int = 0
    private set
  var btnSelectorStacked: Int = 0
    private set
  var btnSelectorPositive: Int = 0
    private set
  var btnSelectorNeutral: Int = 0
    private set
  var btnSelectorNegative: Int = 0
    private set
  /**
   * Read-only aliases that return the alignment fields on each access, so they read START, START
   * and END.
   */
  val titleGravity: DialogGravity
    get() = titleAlignment
  val contentGravity: DialogGravity
    get() = messageAlignment
  val buttonsGravity: DialogGravity
    get() = buttonAlignment
  var btnStackedGravity: DialogGravity = DialogGravity.END
    private set
  var itemsGravity: DialogGravity = DialogGravity.START
    private set

  companion object {
    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first calls still
     * share a single instance.
     */
    private val lazyInstance = lazy { DialogStyle() }
    /**
     * Every true call returns the same instance, and a false call never creates it.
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
