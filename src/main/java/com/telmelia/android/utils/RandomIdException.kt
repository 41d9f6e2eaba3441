/*
 * Exception type that carries only a message.
 */
package com.telmelia.android.utils

class RandomIdException(message: String) : java.lang.Exception(message) {}
