/*
 * Shows a page in a WebView, built from the configured base URL plus a path passed to launch, and
 * closes itself when the page navigates to certain addresses. Before loading, it drops all
 * cookies, history, form data and cache. It also turns caching off, enables JavaScript and DOM
 * storage, and adds " JsAndWeb" to the user agent, then loads the page with headers from
 * AppUtils2. The inner client closes the screen on navigations to the base URL or a settings page,
 * and opens the home screen on a home link. It shows a progress dialog while each page loads, and
 * the back key walks the WebView's history before closing.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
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
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

class ProfileVisibilityWebAcitivity : BaseActivity() {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        webView = findViewById(R.id.web_view)
        val urlString = intent.getStringExtra(URL_TAG)
        // Without an auth token or a path there is nothing to load, so the screen closes before
        // any WebView setup.
        if (JS.getInstance().factory.userSessionStore.getAuthToken() == null ||
            urlString == null
        ) {
            finish()
            return
        }
        // The path is joined to the base URL by plain string concatenation, so any separator
        // between them must come from one of the two parts.
        val urlToLoad = UrlConfigHolder.getUrlConfig().baseUrl + urlString
        val webSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.saveFormData = false
        // CookieManager is shared by the app's WebViews, so this removes their cookies too, not
        // only this page's.
        clearCookies()
        webView!!.clearHistory()
        webView!!.clearFormData()
        webView!!.clearCache(true)
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(false)
        // The custom client must be installed before loadUrl, so that link handling and the
        // progress dialog apply from the first page.
        webView!!.webViewClient = VisibilityWebViewClient()
        webView!!.webChromeClient = WebChromeClient()
        val userAgent = webSettings.userAgentString
        // Keeps the default agent string and appends a marker token to it.
        webSettings.userAgentString = "$userAgent JsAndWeb"
        val headers = AppUtils2.buildRequestHeaders()
        webView!!.loadUrl(urlToLoad, headers)
    }

    /**
     * Starts the home screen and removes this one from the back stack.
     */
    private fun openHome() {
        MyJsActivity.start(this)
        finish()
    }

    private fun closeScreen() {
        finish()
    }

    private fun clearCookies() {
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed in both branches and never reaches the default handler; other keys do
        // reach it.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            } else {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private inner class VisibilityWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Compares without the scheme and ignoring case, so both the http and https forms of
            // the base URL close the screen.
            val cleanedUrl = AppUtils.removeProtocol(url)
            val baseUrl = AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().baseUrl)
            if (baseUrl.equals(cleanedUrl, ignoreCase = true)) {
                closeScreen()
                return true
            }
            // These are substring checks. A URL containing "/static/settings" closes the screen
            // and one containing "/myhome" opens home; the settings check wins when both appear.
            if (!url.isEmpty()) {
                if (url.contains("/static/settings")) {
                    closeScreen()
                    return true
                } else if (url.contains("/myhome")) {
                    openHome()
                    return true
                }
            }
            // Any other URL falls back to the default WebViewClient behaviour.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            JsProgressDialog.dismissDialog()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Shown at each page start and dismissed in onPageFinished.
            JsProgressDialog.setThemeAndShowDialog(
                this@ProfileVisibilityWebAcitivity,
                null,
                JS.getInstance().resources
                    .getColor(R.color.membership_progress_bar_container_background)
            )
        }
    }

    companion object {
        private const val URL_TAG = "URL_TAG"

        /**
         * The url is only a path. onCreate prefixes the configured base URL, and finishes at once
         * if the path is null.
         */
        fun launch(activity: Activity, url: String?) {
            val intent = Intent(activity, ProfileVisibilityWebAcitivity::class.java)
            intent.putExtra(URL_TAG, url)
            activity.startActivity(intent)
        }
    }
}
