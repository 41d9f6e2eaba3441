/*
 * Shows a chat web page in a WebView for a signed-in session, optionally opening and closing with
 * a circular reveal centred on a point passed in the launch intent. onCreate checks the session
 * and the network, configures the WebView, builds the URL and loads it. The WebView client closes
 * the screen when the page navigates to the configured exit URL or to a path containing
 * "/profile/mainmenu.php". The back key walks web history first, then plays the reverse reveal if
 * the opening one ran, and otherwise finishes. revealX, revealY and revealed are shared between
 * the opening and closing animations.
 */
package com.telmelia.android.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.CustomTabMainActivity
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import kotlin.math.max

class ChatBotWebviewActivity : BaseActivity() {
    private var webView: WebView? = null

    companion object {
        /**
         * Uses FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch it. It passes no
         * extras, so the screen loads the session's chat URL and appears without a reveal.
         */
        fun start(activity: Context) {
            val intent = Intent(activity, ChatBotWebviewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }
    private lateinit var rootLayout: RelativeLayout
    /**
     * Reveal centre in rootLayout coordinates, read from the intent. hideWithCircularReveal reuses
     * it so the close collapses to the same point.
     */
    private var revealX = 0
    private var revealY = 0
    /**
     * Set to true only when the opening animation actually starts. handleBackPress uses it to
     * choose an animated close over a plain finish.
     */
    private var revealed = false

    private inner class ChatBotWebViewClient : WebViewClient() {
        /**
         * Both URLs are compared with the protocol stripped and case ignored, so any scheme or
         * letter case of the exit URL matches. Returning true stops the WebView from loading the
         * page. Every other URL goes to the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val urlWithoutProtocol = AppUtils.removeProtocol(url)
            if (AppUtils.removeProtocol(UrlConfigHolder.getUrlConfig().exitUrl).equals(urlWithoutProtocol, ignoreCase = true)) {
                finishActivity()
                return true
            } else if (!TextUtils.isEmpty(url) && url.contains("/profile/mainmenu.php")) {
                finishActivity()
                return true
            } else
                return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private fun handleBackPress() {
        // History is checked first, so back leaves the screen only from the first loaded page.
        if (webView!!.canGoBack()) {
            webView!!.goBack()
            return
        } else if (revealed) {
            hideWithCircularReveal()
        } else {
            finish()
        }
    }
    private fun finishActivity() {
        finish()

    }
    /**
     * The final radius is 1.1 times the larger side, e.g. 1080x1920 gives 2112. It needs a
     * measured layout, so it is called from the global layout listener. On any exception the
     * layout is simply shown.
     */
    protected fun startCircularReveal(cx: Int, cy: Int) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val finalRadius = (max(rootLayout.width, rootLayout.height) * 1.1).toFloat()
                revealed = true
                val anim = ViewAnimationUtils
                    .createCircularReveal(rootLayout, cx, cy, 0f, finalRadius)
                anim.duration = 500
                rootLayout.visibility = View.VISIBLE
                anim.start()
            } else {
                // fallback: no animation
                rootLayout.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // safety fallback
            rootLayout.visibility = View.VISIBLE
        }
    }

    protected fun hideWithCircularReveal() {
        // Has no SDK check of its own. It is only reached when revealed is true, which requires
        // the Lollipop branch above. The circle shrinks to 0 over 350 ms, then the layout is
        // hidden and the activity finishes without an exit transition.
        val finalRadius = (max(rootLayout.width, rootLayout.height) * 1.1).toFloat()
        val circularReveal = ViewAnimationUtils
            .createCircularReveal(rootLayout, revealX, revealY, finalRadius, 0f)
        circularReveal.duration = 350
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                rootLayout.visibility = View.INVISIBLE
                finish()
                overridePendingTransition(0, 0)

            }
        })
        circularReveal.start()
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Suppresses the default enter transition so the reveal, when used, is the only visible
        // effect.
        overridePendingTransition(0, 0)
        setContentView(R.layout.mp_welcome_web_view)
        webView = findViewById<View>(R.id.web_view) as WebView
        val toolbar = findViewById<ImageView>(R.id.iv_back)
        rootLayout = findViewById(R.id.rl_chatbot)
        val bean = JS.getInstance().factory.userSessionStore
        val intent = getIntent()
        val trackingParams = intent.getStringExtra("gcmTrackingParams")
        // A missing session, login info or chat URL closes the screen immediately, as does having
        // no network.
        if(bean == null || bean.getUserLoginInfo() == null || TextUtils.isEmpty(bean.getChatBotUrl())){
            finish()
            return
        }else{
            if(!AppUtils.isNetworkConnected(this)){
                finish()
                return
            }

            webView = findViewById<View>(R.id.web_view) as WebView
            webView!!.settings.javaScriptEnabled = true
            webView!!.settings.saveFormData = false
            webView!!.settings.domStorageEnabled = true
            // -1 matches WebSettings.LOAD_DEFAULT.
            webView!!.settings.cacheMode = -1
            webView!!.settings.setAppCacheEnabled(true)
            webView!!.settings.setAppCachePath(getCacheDir().getPath())
            webView!!.webViewClient = ChatBotWebViewClient()
            webView!!.webChromeClient = WebChromeClient()
            val webSettings = webView!!.settings
            // Keeps the default agent string and appends " JsAndWeb".
            val userAgentString = "${webSettings.userAgentString} JsAndWeb"
            webSettings.userAgentString = userAgentString


            var url: String?

            val openUrl = intent.getStringExtra(CustomTabMainActivity.EXTRA_URL)

            // The explicit-URL path joins with "&", so openUrl must already carry a query. For
            // example, "p?a=1" becomes "p?a=1&device=Android_app&API_APP_VERSION=340". This path
            // shows the back button and ignores trackingParams.
            if (!TextUtils.isEmpty(openUrl)) {
                url = openUrl + "&device=Android_app" + "&API_APP_VERSION=" + 340
                toolbar.visibility = View.VISIBLE
                toolbar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                })
            } else {
                // The chat URL path opens the query with "?". Tracking params are then appended
                // raw after "&".
                url = bean.getChatBotUrl() + "?device=Android_app" + "&API_APP_VERSION=" + 340
                if (trackingParams != null) {
                    url += "&" + trackingParams
                }
            }
            webView!!.loadUrl(url, AppUtils2.buildRequestHeaders())
            // The reveal runs only on first creation, not after recreation, and only when both
            // coordinates are supplied. Otherwise the layout is shown at once.
            if (savedInstanceState == null
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X")
                && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")
            ) {
                rootLayout.visibility = View.INVISIBLE
                revealX = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0)
                revealY = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0)
                val viewTreeObserver = rootLayout.viewTreeObserver
                if (viewTreeObserver.isAlive){
                    // Waits for layout so rootLayout has a size. The listener removes itself after
                    // the first call, so the reveal runs once.
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            startCircularReveal(revealX, revealY)
                            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        }

                    })
                }
            } else {
                rootLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back presses are consumed here so that handleBackPress, not the default handling,
        // decides what happens.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackPress()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The home item triggers onBackPressed. Returning true marks every menu item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
