/*
 * Payload-free event; receivers distinguish it only by its type.
 */
package com.telmelia.android.profilepage.events

class ReportEvent : Event() {
}
