/*
 * Fallback page shown while the service is down. It loads a fixed site in a WebView with caching
 * and saved form data turned off, and it disconnects the chat client. Each time the user comes
 * back to the page, a login status request is made. A successful reply sends the app back to the
 * splash screen. The launch helper starts this page as the root of a new task.
 */
package com.telmelia.android.prdowntime

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.xmpp.support.XmppClient
import com.telmelia.android.R
import com.telmelia.android.models.LoginPreferencesVO
import com.telmelia.android.splash.SplashActivity
import com.telmelia.android.utils.AppUtils2

class DisasterRecoveryWebviewActivity : AppCompatActivity() {
    /**
     * False on the first resume after creation, so the status check runs only when the user
     * returns later.
     */
    private var wasResumed = false
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mp_welcome_web_view)
        val browser = findViewById<WebView>(R.id.web_view)
        val webSettings = browser.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setSaveFormData(false)
        // History, form data and cache are cleared, and caching is then disabled, so every load
        // fetches the page fresh.
        browser.clearHistory()
        browser.clearFormData()
        browser.clearCache(true)
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setDomStorageEnabled(true)
        webSettings.setAppCacheEnabled(false)
        browser.setWebViewClient(WebViewClient())
        browser.setWebChromeClient(WebChromeClient())
        val userAgentString = webSettings.getUserAgentString()
        // The page sees the default user agent with JsAndWeb appended.
        webSettings.setUserAgentString("$userAgentString JsAndWeb")
        browser.loadUrl("https://www.matchsite.example", AppUtils2.buildRequestHeaders())
        // The chat client is disconnected only if an instance exists.
        if (null != XmppClient.getInstance()) XmppClient.getInstance().disconnect()
    }

    override fun onResume() {
        super.onResume()
        // On returning to this screen, check whether the service is reachable again
        if (wasResumed) {
            LoginStatusChecker().checkLoginStatus(object : LoginStatusListener {
                override fun onLoginStatus(vo: LoginPreferencesVO?) {
                    // The reply arrives asynchronously. This check keeps the splash screen from
                    // being launched from an activity that is already destroyed.
                    if (!isDestroyed) {
                        try {
                            SplashActivity.launch(this@DisasterRecoveryWebviewActivity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // On error the user stays on this page until the next resume triggers another
                // check.
                override fun onLoginStatusError() {}
            })
        }
        // This is set after the check, so the very first resume is skipped.
        wasResumed = true
    }

    companion object {
        fun prepareLaunch(context: Context?) {
        }
        fun launch(activity: Context) {
            val open_search = Intent(activity, DisasterRecoveryWebviewActivity::class.java)
            // NEW_TASK with CLEAR_TASK clears the task's existing activities, so Back cannot
            // return to them.
            open_search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(open_search)
        }
    }
}
