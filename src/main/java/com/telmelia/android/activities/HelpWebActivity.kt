/*
 * Shows a help page in a WebView to a user with an auth token, loading a URL built from the API
 * base URL with headers from HeaderUtils. Before loading, onCreate wipes cookies, history, form
 * data and cache and turns caching off, so each visit starts without stored web state.
 * HelpWebViewClient shows a progress dialog during each page load. It closes the activity when
 * navigation reaches the main base URL or a profile main-menu page, and those pages hand control
 * back to the app.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2 as HeaderUtils

class HelpWebActivity : BaseActivity() {

    private lateinit var webView: WebView

    private fun finishActivity() {
        this.finish()
    }

    private fun buildUrl(): String {
        // Nothing is inserted between the base URL and the query text, so apiBaseUrl has to end
        // with whatever separator introduces these parameters.
        return UrlConfigHolder.getUrlConfig().apiBaseUrl.toString() + "device=Android_app" + "&API_APP_VERSION=340"
    }

    private inner class HelpWebViewClient : WebViewClient() {

        /**
         * This dismisses the dialog that onPageStarted opened, so the dialog stays up only for the
         * length of each page load.
         */
        override fun onPageFinished(view: WebView, url: String) {
            JsProgressDialog.dismissDialog()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            JsProgressDialog.setThemeAndShowDialog(this@HelpWebActivity, null, JS.getInstance().resources.getColor(R.color.membership_progress_bar_container_background))
        }

        /**
         * Returning true stops the WebView from loading the URL. Both matches close the activity
         * instead, and other URLs fall through to the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val modifiedUrl = AppUtils.removeProtocol(url)
            // Both sides go through AppUtils.removeProtocol before a case-insensitive comparison,
            // so the match ignores letter case and whatever that call strips.
            if (AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().baseUrl).equals(modifiedUrl, ignoreCase = true)) {
                finishActivity()
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("/profile/mainmenu.php")) {
                finishActivity()
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private fun clearCookies() {
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        webView = findViewById(R.id.web_view)
        val sessionStore = JS.getInstance().getFactory().userSessionStore
        val authToken = sessionStore.getAuthToken()

        // Without a token the screen closes before the WebView is configured or any request is
        // made.
        if (authToken == null) {
            finish()
            return
        }

        val settings = webView.settings
        settings.setJavaScriptEnabled(true)
        settings.setSaveFormData(false)
        clearCookies()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setDomStorageEnabled(true)
        settings.setAppCacheEnabled(false)
        webView.webViewClient = HelpWebViewClient()
        webView.webChromeClient = WebChromeClient()
        // The marker is appended rather than substituted, so the default user agent stays intact
        // ahead of it on every request.
        var userAgentString = settings.userAgentString
        userAgentString = userAgentString + " JsAndWeb"
        settings.setUserAgentString(userAgentString)

        webView.loadUrl(buildUrl(), HeaderUtils.buildRequestHeaders())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back presses walk the WebView history first, and the activity finishes only when there
        // is no page to go back to. The key is consumed either way.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object
}
