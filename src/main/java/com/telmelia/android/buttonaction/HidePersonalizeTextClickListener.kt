/*
 * A click hides the personalize-message text inside actionMsgView, which must contain that view.
 */
package com.telmelia.android.buttonaction

import android.view.View
import com.telmelia.android.R

internal class HidePersonalizeTextClickListener(private val actionMsgView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        actionMsgView.findViewById<View>(R.id.tv_write_personalize_message_text)!!.visibility = View.INVISIBLE
    }
}
