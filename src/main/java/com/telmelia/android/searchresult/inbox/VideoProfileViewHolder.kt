/*
 * Shows a video-profile image with a placeholder that depends on the user's gender. Tapping the
 * add-video text posts a SelectedTagsUpdate holding an empty list. The holder sets itself as its
 * item view's tag, so code that has only the view can get back to the holder. Image loading goes
 * through the shared Glide cache with that placeholder.
 */
package com.telmelia.android.searchresult.inbox

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.SelectedTagsUpdate
import java.util.ArrayList

class VideoProfileViewHolder(itemView: View) : BaseViewHolder<Any>(itemView), View.OnClickListener {
    private val addVideoProfileText: AppCompatTextView
    private val videoProfileImage: AppCompatImageView

    init {
        addVideoProfileText = itemView.findViewById(R.id.tvAddVideoProfile)
        videoProfileImage = itemView.findViewById(R.id.ivVideoProfile)
        addVideoProfileText.setOnClickListener(this)
        // Stores this holder on the view so it can be fetched later through getTag.
        itemView.setTag(this)
    }

    /**
     * Worked out again on each read from the current login info. A gender equal to "M" in any case
     * selects getDrawable(1, false). Anything else, including null info or a null gender, selects
     * getDrawable(1, true).
     */
    private val placeholderDrawable: Drawable?
        get() {
            val userInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            return if (userInfo?.gender != null && "M".equals(userInfo.gender, ignoreCase = true))
                JS.instance.factory.drawableProvider.getDrawable(1, false)
            else
                JS.instance.factory.drawableProvider.getDrawable(1, true)
        }

    fun loadVideoImage(position: Int, url: String?) {
        GlideDrawableCache.loadUrlWithDrawablePlaceholder(url, videoProfileImage, placeholderDrawable)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each tap sends a new, empty ArrayList.
            R.id.tvAddVideoProfile -> JS.instance.factory.modelStore.postEvent(SelectedTagsUpdate(ArrayList<String>()))

            else -> {
            }
        }
    }
}
