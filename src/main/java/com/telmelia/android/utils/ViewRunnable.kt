/*
 * Keeps only a weak reference to the view, so a posted runnable does not hold the view alive. Once
 * the view is collected, run does nothing and the callback is skipped too.
 */
package com.telmelia.android.utils

import android.view.View
import java.lang.ref.WeakReference

/**
 * Hides the referenced view when run and then runs the optional callback.
 */
class ViewRunnable : Runnable {
    private val viewRef: WeakReference<View?>
    constructor(view: View?) {
        viewRef = WeakReference(view)
    }
    private var onHidden: Runnable? = null
    constructor(view: View?, onHidden: Runnable?) : this(view) {
        this.onHidden = onHidden
    }

    override fun run() {
        if (viewRef.get() != null) {
            viewRef.get()!!.visibility = View.GONE
            if (onHidden != null) {
                onHidden!!.run()
            }
        }
    }
}
