package com.telmelia.android.grid.messagehelper

import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.network.CommonResponseProcessor

/**
 * Copies the session metadata that an answer carries (auth checksum, paid state, chat and call
 * switches, ...) into the session store, the way every other API answer is processed.
 */
object CommonMetaDataUpdater {
    @JvmStatic
    fun updateCommonMetaData(model: TemplateCommonMetaData?) {
        CommonResponseProcessor<TemplateCommonMetaData>().processResponse(model, null)
    }
}
