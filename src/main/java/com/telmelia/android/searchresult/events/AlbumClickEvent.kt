/*
 * Event carrying an album click: name, title, caption and the PhotoVideoAlbum, each of them
 * nullable.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.PhotoVideoAlbum

class AlbumClickEvent(
    val name: String?,
    val title: String?,
    val album: PhotoVideoAlbum?,
    val caption: String?,
) : Event()
