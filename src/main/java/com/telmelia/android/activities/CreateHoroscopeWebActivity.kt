/*
 * Shows a web page for creating a horoscope in a WebView, for signed-in members only; without a
 * membership the screen closes right after its layout is set. Before loading, it wipes cookies,
 * history, form data and cache and turns caching off, so each visit starts without earlier web
 * state. The inner client closes the screen when the page navigates to the exit URL or the
 * own-profile Kundli anchor. It also shows a progress dialog from each page start until that page
 * finishes. Back steps through the WebView history first and closes the screen only when there is
 * none.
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
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2

class CreateHoroscopeWebActivity : BaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        webView = findViewById(R.id.web_view)
        if (JS.getInstance().factory.userSessionStore.getmembership() == null) {
            finish()
            return
        }

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.saveFormData = false
        // CookieSyncManager.createInstance is called before CookieManager is used, which older
        // Android versions require; removeAllCookie drops every cookie held by the app's WebViews,
        // not only this site's.
        clearCookies()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)

        val client = HoroscopeWebViewClient()
        webView.webViewClient = client
        webView.webChromeClient = WebChromeClient()

        // The suffix is added to the default agent before loadUrl, so the very first request
        // already carries it.
        settings.userAgentString = settings.userAgentString + " JsAndWeb"
        webView.loadUrl(buildUrl(), AppUtils2.buildRequestHeaders())
    }

    private fun buildUrl(): String {
        // A fixed device tag and API_APP_VERSION value are appended with a leading ampersand, so
        // the configured URL is expected to already have a query string.
        return UrlConfigHolder.getUrlConfig().createHoroscopeUrl.toString() +
            "&device=Android_app&API_APP_VERSION=340"
    }

    private fun closeScreen() {
        finish()
    }

    private fun clearCookies() {
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here: it goes back one page when the WebView has history,
        // otherwise it closes the screen, and it never reaches the default handling.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private inner class HoroscopeWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The exit URL must match exactly apart from letter case, while the profile check is a
            // substring test; returning true keeps the WebView from loading either page.
            if (url.equals(UrlConfigHolder.getUrlConfig().exitUrl, ignoreCase = true) ||
                url.contains("/profile/viewprofile.php?ownview=1#Kundli")
            ) {
                closeScreen()
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            JsProgressDialog.setThemeAndShowDialog(
                this@CreateHoroscopeWebActivity,
                null,
                JS.getInstance().resources.getColor(R.color.membership_progress_bar_container_background)
            )
        }

        override fun onPageFinished(view: WebView, url: String) {
            JsProgressDialog.dismissDialog()
        }
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, CreateHoroscopeWebActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
