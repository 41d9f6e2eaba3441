/*
 * Lets the user type a value, fetches matching suggestions from a listing service as the text
 * changes, and returns the chosen text to the caller as the activity result. The TextWatcher sends
 * each change to fetchAutoSuggestions. That method sends at most one request per 500 ms window and
 * queues a delayed pendingFetch for anything typed sooner. Replies land in onResponse, which fills
 * the adapter or, when there are none, clears the list and may show the add button. Tapping a
 * suggestion, the add button or the clear button each ends in finishWithResult. The title,
 * starting text and search type come from intent extras.
 */
package com.telmelia.android.autosuggester

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.AutoSuggestResponseTemplate
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ListingService

class AutoSuggestorActivity : AppCompatActivity(), JsCallback, SuggestionSelectListener{

    /**
     * Starts at creation time, so typing within the first 500 ms after launch is deferred rather
     * than sent at once.
     */
    private var lastRequestTime: Long = System.currentTimeMillis()

    @JvmField
    @BindView(R.id.etAboutText)
    var autoCompleteTextView: AppCompatEditText? = null

    @JvmField
    @BindView(R.id.linear_root_view)
    var linearRootView: LinearLayout? = null

    @JvmField
    @BindView(R.id.recyclerView)
    var recyclerView: RecyclerView? = null

    @JvmField
    @BindView(R.id.btnClear)
    var btnClearView: View? = null

    @JvmField
    @BindView(R.id.ivCross)
    var ivClose: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null
    private var adapter: AutoSuggestAdapter? = null

    private val fetchHandler = Handler(Looper.getMainLooper())

