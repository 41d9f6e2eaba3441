/*
 * Declares injection into JS through a Builder that takes a Context and then calls build.
 */
package com.telmelia.android.di.component

import android.content.Context
import com.telmelia.android.activities.JS

interface JsComponent {

    fun inject(application: JS)

    interface Builder {
        fun build(): JsComponent

        fun setContext(context: Context): Builder
    }
}
