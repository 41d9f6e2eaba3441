/*
 * A click listener that does nothing. It only makes a view consume taps.
 */
package com.telmelia.android.conversationalcal

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
