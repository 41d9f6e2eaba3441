/*
 * Runs the web part of the Aadhaar flow in a WebView, started for result by
 * AadhaarWebActivity.start. After wiping cookies, cache, history and form data, it loads the URL
 * from the "REQUST_URL" extra with the app's request headers. It then watches navigation: reaching
 * the configured base URL closes the screen, and success or failure URLs are reloaded with extra
 * query parameters. The page reports its outcome by calling Android.redirectToHomePage from
 * JavaScript. That call is honoured only while the current page's host matches the host of the
 * start URL, and it returns RESULT_OK with "key_data" and "MESSAGE".
 */
package com.telmelia.android.aadhaar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

class AadhaarWebActivity : BaseActivity() {

    private lateinit var webView: WebView

    /**
     * Host of the start URL, fixed in onCreate; JavaScript bridge calls are accepted only from
     * pages on this host.
     */
    private var bridgeHost: String? = null

    @Volatile private var currentPageUrl: String? = null

    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.mp_welcome_web_view)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        webView = findViewById<View>(R.id.web_view) as WebView
        val intent = intent
        // Without an auth token, an intent or a non-empty start URL, the screen closes with no
        // result set.
        if (JS.getInstance().factory.sessionManager.getAuthToken() == null || intent == null || TextUtils.isEmpty(intent.getStringExtra("REQUST_URL"))) {
            finish()
        } else {
            val t_url = intent.getStringExtra("REQUST_URL")
            bridgeHost = Uri.parse(t_url).host
            val settings = webView.settings
            settings.setJavaScriptEnabled(true)
            settings.setSaveFormData(false)
            // Each launch starts with no cookies, history, form data or cached pages from earlier
            // sessions, and caching stays off for this load.
            clearWebCookies()
            webView.clearHistory()
            webView.clearFormData()
            webView.clearCache(true)
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            settings.setDomStorageEnabled(true)
            settings.setAppCacheEnabled(false)
            settings.setAllowFileAccess(true)
            settings.setAllowContentAccess(true)
            webView.setWebChromeClient(WebChromeClient())
            webView.setWebViewClient(object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    JsProgressDialog.dismissDialog()
                }

                override fun onPageStarted(view: WebView?, url: String?,
                                           favicon: Bitmap?) {
                    // Remembering the URL here lets the bridge check the host of the page
                    // currently loading.
                    currentPageUrl = url
                    JsProgressDialog.setThemeAndShowDialog(this@AadhaarWebActivity, null,
                            JS.instance.resources.getColor(
                                    R.color.membership_progress_bar_container_background))
                }

                override fun shouldOverrideUrlLoading(view: WebView,
                                                      url: String): Boolean {
                    val removeProtocol = AppUtils.removeProtocol(url)
                    // Compared after AppUtils.removeProtocol and ignoring case. A match closes the
                    // screen without setResult, so the caller gets RESULT_CANCELED and does not
                    // pass anything to the presenter.
                    if (AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().baseUrl).equals(removeProtocol, ignoreCase = true)) {
                        closeActivity()
                        return true
                    } else if (url.contains("/aadhaarValidation/success/") || url.contains("/aadhaarValidation/failure/")) {
                        // For example, a success URL ending in "?id=7" is loaded as
                        // "?id=7&device=Android_app&API_APP_VERSION=340" with the app headers.
                        // Returning true stops the WebView from also loading the bare URL.
                        val appendedUrl = url + "&device=Android_app&API_APP_VERSION=340"
                        view.loadUrl(appendedUrl, AppUtils2.buildRequestHeaders())
                        return true
                    } else {
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
            })
            // Exposed to page scripts under the name Android, so the page can call
            // Android.redirectToHomePage(isSuccess, message).
            webView.addJavascriptInterface(AadhaarJsBridge(), "Android")
            settings.setUserAgentString(settings.getUserAgentString() + " JsAndWeb")
            webView.loadUrl(t_url!!, AppUtils2.buildRequestHeaders())
        }
    }

    private inner class AadhaarJsBridge {
        @JavascriptInterface
        fun redirectToHomePage(isSuccess: String, message: String) {
            if (isPageFromBridgeHost()) {
                setResultAndClose(isSuccess,message)
            }
        }
    }

    private fun isPageFromBridgeHost(): Boolean {
        // Returns false when no page has started yet. Hosts are compared without case, so an
        // upper-case spelling of the start host still passes.
        val host = currentPageUrl?.let { Uri.parse(it).host } ?: return false
        return host.equals(bridgeHost, ignoreCase = true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the WebView history first and closes the screen only when there is
        // nothing to go back to; the key is consumed in both cases.
        if (event.action == KeyEvent.ACTION_DOWN) when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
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

    private fun clearWebCookies() {
        // On older Android versions CookieSyncManager must be created before CookieManager is
        // used.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }

    companion object {

        fun start(activity: Activity, url : String?) {
            val intent = Intent(activity, AadhaarWebActivity::class.java)
            intent.putExtra("REQUST_URL", url)
            // Request code 100 is the one AadhaarActivity.onActivityResult checks.
            activity.startActivityForResult(intent, 100)
        }

    }

    private fun closeActivity(){
        finish()
    }

    private fun setResultAndClose(isSuccess: String,message: String) {
        val resultIntent = Intent()
        // "key_data" carries the isSuccess string exactly as the page sent it; AadhaarActivity
        // passes both extras to the presenter's handleVerifyResponse.
        resultIntent.putExtra("key_data",isSuccess)
        resultIntent.putExtra("MESSAGE",message)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
