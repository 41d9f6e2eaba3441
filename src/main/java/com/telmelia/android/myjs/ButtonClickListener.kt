package com.telmelia.android.myjs

import android.view.View
import android.widget.Button

class ButtonClickListener(private val button: Button,private val activity: MyJsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Disabled first so repeated taps start no further retries; throws if the presenter is
        // null.
        button.isEnabled=false
        activity.getPresenter()!!.retryLoad()
    }
}
