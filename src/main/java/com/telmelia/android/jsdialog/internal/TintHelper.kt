/*
 * Tints the button graphic of check boxes and radio buttons with a four-state color list built
 * from one accent color. Each tint method builds the list and passes it to the matching set
 * method. Enabled and unchecked uses the theme's colorControlNormal, enabled and checked uses the
 * given color, and both disabled states use ThemeUtils' hint color. On Lollipop and later the list
 * goes straight to buttonTintList; on older versions the appcompat material drawable is wrapped
 * and tinted instead, which is why the PrivateResource lint check is suppressed.
 */
package com.telmelia.android.jsdialog.internal

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.telmelia.android.R
import com.telmelia.android.jsdialog.util.ThemeUtils

@SuppressLint("PrivateResource")
internal object TintHelper {

    fun tintCheckBox(box: CheckBox, color: Int) {
        val checked = color
        val disabledUnchecked = ThemeUtils.getHintColor(box.context)
        // Disabled boxes show the same hint color whether checked or not.
        val disabledChecked = disabledUnchecked

        // The four state sets cover every combination of enabled and checked and never overlap, so
        // each view state maps to exactly one color in the parallel color array below.
        val colorStates = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked), intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked)
            ), intArrayOf(
                ThemeUtils.getColorAttr(box.context, R.attr.colorControlNormal), checked, disabledUnchecked, disabledChecked
            )
        )
        setCheckBoxColors(box, colorStates)
    }

    fun setCheckBoxColors(box: CheckBox, colors: ColorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            box.buttonTintList = colors
        } else {
            val drawable = ContextCompat.getDrawable(box.context, R.drawable.abc_btn_check_material)
            // Wrapping lets DrawableCompat apply a tint list where the platform has no native
            // button tint; the !! throws if the drawable cannot be loaded.
            val d = DrawableCompat.wrap(drawable!!)
            DrawableCompat.setTintList(d, colors)
            box.buttonDrawable = d
        }
    }

    fun tintRadioButton(radioButton: RadioButton, color: Int) {
        val checked = color
        val disabledUnchecked = ThemeUtils.getHintColor(radioButton.context)
        val disabledChecked = disabledUnchecked

        // Same four-state mapping as tintCheckBox, with the theme's normal control color for
        // enabled and unchecked.
        val colorStates = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked), intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked)
            ), intArrayOf(
                ThemeUtils.getColorAttr(radioButton.context, R.attr.colorControlNormal), checked, disabledUnchecked, disabledChecked
            )
        )
        setRadioButtonColors(radioButton, colorStates)
    }

    fun setRadioButtonColors(radioButton: RadioButton, colors: ColorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radioButton.buttonTintList = colors
        } else {
            // Same pre-Lollipop path as setCheckBoxColors, using the appcompat radio drawable.
            val drawable: Drawable? = ContextCompat.getDrawable(radioButton.context, R.drawable.abc_btn_radio_material)
            val d = DrawableCompat.wrap(drawable!!)
            DrawableCompat.setTintList(d, colors)
            radioButton.buttonDrawable = d
        }
    }
}
