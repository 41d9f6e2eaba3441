/*
 * Lets a presenter hand plain and error messages to its host.
 */
package com.telmelia.android.mvp3.album

interface AlbumCallback {

    fun showMessage(message: String)
    fun showErrorMessage(message: String)
}
