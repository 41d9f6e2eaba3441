/*
 * Plain holder for a URL string; unlike the other events here, it does not extend CalBaseEvent.
 */
package com.telmelia.android.mvp.events

class UrlEvent(val url: String)
