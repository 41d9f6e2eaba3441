package com.telmelia.android.myjs.actions

/**
 * Posted on the app's event bus when the hangout event goes live, so that the chat screens show their
 * "join now" strip; it carries nothing.
 */
class HangoutStartedEvent
