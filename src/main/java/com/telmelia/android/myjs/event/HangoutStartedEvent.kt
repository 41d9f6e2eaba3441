package com.telmelia.android.myjs.event

/** The chat window's name for the event HangoutStartedNotifier posts. */
typealias HangoutStartedEvent = com.telmelia.android.myjs.actions.HangoutStartedAction
