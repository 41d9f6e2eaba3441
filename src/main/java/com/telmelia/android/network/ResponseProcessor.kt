/*
 * Hook that receives a parsed response object with its raw response string.
 */
package com.telmelia.android.network

interface ResponseProcessor<T> {
    fun processResponse(`object`: T?, responseString: String?)
}
