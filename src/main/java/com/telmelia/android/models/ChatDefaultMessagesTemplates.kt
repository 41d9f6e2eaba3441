/*
 * Holds a header and three message strings, all read-only from Kotlin and empty by default;
 * toString lists all four.
 */
package com.telmelia.android.models

class ChatDefaultMessagesTemplates {
    val header: String = ""
    val message1: String = ""
    val message2: String = ""
    val message3: String = ""
    override fun toString(): String {
        return "ChatDefaultMessagesTemplates [header=$header, message1=$message1, message2=$message2, message3=$message3]"
    }
}
