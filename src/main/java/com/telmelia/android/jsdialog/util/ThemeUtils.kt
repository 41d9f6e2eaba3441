/*
 * Resolves theme attributes and resources into colors, color lists, dimensions, drawables,
 * alignments and strings, and shows or hides the soft keyboard for a ListDialog. Each attribute
 * reader obtains a one-attribute TypedArray from the context's theme and recycles it in a finally
 * block, so it is released even when reading throws. createThemeColorList turns plain color ints
 * into two-state lists, and both getColorStateList and resolveColorStateList use it. Most readers
 * take a nullable context but dereference it with !!, so a null context throws.
 */
package com.telmelia.android.jsdialog.util

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog

object ThemeUtils {

    /**
     * Encodes gravity as the integers getAlignmentAttr decodes: CENTER is 1, END is 2, and START
     * or null is 0.
     */
    private fun alignmentToInt(gravity: DialogGravity?): Int {
        return when (gravity) {
            DialogGravity.CENTER -> 1
            DialogGravity.END -> 2
            else -> 0
        }
    }
    private fun getDimensionPixelAttr(context: Context?, attr: Int, defaultValue: Int): Int {
        val array = context!!.theme.obtainStyledAttributes(intArrayOf(attr))
        return try {
            array.getDimensionPixelSize(0, defaultValue)
        } finally {
            array.recycle()
        }
    }

    private fun resolveDrawable(context: Context?, attr: Int, fallback: Drawable?): Drawable? {
        val array = context!!.theme.obtainStyledAttributes(intArrayOf(attr))
        return try {
            val resolved = array.getDrawable(0)
            // The fallback applies only when the theme yields no drawable; with a null fallback
            // the result is simply null.
            if (resolved == null && fallback != null) {
                fallback
            } else resolved
        } finally {
            array.recycle()
        }
    }

