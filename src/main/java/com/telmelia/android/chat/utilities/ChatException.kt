/*
 * Exception holding an optional message and an optional underlying cause.
 */
package com.telmelia.android.chat.utilities

class ChatException(message: String?, cause: Throwable?) : Exception(message, cause)
