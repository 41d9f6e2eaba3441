/*
 * Shows a timed discount offer built from a CalResponseVO passed in the intent, and closes if none
 * was passed. setupViews fills the texts, starts the countdown and wires both buttons, but only
 * when a profile exists. The first button, the second button and back each cancel the timer and
 * send a tracking hit for their button URL through CALService. The first button also opens
 * MPWelcomeWebViewActivity; the second button and back only close the screen. calResponse is set
 * in onCreate and countDownTimer in setupViews, and the handlers rely on both.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.utils.CountdownTextTimer
import com.telmelia.android.utils.AppLogger
import retrofit2.Call
import retrofit2.Response

class LighteningDealActivity : BaseActivity(), View.OnClickListener {
  /**
   * Stays null when no profile exists; onClick can use !! because the click listeners are attached
   * in the same branch that creates the timer.
   */
  private var countDownTimer: CountdownTextTimer? = null
  private var timerHourView: TextView? = null
  private var calResponse: CalResponseVO? = null
  /**
   * A failure to start the activity is printed and swallowed; on success the "next" page
   * transition is applied.
   */
  private fun startNextActivity(clazz: Class<*>) {
    try {
      val intent = Intent(this, clazz)
      startActivity(intent)
      PageTransition.overrideTransition(this, "next")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun trackUrlHit(url: String?) {
    val callService = JsServiceFactory.instance
        .getService(
            CALService::class.java, JS.getInstance()
            .networkConfigHelper
            .defaultRetrofit
        )
    val call = JsCall(callService.trackHit(UrlConfigHolder.getUrlConfig().trackingBaseUrl + url.orEmpty()), applicationContext)
    call.enqueue(TrackingCallback())
  }

  /**
   * The call is queued and runs asynchronously; finish does not wait for it.
   */
  private fun trackButton2AndFinish() {
    val trackingUrl = calResponse!!.button2URL
    trackUrlHit(trackingUrl)
    finish()
  }

  /**
   * Back is handled like the second button; finish replaces the default back handling.
   */
  override fun onBackPressed() {
    countDownTimer?.cancel()
    trackButton2AndFinish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_lighening_deal_view)
    // A missing extra casts to null and closes the screen before any view is set up.
    calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
    if (calResponse == null) {
      finish()
      return
    }
    setupViews()
  }

  fun setupViews() {
    val tvPercentOff = findViewById<TextView>(R.id.tvPercentOff)
    val tvSubTitle = findViewById<TextView>(R.id.tv_sub_title)
    val tvYesBtn = findViewById<TextView>(R.id.tv_yes_btn)
    val tvWillLater = findViewById<TextView>(R.id.tv_will_later)
    val tvDiscount = findViewById<TextView>(R.id.tv_discount)
    val tvOldPrice = findViewById<TextView>(R.id.tv_old_price)
    val tvNewPrice = findViewById<TextView>(R.id.tv_new_price)
    val tvTimeView = findViewById<TextView>(R.id.tv_time_view)
    timerHourView = findViewById(R.id.tv_timer_hour)
    tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    // With no profile nothing is filled and no button is wired, so the layout defaults stay and
    // only back works.
    if (JS.getInstance()
            .factory
            .userSessionStore
            .getProfile() != null
    ) {
      tvSubTitle.text = Html.fromHtml(calResponse!!.discountSubtitle)
      tvPercentOff.text = Html.fromHtml(calResponse!!.discountPercent)
      tvYesBtn.text = calResponse!!.button1
      tvWillLater.text = calResponse!!.button2
      tvDiscount.text = Html.fromHtml(calResponse!!.startDate)
      // The currency symbol is HTML-decoded and the price is appended, so "€" and "20" show as
      // "€20".
      tvOldPrice.text = Html.fromHtml(
          calResponse!!.symbol
      )
          .toString() + calResponse!!.oldPrice
      tvNewPrice.text = Html.fromHtml(
          calResponse!!.symbol
      )
          .toString() + calResponse!!.newPrice
      tvTimeView.text = Html.fromHtml(calResponse!!.lightningCALTimeText)
      // lightningCALTime is in seconds and is turned into milliseconds; 90 gives a 90000 ms
      // countdown ticking every second into timerHourView.
      countDownTimer = CountdownTextTimer(
          calResponse!!.lightningCALTime * 1000, 1000L, timerHourView, ""
      )
      countDownTimer!!.start()
      tvYesBtn.setOnClickListener(this)
      tvWillLater.setOnClickListener(this)
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.tv_yes_btn -> {
        countDownTimer!!.cancel()
        trackUrlHit(calResponse!!.button1URL)
        // This screen finishes after the launch, so back from the next screen does not return to
        // the offer.
        startNextActivity(MPWelcomeWebViewActivity::class.java)
        finish()
      }
      R.id.tv_will_later -> {
        countDownTimer!!.cancel()
        trackButton2AndFinish()
      }
    }
  }

  /**
   * Both outcomes are only logged and have no effect on the screen.
   */
  private class TrackingCallback : JsCallback {
    override fun onResponse(
      call: Call<*>?,
      response: Response<*>?,
      errorCode: Int,
      errorMsg: String?
    ) {
      AppLogger.log("completed")
    }

    override fun onFailure(
      call: Call<*>?,
      t: Throwable?,
      errorCode: Int,
      errorMsg: String?
    ) {
      AppLogger.log("failure")
    }
  }
}
