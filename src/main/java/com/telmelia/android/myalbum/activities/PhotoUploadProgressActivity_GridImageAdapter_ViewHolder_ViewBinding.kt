/*
 * Binds the four view fields of a grid cell's ViewHolder by id when it is constructed, and clears
 * them on unbind. Each lookup is a required one, cast to the field's view type. Unbinding works
 * once: it drops the stored target first, so a second call throws IllegalStateException.
 */
package com.telmelia.android.myalbum.activities

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import butterknife.Unbinder
import butterknife.internal.Utils

import com.telmelia.android.R

class `PhotoUploadProgressActivity$GridImageAdapter$ViewHolder_ViewBinding`(target: PhotoUploadProgressActivity.GridImageAdapter.ViewHolder, view: View) : Unbinder {
    private var target: PhotoUploadProgressActivity.GridImageAdapter.ViewHolder? = target

    override fun unbind() {
        val target: PhotoUploadProgressActivity.GridImageAdapter.ViewHolder = this.target
            ?: throw IllegalStateException("Bindings already cleared.")
        // The target is nulled before the fields are cleared, which is what makes a second unbind
        // fail at once.
        this.target = null
        target.status = null
        target.thumb = null
        target.progressBar = null
        target.shutter = null
    }

    init {
        target.status = Utils.findRequiredViewAsType(view, R.id.status, "field 'status'", ImageView::class.java)
        target.thumb = Utils.findRequiredViewAsType(view, R.id.thumb, "field 'thumb'", ImageView::class.java)
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar::class.java)
        target.shutter = Utils.findRequiredViewAsType(view, R.id.shutter, "field 'shutter'", ImageView::class.java)
    }
}