    /**
     * Reads the field's text when it runs, not when it was posted, so a deferred fetch uses what
     * the user typed last; text of one character or less after trimming sends nothing.
     */
    private val pendingFetch = Runnable {
        val text = autoCompleteTextView?.getText()?.toString() ?: return@Runnable
        if (text.trim { it <= ' ' }.length > 1) {
            fetchAutoSuggestions(text, intent.getStringExtra("KEY_AS_DATA_SEARCH_TYPE"))
        }
    }



    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Trimmed text longer than one character triggers a fetch; for example, " a " trims to
            // "a" and only clears the list and updates the add button.
            if (charSequence.toString().trim { it <= ' ' }.length > 1) {
                fetchAutoSuggestions(
                    charSequence.toString(), getIntent()
                        .getStringExtra("KEY_AS_DATA_SEARCH_TYPE")
                )
            } else {
                updateAddButtonVisibility()
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_suggestor_recyclerview)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        // When launched from the about-me help flow, the action bar is hidden and the close icon
        // is shown instead.
        if (intent.getBooleanExtra("KEY_IS_FROM_ABOUT_ME_HELP_TEMP", false)) {
            if (ab != null) {
                ab.hide()
            }
            ivClose!!.visibility = View.VISIBLE
            ivClose!!.setOnClickListener { finish() }
        }

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }

    setTitle(intent.getStringExtra("KEY_AS_DATA_TITLE_TEXT"))
        autoCompleteTextView!!.setText(intent.getStringExtra("KEY_AS_DATA_TEXT"))
        // The watcher is added after setText, so the starting text does not trigger a fetch when
        // the screen opens.
        autoCompleteTextView!!.addTextChangedListener(textWatcher)
        try {
            // Puts the cursor after the starting text.
            autoCompleteTextView!!.setSelection(autoCompleteTextView!!.getText()!!.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        adapter = AutoSuggestAdapter()
        adapter!!.setListener(this)
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        // The add button starts hidden and is shown only by updateAddButtonVisibility.
        findViewById<View>(R.id.tvAdd).visibility = View.GONE
        if (autoCompleteTextView!!.getText()!!.length > 0) {
            btnClearView!!.visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.tvAdd)
    fun onClick(view: View) {
        if (view.id == R.id.tvAdd) {
            finishWithResult(autoCompleteTextView!!.getText().toString())
        }
    }

    override fun onResponse(call: retrofit2.Call<*>?, response: retrofit2.Response<*>?, requestCode: Int, jsMasterResponse: String?) {
        val autoSuggestResponseTemplate = AutoSuggestResponseTemplate()
        autoSuggestResponseTemplate.suggestions = response?.body() as MutableList<String>?
        val loginData = JS.instance.getFactory().userSessionStore.getUserLoginInfo()
        if (loginData != null) {
            autoSuggestResponseTemplate.authChecksum = loginData.authCheckSum ?: ""
        }
        autoSuggestResponseTemplate.responseStatusCode = "0"
        try {
            // A null or empty suggestion list falls back to updateAddButtonVisibility, so the user
            // can still submit their own text.
            if(autoSuggestResponseTemplate?.suggestions!=null){
                (autoSuggestResponseTemplate?.suggestions)?.toList()?.let {
                    if (it.isNotEmpty()) {
                        adapter!!.updateItems(it)
                    } else {
                        updateAddButtonVisibility()
                    }}
            } else {
                updateAddButtonVisibility() }
        } catch (e: Exception) {
            // A failure while applying the reply is only reported as a tracking event; nothing on
            // screen is changed here.
            JS.instance.getFactory().eventTracker.trackEvent(
                "auto_suggest_event",
                "response_parsing_exception"
            )

        }
    }

    /**
     * A network failure is handled the same way as an empty reply.
     */
    override fun onFailure(call: retrofit2.Call<*>?, t: Throwable?, requestCode: Int, fallback: String?) {
        updateAddButtonVisibility()
    }

    /**
     * Empties the list, then shows the add button only when the untrimmed text is longer than one
     * character; for example, " a" has two characters and shows it.
     */
    private fun updateAddButtonVisibility() {
        adapter!!.clearItems()
        if (autoCompleteTextView!!.getText().toString().length > 1) {
            findViewById<View>(R.id.tvAdd).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tvAdd).visibility = View.GONE
        }
    }

    override fun onItemSelected(position: Int, item: String) {
        finishWithResult(item)
    }

    fun fetchAutoSuggestions(query: String?, searchType: String?) {
        // When tokenProvider.isEnabled() is false, no request is made and the no-internet snackbar
        // is shown instead.
        if (JS.instance.getFactory().tokenProvider.isEnabled()) {
            val currentTime = System.currentTimeMillis()
            val cooldownTime = 500 // 500ms
            // Requests within 500 ms of the last accepted one are deferred; the latest text is
            // fetched once that window ends.
            if (currentTime - lastRequestTime < cooldownTime) {
                fetchHandler.removeCallbacks(pendingFetch)
                // Example: a call 200 ms after the last accepted request posts pendingFetch to run
                // 300 ms later, replacing any one already waiting.
                fetchHandler.postDelayed(pendingFetch, cooldownTime - (currentTime - lastRequestTime))
                return
            }
            // An accepted request cancels any waiting deferred fetch, so the same text is not sent
            // a second time.
            fetchHandler.removeCallbacks(pendingFetch)
            lastRequestTime = System.currentTimeMillis()
            val authService: ListingService = JsServiceFactory.getInstance().getService(
                ListingService::class.java, JS.instance.networkConfigHelper.publicApisRetrofit
            )
            val call: retrofit2.Call<ArrayList<String>> =
                authService.getAutoSuggestions(query.orEmpty(), "json", searchType.orEmpty())
            JsCall(
                call, JS.instance.applicationContext
            ).enqueue(this as JsCallback?)
        } else {
            showSnackbar(getString(R.string.internetIsNotWorking))
        }
    }

    fun showSnackbar(message: String?) {
        if (linearRootView != null) {
            val snackbar = Snackbar.make(
                (linearRootView)!!, message!!, Snackbar.LENGTH_LONG
            )
            snackbar.show()
        }
    }

    private fun finishWithResult(selectedText: String) {
        val replyIntent = Intent()
        // The caller reads the chosen text under this key; the clear button returns an empty
        // string here.
        replyIntent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK", selectedText)
        setResult(Activity.RESULT_OK, replyIntent)
        finish()
    }

    fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(autoCompleteTextView!!.getApplicationWindowToken(), 0)
    }

    @OnClick(R.id.btnClear)
    @Optional
    fun onClickClear(view: View?) {
        // Clearing ends the screen and returns an empty string as the result, rather than only
        // emptying the field.
        finishWithResult("")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                handled = true
            }
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    override fun onDestroy() {
        // Drops a waiting deferred fetch so it cannot run after the activity is destroyed.
        fetchHandler.removeCallbacks(pendingFetch)
        super.onDestroy()
    }

    override fun finish() {
        // The close icon, the home button and finishWithResult all call finish, so the keyboard is
        // hidden before any of them closes the screen.
        hideKeyboard()
        super.finish()
    }

    companion object {
        /**
         * These are public vars, so any code can change the value getCompanySearchType returns.
         */
        var originTag = "org"
        var collegeTag: String = "collg"

        /** The search type of company (organisation) names. */
        fun getCompanySearchType(): String = originTag
    }
}
