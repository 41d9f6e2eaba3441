/*
 * Event carrying one Contact, which may be null.
 */
package com.telmelia.android.profilepage.events

import com.telmelia.android.profiledetail.model.Contact

class ContactEvent(val contact: Contact?) : Event() {
}
