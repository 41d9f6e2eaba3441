/*
 * Holds the key, title and subtitle strings for one coach mark and makes them Parcelable.
 * targetView is not written to the parcel, so a copy read back has a null targetView, which must
 * be set again before CoachMarkFactory.createCoachMark runs.
 */
package com.telmelia.android.utils.coachmark

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class CoachMark(private val key: String?, val title: String?, val subtitle: String?) : Parcelable {
    var targetView: View? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    /**
     * Reads the strings in the order writeToParcel writes them (key, title, subtitle); changing
     * either side alone swaps the fields.
     */
    protected constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoachMark> {
            override fun createFromParcel(parcel: Parcel): CoachMark {
                return CoachMark(parcel)
            }

            override fun newArray(size: Int): Array<CoachMark?> {
                return arrayOfNulls(size)
            }
        }
    }

}
