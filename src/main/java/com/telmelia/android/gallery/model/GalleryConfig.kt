package com.telmelia.android.gallery.model

import com.telmelia.android.gallery.ThumbnailStyles

/**
 * The gallery screen's current settings: whether it is set up, and which media kind it lists.
 */
object GalleryConfig {
    private var enabled = false
    private var thumbnailStyle: ThumbnailStyles = ThumbnailStyles.IMAGE

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    fun setThumbnailStyle(style: ThumbnailStyles) {
        thumbnailStyle = style
    }

    fun getThumbnailStyle(): ThumbnailStyles = thumbnailStyle
}
