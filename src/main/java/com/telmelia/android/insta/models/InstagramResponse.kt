/*
 * Wraps an array of Data items, which stays null until assigned.
 */
package com.telmelia.android.insta.models

class InstagramResponse {
    var data: Array<Data>? = null
}
