/*
 * Shows one of four static text pages, chosen by the page_id intent extra, inside a WebView.
 * onCreate sets the title from STATIC_PAGE_HEADER, enables JavaScript and calls loadStaticPage.
 * loadStaticPage shows a progress dialog and enqueues a request whose StaticPagesCallback is given
 * this activity as its StaticPagesView. onPagesLoaded closes that dialog and renders the returned
 * HTML, and showSnackbar reports messages on the root view.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.callbacks.StaticPagesCallback
import com.telmelia.android.models.NotificationStatus
import com.telmelia.android.models.TemplateStaticPages
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AboutUsService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.StaticPagesView

class StaticPagesActivity : BaseActivity(), StaticPagesView {
    private var webView: WebView? = null

    override fun onNotificationStatus(status: NotificationStatus?) {}

    /**
     * Dismisses the dialog and reveals the WebView even when the page or its data is null; only
     * non-null data is loaded.
     */
    override fun onPagesLoaded(staticsPages: TemplateStaticPages?) {
        JsProgressDialog.dismissDialog()
        webView!!.visibility = View.VISIBLE
        staticsPages?.data?.toByteArray()?.let { data ->
            val base64 = Base64.encodeToString(data, Base64.NO_PADDING)
            webView!!.loadData(base64, "text/html", "base64")
        }
    }

    private fun loadStaticPage(pageId: Int) {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
        val aboutUsService = JsServiceFactory.getInstance().getService(AboutUsService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val callback = StaticPagesCallback(this)
        // Ids 1 to 4 map to the page names sent to AboutUsService.getData. Any other id, including
        // the default 0 from onCreate, sends no request.
        when (pageId) {
            1 -> JsCall(aboutUsService.getData("fraudalert"), this).enqueue(callback)
            2 -> JsCall(aboutUsService.getData("disclaimer"), this).enqueue(callback)
            3 -> JsCall(aboutUsService.getData("privacypolicy"), this).enqueue(callback)
            4 -> JsCall(aboutUsService.getData("cookiepolicy"), this).enqueue(callback)
            else -> { }
        }
    }

    override fun showSnackbar(message: String?) {
        // message!! throws on null. The Snackbar's text view is then limited to two lines.
        val snackbar = Snackbar.make(findViewById(R.id.rl_root_view), message!!, Snackbar.LENGTH_LONG)
        val snackView = snackbar.view
        (snackView.findViewById<View>(R.id.snackbar_text) as TextView).maxLines = 2
        snackbar.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_static_pages)
        setupToolbar()
        webView = findViewById<View>(R.id.web_view) as WebView
        val webSettings: WebSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        loadStaticPage(this.intent.getIntExtra("page_id", 0))
    }

    private fun setupToolbar() {
        val pageHeader = this.intent.getStringExtra("STATIC_PAGE_HEADER")
        title = pageHeader
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity; every item, matched or not, returns true.
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {
                return true
            }
        }
        return true
    }

    override fun onStart() {
        // Increments the shared visit count each time this screen starts.
        super.onStart()
        val userSessionStore = JS.getInstance().factory.userSessionStore
        userSessionStore.setVisitCount(userSessionStore.getVisitCount() + 1)
    }
}
