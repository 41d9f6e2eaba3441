/*
 * Read-only label, value, action and text strings for a chat window button; toString leaves out
 * text.
 */
package com.telmelia.android.models

class ChatWindowButtonActionTemplate {
    val label: String = ""
    val value: String = ""
    val action: String = ""
    val text: String = ""
    override fun toString(): String {
        return "ChatWindowButtonActionTemplate [label=$label, value=$value, action=$action]"
    }
}
