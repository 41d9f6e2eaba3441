/*
 * Pairs an error message with an integer code for errorLiveData observers.
 */
package com.telmelia.android.mvp2

class ErrorEvent(val error: String, val code: Int)
