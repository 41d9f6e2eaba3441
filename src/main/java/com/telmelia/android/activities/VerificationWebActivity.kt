/*
 * Shows a verification web page in a WebView, first wiping cookies, history, form data and cache
 * so each visit starts fresh. The WebViewClient intercepts navigation. Reaching the configured
 * exit URL or a URL containing "/myjs/perform" finishes the activity. URLs containing "tel:" go to
 * DialerHelper instead of loading. A progress dialog is shown on each page start and dismissed on
 * page finish. The back key steps through WebView history before closing.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

class VerificationWebActivity : BaseActivity() {
    private lateinit var webView: WebView
    private var intentLauncher: DialerHelper? = null

    companion object {
        fun start(activity: Activity?) {
            if (activity == null) {
                return
            }
            activity.startActivity(Intent(activity, VerificationWebActivity::class.java))
        }
    }

    private inner class VerificationWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String,
        ): Boolean {
            // Both URLs pass through AppUtils.removeProtocol and are then compared ignoring case,
            // so the exit URL only matches as a whole string after that step.
            val oldOrigin = AppUtils.removeProtocol(url)
            val newOrigin = AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().exitUrl)
            if (newOrigin.equals(oldOrigin, ignoreCase = true)) {
                closeView()
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("tel:")) {
                // Every "tel:" occurrence is removed. For example, "tel:5551234" is dialed as
                // "5551234". This relies on intentLauncher having been set at the end of onCreate.
                intentLauncher!!.call(this@VerificationWebActivity, url.replace("tel:".toRegex(), ""), false)
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("/myjs/perform")) {
                closeView()
                return true
            }

            // Any other URL falls through to the default handling and loads in this WebView.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?,
        ) {
            // The dialog is shown again on every page start, including redirects, and is dismissed
            // only by onPageFinished.
            JsProgressDialog.setThemeAndShowDialog(
                this@VerificationWebActivity,
                null,
                JS.instance.resources.getColor(R.color.membership_progress_bar_container_background),
            )
        }

        override fun onPageFinished(
            view: WebView,
            url: String,
        ) {
            JsProgressDialog.dismissDialog()
        }
    }

    private fun closeView() {
        finish()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        webView = findViewById<View>(R.id.web_view) as WebView
        // The parameters are appended with "&", so verificationPageUrl is expected to already
        // contain a query string.
        val url: String = UrlConfigHolder.getUrlConfig().verificationPageUrl + "&device=Android_app&API_APP_VERSION=" + JS.instance.factory.appHelper.getAppVersion()
        val webViewSettings = webView.settings
        webViewSettings.javaScriptEnabled = true
        webViewSettings.saveFormData = false
        // Cookies, history, form data and cache are cleared before the first load so no earlier
        // session carries over.
        clearCookies()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        webViewSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webViewSettings.domStorageEnabled = true
        webViewSettings.setAppCacheEnabled(false)
        webView.webViewClient = VerificationWebViewClient()
        webView.webChromeClient = WebChromeClient()
        // Appends " JsAndWeb" to the default user agent string, which the server can see on each
        // request.
        val newUA: String = webViewSettings.userAgentString + " JsAndWeb"
        webViewSettings.userAgentString = newUA
        // The page is requested with the headers built by AppUtils2.buildRequestHeaders.
        webView.loadUrl(url, AppUtils2.buildRequestHeaders())

        intentLauncher = DialerHelper()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Only the key-down action is handled; other actions go to the default handling.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (webView.canGoBack()) {
                        webView.goBack()
                        return true
                    } else {
                        // With no history left, back closes the activity instead of leaving the
                        // WebView.
                        finish()
                        return true
                    }
                }
                else -> {
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun clearCookies() {
        // The sync manager instance is created before CookieManager removes all cookies.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }
}
