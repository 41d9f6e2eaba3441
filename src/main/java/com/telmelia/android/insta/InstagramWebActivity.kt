package com.telmelia.android.insta

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.myalbum.insta.MultiSelectInstagramPhotosActivity

/**
 * Instagram sign-in. Instagram's authorization page opens in a WebView; when it redirects back
 * with an access token, the Instagram photo picker opens with that token and its result goes
 * straight to the screen that started this one.
 */
class InstagramWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = onRedirect(url)
        }
        webView.loadUrl(
            Uri.parse(UrlConfigHolder.getUrlConfig().instagramApiDomain + AUTHORIZE_PATH).buildUpon()
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "token")
                .build().toString()
        )
    }

    /**
     * The redirect carries the token in its fragment ("#access_token=..."), or an error. Any
     * other page is left to the WebView.
     */
    fun onRedirect(url: String): Boolean {
        if (!url.startsWith(REDIRECT_URI)) {
            return false
        }
        val token = Uri.parse(url.replaceFirst('#', '?')).getQueryParameter("access_token")
        if (token.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val picker = Intent(this, MultiSelectInstagramPhotosActivity::class.java)
            picker.putExtras(intent)
            picker.putExtra("INSTA_PROFILE_RESPONSE", token)
            picker.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(picker)
        }
        finish()
        return true
    }

    companion object {
        private const val AUTHORIZE_PATH = "/oauth/authorize/"
        private const val CLIENT_ID = "telmelia-android"
        const val REDIRECT_URI = "https://localhost/instagram/redirect"

        /**
         * The picker gets the caller's photo limit and selection mode. Its result comes back under
         * request code 103, which the caller handles as a social (remote URL) selection.
         */
        fun start(activity: Activity) {
            val multiSelect = activity.intent.getBooleanExtra("KEY_MULTI_SELECT", true)
            val intent = Intent(activity, InstagramWebActivity::class.java)
            intent.putExtra(
                "com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED",
                if (multiSelect) activity.intent.getIntExtra("KEY_UPLOAD_PHOTO_LIMIT", 0) else 1
            )
            intent.putExtra("KEY_MULTI_SELECT", multiSelect)
            activity.startActivityForResult(intent, 103)
        }
    }
}
