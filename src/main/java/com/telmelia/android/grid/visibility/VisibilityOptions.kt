/*
 * Holds fixed tables that pair option codes with display labels for profile, contact and call
 * visibility, turns a table into FieldValue items, and shows a ListDialog for picking one. Each
 * row is a two-element array: a one-letter code followed by its label. showSelectionDialog passes
 * the chosen item's extra to the listener, which is the whole row when the items come from
 * toFieldValues. It also passes a flag that says whether the chosen code differs from the current
 * value.
 */
package com.telmelia.android.grid.visibility

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue

/**
 * Singleton
 * 1. Gives the standard options available
 * 2. Converts them to required types
 *
 */
object VisibilityOptions {
    /**
     * Each label here has HTML tags, with <br /> and <small> setting off a second, smaller line.
     */
    val htmlVisibilityOptions = arrayOf(
            arrayOf("A", "Visible to all <br /><small>Recommended</small>"),
            arrayOf("P", "Visible only to paid members  <br /><small>Visible only to serious paid members</small>"),
            arrayOf("C", "Limited visibility  <br /><small>Visible only to those, you have accepted or expressed interest in</small>")
    )
    @JvmField
    val profileVisibilityOptions = arrayOf(arrayOf("A", "Visible to all (Recommended)"), arrayOf("P", "Visible only to paid members"), arrayOf("C", "Visible only to those, you have accepted or expressed interest in"))
    @JvmField
    val profileFilterOptions = arrayOf(arrayOf("A", "Show my profile to all"), arrayOf("F", "Show only to users who pass my filters"), arrayOf("C", "Dont show to anyone, i will search and contact profiles"))
    @JvmField
    val contactOptionsAccepted = arrayOf(arrayOf("Y", "Show to All"), arrayOf("C", "Show to only members I accept/ Express interest in"))
    @JvmField
    val contactOptionsWithNone = arrayOf(arrayOf("Y", "Show to All"), arrayOf("C", "Show to only members I accept/ Express interest in"), arrayOf("N", "Do not show to anyone"))
    @JvmField
    val voiceCallOptions = arrayOf(arrayOf("A", "Receive all voice calls"), arrayOf("C", "Receive only from accepted members"))
    @JvmField
    val videoCallOptions = arrayOf(arrayOf("N", "Receive no video calls"), arrayOf("C", "Receive only from accepted members"))

    /**
     * Each row becomes FieldValue(code, label, row), so the row itself comes back as the item's
     * extra; a row with fewer than two elements throws.
     */
    @JvmStatic
    fun toFieldValues(visibilityOptions: Array<Array<String>>): List<FieldValue> {
        var fieldValue: FieldValue
        val fieldValues: MutableList<FieldValue> = ArrayList<FieldValue>()
        for (newOption in visibilityOptions) {
            fieldValue = FieldValue(newOption[0], newOption[1], newOption)
            fieldValues.add(fieldValue)
        }
        return fieldValues
    }

    /**
     * With excludeLast, the dialog first lists every option but the last, and the extra-button
     * callback brings it back. Context and title must be non-null, and options must not be empty
     * when excludeLast is set, because subList(0, size - 1) would throw.
     */
    @JvmStatic
    fun showSelectionDialog(context: Context?, requestCode: Int, title: String?, options: List<FieldValue>, selectedValue: Any, excludeLast: Boolean, listener: OnOptionSelectedListener?) {
        val builder = ListDialog.Builder(context!!)
        builder.setTitle(title!!)
        builder.setItems(if (excludeLast) options.subList(0, options.size - 1) else options)
        builder.setItemSelectCallback(object : ListDialog.ItemSelectListener<FieldValue> {
            override fun onSelection(dialog: ListDialog, view: View?, position: Int, item: FieldValue): Boolean {
                // differentFromOriginal is true when the picked code does not equal selectedValue;
                // for example, a current "A" and a pick of "P" gives true.
                listener?.onOptionSelected(requestCode, !(selectedValue == item.fieldId), item.extra)
                dialog.dismiss()
                return true
            }
        })
        // Shows the excluded last option again
        builder.setExtraCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                // Resets the builder's list to the full options, then appends the last option to
                // the shown items at index size - 1, right after the size - 1 items already
                // listed.
                dialog.builder.setItems(options)
                val adapter = dialog.filteredItems
                adapter.add(options[options.size - 1])
                dialog.notifyItemInserted(options.size - 1)
                dialog.hideSubtitle()
            }
        })
        builder.setSelectedValue(selectedValue)
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        builder.setSubtitleColorRes(R.color.color_font_subtitle)
        builder.setIconEnabledFlag(excludeLast)
        builder.show()
    }

    /**
     * True returns the two-row table without "N"; false returns the three-row table that adds "Do
     * not show to anyone".
     */
    fun getContactOptions(betweenAccepted: Boolean): Array<Array<String>> {
        return if (betweenAccepted) {
            contactOptionsAccepted
        } else {
            contactOptionsWithNone
        }
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(requestCode: Int, differentFromOriginal: Boolean, `object`: Any?)
    }
}
