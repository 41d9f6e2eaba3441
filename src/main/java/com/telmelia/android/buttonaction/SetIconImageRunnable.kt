/*
 * Sets an image view's icon from the button details and plays a short animation on it.
 */
package com.telmelia.android.buttonaction

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.facebook.FacebookSdk
import com.telmelia.android.R
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails

class SetIconImageRunnable(private val iconView: View, private val details: TemplateButtonViewDetails) : Runnable {
    /**
     * iconView must be an ImageView and details.iconId must be non-null, since both are cast or
     * force-unwrapped before the drawable mapping lookup.
     */
    override fun run() {
        (iconView as ImageView).setImageResource(ResourceMapping.getIconDrawable(details.iconId!!.toInt()))
        val animIn = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.shortlist_anim_video)
        iconView.startAnimation(animIn);
    }
}
