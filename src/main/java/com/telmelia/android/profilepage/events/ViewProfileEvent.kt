/*
 * Data-free event; ViewAction.perform posts a new instance of it.
 */
package com.telmelia.android.profilepage.events

class ViewProfileEvent : Event()
