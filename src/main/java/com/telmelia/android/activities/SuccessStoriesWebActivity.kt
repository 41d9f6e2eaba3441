/*
 * Loads the success stories page in a WebView after wiping its cookies, history, form data and
 * cache, and turns caching off for the visit. The screen can close in three ways. The page can
 * call redirectToHomePage through the JavaScript object named Android. A navigation matching the
 * home URL is stopped and closes the screen. The back key finishes once the WebView has no history
 * left. PageWebViewClient shows a themed progress dialog as each page starts and dismisses it when
 * the page finishes.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.res.ResourcesCompat

import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

/**
 * Shows the success stories page in a WebView.
 */
class SuccessStoriesWebActivity : BaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must be called before setContentView; calling it after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)

        webView = findViewById(R.id.web_view)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.saveFormData = false
        clearWebCookies()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(false)
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true

        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = PageWebViewClient()
        // Page scripts see JavaScriptBridge as the global object Android, and only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(JavaScriptBridge(), "Android")
        // Every request from this WebView carries the default user agent with " JsAndWeb"
        // appended.
        webSettings.userAgentString = webSettings.userAgentString + " JsAndWeb"

        // The extra headers from AppUtils2.buildRequestHeaders are sent with this initial load.
        webView.loadUrl(buildUrl(), AppUtils2.buildRequestHeaders())
    }

    private fun buildUrl(): String {
        val base = UrlConfigHolder.getUrlConfig().successStoriesUrl.toString()
        // The query parameters are appended straight after the configured base with no separator,
        // so the base string must already end with ? or &.
        return "${base}device=Android_app&API_APP_VERSION=340"
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Back presses are consumed. Each one steps back in WebView history while possible and
     * otherwise finishes; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("DEPRECATION")
    private fun clearWebCookies() {
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
    }

    private inner class JavaScriptBridge {
        @JavascriptInterface
        fun redirectToHomePage() {
            closeActivity()
        }
    }

    private inner class PageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Both URLs pass through AppUtils.removeProtocol and are compared ignoring case. A
            // match cancels the navigation by returning true and closes the screen. Other URLs
            // return the superclass result.
            val noProtocolRedirectUrl = AppUtils.removeProtocol(url)
            val noProtocolHomeUrl = AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().homeUrl)
            if (noProtocolHomeUrl.equals(noProtocolRedirectUrl, ignoreCase = true)) {
                closeActivity()
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Shows the dialog with a background color from resources and a null second argument;
            // onPageFinished below closes it.
            JsProgressDialog.setThemeAndShowDialog(
                this@SuccessStoriesWebActivity,
                null,
                ResourcesCompat.getColor(resources, R.color.membership_progress_bar_container_background, null),
            )
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            JsProgressDialog.dismissDialog()
        }
    }

    companion object
}
