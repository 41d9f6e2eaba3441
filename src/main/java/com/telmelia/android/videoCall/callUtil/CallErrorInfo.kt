/*
 * Carries the text and image shown for a call error. fromCdrInfo copies the image URL, display
 * name, error header and error footer from a CDR info record.
 */
package com.telmelia.android.videoCall.callUtil

import com.telmelia.android.chat.model.CallCDRResponse
import java.io.Serializable

class CallErrorInfo : Serializable {

    var header: String? = ""

    var footer: String? = ""

    var imageUrl: String? = ""

    var displayName: String? = ""

    companion object {
        fun fromCdrInfo(cdrInfo: CallCDRResponse.CallCDRInfo): CallErrorInfo {
            val info = CallErrorInfo()
            info.imageUrl = cdrInfo.imageUrl
            info.displayName = cdrInfo.displayName
            info.header = cdrInfo.errorMsgHeader
            info.footer = cdrInfo.errorMsgFooter
            return info
        }
    }
}
