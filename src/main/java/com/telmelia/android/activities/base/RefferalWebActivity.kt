/*
 * Shows the configured referral page in a WebView, but only when login info exists; otherwise the
 * activity closes at once. Before loading, stored cookies, history, form data and cache are wiped,
 * and the user agent is tagged. PageClient closes the screen when the configured exit URL is
 * reached and hands WhatsApp, mailto and Facebook links to other apps. The back key walks the
 * WebView history before it finishes the activity.
 */
package com.telmelia.android.activities.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

/**
 * WebView host for the referral page.
 * Loads the referral URL with device=Android_app&API_APP_VERSION=340 appended.
 */
class RefferalWebActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the login check, so it is set whenever onKeyDown can run.
     */
    private lateinit var webView: WebView

    /**
     * No separator is added here, so referralUrl must already end with ? or & for the parameters
     * to parse.
     */
    private fun buildReferralUrl(): String =
        UrlConfigHolder.getUrlConfig().referralUrl.toString() + "device=Android_app&API_APP_VERSION=340"

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        webView = this.findViewById<WebView>(R.id.web_view)
        // With no login info the activity finishes before any WebView setup or page load.
        if (JS.getInstance().getFactory().userSessionStore.getUserLoginInfo() == null) {
            finish()
            return
        }
        val settings = webView.getSettings()
        settings.javaScriptEnabled = true
        settings.saveFormData = false
        // Clearing cookies, history, form data and cache, together with LOAD_NO_CACHE, makes each
        // visit start without stored state.
        clearCookies()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)
        webView.webViewClient = PageClient()
        webView.webChromeClient = WebChromeClient()
        // The default agent is kept and " JsAndWeb" is appended, so the server can tell these
        // requests apart.
        settings.userAgentString = settings.userAgentString + " JsAndWeb"
        val url = buildReferralUrl()
        // These headers go with this initial loadUrl call.
        val headers = AppUtils2.buildRequestHeaders()
        webView.loadUrl(url, headers)
    }

    private fun clearCookies() {
        // The sync manager instance is created before cookies are removed through CookieManager.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }

    private inner class PageClient : WebViewClient() {
        /**
         * The checks run in this order. First, the URL is compared with exitUrl after both pass
         * through AppUtils.removeProtocol, ignoring case, and a match closes the screen. Next,
         * external schemes and facebook.com go to another app. Anything else falls to the default,
         * and the WebView loads it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val strippedCurrentUrl: String = AppUtils.removeProtocol(url)
            if (AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().exitUrl)
                    .equals(strippedCurrentUrl, ignoreCase = true)
            ) {
                closeActivity()
                return true
            } else if (url.startsWith("whatsapp://")
                || url.startsWith("mailto:")
                || url.contains("facebook.com")
            ) {
                // If no app can handle the intent, startActivity throws. The catch shows a toast,
                // and true is still returned so the WebView does not load the link.
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        this@RefferalWebActivity.applicationContext,
                        "Application not found", Toast.LENGTH_SHORT
                    ).show()
                }
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // This dismisses the dialog shown in onPageStarted.
            JsProgressDialog.dismissDialog()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            JsProgressDialog.setThemeAndShowDialog(
                this@RefferalWebActivity,
                null,
                JS.getInstance().getResources()
                    .getColor(R.color.membership_progress_bar_container_background)
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes to the previous WebView page when there is one, and finishes otherwise. Either
        // way the key is consumed.
        if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
        ) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun closeActivity() {
        finish()
    }

    companion object {
        /**
         * Launches this screen from the given activity with no extras.
         */
        fun start(activity: Activity) {
            val i = Intent(activity, RefferalWebActivity::class.java)
            activity.startActivity(i)
        }
    }
}
