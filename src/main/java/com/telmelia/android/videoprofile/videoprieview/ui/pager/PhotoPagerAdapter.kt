/*
 * Pages through a mutable photo list, creating one PhotoAlbumFragment per item and passing the
 * delete and zoom flags to each.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.PhotoAlbumFragment

class PhotoPagerAdapter(fm: FragmentManager,
                        private val photos: ArrayList<PhotoItemData>,
                        private val allowDelete: Boolean,
                        private val allowZoom: Boolean) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return photos.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // An object that is not in the list yields POSITION_NONE, so the pager discards and
        // recreates that page on notifyDataSetChanged.
        val index = (photos as List<*>).indexOf(`object`)

        return if (index == -1) {
            POSITION_NONE
        } else {
            index
        }
    }

    override fun getItem(position: Int): Fragment {
        return PhotoAlbumFragment.newInstance(photos[position], allowDelete, allowZoom)
    }

    /**
     * An index at or past the end is ignored. The method does not notify the adapter, so callers
     * must do that themselves.
     */
    fun removePhoto(index: Int) {
        if (photos.size > index)
            photos.removeAt(index)
    }
}
