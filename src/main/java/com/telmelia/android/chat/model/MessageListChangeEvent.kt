/*
 * Immutable event carrying a list action type, an index and a total count.
 */
package com.telmelia.android.chat.model

class MessageListChangeEvent(val actionType: String, val index: Int, val totalCount: Int)
