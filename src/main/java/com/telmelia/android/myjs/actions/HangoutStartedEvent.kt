package com.telmelia.android.myjs.actions

/** The subscribers' name for the event HangoutStartedNotifier posts. */
typealias HangoutStartedEvent = HangoutStartedAction
