/*
 * Shows one album photo as a page. newInstance stores the URL and position, and onCreateView
 * inflates the page, starts a spinning progress wheel and asks GlideDrawableCache to load the
 * bitmap with this fragment as the listener. Both Glide callbacks stop showing the wheel and,
 * while the fragment is attached, tell the host MyAlbumGalleryActivity to show its delete icon.
 * onDestroy empties the inflated container and drops the reference to it.
 */
package com.telmelia.android.grid.album

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.myalbum.activities.MyAlbumGalleryActivity
import com.telmelia.android.ui.ProgressWheel
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2

class AlbumPhotoFragment : Fragment(), RequestListener<Bitmap> {
    /**
     * position, imageUrl and showPlaceholder are set only through newInstance and are kept in
     * plain fields, not in fragment arguments.
     */
    private var position = 0
    private var imageContainer: ViewGroup? = null
    private var imageUrl: String? = ""
    private var showPlaceholder = false
    private var progressWheel: ProgressWheel? = null
    private var viewCache: HashMap<*, *>? = null
    /**
     * Wraps the page's progress wheel so it can be stored as a view tag under
     * R.id.tag_update_packet.
     */
    class ProgressWheelTag(val wheel: ProgressWheel?)

    /**
     * The cast requires the host activity to be a MyAlbumGalleryActivity; returning false lets
     * Glide carry on with its normal failure handling on the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        if (progressWheel != null) progressWheel!!.setVisibility(View.GONE)
        if (activity != null) {
            (activity as MyAlbumGalleryActivity?)!!.showDeleteIcon()
        }
        return false
    }

    /**
     * Returning false lets Glide put the bitmap into the ImageView target itself.
     */
    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (progressWheel != null) progressWheel!!.setVisibility(View.GONE)
        if (activity != null) {
            (activity as MyAlbumGalleryActivity?)!!.showDeleteIcon()
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A failure while inflating or loading is only logged; the method then returns whatever
        // imageContainer holds, which is null if inflation failed.
        try {
            val resId: Int
            val layout: ViewGroup?
            layout = inflater.inflate(R.layout.myalbum_photos_page, container, false) as ViewGroup
            imageContainer = layout
            resId = R.id.iv_photo
            val image = layout.findViewById<View>(resId) as ImageView
            // The page position is stored on the image view under R.id.tag_position, together with
            // the wheel tag on the container below.
            image.setTag(R.id.tag_position, position)
            progressWheel = imageContainer!!.findViewById<View>(R.id.progress_bar) as ProgressWheel
            progressWheel!!.spin()
            imageContainer!!.setTag(R.id.tag_update_packet, ProgressWheelTag(progressWheel))
            try {
                GlideDrawableCache.loadBitmapWithListener(imageUrl, image, null, this)
            } catch (exc: Exception) {
                Logger2.e(exc)
            }
        } catch (exc: Exception) {
            Logger2.e(exc)
        }
        AppUtils.logMemoryUsage()
        return imageContainer
    }

    override fun onDestroy() {
        super.onDestroy()
        // The try also catches the null dereference when onCreateView never set imageContainer.
        try {
            imageContainer!!.removeAllViews()
            imageContainer = null
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun newInstance(position: Int, imageUrl: String?, showPlaceholder: Boolean): AlbumPhotoFragment {
            val albumPhotoFragment = AlbumPhotoFragment()
            albumPhotoFragment.imageUrl = imageUrl
            albumPhotoFragment.position = position
            albumPhotoFragment.showPlaceholder = showPlaceholder
            return albumPhotoFragment
        }
    }
}
