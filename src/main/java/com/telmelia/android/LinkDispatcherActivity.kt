/*
 * Entry point for incoming links: passes the intent's URI to WebLinkRouter and then always
 * finishes, showing no screen of its own.
 */
package com.telmelia.android

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.utils.Logger2

class LinkDispatcherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var externalDeepLink: Uri?
        try {
            Logger2.log("LinkDispatcherActivity: ", "Activity")
            val intent = intent
            if (intent != null) {
                externalDeepLink = intent.data
                if(externalDeepLink != null){
                    WebLinkRouter.dispatch(this, externalDeepLink)
                }
            }
        } catch (e: IllegalArgumentException){

        } finally {
            // Runs in finally so the activity closes even when routing throws, including the
            // IllegalArgumentException that is caught and ignored.
            finish()
        }
    }
}
