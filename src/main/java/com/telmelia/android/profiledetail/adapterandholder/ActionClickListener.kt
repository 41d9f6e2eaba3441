/*
 * Adapts an Action to View.OnClickListener, calling perform on every click.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import com.telmelia.android.cache.Action

internal class ActionClickListener(private val action: Action) : View.OnClickListener {
    override fun onClick(v: View) {
        action.perform()
    }
}
