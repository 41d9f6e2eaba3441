/*
 * Shows a hangout cal screen built from a CalResponseVO passed in the launching intent, and hands
 * the display logic to a presenter. onCreate reads the extra and finishes at once if it or its
 * hangout part is missing. It then binds the views and only after that asks the presenter to load
 * the hangout, because every HangoutsCalView setter dereferences its view with !!. The presenter
 * pushes text, image and promo state back through those setters. Yes clicks go to the presenter
 * with button1URL, while the close icon and the back press both go to closeWithUrl with
 * button2URL.
 */
package com.telmelia.android.cal.hangouts

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.hangout.rules.HangoutRulesActivity
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.JsProgressDialog

class HangoutsCalActivity : BaseActivity<HangoutsCalView, HangoutsCalPresenter>(), HangoutsCalView, View.OnClickListener {
    /**
     * Holds the intent payload for the screen's lifetime; its button1URL and button2URL feed the
     * click and back handlers.
     */
    private var calResponse: CalResponseVO? = null

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var eventDateView: TextView? = null
    private var eventTimeView: TextView? = null
    private var subtitleView: TextView? = null
    private var promoOneView: TextView? = null
    private var promoTwoView: TextView? = null
    private var eventPicView: ImageView? = null
    private var yesButton: AppCompatButton? = null
    private var closeButton: ImageView? = null
    private var promoLayout: RelativeLayout? = null
    private var displayNameView: TextView? = null

    override fun createPresenter(): HangoutsCalPresenter? {
        // The repository is built with the same string that onDestroy passes to
        // JsCall.callManager.cancel.
        return HangoutsCalPresenter2(
                CalRepository("hangouts_retrofit_cal"),
                JS.getInstance().getFactory().eventTracker,
                JS.getInstance().getFactory().tokenProvider,
                JS.getInstance().getFactory().stringResolver,
                JS.getInstance().getFactory().userSessionStore
        )
    }

    override fun onBackPressed() {
        // super is not called, so the default back handling that finishes the activity is skipped
        // and leaving the screen is up to the presenter.
        getPresenter()!!.closeWithUrl(calResponse!!.button2URL)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_hangouts_cal)
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        if (calResponse == null || calResponse!!.hangoutCalResponse == null) {
            // With no payload or no hangout section there is nothing to show, so the screen closes
            // before any view is bound.
            finish()
            return
        }
        bindViews()
        getPresenter()!!.loadHangout(calResponse!!.hangoutCalResponse!!)
    }

    override fun setDisplayName(displayName: String?) {
        displayNameView!!.text = displayName
    }

    override fun setEventDate(date: String?) {
        eventDateView!!.text = date
    }

    override fun setPromoOne(promoOne: String?) {
        promoOneView!!.text = promoOne
    }

    override fun setDescription(desc: String?) {
        descriptionView!!.text = desc
    }

    override fun showSnackbar(message: String?) {
        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(rootView, message!!, Snackbar.LENGTH_LONG)
        val mainTextView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        // Lets a long message wrap to as many as three lines in the snackbar text.
        mainTextView.maxLines = 3
        snackbar.show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun openHangoutRules() {
        HangoutRulesActivity.start(this)
        // Finishing right after starting the rules screen takes this screen off the back stack, so
        // going back from the rules does not return here.
        finish()
    }

    override fun setSubtitle(subText: String?) {
        subtitleView!!.text = subText
    }

    override fun setHeading(title: String?) {
        titleView!!.text = title
    }

    override fun hidePromo() {
        promoLayout!!.visibility = View.GONE
    }

    override fun setPromoTwo(promoTwo: String?) {
        promoTwoView!!.text = promoTwo
    }

    override fun setEventTime(eventTime: String?) {
        eventTimeView!!.text = eventTime
    }

    override fun setYesButtonText(yesButtonText: String?) {
        yesButton!!.text = yesButtonText
    }

    override fun loadImage(eventImageUrl: String?) {
        GlideDrawableCache.loadUrl(eventImageUrl, eventPicView!!)
    }

    override fun showLoader() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg))
    }

    override fun hideLoader() {
        JsProgressDialog.dismissDialog()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_yes_btn -> {
                // Tracking runs only when the button shows text, but onYesClicked runs on every
                // yes click.
                if (CommonUtils.hasText(yesButton!!.text.toString())){
                    getPresenter()!!.onYesTextTracked(yesButton!!.text.toString())
                }
                getPresenter()!!.onYesClicked(calResponse!!.button1URL)
            }
            R.id.iv_close -> getPresenter()!!.closeWithUrl(calResponse!!.button2URL)
        }
    }

    override fun onDestroy() {
        // Cancels calls registered under the string given to CalRepository before the activity is
        // torn down.
        JsCall.callManager.cancel("hangouts_retrofit_cal")
        super.onDestroy()
    }

    private fun bindViews() {
        // Every view is looked up here once, and the setters assume this has already run.
        titleView = findViewById(R.id.txv_title)
        descriptionView = findViewById(R.id.txv_hangout_description)
        promoOneView = findViewById(R.id.txv_hangout_promo_1)
        promoTwoView = findViewById(R.id.txv_hangout_promo_2)
        eventDateView = findViewById(R.id.tv_event_date_value)
        eventTimeView = findViewById(R.id.tv_event_time_value)
        subtitleView = findViewById(R.id.txv_subtitle)
        eventPicView = findViewById(R.id.imv_event_pic)
        yesButton = findViewById(R.id.tv_yes_btn)
        closeButton = findViewById(R.id.iv_close)
        promoLayout = findViewById(R.id.rl_promo)
        displayNameView = findViewById(R.id.tv_event_display_name)
        // The null checks let binding tolerate a layout that lacks either button, and clicks for
        // that id then never reach onClick.
        if (yesButton != null) {
            yesButton!!.setOnClickListener(this)
        }
        if (closeButton != null) {
            closeButton!!.setOnClickListener(this)
        }
    }
}
