/*
 * Pages through a mutable list of video items and builds an AlbumVideoPreviewFragment for each
 * one. When bellyCard asks to show a card, the last page is marked as the card page. Only that
 * card page receives userId and the only-card flag, while every page shares checksum and username.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumVideoPreviewFragment

class VideoPagerAdapter(
    fm: FragmentManager,
    private val videoAlbum: ArrayList<AlbumItemData>,
    private val allowDelete: Boolean,
    private val allowZoom: Boolean,
    private val bellyCard: VideoBellyCard?,
    private val userId: String?,
    private var checksum: String,
    private var username: String
) : FragmentStatePagerAdapter(fm) {

    private fun hasOnlyBellyCard(): Boolean {
        // True only for a single-item list whose status is exactly "Belly_Card".
        if (videoAlbum.size == 1 && "Belly_Card" == videoAlbum[0].status)
            return true
        return false
    }

    override fun getCount(): Int {
        return videoAlbum.size
    }

    override fun getItemPosition(`object`: Any): Int {
        val index = (videoAlbum as List<*>).indexOf(`object`)

        return if (index == -1) {
            POSITION_NONE
        } else {
            index
        }
    }

    override fun getItem(position: Int): Fragment {
        // Example: with three items and showVideoCard set, position 2 becomes the card page.
        // Positions 0 and 1 get an empty userId and false for both flags.
        if (bellyCard != null && bellyCard.showVideoCard && position == videoAlbum.size - 1)
            return AlbumVideoPreviewFragment.newInstance(
                videoAlbum[position],
                allowDelete,
                allowZoom,
                true,
                userId,
                hasOnlyBellyCard(),
                checksum,
                username
            )
        else
            return AlbumVideoPreviewFragment.newInstance(
                videoAlbum[position],
                allowDelete,
                allowZoom,
                false,
                "",
                false,
                checksum,
                username
            )
    }

    /**
     * The index must be valid, because removeAt throws otherwise. Callers must notify the adapter
     * after removing.
     */
    fun removeVideo(index: Int) {
        videoAlbum.removeAt(index)
    }
}
