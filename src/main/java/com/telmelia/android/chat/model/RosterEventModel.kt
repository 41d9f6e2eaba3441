/*
 * Pairs a user name with a RosterChange value.
 */
package com.telmelia.android.chat.model

import app.chat.types.RosterChange

class RosterEventModel(val userName: String, val rosterEvent: RosterChange)
