/*
 * Action whose label comes from its string resource and whose perform does nothing.
 */
package com.telmelia.android.cache

import android.content.Context

class NoOpAction(actionStringId: Int) : Action(actionStringId) {
    override fun getLabel(context: Context): String {
        return context.getString(getActionStringId())
    }

    override fun perform() {}
}
