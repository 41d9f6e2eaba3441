/*
 * Action labelled from its string resource whose perform posts a new ViewProfileEvent to the model
 * store reached through JS.getInstance().factory.
 */
package com.telmelia.android.cache

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.profilepage.events.ViewProfileEvent

class ViewAction(actionStringId: Int) : Action(actionStringId) {
    override fun getLabel(context: Context): String? {
        return context.getString(getActionStringId())
    }

    override fun perform() {
        JS.getInstance().factory.modelStore.postEvent(ViewProfileEvent())
    }
}
