/*
 * Draws the profile-for grid's dividers with R.drawable.divider_profile_for; a null context or a
 * missing drawable throws from the non-null assertions in init.
 */
package com.telmelia.android.registration.regnew.profilefor

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.telmelia.android.R

internal class ProfileForDivider(context: Context?, orientation: Int) : DividerItemDecoration(context, orientation) {
    init {
        val divider = ContextCompat.getDrawable(
            context!!,
            R.drawable.divider_profile_for
        )
        setDrawable(divider!!)
    }
}
