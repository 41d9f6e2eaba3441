/*
 * Shows one of three renewal prompt panels filled from a CalResponseVO passed in the launching
 * intent, and hands every tap to a RenewalCalPresenter. onCreate reads the extra, then asks the
 * presenter to choose a variant. The presenter calls back one show method, which makes that panel
 * visible, points the shared view fields at the panel's own children and sets the three analytics
 * keys for that variant. Taps then go to the presenter, which may call back closeScreen,
 * openWelcomeWebView, showFaq or showError. calResponse must be assigned before any show method or
 * click handler runs.
 */
package com.telmelia.android.cal.renewalcal

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.cal.BestOffersEvent
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.CloseEvent
import com.telmelia.android.cal.RenewalEvent
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall

class RenewalCalActivity :
    BaseActivity<RenewalCalView, RenewalCalPresenter>(), RenewalCalView, View.OnClickListener {

    @BindView(R.id.rl_bestoffer_renewal)
    lateinit var mBestOfferRenewalLayout: RelativeLayout

    @BindView(R.id.rl_expiring_renewal)
    lateinit var mExpiringRenewalLayout: RelativeLayout

    @BindView(R.id.rl_timerunning_renewal)
    lateinit var mTimeRunningRenewalLayout: RelativeLayout

    /**
     * These fields are re-pointed at the children of whichever panel a show method reveals, so
     * they are only initialized after one of those methods has run.
     */
    private lateinit var mbtnYes: AppCompatButton
    private lateinit var mivClose: ImageView
    private lateinit var mtxvSubtitle: TextView
    private lateinit var mtxvTitle: TextView
    private lateinit var mtxvContact: TextView

    /**
     * Set together by the chosen show method: EVENT_KEY is passed as the web view source, and the
     * other two are logged on the yes and close taps.
     */
    private var EVENT_KEY : String = ""
    private var YES_EVENT_KEY : String = ""
    private var CLOSE_EVENT_KEY : String = ""

    private var unbinder: Unbinder? = null
    private lateinit var calResponse: CalResponseVO
    override fun createPresenter(): RenewalCalPresenter {
        // The repository gets the tag "renewal_retrofit_cal", the same tag onDestroy passes to
        // JsCall.callManager.cancel.
        return RenewalCalPresenterImpl(
            CalRepository("renewal_retrofit_cal"), JS.getInstance().factory.eventTracker, JS.getInstance().factory.tokenProvider,
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.userSessionStore
        )
    }

    override fun showError(strErrorMsg: String?) {
        val snackbar =
            Snackbar.make(window.decorView.findViewById(android.R.id.content), strErrorMsg!!, Snackbar.LENGTH_LONG)
        val snackBarView = snackbar.view
        val textView =
            snackBarView.findViewById<TextView>(R.id.snackbar_text)
        // Lets longer error messages wrap over up to three lines.
        textView.maxLines = 3
        snackbar.show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun openWelcomeWebView() {
        // EVENT_KEY comes from the variant shown, e.g. RenewalEvent.LT3_D.value after
        // showTimeRunningRenewal.
        MPWelcomeWebViewActivity.startWithSource(this, EVENT_KEY)
        finish()
    }

    override fun showExpiringRenewal() {
        // The presenter falls back to this variant for any layout id other than "36" or "38".
        EVENT_KEY = RenewalEvent.CURR_D.value
        YES_EVENT_KEY = BestOffersEvent.CURR_D.value
        CLOSE_EVENT_KEY = CloseEvent.CURR_D.value
        mExpiringRenewalLayout.visibility = View.VISIBLE
        mtxvTitle = mExpiringRenewalLayout.findViewById(R.id.txv_title)
        mtxvSubtitle = mExpiringRenewalLayout.findViewById(R.id.txv_subtitle)
        mbtnYes = mExpiringRenewalLayout.findViewById(R.id.tv_yes_btn)
        mivClose = mExpiringRenewalLayout.findViewById(R.id.iv_close)
        mbtnYes.setOnClickListener(this)
        mivClose.setOnClickListener(this)
        mbtnYes.setText(calResponse.button1)
        mtxvTitle.setText(calResponse.title)

        mtxvSubtitle.setText(calResponse.text)
    }

    override fun showTimeRunningRenewal() {
        // The presenter picks this variant for layout id "36". It is the only variant that wires
        // up the contact link.
        EVENT_KEY = RenewalEvent.LT3_D.value
        YES_EVENT_KEY = BestOffersEvent.LT3_D.value
        CLOSE_EVENT_KEY = CloseEvent.LT3_D.value
        mTimeRunningRenewalLayout.visibility = View.VISIBLE
        mtxvTitle = mTimeRunningRenewalLayout.findViewById(R.id.txv_title)
        mtxvSubtitle = mTimeRunningRenewalLayout.findViewById(R.id.txv_subtitle)
        mbtnYes = mTimeRunningRenewalLayout.findViewById(R.id.tv_yes_btn)
        mivClose = mTimeRunningRenewalLayout.findViewById(R.id.iv_close)
        mtxvContact = mTimeRunningRenewalLayout.findViewById(R.id.txv_contact)
        mbtnYes.setOnClickListener(this)
        mivClose.setOnClickListener(this)
        mtxvTitle.setText(calResponse.title)
        mtxvSubtitle.setText(calResponse.text)
        mbtnYes.setText(calResponse.button1)
        mtxvContact.setOnClickListener(this)
        // The OR keeps the existing paint flags and adds the underline.
        mtxvContact.setPaintFlags(mtxvContact.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

    }

    /**
     * This is the shared handler for the shown panel's views. Yes and close also log the variant's
     * event key. Contact logs nothing here, because onHelpRequested tracks its own event.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_yes_btn-> {
                presenter!!.onOfferAccepted(calResponse.button1URL)
                presenter!!.trackEvent(YES_EVENT_KEY)
            }

            R.id.txv_contact->{
                presenter!!.onHelpRequested(calResponse.button2URL)
            }

            R.id.iv_close->{
                presenter!!.onCloseRenewal(calResponse.button2URL)
                presenter!!.trackEvent(CLOSE_EVENT_KEY)
            }
        }


    }

    /**
     * These ButterKnife handlers make the same presenter calls as onClick, but they track no
     * variant event.
     */
    @OnClick(R.id.iv_close)
    fun onCloseButtonClick() {
        presenter!!.onCloseRenewal(calResponse.button2URL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_renewal_cal)
        unbinder = ButterKnife.bind(this)
        // The nullable cast yields null when the extra is missing. The activity then finishes and
        // returns before the presenter reads calResponse.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO? ?: run {
            finish()
            return
        }
        // This must come after the assignment, because the show method it triggers reads
        // calResponse.
        presenter!!.loadCalResponse(calResponse)
    }

    override fun onDestroy() {
        // Cancels requests under the tag given to CalRepository in createPresenter. It runs before
        // unbinding the views.
        JsCall.callManager.cancel("renewal_retrofit_cal")
        unbinder!!.unbind()
        super.onDestroy()
    }

    @OnClick(R.id.txv_help)
    fun onHelpClick() {
        presenter!!.onHelpRequested(calResponse.button2URL)
    }

    @OnClick(R.id.tv_yes_btn)
    fun onOfferButtonClick() {
        presenter!!.onOfferAccepted(calResponse.button1URL)
    }

    override fun showBestOfferRenewal() {
        // Without renewalOfferResponse, no panel is made visible and the event keys are not set.
        if (calResponse!!.renewalOfferResponse == null)
            return

        EVENT_KEY = RenewalEvent.GT3_D.value
        YES_EVENT_KEY = BestOffersEvent.GT3_D.value
        CLOSE_EVENT_KEY = CloseEvent.GT3_D.value

        mBestOfferRenewalLayout.visibility = View.VISIBLE
        mtxvTitle = mBestOfferRenewalLayout.findViewById(R.id.txv_title)
        mtxvSubtitle = mBestOfferRenewalLayout.findViewById(R.id.txv_subtitle)
        mbtnYes = mBestOfferRenewalLayout.findViewById(R.id.tv_yes_btn)
        mivClose = mBestOfferRenewalLayout.findViewById(R.id.iv_close)

        val txvDuration = mBestOfferRenewalLayout.findViewById<TextView>(R.id.txv_duration_value)
        val txvMembershipValue = mBestOfferRenewalLayout.findViewById<TextView>(R.id.txv_planValue)
        val txvOriginalPrice = mBestOfferRenewalLayout.findViewById<TextView>(R.id.txv_priceValue)
        val txvDiscountedPrice = mBestOfferRenewalLayout.findViewById<TextView>(R.id.txv_priceValueDiscounted)
        val txvOffer = mBestOfferRenewalLayout.findViewById<TextView>(R.id.txv_offer)
        mbtnYes.setOnClickListener(this)
        mivClose.setOnClickListener(this)
        // In this variant the title shows text and the subtitle shows subText. The other variants
        // use title and text.
        mtxvTitle.setText(calResponse.text)
        mtxvSubtitle.setText(calResponse.subText)
        txvOffer.setText(calResponse.renewalDiscount)
        txvDuration.setText(calResponse!!.renewalOfferResponse!!.duration)
        txvMembershipValue.setText(calResponse!!.renewalOfferResponse!!.membership)
        mbtnYes.setText(calResponse.button1)
        txvOriginalPrice.setText(calResponse!!.renewalOfferResponse!!.resultedPrice)
        // Strikes through the original price so it reads against the discounted price set below.
        txvOriginalPrice.setPaintFlags(txvOriginalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG);
        txvDiscountedPrice.setText(calResponse!!.renewalOfferResponse!!.discountedPrice)
    }

    override fun showFaq(options: FaqOptions?) {
        Freshchat.showFAQs(this, options)
        // Finishes after opening the FAQ screen, so returning from it does not come back to this
        // screen.
        finish()
    }

    companion object
}
