/*
 * Carries one question or tag entry across Android Parcel boundaries by writing its fields into a
 * Parcel in a fixed sequence and rebuilding them in that same sequence. The Parcel constructor and
 * writeToParcel mirror each other: each field is read at the position where it was written.
 * Adding, removing or reordering a field in only one of them shifts every later read. Booleans
 * travel as 0/1 ints, and each nullable nested object or list is preceded by a 1/0 presence flag.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.models

import android.os.Parcel
import android.os.Parcelable

data class  QuestionTagData(val id: Int,
                       val type: String?,
                       val optional: Boolean,
                       var text: String?,
                       val question: String?,
                       val linkedQues: Int,
                       var replace: String?,
                       val replaceType: String?,
                       val masterKey: MasterKey?,
                       val editField: EditField?,
                       val minSelect: Int,
                       val maxSelect: Int,
                       val tags: ArrayList<AboutMeHelpTag>?,
                       val prefilledValue: String?,
                       var isBeingAsked: Boolean,
                       var formattedText: String?,
                       var selectedAutoOrFreeText: String?,
                       var currentSelect: Int = 0,
                       var questionCount: Int = 0,
                       var previousString: String?) : Parcelable {
    /**
     * Reads in the order writeToParcel writes, and each nullable nested value checks its presence
     * flag first, so a 0 flag yields null without reading any nested data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) MasterKey.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) EditField.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            arrayListOf<AboutMeHelpTag>().apply {
                // The tag count is read once, when the range is built: a written size of 3 reads
                // three tags, while a size of 0 gives an empty but non-null list.
                for (i in 0 until parcel.readInt()) {
                    add(AboutMeHelpTag.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * currentSelect and questionCount are written even when they hold their default 0, because the
     * reader expects them at these positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeInt(if (optional) 1 else 0)
        parcel.writeString(text)
        parcel.writeString(question)
        parcel.writeInt(linkedQues)
        parcel.writeString(replace)
        parcel.writeString(replaceType)
        if (masterKey != null) {
            parcel.writeInt(1)
            masterKey.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (editField != null) {
            parcel.writeInt(1)
            editField.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(minSelect)
        parcel.writeInt(maxSelect)
        // Tags are written as flag 1, then the size, then each tag in list order; a null list
        // writes only 0, which the reader turns back into null rather than an empty list.
        if (tags != null) {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            tags.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(prefilledValue)
        parcel.writeInt(if (isBeingAsked) 1 else 0)
        parcel.writeString(formattedText)
        parcel.writeString(selectedAutoOrFreeText)
        parcel.writeInt(currentSelect)
        parcel.writeInt(questionCount)
        parcel.writeString(previousString)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionTagData> {
        override fun createFromParcel(parcel: Parcel): QuestionTagData {
            return QuestionTagData(parcel)
        }

        override fun newArray(size: Int): Array<QuestionTagData?> {
            return arrayOfNulls(size)
        }
    }
}
