/*
 * Shows two buttons that each open a ListDialog built from the same country list: one picks a
 * single country, the other picks several. Each click builds a fresh dialog, fills it from the
 * list getter and preselects what the activity's fields hold from the last pick. The selection
 * callbacks write the picks back into those fields and dismiss the dialog. The single and multi
 * paths keep their state apart, in selectedCountry and selectedCountries, and that state lives
 * only as long as this activity instance.
 */
package com.telmelia.android.mdsample

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.R
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog

class MDSampleActivity : AppCompatActivity() {

    private val COUNTRIES = arrayOf("Pakistan", "India", "Philippines", "Croatia", "Poland", "Slovenia", "Russia", "China", "Kazakhstan", "Chile", "Brazil", "Indonesia", "Bulgaria", "Portugal")

    /**
     * Empty until the first single pick, so the first dialog is opened with applyId("").
     */
    private var selectedCountry : String = ""
    /**
     * Zero-length until the first multi pick, so spreading it into applyIds preselects nothing at
     * first.
     */
    private var selectedCountries  = arrayOfNulls<Any>(0)

    /**
     * The getter builds a new list on every read, so each dialog gets its own FieldValue objects;
     * each country string is passed as both of the first two FieldValue arguments.
     */
    private val list: List<FieldValue>
        get() {
            val list = ArrayList<FieldValue>()
            for (s in COUNTRIES)
                list.add(FieldValue(s, s,null))
            return list
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_md_sample_view)


        findViewById<View>(R.id.bt_single_selection).setOnClickListener {
            val builder = ListDialog.Builder(this@MDSampleActivity)
            builder.setPositiveTextResAlt(R.string.app_name)
            builder.setItems(list)
            builder.setItemSelectCallback { dialog, view, i, itemObject ->
                selectedCountry = itemObject.fieldId as String
                dialog.dismiss()
                false
            }
            // Preselect the previously chosen country
            builder.applyId(selectedCountry)
            builder.setKeyBackDismiss(true)
            builder.setPositiveText("OK")
            builder.setNeutralTextValue("Cancel")
            builder.setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    dialog.dismiss()
                }
            })
            builder.setTitleGravity(DialogGravity.START)
            builder.show()
        }

        findViewById<View>(R.id.bt_multi_selection).setOnClickListener {
            val builder = ListDialog.Builder(this@MDSampleActivity)
            builder.setPositiveTextResAlt(R.string.app_name)
            builder.setItems(list)
            // Here the third parameter, named dialog, is the collection of selected items, and the
            // first, named integers, is the object that gets dismissed.
            builder.setMultiSelectCallback { integers, integerList, dialog ->
                if (dialog != null){
                    // Replaces the old array with one sized to the new selection, so countries
                    // that were deselected are dropped; for example, picking India and Chile gives
                    // a two-slot array. When the selection is null the previous picks stay.
                    selectedCountries  = arrayOfNulls<Any>(dialog.size)

                    var index = 0
                    dialog.forEach{ mFields ->
                        selectedCountries[index] = mFields.fieldId as String
                        index++
                    }
                }

                integers?.dismiss()
                false
            }
            // The spread passes each stored id as its own argument.
            builder.applyIds(*selectedCountries)

            builder.setKeyBackDismiss(true)
            builder.setPositiveText("OK")
            builder.setNeutralTextValue("Cancel")
            builder.setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    // Cancel clears the dialog's selected indices before dismissing, but
                    // selectedCountries is left as it was, so the next dialog still preselects the
                    // last confirmed picks.
                    dialog.clearSelectedIndices()
                    dialog.dismiss()
                }
            })
            builder.setTitleGravity(DialogGravity.START)
            builder.show()
        }


    }

    companion object {
        private const val TAG = "MDSampleActivity"
    }
}
