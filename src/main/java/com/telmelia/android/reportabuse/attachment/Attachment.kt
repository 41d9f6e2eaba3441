package com.telmelia.android.reportabuse.attachment

class Attachment(val attachmentName: String) {
    // 1 is the initial, unchanged status
    var status = 1
    /**
     * True once status holds any value other than 1, including zero.
     */
    val isStatusChanged: Boolean
        get() = status != 1
}
