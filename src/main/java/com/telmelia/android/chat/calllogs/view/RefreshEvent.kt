/*
 * Event bus message; CallLogsFragment reloads only when refresh is true.
 */
package com.telmelia.android.chat.calllogs.view

class RefreshEvent(val refresh: Boolean) {

}
