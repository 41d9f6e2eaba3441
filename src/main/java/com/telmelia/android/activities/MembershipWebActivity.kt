/*
 * Runs a WebView checkout and membership flow. onCreate chooses a start URL from the intent (a
 * source URL, a deep link, an abandoned-cart path, an add-on cart or the default cart), adds
 * device, cart and tracking query parameters, and loads it. Pages call back through the "Android"
 * JavaScript bridge to start Amazon login or payment in another activity, to toggle the progress
 * dialog, or to open UPI and PayPal links. onActivityResult then loads a follow-up page or unwinds
 * through handleBackPress. MembershipWebViewClient intercepts home, login, gateway and tel:
 * navigation, and records a pending URL on result pages; while that URL is set, back navigation is
 * refused.
 */
package com.telmelia.android.activities

import amazonpay.silentpay.APayError
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.amazon.AmazonPayHelper
import com.telmelia.android.amazon.AmazonServices
import com.telmelia.android.amazon.models.AmazonLoginResponseModel
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.splash.SplashActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder

/**
 * Subclasses supply the three abstract members. The two flow flags only decide which tracking
 * events fire on the success page and when the pending URL is cleared during navigation.
 */
abstract class MembershipWebActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the session check, then assigned again in initWebView, so
     * nothing may touch it before onCreate runs.
     */
    private lateinit var webView: WebView
    private var userLoginInfo: UserLoginInfo? = null
    /**
     * Session store whose pending URL acts as a lock. onPageFinished sets it on return, success,
     * failure and cancel pages, and while it is non-null handleBackPress refuses to leave.
     */
    private var membershipHelper: UserSessionStore? = null

    /**
     * Copied from the store by appendRequestParams. When true, backing out of the first page exits
     * through exitToMyJs instead of a plain finish.
     */
    private var regFlow: Boolean = false
    private var telephonyHelper: DialerHelper? = null

    /**
     * authCode, redirectUrl and clientId are filled from a granted login result. codeVerifier is
     * generated in startAmazonLogin and must still hold that value when sendAuthToServer reads it.
     */
    private var authCode: String? = null
    private var redirectUrl: String? = null
    private var clientId: String? = null
    private var codeVerifier: String? = null

    /**
     * Set only after the server accepts the login code. From then on, a page calling
     * getAuthFromAmazon gets a back press instead of a new login.
     */
    var linkedToAmazon: Boolean = false

    /**
     * JavascriptInterface methods run on a WebView thread rather than the UI thread, so any UI
     * work they do is posted here.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * True when the activity was started with a data URI, which makes the final back press go
     * through exitToMyJs.
     */
    private var launchedFromIntent = false

    /**
     * Arguments replayed into startDownload when permission request 1 comes back fully granted.
     */
    private var downloadMimeType: String? = null
    private var downloadUserAgent: String? = null
    private var downloadUrl: String? = null
    private var downloadContentDisposition: String? = null

    private var cartId: String? = null
    private var trackingParams: String? = null
    /**
     * True only for an openSourceUrl outside the app's hosts. Such a URL is loaded as given,
     * without a download listener.
     */
    private var loadDirectly = false

    /**
     * Replaced by the "type" of the add_on_cart bundle when one is present; "ADDON" selects
     * buildAddonUrl in onCreate.
     */
    private var cartType: String? = "MEM"
    private var addonPlanId: String? = null
    private var addonPlanDuration: String? = null

    abstract val isAbandonCartFlow: Boolean

    abstract val isMembershipFlow: Boolean

    abstract fun shouldFinishOnExit(): Boolean

    /**
     * Must run before any load, because it installs the client that routes navigation and the
     * bridge object that pages call. History and form data are cleared so the flow starts empty.
     */
    private fun initWebView() {
        webView = findViewById<View>(R.id.web_view) as WebView
        webView.clearHistory()
        webView.clearFormData()
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.saveFormData = false
        // clear html cookies
        clearCookies()

        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setAppCacheEnabled(true)
        webView.settings.setAppCachePath(cacheDir.path)
        settings.domStorageEnabled = true
        settings.userAgentString = settings.userAgentString + " JsAndWeb"

        webView.webViewClient = MembershipWebViewClient()
        webView.webChromeClient = WebChromeClient()
        // Exposed to page scripts as window.Android.
        webView.addJavascriptInterface(AndroidJsBridge(), "Android")
    }

    /**
     * Compares only the scheme, ignoring case. A null intent or an intent without a scheme is
     * never a payment intent.
     */
    private fun isPaymentIntent(intent: Intent?): Boolean {
        return intent != null && intent.scheme != null &&
                "com.telmelia.android.payment".equals(intent.scheme, ignoreCase = true)
    }

    /** A page of the app's own web or API host, the hosts its checkout pages are loaded from. */
    private fun isOwnPage(url: String?): Boolean {
        // Compares hosts only, ignoring case, scheme and path. A null, empty or relative URL has
        // no host and returns false, so bridge calls from such a page are dropped.
        val host = Uri.parse(url ?: "").host ?: return false
        return host.equals(Uri.parse(UrlConfigHolder.getUrlConfig().webBaseUrl).host, ignoreCase = true) ||
                host.equals(Uri.parse(UrlConfigHolder.getUrlConfig().baseUrl).host, ignoreCase = true)
    }

    private fun showToast(message: String?) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    fun showProgressDialog() {
        JsProgressDialog.setThemeAndShowDialog(this, null, JS.getInstance().factory.stringResolver.getColor(R.color.membership_progress_bar_container_background))
    }

    /**
     * Expects url to already carry a query, because every parameter is added with "&". Calling it
     * also consumes the store's reg-flow flag and clears the pending URL, so building a new cart
     * URL releases the back-press lock.
     */
    open fun appendRequestParams(url: String, cartId: String?, trackingParams: String?): String {
        var path = url

        // The cart id is added only when it is non-empty.
        if (!AppUtils.isEmptyString(cartId)) path += "&CARTID=" + cartId
        // The flag is reset right after it is read, so only the first URL built after it was set
        // carries regFlowFlag=1. regFlow keeps the value for handleBackPress.
        regFlow = JS.getInstance().factory.userSessionStore.isRegFlowPending()
        if (regFlow) {
            JS.getInstance().factory.userSessionStore.setRegFlowPending(false)
            path += "&regFlowFlag=" + 1
        }

        // The notification key and message id are read from the intent extras; the trackingParams
        // argument only gates this block.
        if (trackingParams != null) {
            val notificationKey = intent.getStringExtra("notificationKey")
            AppUtils.trackNotificationLaunch(intent.getStringExtra("notificationKey"))
            path += "&notificationKey=" + notificationKey
            path += "&messageId=" + intent.getStringExtra("messageId")
            // For the listed keys a flow source is derived from the key; for example a key "atn"
            // adds "&flowSource=Notif_atn". A flowSource extra further down can add a second
            // flowSource parameter.
            if ("ETN".equals(notificationKey, ignoreCase = true) || "ATN".equals(notificationKey, ignoreCase = true) || "MEM_EXPIRE_A1".equals(notificationKey, ignoreCase = true) || "MEM_EXPIRE_A7".equals(notificationKey, ignoreCase = true) || "MEM_EXPIRE_B1".equals(notificationKey, ignoreCase = true) || "MEM_EXPIRE_B4".equals(notificationKey, ignoreCase = true) || "MEM_EXPIRE_A0".equals(notificationKey, ignoreCase = true)) {
                path += "&flowSource=Notif_" + notificationKey
            }
        }

        val callbackSource = intent.getStringExtra("callbackSource")
        if (CommonUtils.hasText(callbackSource)) {
            path += "&callbackSource=$callbackSource"
        }

        val flowSource = intent.getStringExtra("flowSource")
        if (CommonUtils.hasText(flowSource)) {
            path += "&flowSource=$flowSource"
        }
        membershipHelper!!.setPendingUrl(null)
        return path
    }

    open fun appendDeviceParams(url: String): String {
        val urlBuilder = StringBuilder()
        urlBuilder.append(url)
        if (url.contains("?")) {
            urlBuilder.append("&")
        } else {
            urlBuilder.append("?")
        }
        urlBuilder.append("device=").append("Android_app")
        urlBuilder.append("&API_APP_VERSION=")
                .append(JS.getInstance().factory.appHelper.getAppVersion())
        return urlBuilder.toString()
    }

    /**
     * Same layout as buildCartUrl, plus the add-on id and duration read from the add_on_cart
     * bundle in onCreate; appendRequestParams then adds the cart and notification parameters.
     */
    open fun buildAddonUrl(): String {
        return appendRequestParams(UrlConfigHolder.getUrlConfig()
                .cartUrl.toString() + "&device=Android_app&API_APP_VERSION=" + 340 + (if (trackingParams != null) "&" + trackingParams else "") +
                "&addonId=" + addonPlanId + "&addonDuration=" + addonPlanDuration, cartId, trackingParams)
    }

    /**
     * The configured cart URL must already contain a query, because "&device=" is appended
     * straight onto it. trackingParams is inserted raw before appendRequestParams runs.
     */
    open fun buildCartUrl(cartId: String?, trackingParams: String?): String {
        val cartUrl = StringBuilder()
        cartUrl.append(UrlConfigHolder.getUrlConfig().cartUrl.toString()).append("&device=Android_app&API_APP_VERSION=").append(340)
        if (trackingParams != null) {
            cartUrl.append("&").append(trackingParams)
        }
        return appendRequestParams(cartUrl.toString(), cartId, trackingParams)
    }

    /**
     * Both branches send the headers from AppUtils2; only the non-direct branch also registers a
     * listener that hands file responses to startDownload.
     */
    open fun loadUrl(url: String) {
        Logger2.log("MemberShip", "loadUrl")
        if (loadDirectly) {
            webView.loadUrl(url, AppUtils2.buildRequestHeaders())
        } else {
            webView.loadUrl(url, AppUtils2.buildRequestHeaders())
            webView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                startDownload(mimeType, userAgent, url, contentDisposition)
            })
        }
    }

    /**
     * abandonUrl is a path appended to a fixed host. It is parsed only to see whether it has a
     * query, and if it has none a "?" is added, so "/cart" ends as
     * "/cart?&flowSource=AbandonCartCAL_Android&...". If parsing fails, no "?" is added.
     */
    private fun buildAbandonCartUrl(abandonUrl: String): String {
        var abandonUrlFinal: URL? = null
        val strAbandonUrl = StringBuilder()
        strAbandonUrl.append("http://www.service.example")
        strAbandonUrl.append(abandonUrl)
        try {
            abandonUrlFinal = URL(strAbandonUrl.toString())
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        if (abandonUrlFinal != null && abandonUrlFinal.query == null) {
            strAbandonUrl.append("?")
        }
        strAbandonUrl.append("&flowSource=AbandonCartCAL_Android&device=Android_app&API_APP_VERSION=").append(340)
        return strAbandonUrl.toString()
    }

    /**
     * The progress dialog is dismissed because payment continues in another activity; the result
     * comes back to onActivityResult as request code 101.
     */
    private fun startAmazonPayment(payUrl: String) {
        if (JsProgressDialog.isDialogShowing) {
            JsProgressDialog.dismissDialog()
        }
        val reqPayment = amazonpay.silentpay.a.c(this, AmazonPayHelper.buildCustomTabsIntent(this), payUrl)
        startActivityForResult(reqPayment, 101)
    }

    /**
     * The whole query is URL-decoded before it is split on "&" and "=". Pieces without "=" are
     * dropped, only the text after the first "=" is kept ("a=b=c" gives a=b), and a repeated key
     * keeps its last value. The map is unordered, so the order of the parameters is not fixed.
     */
    private fun buildUrlFromIntent(intent: Intent): String {
        val url = StringBuilder(UrlConfigHolder.getUrlConfig().baseUrl)
        val data = intent.data
        val params = HashMap<String?, String>()
        try {
            val paramsStr = URLDecoder.decode(data?.encodedQuery ?: "", "UTF-8")
            val paramsList = paramsStr.split("&".toRegex()).toTypedArray()
            for (s in paramsList) {
                val param = s.split("=".toRegex()).toTypedArray()
                if (param.size > 1) {
                    params[param[0]] = param[1]
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        for (key in params.keys) {
            val value = params[key]
            // Comparing lengths with the base URL tells whether anything has been appended yet, so
            // no "&" goes straight after the base. With no query at all the result is base +
            // "device=Android_app&API_APP_VERSION=...".
            if (UrlConfigHolder.getUrlConfig().baseUrl.length != url.length) {
                url.append("&")
            }
            url.append(key).append("=").append(value)
        }
        if (UrlConfigHolder.getUrlConfig().baseUrl.length != url.length) {
            url.append("&")
        }
        url.append("device=").append("Android_app")
        url.append("&API_APP_VERSION=").append(340)
        return url.toString()
    }

    /**
     * Also used as the fallback for failed, cancelled or denied Amazon results. It first refuses
     * while a pending URL exists, then steps back through WebView history, and only then cancels
     * the tagged server call and leaves.
     */
    private fun handleBackPress() {
        if (membershipHelper!!.getPendingUrl() != null) {
            showToast(getString(R.string.mp_back_warning_msg))
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            JsCall.callManager.cancel("AmazonCall")
            if (regFlow || launchedFromIntent) {
                exitToMyJs()
            } else {
                finish()
            }
        }
    }

    /**
     * Sends the four values from the login round trip. The "AmazonCall" tag lets handleBackPress
     * cancel this call if the user leaves before it answers.
     */
    private fun sendAuthToServer() {
        val map = HashMap<String?, String?>()
        map.put("code", authCode)
        map.put("redirectUrl", redirectUrl)
        map.put("clientId", clientId)
        map.put("codeVerifier", codeVerifier)
        val amazonServices = JsServiceFactory.getInstance().getService(AmazonServices::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val amazonLogin = JsCall(amazonServices.setAuthToServer(map as Map<String, String>))
        amazonLogin.tag = "AmazonCall"
        amazonLogin.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, reqId: Int, callTag: String?) {
                // A null body or a non-200 code does the same as a back press; for a non-200 code
                // the server message is also shown.
                val amazonLoginResponseModel = if (response?.body() != null) response.body() as AmazonLoginResponseModel else null
                if (amazonLoginResponseModel != null) {
                    if (amazonLoginResponseModel.code == 200) {
                        JsProgressDialog.dismissDialog()
                        linkedToAmazon = true
                        // History is cleared before the success page loads, so back navigation
                        // cannot return to the pages seen before linking.
                        webView.clearHistory()
                        val successUrl = successUrl(amazonLoginResponseModel)
                        webView.loadUrl(successUrl, AppUtils2.buildRequestHeaders())
                        val linkedAmazonWallet = getString(R.string.linked_amazon_wallet)
                        showMessage(linkedAmazonWallet)
                    } else {
                        handleBackPress()
                        showToast(amazonLoginResponseModel.message)
                    }
                } else {
                    handleBackPress()
                }
            }

            private fun successUrl(amazonLoginResponseModel: AmazonLoginResponseModel): String {
                // Assumes that a code-200 response always carries data with a successUrl.
                return amazonLoginResponseModel.data!!.successUrl + "&device=Android_app&API_APP_VERSION=340"
            }

            // The mapper's error code is used as an index into R.array.error_type, so it has to
            // stay within that array's size.
            override fun onFailure(call: Call<*>?, t: Throwable?, reqId: Int, callTag: String?) {
                val errors = resources.getStringArray(R.array.error_type)
                handleBackPress()
                val errorMsg = errors[MyJsErrorMapper.instance.getErrorCode(t)]
                showToast(errorMsg)
            }
        })
    }

    /**
     * In the home-screen branch, NEW_TASK with CLEAR_TASK clears the existing task, so the home
     * activity becomes the only one left.
     */
    private fun exitToMyJs() {
        if (shouldFinishOnExit()) {
            this.finish()
        } else {
            val homeIntent = Intent(this, MyJsActivity::class.java)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(homeIntent)
            this.finish()
        }
    }

    private fun showMessage(message: String) {
        Snackbar.make(findViewById(R.id.web_view), message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Removes every WebView cookie of the app, not only those for the checkout hosts.
     */
    private fun clearCookies() {
        CookieSyncManager.createInstance(this)

        // now remove all cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
    }

    /**
     * Creates a new code verifier and a challenge derived from it, in the PKCE style. The
     * challenge goes out with the login request, and the verifier stays in a field until
     * sendAuthToServer sends it. The result returns as request code 100.
     */
    private fun startAmazonLogin() {
        webView.clearHistory()
        if (JsProgressDialog.isDialogShowing) {
            JsProgressDialog.dismissDialog()
        }
        codeVerifier = AmazonPayHelper.generateCodeVerifier()
        val customTabsIntent = AmazonPayHelper.buildCustomTabsIntent(this)
        val codeChallenge = AmazonPayHelper.generateCodeChallenge(codeVerifier!!)
        val reqAuth = amazonpay.silentpay.a.b(this, customTabsIntent, codeChallenge)
        startActivityForResult(reqAuth, 100)
    }

    /**
     * The WebView's cookies for the URL and its user agent are copied onto the request, so the
     * download manager fetches the file with the same session. The guessed file name is used both
     * as the title and as the file name in the public Downloads folder.
     */
    private fun startDownload(mimeType: String?, userAgent: String?, url: String?, contentDisposition: String?) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setMimeType(mimeType)
        val cookies = CookieManager.getInstance().getCookie(url)
        request.addRequestHeader("cookie", cookies)
        request.addRequestHeader("User-Agent", userAgent)
        request.setDescription("Downloading file...")
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType))
        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
    }

    /**
     * Request 100 is the login result and 101 the payment result. A cancel, an SDK error or an
     * unreadable result goes through handleBackPress, and a login result that is neither granted
     * nor denied does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                handleBackPress()
            } else {
                val error = APayError.b(data)
                if (error != null) {
                    handleBackPress()
                } else {
                    val authResult = amazonpay.silentpay.b.a(data)
                    if (authResult != null) {
                        if (authResult.e() === amazonpay.silentpay.b.a.GRANTED) {
                            // The dialog stays up until sendAuthToServer's response dismisses it
                            // or a later page load does.
                            showProgressDialog()
                            authCode = authResult.b()
                            redirectUrl = authResult.d()
                            clientId = authResult.c()
                            sendAuthToServer()
                        } else if (authResult.e() === amazonpay.silentpay.b.a.DENIED) {
                            handleBackPress()
                        }
                    } else {
                        handleBackPress()
                    }
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_CANCELED) {
                handleBackPress()
            } else {
                val error = APayError.b(data)
                if (error != null) {
                    handleBackPress()
                } else {
                    val paymentResult = amazonpay.silentpay.c.a(data)
                    if (paymentResult != null) {
                        // The payment outcome is passed to the return page as query parameters.
                        // The values are appended as returned, without URL encoding.
                        val sb = StringBuilder()
                        sb.append("https://app.service.example/profile/pg/amazon_return.php?orderTotalCurrencyCode=")
                        sb.append(paymentResult.e()).append("&orderTotalAmount=").append(paymentResult.d())
                        sb.append("&customInformation=").append(paymentResult.b())
                        sb.append("&signature=").append(paymentResult.h())
                        sb.append("&amazonOrderId=").append(paymentResult.k())
                        sb.append("&description=").append(paymentResult.c())
                        sb.append("&reasonCode=").append(paymentResult.f())
                        sb.append("&transactionDate=").append(paymentResult.j())
                        sb.append("&sellerOrderId=").append(paymentResult.g())
                        sb.append("&status=").append(paymentResult.i())
                        webView.loadUrl(sb.toString(), AppUtils2.buildRequestHeaders())
                    } else {
                        handleBackPress()
                    }
                }
            }
        }
    }

    /**
     * If no login info is stored, the activity finishes and opens the splash screen before
     * initWebView, so no WebView setup or load happens in that case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mp_welcome_web_view)
        val intent = intent!!
        val uri = intent.data
        if (uri != null) {
            launchedFromIntent = true
        }
        telephonyHelper = DialerHelper()
        cartId = intent.getStringExtra("gcmCartId")
        trackingParams = intent.getStringExtra("gcmTrackingParams")
        webView = findViewById(R.id.web_view)
        membershipHelper = JS.getInstance().factory.userSessionStore
        userLoginInfo = membershipHelper!!.getUserLoginInfo()
        if (userLoginInfo == null) {
            finish()
            SplashActivity.start(this)
            return
        } else
            showProgressDialog()
        initWebView()
        // Defaults to a membership cart on every create unless the add_on_cart bundle says
        // otherwise.
        cartType = "MEM"
        intent.getBundleExtra("add_on_cart")?.let {
            cartType = it.getString("type")
            addonPlanId = it.getString("planId")
            addonPlanDuration = it.getString("planDuration")
        }

        val openSourceUrl = intent.getStringExtra("openSourceUrl")
        var urlToLoad: String? = null
        // An openSourceUrl on one of the three app hosts gets device parameters and the download
        // listener. Any other URL is loaded exactly as given, with loadDirectly left true.
        if (!AppUtils.isEmptyString(openSourceUrl)) {
            loadDirectly = true
            if (openSourceUrl!!.contains("https://app.service.example") || openSourceUrl.contains("http://www.service.example")
                    || openSourceUrl.contains("https://api.service.example")) {
                urlToLoad = appendDeviceParams(openSourceUrl)
                loadDirectly = false
            } else
                urlToLoad = openSourceUrl
        } else {
            val abandonCartUrl = intent.getStringExtra("abandonCartUrl")
            // A data URI takes priority over the abandon-cart and add-on extras, and only VIEW
            // intents produce a URL. Payment-scheme links are rebuilt from their query, and other
            // VIEW links get the normal cart URL.
            if (intent.data != null) {
                if (Intent.ACTION_VIEW.equals(intent.action, ignoreCase = true)) {
                    urlToLoad = if (isPaymentIntent(intent)) buildUrlFromIntent(intent) else buildCartUrl(cartId, trackingParams)
                }
                Logger2.log("onCreate", urlToLoad)
            } else if (!org.apache.commons.lang3.StringUtils.isEmpty(intent.getStringExtra("abandonCartUrl"))) {
                urlToLoad = buildAbandonCartUrl(abandonCartUrl!!)
            } else if (cartType == "ADDON") {
                urlToLoad = buildAddonUrl()
            } else {
                urlToLoad = buildCartUrl(cartId, trackingParams)
            }

            // Added to every URL built in this branch, but never to an openSourceUrl.
            val memRedirectFlow = membershipHelper!!.getMemRedirectFlow() ?: ""
            if (memRedirectFlow.isNotEmpty()) {
                urlToLoad += "&mem_redirect_flow=" + membershipHelper!!.getMemRedirectFlow()
            }
        }
        loadUrl(urlToLoad!!)
    }

    /**
     * Consumes the back key so the pending-URL lock and the WebView history decide what happens,
     * instead of the default finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * cartId and trackingParams are the values read in onCreate, and appendRequestParams reads its
     * extras from getIntent(), which super.onNewIntent does not replace.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val cartUrl: String
        if (!isPaymentIntent(intent)) {
            cartUrl = buildCartUrl(cartId, trackingParams)
        } else {
            cartUrl = buildUrlFromIntent(intent)
        }
        loadUrl(cartUrl)
    }

    /**
     * Request 1 replays the saved download arguments, and only when every requested permission was
     * granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check if the only required permission has been granted
        if (requestCode == 1) {
            if (PermissionUtils.allGranted(*grantResults)) {
                startDownload(downloadMimeType, downloadUserAgent, downloadUrl, downloadContentDisposition)
            }
        }
    }

    /**
     * Methods called by page JavaScript on a WebView thread. Most wrap their work in
     * mainHandler.post so it runs on the UI thread.
     */
    private inner class AndroidJsBridge {
        @JavascriptInterface
        fun getAuthFromAmazon() {
            mainHandler.post(Runnable {
                if (linkedToAmazon) {
                    handleBackPress()
                } else {
                    startAmazonLogin()
                }
            })
        }

        @JavascriptInterface
        fun insufficientBalancePay(payUrl: String) {
            startAmazonPayment(payUrl)
        }

        @JavascriptInterface
        fun hideProgressAndroid() {
            mainHandler.post(Runnable { JsProgressDialog.dismissDialog() })
        }

        @JavascriptInterface
        fun showProgressAndroid() {
            mainHandler.post(Runnable { showProgressDialog() })
        }

        @JavascriptInterface
        fun launchUpiIntent(url: String) {
            mainHandler.post(Runnable {
                if (!isOwnPage(webView.url)) return@Runnable
                try {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    startActivity(i)
                } catch (e: Exception) {
                    Toast.makeText(applicationContext, "No UPI app found.", Toast.LENGTH_LONG).show()
                    val sb = "MpBaseWebActivity launchUpiIntent url : " + url + " Exception " + e.message + " Cause: " + e.cause
                    JS.getInstance().factory.crashReporter.logException(MalformedURLException(sb))
                }
            })

        }

        @JavascriptInterface
        fun getAuthFromPaypal(url: String?) {
            mainHandler.post(Runnable {
                if (!isOwnPage(webView.url)) return@Runnable
                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(this@MembershipWebActivity, Uri.parse(url))
            })
        }
    }

    private inner class MembershipWebViewClient : WebViewClient() {
        /**
         * Dismisses the progress dialog 100 ms after new content becomes visible, posted to the UI
         * thread.
         */
        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            try {
                mainHandler.postDelayed(Runnable {
                    if (!isFinishing || !isDestroyed)
                        JsProgressDialog.dismissDialog()
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Logger2.log("MemberShip", "onPageCommitVisible")
        }

        /**
         * Any URL that contains the protocol-stripped return, success, failure or cancel URL
         * becomes the pending URL. From then on back navigation is refused until a new cart URL,
         * the login redirect or an abandon-cart gateway load clears it.
         */
        override fun onPageFinished(view: WebView, url: String) {
            JsProgressDialog.dismissDialog()
            val utils = AppUtils
            if (!TextUtils.isEmpty(url) && (url.contains(utils.removeProtocol(UrlConfigHolder.getUrlConfig().returnUrl)) || url.contains(utils.removeProtocol(UrlConfigHolder.getUrlConfig().successUrl)) || url.contains(utils.removeProtocol(UrlConfigHolder.getUrlConfig().failureUrl)) || url.contains(utils.removeProtocol(UrlConfigHolder.getUrlConfig().cancelUrl)))) {
                membershipHelper!!.setPendingUrl(url)
            }

            // Fires one tracking event per active flow flag, so a subclass reporting both flows
            // fires both events.
            if (url.contains(utils.removeProtocol(UrlConfigHolder.getUrlConfig().successUrl))) {
                if (isMembershipFlow) {
                    JS.getInstance().factory.eventTracker.trackEvent("Membership", "Payment Success", membershipHelper!!.getTrackingId(), null)
                }
                if (isAbandonCartFlow) {
                    JS.getInstance().factory.eventTracker.trackEvent("Abandon Cart", "Payment Success", membershipHelper!!.getTrackingId(), null)
                }
            }
            super.onPageFinished(view, url)
            Logger2.log("MemberShip", "onPageFinished")
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // the load is neither proceeded nor cancelled here
        }

        /**
         * method to load specific urls directly on the web view
         * @param view view to load url on
         * @param url url to load
         * @return did we load the url or not
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger2.log("OverrideUrlLoading", url)
            val utils = AppUtils
            val homeUrl = utils.removeProtocol(UrlConfigHolder.getUrlConfig().homeUrl)
            val requestedHomePageUrl = utils.removeProtocol(url)
            val requestedUrl = utils.removeProtocol(UrlConfigHolder.getUrlConfig().homeUrl + "/myjs")
            if (requestedUrl.equals(requestedHomePageUrl, ignoreCase = true))
                exitToMyJs()
            else if (homeUrl.equals(requestedHomePageUrl, ignoreCase = true)) {
                exitToMyJs()
                return true
            } else if (utils.getUrlPath(UrlConfigHolder.getUrlConfig().loginUrl).equals(utils.getUrlPath(url), ignoreCase = true)) {
                if (isMembershipFlow) {
                    membershipHelper!!.setPendingUrl(null)
                }
                exitToMyJs()
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains(utils.removeProtocol(UrlConfigHolder.getUrlConfig().gatewayUrl))) {
                if (isAbandonCartFlow) {
                    if (membershipHelper!!.getPendingUrl() != null)
                        membershipHelper!!.setPendingUrl(null)
                }
                view.loadUrl(url, AppUtils2.buildRequestHeaders())
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("tel:")) {
                telephonyHelper!!.call(this@MembershipWebActivity, url.replace("tel:".toRegex(), ""), false)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger2.log("MemberShip", "onPageStarted")
        }

        /**
         * Only logs each resource load and otherwise keeps the default behaviour.
         */
        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            Logger2.log("MemberShip", "onLoadResource")
        }
    }
}
