/*
 * Opens the web flow for deleting a member's profile in a WebView and links that flow to native
 * screens. onCreate checks for a membership, builds the URL with the app version and clears
 * WebView state. It then installs the navigation client, the file-chooser client and a JavaScript
 * bridge named Android, and loads the page. ProfileWebViewClient catches navigation to the exit,
 * settings, logout and home pages. Page script can call JsBridge to open native screens or to
 * report that the profile was deleted, which logs the user out. onResume reloads the page each
 * time the screen returns, except right after a file chooser result, and the reloadPending flag
 * lets the next finished page wipe the history.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.notificationsettings.NotificationSettingsActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2

class DeleteProfileActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var url: String
    /**
     * Holds the WebView's pending chooser callback from onShowFileChooser until onActivityResult
     * answers it under request code 100.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set when a chooser result arrives, so the following onResume keeps the page instead of
     * reloading it.
     */
    private var fileChooserResult: Boolean = false
    /**
     * Raised by onResume and cleared by onPageFinished once the history has been wiped.
     */
    private var reloadPending: Boolean = false
    private var uploadMessage: ValueCallback<Uri>? = null

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mp_welcome_web_view)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        webView = findViewById(R.id.web_view)
        val appInstance = JS.getInstance()
        if (appInstance.factory.userSessionStore.getmembership() == null) {
            finish()
            return
        }
        // The query string is appended with a leading ampersand, so the configured delete URL is
        // expected to carry a query already.
        url = UrlConfigHolder.getUrlConfig().deleteProfileUrl.toString() +
            "&device=Android_app&API_APP_VERSION=" + appInstance.factory.appHelper.getAppVersion()

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.saveFormData = false
        webView.clearHistory()
        webView.clearFormData()
        webView.clearCache(true)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)
        // Allows the WebView to load file: and content: URLs.
        settings.allowFileAccess = true
        settings.allowContentAccess = true

        webView.webViewClient = ProfileWebViewClient()
        webView.webChromeClient = createChromeClient()
        // Page script reaches JsBridge as window.Android, and only its @JavascriptInterface
        // methods are exposed.
        webView.addJavascriptInterface(JsBridge(), "Android")

        settings.userAgentString = settings.userAgentString + " JsAndWeb"
        webView.loadUrl(url, AppUtils2.buildRequestHeaders())
    }

    private fun finishScreen() {
        finish()
    }

    private fun returnToMyJs() {
        // The MyJs screen is started through startClearingTask, and this screen is finished as
        // well.
        MyJsActivity.startClearingTask(this)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed: it steps back once in the WebView history if there is any,
        // otherwise the screen closes.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lollipop and later deliver picks through filePathCallback under request code 100; older
        // versions use uploadMessage under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                // The flag is set even when no callback is waiting, because onActivityResult runs
                // before onResume and the flag must stop that reload.
                fileChooserResult = true
                val callback = getFilePathCallback() ?: return
                // parseResult turns the result into a Uri array, or null when the pick was
                // cancelled. The callback is cleared after it is answered, so the WebView can ask
                // again.
                val results = WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
                callback.onReceiveValue(results)
                setFilePathCallback(null)
            }
        } else {
            if (requestCode == 1) {
                val callback = uploadMessage ?: return
                var result: Uri? = if (data != null && resultCode == Activity.RESULT_OK) {
                    data.data
                } else {
                    null
                }
                callback.onReceiveValue(result)
                uploadMessage = null
            } else {
                // On older versions, any other request code ends here with a toast.
                Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload the page unless a file chooser result has been delivered
        if (!fileChooserResult) {
            reloadPending = true
            webView.clearHistory()
            webView.clearFormData()
            webView.loadUrl("about:blank")
            webView.loadUrl(url, AppUtils2.buildRequestHeaders())
        } else {
            fileChooserResult = false
        }
    }

    private inner class ProfileWebViewClient : WebViewClient() {
        /**
         * Checks run in order and the first match wins; returning true keeps the WebView from
         * loading the page. For the exit URL, both sides are passed through
         * AppUtils.removeProtocol and compared ignoring case, while the other checks are substring
         * tests.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().exitUrl).equals(AppUtils.removeProtocol(url), ignoreCase = true)) {
                finishScreen()
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("/static/settings")) {
                finishScreen()
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("/static/LogoutPage")) {
                // The user is logged out before the MyJs screen starts.
                ActivityNavigator.logout(this@DeleteProfileActivity)
                returnToMyJs()
                return true
            } else if (!TextUtils.isEmpty(url) && (url.contains("/myhome") || url.contains("/myjs"))) {
                returnToMyJs()
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            JsProgressDialog.setThemeAndShowDialog(
                this@DeleteProfileActivity,
                null,
                JS.getInstance().resources.
                    getColor(R.color.membership_progress_bar_container_background)
            )
        }

        override fun onPageFinished(view: WebView, url: String) {
            JsProgressDialog.dismissDialog()
            // Clearing the history here keeps Back from reaching pages shown before the reload.
            if (isReloadPending()) {
                view.clearHistory()
                setReloadPending(false)
            }
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }
    }

    fun createChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            // For Android 5.0+
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(
                mWebView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                // Callback used in Lollipop+ WebView
                if (getFilePathCallback() != null) {
                    getFilePathCallback()!!.onReceiveValue(null)
                    setFilePathCallback(null)
                }
                setFilePathCallback(filePathCallback)
                val intent: Intent? = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, 100)
                } catch (t: ActivityNotFoundException) {
                    setFilePathCallback(null)
                    return false
                }
                return true
            }
        }
    }

    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    fun getFilePathCallback(): ValueCallback<Array<Uri>>? {
        return filePathCallback
    }

    fun setReloadPending(pending: Boolean) {
        reloadPending = pending
    }

    fun isReloadPending(): Boolean {
        return reloadPending
    }

    private inner class JsBridge() {
        /**
         * The WebView calls these methods on its own background thread, not on the main thread.
         */
        @JavascriptInterface
        fun redirectPageUrl(page: String) {
            // The first matching substring picks the screen. For example,
            // /profile/viewprofile.php?ownview=1#Dpp opens MyProfileActivity with the tab extras
            // rather than taking the plain viewprofile branch, and a page that matches nothing
            // does nothing.
            if (page.contains("/profile/dpp") || page.contains("ownview=1#Dpp")) {
                val intent = Intent(this@DeleteProfileActivity, MyProfileActivity::class.java)
                intent.putExtra("landingFromMyJs", 21)
                intent.putExtra("Tab_Position", 1)
                startActivity(intent)
                PageTransition.overrideTransition(this@DeleteProfileActivity, "next")
            } else if (page.contains("requestCallBackJSMS")) {
                try {
                    val intent = Intent(
                        this@DeleteProfileActivity,
                        RequestCallBackAcitvity::class.java
                    )
                    startActivity(intent)
                    PageTransition.overrideTransition(this@DeleteProfileActivity, "next")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (page.contains("/privacySettings")) {
                startActivity(
                    Intent(
                        this@DeleteProfileActivity,
                        PrivacySettingsActivity::class.java
                    )
                )
            } else if (page.contains("/appNotification")) {
                startActivity(
                    Intent(
                        this@DeleteProfileActivity,
                        NotificationSettingsActivity::class.java
                    )
                )
            } else if (page.contains("/viewprofile")) {
                startActivity(
                    Intent(
                        this@DeleteProfileActivity,
                        MyProfileActivity::class.java
                    )
                )
            } else if (page.contains("/myjs")) {
                returnToMyJs()
            }
        }

        @JavascriptInterface
        fun backToMyJs() {
            finishScreen()
        }

        @JavascriptInterface
        fun profileDeletedSuccesfully() {
            ActivityNavigator.logout(this@DeleteProfileActivity)
            returnToMyJs()
        }
    }

    companion object
}
