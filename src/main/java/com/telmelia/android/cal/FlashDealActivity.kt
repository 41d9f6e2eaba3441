/*
 * Shows a timed discount offer built from a CalResponseVO passed in the launching intent, with a
 * minute and second countdown to the offer's end. onCreate binds the views, reads the offer and
 * fills the layout through showDeal. Accepting sends a tracking hit for button1URL, opens the
 * welcome web view and closes this screen. Back or the toolbar close icon sends a hit for
 * button2URL and closes. Tracking hits are queued network calls whose callback only logs, and the
 * countdown timer is kept in a field so every exit path can cancel it.
 */
package com.telmelia.android.cal

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Response

class FlashDealActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null unless showDeal parses both offer dates, so each cancel site checks it first.
     */
    private var countDownTimer: DealCountDownTimer? = null

    private var unbinder: Unbinder? = null
    private var calResponse: CalResponseVO? = null
    @BindView(R.id.snack_view)
    @JvmField
    var mSnackView: RelativeLayout? = null
    @BindView(R.id.toolbar)
    @JvmField
    var toolbar: Toolbar? = null
    @BindView(R.id.tv_minutes)
    @JvmField
    var tvMinutes: TextView? = null
    @BindView(R.id.tv_seconds)
    @JvmField
    var tvSeconds: TextView? = null
    @BindView(R.id.tv_sub_title)
    @JvmField
    var tvSubTitle: TextView? = null
    @BindView(R.id.tv_percent_off)
    @JvmField
    var tvPercentOff: TextView? = null
    @BindView(R.id.tv_yes_btn)
    @JvmField
    var tvYesBtn: AppCompatButton? = null
    @BindView(R.id.tv_discount)
    @JvmField
    var tvDiscount: TextView? = null
    @BindView(R.id.tv_old_price)
    @JvmField
    var tvOldPrice: TextView? = null
    @BindView(R.id.tv_new_price)
    @JvmField
    var tvNewPrice: TextView? = null
    @BindView(R.id.tv_time_remaining)
    @JvmField
    var tvTimeRemaining: TextView? = null

    /**
     * Shows entry 4 of the error_type string array when offline, and otherwise launches the target
     * tagged with a flowSource extra; any launch exception is printed and swallowed, so the caller
     * still goes on to finish().
     */
    private fun startNextActivity(c: Class<*>) {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(resources.getStringArray(R.array.error_type)[4])
            return
        }
        try {
            val intent = Intent(this@FlashDealActivity, c)
            intent.putExtra("flowSource", "FlashDeal_CAL_JSA")
            startActivity(intent)
            PageTransition.overrideTransition(this, "next")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_lightening_deal_cal)
        unbinder = ButterKnife.bind(this)
        // A missing offer closes the screen before the toolbar or showDeal run, which is what lets
        // later code use calResponse!! without a further check.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if (calResponse == null) {
            finish()
            return
        }
        setupToolbar()
        showDeal()
    }

    /**
     * Null views or text are skipped, so the layout's existing text stays in place.
     */
    private fun setHtmlText(view: TextView?, text: String?) {
        if (view == null || text == null) return
        view.text = Html.fromHtml(text)
    }

    private fun setupToolbar() {
        // A blank title leaves only the close icon, which replaces the default up arrow.
        title = ""
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    private fun trackHit(url: String?) {
        val calService = JsServiceFactory.getInstance()
                .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        // The tracked path is appended to the configured base URL; a null path sends a hit to the
        // base URL alone.
        val jsCall = JsCall(calService.trackHit(UrlConfigHolder.getUrlConfig().baseUrl + if (url == null) "" else url), applicationContext)
        jsCall.enqueue(TrackHitCallback())
    }

    /**
     * Cancels the countdown, records a hit for the second button's URL, then closes the screen.
     */
    private fun dismissDeal() {
        if (countDownTimer != null) countDownTimer!!.cancel()
        trackHit(calResponse!!.button2URL)
        finish()
    }

    fun showDeal() {
        // The strike-through is set before the login check, so it applies even when the method
        // returns early.
        tvOldPrice!!.paintFlags = tvOldPrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // With no login info nothing is filled and the yes button gets no click listener, so only
        // back or close leave the screen.
        if ((JS.getInstance().getFactory().userSessionStore.getUserLoginInfo()) == null) return
        val discount = calResponse
        setHtmlText(tvSubTitle, discount!!.discountSubtitle)
        // Both parts must be present; for example "40%" and "off today" become "40% off today".
        val offText = if (! (discount!!.discountPercent == null) && ! (discount!!.discountSubtitle == null)) discount!!.discountPercent + " " + discount!!.discountSubtitle else null
        setHtmlText(tvPercentOff, offText)
        tvYesBtn!!.text = discount!!.button1
        setHtmlText(tvDiscount, discount!!.startDate)
        // The currency symbol is prefixed directly, so "$" and "20" become "$20"; the new price
        // below is built the same way.
        val oldPrice = if (! (discount!!.symbol == null) && ! (discount!!.oldPrice == null)) discount!!.symbol + discount!!.oldPrice else null
        setHtmlText(tvOldPrice, oldPrice)
        val newPrice = if (! (discount!!.symbol == null) && ! (discount!!.newPrice == null)) discount!!.symbol + discount!!.newPrice else null
        setHtmlText(tvNewPrice, newPrice)
        setHtmlText(tvTimeRemaining, discount!!.lightningCALTimeText)
        // The duration is the server's end time minus the server's current time, so the device
        // clock does not affect it. For example, 12:30:00 minus 12:00:00 gives 1,800,000 ms with
        // one tick per second. A parse failure is printed, and no timer is created.
        if (! (discount!!.lightningCALDateTime == null) && ! (discount!!.currentServerTime == null)) {
            try {
                val endDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val endDate = endDateFormat.parse(discount!!.lightningCALDateTime)
                val endTime = endDate.time
                val startDate = endDateFormat.parse(discount!!.currentServerTime)
                val startTime = startDate.time
                countDownTimer = DealCountDownTimer(endTime - startTime, 1000)
                countDownTimer!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        tvYesBtn!!.setOnClickListener(this)
    }

    fun showSnackbar(text: String?) {
        if (mSnackView == null) return
        // The snackbar is anchored to the bound snack_view and lets its message wrap to two lines.
        val snackbar = Snackbar.make(mSnackView!!, text!!, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.maxLines = 2
        snackbar.show()
    }

    /**
     * An inner class, so each tick can write to the activity's minute and second views.
     */
    private inner class DealCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        init {
            TimeUnit.HOURS.toMillis(1L)
        }

        override fun onTick(millisUntilFinished: Long) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            // The seconds are the remainder after whole minutes; for example, 125,000 ms gives 2
            // minutes and 125 − 120 = 5 seconds, shown as "02" and "05". Minutes are not capped at
            // 59, so 90 minutes shows "90".
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            if (tvMinutes != null && tvSeconds != null) {
                tvMinutes!!.text = String.format("%02d", minutes)
                tvSeconds!!.text = String.format("%02d", seconds)
            }
        }

        /**
         * Shows zeros at the end, because the last onTick can fire with up to a second still
         * remaining.
         */
        override fun onFinish() {
            if (tvMinutes != null && tvSeconds != null) {
                tvMinutes!!.text = "00"
                tvSeconds!!.text = "00"
            }
        }

    }

    override fun onBackPressed() {
        dismissDeal()
    }

    /**
     * The network check comes first, so an offline tap leaves the offer and its timer running and
     * only shows the error.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_yes_btn -> {
                if (!AppUtils.isNetworkAvailable(this)) {
                    showSnackbar(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                if (countDownTimer != null) countDownTimer!!.cancel()
                trackHit(calResponse!!.button1URL)
                startNextActivity(MPWelcomeWebViewActivity::class.java)
                finish()
            }
        }
    }

    /**
     * Every item is reported as handled; only the home (close) item does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            dismissDeal()
            return true
        }
        return true
    }

    /**
     * The timer is cancelled before teardown, so no tick runs against views after unbind clears
     * them.
     */
    override fun onDestroy() {
        if (countDownTimer != null) countDownTimer!!.cancel()
        super.onDestroy()
        unbinder!!.unbind()
    }

    /**
     * A static nested class holding no activity reference, so a slow tracking call does not keep
     * the closed screen alive; both results are only logged.
     */
    private class TrackHitCallback : JsCallback {
        override fun onFailure(call: Call<*>?, t: Throwable?, ts: Int, message: String?) {
            Logger2.i("failure")
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, ts: Int, message: String?) {
            Logger2.i("completed")
        }
    }
}
