/*
 * Shows an exclusive-detail web page in a WebView, but only when the user session store returns
 * login info; otherwise the activity closes at once. onCreate builds the page URL from config,
 * device and version values, plus optional notification tracking parameters. It then wipes
 * cookies, history, form data and cache before loading with extra request headers.
 * DetailWebViewClient shows a progress dialog while each page loads and sends navigation to the
 * site home or the redirect path back to MyJsActivity. The back key steps through WebView history
 * and, once none is left, also goes to MyJsActivity.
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
import com.telmelia.android.utils.AppUtils2 as HeaderUtils

class JSExclusiveDetailWebActivity : BaseActivity() {
  private var webView: WebView? = null
  /**
   * NEW_TASK together with CLEAR_TASK clears the task MyJsActivity starts in before launching it,
   * so the user cannot go back into the screens that were in it.
   */
  private fun launchMyJs() {
    val myJsIntent = Intent(this, MyJsActivity::class.java)
    myJsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(myJsIntent)
  }

  /**
   * CookieSyncManager is created before CookieManager is used, and removeAllCookie drops all
   * WebView cookies, so the page opens without cookies from earlier sessions.
   */
  private fun clearCookies() {
    @Suppress("DEPRECATION")
    CookieSyncManager.createInstance(this)
    val cookieManager = CookieManager.getInstance()
    @Suppress("DEPRECATION")
    cookieManager.removeAllCookie()
  }

  @SuppressLint("NewApi", "SetJavaScriptEnabled")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    @Suppress("DEPRECATION")
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.mp_welcome_web_view)
    webView = findViewById(R.id.web_view)
    val intent = intent
    // A non-null value marks a launch from a notification; it is a ready-made query fragment that
    // is appended as is.
    val param = intent.getStringExtra("gcmTrackingParams")
    val userData = JS.getInstance().factory.userSessionStore
    // With no profile (no logged-in member, read as the chat bot page reads it), nothing is loaded
    // and the activity closes at once.
    if (userData.getUserLoginInfo() == null) {
      finish()
      return
    }
    // Parameters are appended to the exclusive detail page's URL with no separator: it ends in "?",
    // where a query parameter can begin. With param "a=1" the tail is
    // "device=Android_app&API_APP_VERSION=340&a=1".
    var url =
        UrlConfigHolder.getUrlConfig().exclusiveDetailUrl + "device=Android_app" + "&API_APP_VERSION=" + 340 + if (param != null) "&$param" else ""
    // For notification launches the notification is tracked and its key and message id are
    // appended. With notificationKey "k" and messageId "m" the tail becomes
    // "&a=1&notificationKey=k&messageId=m"; an absent extra is written as the text null.
    if (param != null) {
      AppUtils.trackNotificationLaunch(intent.getStringExtra("notificationKey"))
      url += "&notificationKey=${intent.getStringExtra("notificationKey")}&messageId=${
        intent.getStringExtra(
          "messageId"
        )
      }"
    }
    val webSettings = webView!!.settings
    webSettings.javaScriptEnabled = true
    @Suppress("DEPRECATION")
    webSettings.saveFormData = false
    // Clearing all stored state and turning caching off before the load means every open fetches
    // the page fresh; DOM storage stays on for the page's scripts.
    clearCookies()
    webView!!.clearHistory()
    webView!!.clearFormData()
    webView!!.clearCache(true)
    webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
    webSettings.domStorageEnabled = true
    webSettings.setAppCacheEnabled(false)
    webView!!.webViewClient = DetailWebViewClient()
    webView!!.webChromeClient = WebChromeClient()
    // Appends a marker to the WebView's default user agent, so requests from this WebView carry
    // it.
    webSettings.userAgentString = webSettings.userAgentString + " JsAndWeb"
    // The headers from HeaderUtils are passed with this first load.
    webView!!.loadUrl(url, HeaderUtils.buildRequestHeaders())
  }

  override fun onKeyDown(
    keyCode: Int,
    event: KeyEvent
  ): Boolean {
    // The back key is consumed here: it goes back in page history if possible, otherwise to My JS,
    // so the default back handling never runs.
    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView != null) {
        if (webView!!.canGoBack()) {
          webView!!.goBack()
        } else {
          launchMyJs()
        }
      } else {
        launchMyJs()
      }
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Each page start shows the progress dialog, and each finish dismisses it, redirects included.
   */
  private inner class DetailWebViewClient : WebViewClient() {
    override fun onPageFinished(
      view: WebView,
      url: String
    ) {
      JsProgressDialog.dismissDialog()
      super.onPageFinished(view, url)
    }

    @Suppress("DEPRECATION")
    override fun onPageStarted(
      view: WebView?,
      url: String?,
      favicon: Bitmap?
    ) {
      JsProgressDialog.setThemeAndShowDialog(
          this@JSExclusiveDetailWebActivity, null,
          JS.getInstance().resources.getColor(R.color.membership_progress_bar_container_background)
      )
      super.onPageStarted(view, url, favicon)
    }

    // Navigating to the site home or the redirect page returns to My JS
    override fun shouldOverrideUrlLoading(
      view: WebView,
      url: String
    ): Boolean {
      // Both URLs go through AppUtils.removeProtocol and are compared ignoring case, so the check
      // does not depend on the scheme of either URL.
      val newUrl = AppUtils.removeProtocol(url)
      val oldUrl = AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().siteUrl)
      if (oldUrl.equals(newUrl, ignoreCase = true)) {
        launchMyJs()
        return true
      }
      val redirectUrl = UrlConfigHolder.getUrlConfig().redirectUrl
      // This check compares only what AppUtils.getUrlPath returns for the two URLs, not their
      // hosts.
      val redirectPath = AppUtils.getUrlPath(redirectUrl)
      val clickedUrlPath = AppUtils.getUrlPath(url)
      if (redirectPath.equals(clickedUrlPath, ignoreCase = true)) {
        launchMyJs()
        return true
      }
      // Any other URL gets the default handling.
      return super.shouldOverrideUrlLoading(view, url)
    }
  }

  companion object {
    /**
     * Launches without gcmTrackingParams, so no notification tracking is done or appended.
     */
    fun start(activity: Activity) {
      val myIntent = Intent(activity, JSExclusiveDetailWebActivity::class.java)
      activity.startActivity(myIntent)
    }
  }
}
