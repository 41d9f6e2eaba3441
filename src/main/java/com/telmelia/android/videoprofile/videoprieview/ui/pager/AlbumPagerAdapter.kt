/*
 * Builds the pages of an album viewer from a photo-and-video album, choosing the page count,
 * titles and fragments from tabType. The exact, case-sensitive tabType strings "Photos" and
 * "Sample" each give a single page: photo previews for "Photos", and a video album without a card
 * for "Sample". Any other value gives photos at position 0 and videos at position 1.
 * selectedPosition goes only to the page that matches selectedTab (0 for photos, 1 for videos),
 * and other pages start at item 0. The Sample page is the exception and always receives
 * selectedPosition.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewFragment
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumFragment

class AlbumPagerAdapter(fm: FragmentManager,
                        private val album: PhotoVideoAlbum,
                        private val isPaid: Boolean,
                        private val isSample: Boolean,
                        private val bellyCard: VideoBellyCard?,
                        private val userId: String?,
                        private val tabType: String,
                        private val checksum: String?,
                        private val username: String?,
                        private var selectedPosition: Int,
                        private var selectedTab: Int) : FragmentPagerAdapter(fm) {

    private fun getPageCount(): Int {
        return if (tabType.contentEquals("Photos") || tabType.contentEquals("Sample"))
            1
        else 2
    }

    override fun getCount() = getPageCount()

    /**
     * Position 0 is titled "Photos" for every tabType except Sample, whose only page is videos;
     * the Photos tab forces "Photos" for all positions.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (tabType.contentEquals("Photos") || (position == 0 && !tabType.contentEquals("Sample")))
            "Photos"
        else
            "Videos"
    }

    override fun getItem(position: Int): Fragment {
        return when {
            tabType.contentEquals("Photos") -> {
                AlbumPreviewFragment.newInstance(album.photoAlbum, isPaid, isSample, if (selectedTab == 0) selectedPosition else 0)
            }

            tabType.contentEquals("Sample") -> {
                // videoAlbum must be non-null when tabType is Sample, because the !! throws
                // otherwise.
                VideoAlbumFragment.newInstanceWithoutCard(album.videoAlbum!!, isPaid, checksum, username, selectedPosition)
            }

            position != 0 -> {
                // Example: with selectedTab 1 and selectedPosition 4, this video page opens at
                // item 4, while the photo page at position 0 opens at item 0.
                VideoAlbumFragment.newInstance(album.videoAlbum, bellyCard, userId, isPaid, isSample,
                        checksum, username, if(selectedTab == 1) selectedPosition else 0)
            }
            else -> {
                AlbumPreviewFragment.newInstance(album.photoAlbum, isPaid, isSample, if(selectedTab == 0) selectedPosition else 0)
            }
        }
    }

}
