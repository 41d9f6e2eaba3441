/*
 * Click handler that posts its item's position to the application's event bus inside a
 * DualIntHolder.
 */
package com.telmelia.android.mvp3.samplevideo.adapter

import android.view.View
import com.telmelia.android.activities.JS
import com.telmelia.android.pagedata.holders.DualIntHolder

class TagClickListener(position: Int) : View.OnClickListener {
    /**
     * Fixed at construction; SampleVideoAdapter creates one per bind.
     */
    private val position: Int

    init {
        this.position = position
    }

    override fun onClick(v: View?) {
        val application: JS = JS.getInstance()
        application.eventBus.post(DualIntHolder(position))
    }
}
