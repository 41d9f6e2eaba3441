/*
 * Event carrying a PhotoVideoAlbum with its title, caption and URL, where any of the four may be
 * null.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.PhotoVideoAlbum

class AlbumEvent(
    val album: PhotoVideoAlbum?,
    val title: String?,
    val caption: String?,
    val url: String?
) : Event()
