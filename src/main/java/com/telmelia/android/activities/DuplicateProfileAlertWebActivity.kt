/*
 * Shows a duplicate-profile alert page in a freshly cleared WebView and closes itself when the
 * page navigates to the home URL or to a URL containing /myjsduplicate. onCreate finishes at once
 * when the session store has no profile checksum. Otherwise it builds the URL from the configured
 * duplicate-profile base plus the user query, wipes cookies, history, form data and cache, and
 * enables JavaScript and DOM storage. It then tags the user agent and loads the page with extra
 * request headers. The inner WebViewClient shows a progress dialog at each page start and
 * dismisses it when the page finishes.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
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
import com.telmelia.android.utils.AppUtils2

class DuplicateProfileAlertWebActivity : BaseActivity() {

    /**
     * Assigned before the checksum check, so it is set even when onCreate finishes early.
     */
    private lateinit var webView: WebView

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        webView = findViewById(R.id.web_view)

        val myProfile = JS.getInstance().factory.userSessionStore
        val checksum: String? = myProfile.getProfileChecksum()
        // Closes before any web setup when the stored profile has no checksum.
        if (checksum == null) {
            finish()
            return
        }
        // The launcher stores the query under USER_QUERY; the lowercase key is still read first
        val userQuery = intent.getStringExtra("user_query") ?: intent.getStringExtra(USER_QUERY)

        var urlToLoadUrl = UrlConfigHolder.getUrlConfig().duplicateProfileUrl.toString()
        // The base string is used as is, so it must already end where a query parameter can
        // follow, such as after ? or &.
        var urlToLoad = (urlToLoadUrl + "userquery=" + userQuery + "&type=myjsduplicate" +
                "&device=" + "Android_app" + "&API_APP_VERSION=" + "340")


        val webSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setSaveFormData(false)

        // Clear cookies, history, form data and cache before loading the page
        clearWebCookies()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        // Together with clearCache(true), LOAD_NO_CACHE keeps loads from being served from the
        // WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setDomStorageEnabled(true)
        webSettings.setAppCacheEnabled(false)

        webView.setWebViewClient(DuplicateProfileWebViewClient())
        webView.setWebChromeClient(WebChromeClient())

        // Appends JsAndWeb to the platform user agent, keeping the original string in front.
        val userAgent = webSettings.getUserAgentString() + " JsAndWeb"
        webSettings.setUserAgentString(userAgent)
        webView.loadUrl(urlToLoad, AppUtils2.buildRequestHeaders())
    }

    /**
     * Back moves through the page history first and closes the activity only when there is no
     * earlier page; other keys get default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {

                KeyEvent.KEYCODE_BACK -> {
                    if (webView.canGoBack()) {
                        webView.goBack()
                        return true
                    } else {
                        finish()
                        return true
                    }
                }

            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * CookieManager is a process-wide singleton, so this removes every WebView cookie in the app,
     * not only this page's.
     */
    private fun clearWebCookies() {
        val cookieSyncManager = CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
    }

    private inner class DuplicateProfileWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            // Pairs with onPageStarted, which shows the dialog for every navigation.
            JsProgressDialog.dismissDialog()
        }

        override fun onPageStarted(view: WebView?, urlToLoad: String?, favicon: Bitmap?) {
            JsProgressDialog.setThemeAndShowDialog(this@DuplicateProfileAlertWebActivity, null, JS.getInstance().resources.getColor(R.color.membership_progress_bar_container_background))
        }

        override fun shouldOverrideUrlLoading(view: WebView, urlToLoad: String): Boolean {
            val strippedUrl = AppUtils.removeProtocol(urlToLoad)
            // Compares both URLs after AppUtils.removeProtocol, ignoring case; returning true
            // cancels the navigation while the activity closes.
            if (AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().homeUrl).equals(strippedUrl, ignoreCase = true)) {
                finishActivity()
                return true
            } else if (!TextUtils.isEmpty(urlToLoad) && urlToLoad.contains("/myjsduplicate")) {
                finishActivity()
                return true
            }
            // All other URLs load normally inside the WebView.
            return super.shouldOverrideUrlLoading(view, urlToLoad)
        }


    }

    companion object {
        private val USER_QUERY = "USER_QUERY"

        /**
         * The caller's request code is passed through, so the caller's onActivityResult sees the
         * finish; no result data is set here.
         */
        fun launch(activity: Activity, userQuery: String?, reqCodeWizardRightFragment: Int) {
            val intent = Intent(activity, DuplicateProfileAlertWebActivity::class.java)
            intent.putExtra(USER_QUERY, userQuery)
            activity.startActivityForResult(intent, reqCodeWizardRightFragment)
        }


    }
}
