/*
 * Wraps an optional TemplateHelpData and an optional Header as a BaseModel that can be parcelled.
 * Each part is written as a 1/0 presence flag followed by its own parcel data, with data first and
 * header second. The Parcel constructor reads them back in exactly that order.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.models

import android.os.Parcel
import android.os.Parcelable

import com.telmelia.android.videoprofile.tagselection.models.BaseModel
import com.telmelia.android.videoprofile.tagselection.models.Header

data class TemplateHelpDataModel(val data: TemplateHelpData?,
                                 val header: Header?) : BaseModel() {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) TemplateHelpData.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Header.CREATOR.createFromParcel(parcel) else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // As in TemplateHelpData, let returns Unit after writing, so the 0 flag is written only
        // when data is null.
        data?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?: parcel.writeInt(0)
        header?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateHelpDataModel> {
        override fun createFromParcel(parcel: Parcel): TemplateHelpDataModel {
            return TemplateHelpDataModel(parcel)
        }

        override fun newArray(size: Int): Array<TemplateHelpDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
