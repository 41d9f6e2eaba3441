package com.telmelia.android.myalbum.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

/**
 * Crop upload reply; Gson matches the PICTUREID and picSizeVariants keys case-sensitively.
 */
class ImageCropResponseTemplate : TemplateCommonMetaData(), Serializable{

    @SerializedName("picSizeVariants")
    var picSizeVariants: CropImageSizeVariants? = null

    @SerializedName("PICTUREID")
    var pictureId: String? = ""
}
