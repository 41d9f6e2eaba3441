package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * A tap on a listing row's request-photo button, with the button's action.
 */
class RequestPhotoClickEvent(
    val userName: String?,
    val action: String?,
    val profileChecksum: String?
) : Event()
