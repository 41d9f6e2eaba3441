/*
 * Carries a nullable ContactErrorModel and a nullable tag as one value.
 */
package com.telmelia.android.videoCall.error

import com.telmelia.android.chat.model.ContactErrorModel

class ContactErrorPair(val contactError: ContactErrorModel?, val tag: String?)
