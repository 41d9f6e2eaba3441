/*
 * Base for a labelled action: subclasses read the label from the string resource id and define
 * perform.
 */
package com.telmelia.android.cache

import android.content.Context

abstract class Action(private val actionStringId: Int) {
    protected fun getActionStringId(): Int {
        return actionStringId
    }

    abstract fun getLabel(context: Context): String?
    abstract fun perform()
}
