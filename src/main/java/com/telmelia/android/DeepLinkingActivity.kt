/*
 * Receives a deep link, logs its scheme, host and path segments, and hands off to the splash
 * screen, then finishes.
 */
package com.telmelia.android

import android.content.Intent
import android.os.Bundle
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.splash.SplashActivity
import com.telmelia.android.utils.Logger2

class DeepLinkingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_linking)
        val intent = intent
        val data = intent.data
        if (data != null) {
            val scheme = data.scheme
            val host = data.host
            Logger2.log(DeepLinkingActivity::class.java.simpleName, "path segments: " + data.pathSegments)
            Logger2.log(DeepLinkingActivity::class.java.simpleName, "SCHEME: $scheme, HOST: $host")
            // CLEAR_TOP removes activities above an existing splash instance; this intent carries
            // none of the link's data.
            startActivity(Intent(this, SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }
}
