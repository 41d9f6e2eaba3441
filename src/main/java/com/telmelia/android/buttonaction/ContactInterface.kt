/*
 * Contract for an object that describes a contacted profile and adds its data to intent extras or
 * request parameters for a named action.
 */
package com.telmelia.android.buttonaction

import android.content.Intent
import android.view.View

interface ContactInterface {
    fun getProfileObject(): Any?
    fun getDefaultText(): String?
    fun setSelectedPosAndView(view: View?)
    fun putExtras(intent: Intent?, action: String?): Intent?
    fun getProfileChecksum(): String?
    fun putParams(params: MutableMap<String, String?>, action: String?): MutableMap<String, String?>
}
