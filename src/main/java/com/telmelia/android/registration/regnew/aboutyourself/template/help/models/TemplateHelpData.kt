/*
 * Parcels a count together with an optional list of QuestionTagData: the count, then a 1/0
 * presence flag, then the list size and each item, read back in the same order. The count is its
 * own field and is not derived from the list size.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.models

import android.os.Parcel
import android.os.Parcelable

data class TemplateHelpData(val count: Int,
                            val items: List<QuestionTagData>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            arrayListOf<QuestionTagData>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(QuestionTagData.createFromParcel(parcel))
                }
            }
        } else {
            null
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        // The elvis branch runs only when items is null, since the let block ends in forEach,
        // which returns Unit rather than null.
        items?.let {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateHelpData> {
        override fun createFromParcel(parcel: Parcel): TemplateHelpData {
            return TemplateHelpData(parcel)
        }

        override fun newArray(size: Int): Array<TemplateHelpData?> {
            return arrayOfNulls(size)
        }
    }
}
