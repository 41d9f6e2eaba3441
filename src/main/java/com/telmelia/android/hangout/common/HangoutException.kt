package com.telmelia.android.hangout.common

/**
 * An error on the hangout (event) screens and the chat lists they share, logged with the server's error
 * code or a description as its message.
 */
class HangoutException(message: String?, cause: Throwable?) : Exception(message, cause)