    fun withAlpha(color: Int, alpha: Float): Int {
        // Scales the existing alpha rather than replacing it: opaque 255 at 0.4 gives 102, and a
        // color already at 128 gives 51.
        val a = Math.round(Color.alpha(color) * alpha)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    fun getColorStateList(context: Context, colorId: Int): ColorStateList {
        val value = TypedValue()
        context.resources.getValue(colorId, value, true)
        // A resource that is a plain color int becomes a theme color list; anything else, such as
        // a selector, is loaded as a ColorStateList.
        return if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            createThemeColorList(context, value.data)
        } else {
            // Context.getColorStateList exists only from API 23, so API 22 and below use the
            // Resources method.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.resources.getColorStateList(colorId)
            } else {
                context.getColorStateList(colorId)
            }
        }
    }

    fun createThemeColorList(context: Context?, baseColor: Int): ColorStateList {
        val themeTextColor = getColorAttr(context, android.R.attr.textColorPrimary)
        var color = baseColor
        // Zero is transparent black, which is also what getColorAttr returns for a missing
        // attribute; such a base color falls back to the theme's primary text color.
        if (color == 0)
            color = themeTextColor
        // The empty state set matches every state, so it must come after the disabled entry, or
        // disabled views would get the full color.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf()
        )
        val colors = intArrayOf(
            withAlpha(color, 0.4f),
            color
        )
        return ColorStateList(states, colors)
    }

    fun getColorRes(context: Context?, resId: Int): Int {
        return ContextCompat.getColor(context!!, resId)
    }


    /** Returns black or white at 30% alpha, chosen by [isLightColor] on the theme's primary text color. */
    fun getHintColor(context: Context?): Int {
        // Example: dark text 0xFF212121 has luminance 33 of 255, so isLightColor is true and the
        // result is black at alpha 77, from 255 times 0.3 rounded.
        val textColor = getColorAttr(context, android.R.attr.textColorPrimary)
        return withAlpha(if (isLightColor(textColor)) Color.BLACK else Color.WHITE, 0.3f)
    }

    fun hideKeyboard(di: DialogInterface, builder: ListDialog.Builder) {
        // The cast throws if the interface is not a ListDialog.
        val dialog = ((di) as ListDialog)
        if (dialog.getInputEditText()==null) return
        val imm = builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            val currentFocus = dialog.getCurrentFocus()
            // Prefers the focused view's window token and falls back to the dialog's root view
            // when nothing has focus.
            val inputToken: IBinder? = currentFocus?.windowToken ?: dialog.getView().windowToken
            if (inputToken != null) {
                imm.hideSoftInputFromWindow(inputToken, 0)
            }
        }
    }

    /** Weighs the RGB channels of [color] with the NTSC coefficients and returns true
     * when the resulting luminance is at most half of the maximum.
     */
    fun isLightColor(color: Int): Boolean {
        // Example: mid gray 0x808080 gives 1 - 128/255 = 0.498, so it returns false; pure black
        // returns true.
        return (1 - ((0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255)) >= 0.5
    }

    /**
     * Compares with ==, so equals decides matches; a null or empty array returns false.
     */
    fun <T> containsElement(element: T, elements: Array<T>?): Boolean {
        if (elements == null || elements.isEmpty()) {
            return false
        }
        for (i in elements) {
            if (i == element) {
                return true
            }
        }
        return false
    }

    fun resolveColorStateList(context: Context?, attr: Int, fallback: ColorStateList?): ColorStateList? {
        val array = context!!.theme.obtainStyledAttributes(intArrayOf(attr))
        return try {
            // peekValue is null when the theme does not define the attribute, and fallback is
            // returned; the finally block still recycles the array.
            val value = array.peekValue(0) ?: return fallback
            if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                createThemeColorList(context, value.data)
            } else {
                // A selector resource is loaded as a full list; if it cannot be read, the fallback
                // is used.
                array.getColorStateList(0) ?: fallback
            }
        } finally {
            array.recycle()
        }
    }

    fun getBooleanAttr(context: Context?, attr: Int, defaultValue: Boolean = false): Boolean {
        val array = context!!.theme.obtainStyledAttributes(intArrayOf(attr))
        return try {
            array.getBoolean(0, defaultValue)
        } finally {
            array.recycle()
        }
    }

    /**
     * Returns 0 when the attribute is absent, and createThemeColorList then treats that as the
     * theme text color.
     */
    fun getColorAttr(context: Context?, attr: Int): Int {
        return getColorAttrOr(context, attr, 0)
    }

    fun getColorAttrOr(context: Context?, attr: Int, fallback: Int): Int {
        val array = context!!.theme.obtainStyledAttributes(intArrayOf(attr))
        return try {
            array.getColor(0, fallback)
        } finally {
            array.recycle()
        }
    }

    fun getDimensionAttr(context: Context?, attr: Int): Int {
        // Returns -1 when the theme does not define the dimension.
        return getDimensionPixelAttr(context, attr, -1)
    }

    fun getDrawableAttr(context: Context?, attr: Int): Drawable? {
        return resolveDrawable(context, attr, null)
    }

    fun getAlignmentAttr(context: Context, attr: Int, defaultValue: DialogGravity?): DialogGravity {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        return try {
            // The default is encoded with alignmentToInt, so an absent attribute decodes back to
            // defaultValue, except that null comes back as START; any unrecognized integer also
            // yields START.
            when (array.getInt(0, alignmentToInt(defaultValue))) {
                1 -> DialogGravity.CENTER
                2 -> DialogGravity.END
                else -> DialogGravity.START
            }
        } finally {
            array.recycle()
        }
    }

    fun getStringAttr(context: Context, attr: Int): String? {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // When the attribute does not resolve, the TypedValue keeps its empty string field and
        // null is returned.
        return value.string as String?
    }

    fun setViewBackground(view: View?, drawable: Drawable?) {
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view!!.setBackgroundDrawable(drawable)
        } else {
            view!!.background = drawable
        }
    }

    fun showKeyboard(di: DialogInterface, builder: ListDialog.Builder) {
        val dialog = ((di) as ListDialog)
        if (dialog.getInputEditText()==null) return

        val editText = dialog.getInputEditText()
        // Posting puts the focus and keyboard request on the field's message queue instead of
        // running it immediately.
        editText!!.post(ShowKeyboardRunnable(dialog, builder))
    }
}
