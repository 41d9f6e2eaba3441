/*
 * Carries a suggestion type and its text across Android parcels. The parcel constructor must read
 * the two strings in the same order that writeToParcel writes them, type then text, or the fields
 * come back swapped.
 */
package com.telmelia.android.FreeTextSearch.ui.search.suggestion

import android.os.Parcel
import android.os.Parcelable

class SuggestionItem(
        var suggestionType: String?,
        var suggestion: String?
) : Parcelable {
    protected constructor(`in`: Parcel) : this(`in`.readString(), `in`.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(suggestionType)
        dest.writeString(suggestion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<SuggestionItem?> = object : Parcelable.Creator<SuggestionItem?> {
            override fun createFromParcel(`in`: Parcel): SuggestionItem? {
                return SuggestionItem(`in`)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<SuggestionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
