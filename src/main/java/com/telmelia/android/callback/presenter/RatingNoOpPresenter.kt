/*
 * Options presenter whose loadOptions does nothing when called.
 */
package com.telmelia.android.callback.presenter

import com.telmelia.android.callback.view.OptionsPresenter

class RatingNoOpPresenter : OptionsPresenter() {
    override fun loadOptions() {

    }
}
