/*
 * Event carrying an Intent and a request code, both set in the constructor and read only through
 * getters, since the fields are private and never reassigned.
 */
package com.telmelia.android.callback.view

import android.content.Intent
import com.telmelia.android.base.CalBaseEvent

class IntentHolder : CalBaseEvent {
    private var intent: Intent
    private var requestCode: Int

    constructor(intent: Intent, requestCode: Int) : super() {
        this.intent = intent
        this.requestCode = requestCode
    }

    fun getIntent(): Intent {
        return intent
    }

    fun getRequestCode(): Int {
        return requestCode
    }
}
