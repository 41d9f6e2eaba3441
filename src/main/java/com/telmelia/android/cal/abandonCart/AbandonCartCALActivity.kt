/*
 * Shows an abandoned-cart offer screen whose content is pushed by an AbandonCartPresenter.
 * onCreate sets the layout, keeps the plan container, wires the close icon and hands the launching
 * intent to the presenter. The presenter then fills the screen through the AbandonCartView
 * methods. Payment, close, back and change-plan taps are routed back to the presenter, which
 * decides when to open the cart page or finish. Prices follow one rule throughout: a non-empty
 * discounted price shows the original struck through beside it; otherwise only the original
 * appears, in the discounted slot with the currency symbol.
 */
package com.telmelia.android.cal.abandonCart

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.models.AbandonCartDetailsModel
import com.telmelia.android.models.AbandonCartDetailsModel.Plan
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity

class AbandonCartCALActivity : BaseActivity<AbandonCartView, AbandonCartPresenter>(), AbandonCartView ,
    View.OnClickListener {
    /**
     * Assigned in onCreate; addPlanView dereferences it with !!, so plans can only be added after
     * the layout is set.
     */
    private var planContainer: LinearLayout? = null

    /**
     * The link text and the highlight are the same string, so the whole label becomes clickable.
     * The color -1 is the ARGB int for opaque white. LinkMovementMethod is what lets the
     * ClickableSpan receive taps.
     */
    private fun setChangePlanLink(tvChangePlanLink: TextView?) {
        tvChangePlanLink?:return
        tvChangePlanLink.movementMethod = LinkMovementMethod.getInstance()
        tvChangePlanLink.text = highlightMatch(getString(R.string.change_plan), getString(R.string.change_plan),-1, false, object :ClickableSpan() {
            override fun onClick(widget: View) {
                getPresenter()!!.onChangePlanClicked()
            }
        })
    }

    /**
     * Null view or plan adds nothing. Each call appends another row to planContainer, so repeated
     * calls stack plans rather than replace them.
     */
    private fun addPlanView(planView: View?, plan: Plan?,changePlanLabel: String?) {
        planView?:return
        plan?:return
        val tvPlanName = planView.findViewById<TextView>(R.id.tv_plan_name)
        val tvChangePlanLink = planView.findViewById<TextView>(R.id.tv_change_plan_link)
        val tvOriginalPrice = planView.findViewById<TextView>(R.id.tv_original_price)
        val tvDiscountedPrice  = planView.findViewById<TextView>(R.id.tv_discounted_price)
        val tvDuration  = planView.findViewById<TextView>(R.id.tv_plan_duration)
        tvPlanName.text = plan.name
        tvDuration.text = String.format(getString(R.string.duration_prefix), plan.duration)
        showPrices(tvOriginalPrice, tvDiscountedPrice, plan)
        // The change-plan link appears only for a non-empty label; showPlan passes null, so its
        // rows always hide the link.
        if (!TextUtils.isEmpty(changePlanLabel))
            setChangePlanLink(tvChangePlanLink)
        else
            tvChangePlanLink.visibility = View.GONE
        planContainer!!.addView(planView)
    }

    /**
     * Example: originalPrice "799", discountedPrice "499" shows "799" struck through and "499"
     * formatted with the currency symbol. With an empty discountedPrice, the original view is
     * hidden and "799" is formatted into the discounted view instead.
     */
    private fun showPrices(tvOriginalPrice: TextView, tvDiscountedPrice: TextView, plan: Plan) {
        val isDiscountApplicable = !TextUtils.isEmpty(plan.discountedPrice)
        if (isDiscountApplicable){
            tvOriginalPrice.visibility = View.VISIBLE
            tvOriginalPrice.text = plan.originalPrice
            // OR-ing keeps the TextView's existing paint flags while adding the strike-through.
            tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvDiscountedPrice.visibility = View.VISIBLE
            tvDiscountedPrice.text = String.format(getString(R.string.prices_prefix), getPresenter()?.getCurrencySymbol(), plan.discountedPrice)
        }else{
            tvOriginalPrice.visibility = View.GONE
            tvDiscountedPrice.visibility = View.VISIBLE
            tvDiscountedPrice.text = String.format(getString(R.string.prices_prefix), getPresenter()?.getCurrencySymbol(), plan.originalPrice)
        }
    }

    override fun openCartUrl(url: String?) {
        // Finishing right after launching means returning from the web page does not come back to
        // this screen.
        AbandonCartCALWebViewActivity.start(this, url)
        finish()
    }

    /**
     * A missing view returns silently; a null or empty amount hides the view instead of showing an
     * empty label.
     */
    override fun showTotalSaved(totalSaved: String?) {
        (findViewById<TextView?>(R.id.total_saved_tv) ?: return).let {
            if (!TextUtils.isEmpty(totalSaved)) {
                it.visibility = View.VISIBLE
                it.text = String.format(getString(R.string.you_save_postfix), getPresenter()?.getCurrencySymbol(), totalSaved)
            }else
                it.visibility = View.GONE
        }
    }

    override fun createPresenter(): AbandonCartPresenter = JS.getInstance().factory.run {
        // The presenter gets its own repository whose tagged calls carry
        // "abandon_cart_retrofit_cal", plus collaborators taken from the JS factory.
        AbandonCartPresenter2(CalRepository("abandon_cart_retrofit_cal"), eventTracker, tokenProvider, stringResolver, userSessionStore)
    }

    override fun showTitleAndSubtitle(title: String?, subtitle: String?) {
        val titleTV = findViewById<TextView?>(R.id.tv_cal_title)
        val subtitleTV = findViewById<TextView?>(R.id.tv_subtitle)
        titleTV?.text = title
        subtitleTV?.text = subtitle
    }

    override fun showPaymentButton(title: String?) {
        findViewById<AppCompatButton?>(R.id.btn_make_payment)?.let {
            it.text = title
            // The payment button gets its listener only when the presenter calls this, so taps
            // before that do nothing.
            it.setOnClickListener(this)
        }
    }

    override fun showSnackbar(message: String?) {
        val view = window.decorView.findViewById<View>(android.R.id.content)
        // message must not be null, since the !! throws before any snackbar is built.
        val snackbar = Snackbar.make(view, message!!, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        (snackbarView.findViewById<View>(R.id.snackbar_text) as TextView).maxLines = 3
        snackbar.show()
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Applies the same discount rule as showPrices to the overall totals, using the total-price
     * views in the main layout.
     */
    override fun showTotalPrices(originalPrice: String?, discountedPrice: String?) {
        val tvOriginalPrice = findViewById<TextView>(R.id.tv_original_total_price)
        val tvDiscountedPrice = findViewById<TextView>(R.id.tv_discounted_total_price)
        val isDiscountApplicable = !TextUtils.isEmpty(discountedPrice)
        if (isDiscountApplicable){
            tvOriginalPrice.visibility = View.VISIBLE
            tvOriginalPrice.text = originalPrice
            tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvDiscountedPrice.visibility = View.VISIBLE
            tvDiscountedPrice.text = String.format(getString(R.string.prices_prefix), getPresenter()?.getCurrencySymbol(), discountedPrice)
        }else{
            tvOriginalPrice.visibility = View.GONE
            tvDiscountedPrice.visibility = View.VISIBLE
            tvDiscountedPrice.text = String.format(getString(R.string.prices_prefix), getPresenter()?.getCurrencySymbol(), originalPrice)
        }
    }

    override fun showPlanWithChangeLink(plan: AbandonCartDetailsModel.Plan?) {
        plan?:return
        // Inflating with attachToRoot false gives the parent's layout params without adding the
        // view; addPlanView performs the single addView.
        LayoutInflater.from(this).inflate(R.layout.item_abandon_cart_package_info, planContainer, false).also {
            addPlanView(it, plan, getPresenter()?.getChangePlanLabel())
        }
    }

    override fun onBackPressed() {
        // super is not called, so the back key closes nothing by itself; leaving depends on the
        // presenter calling closeScreen or openCartUrl.
        getPresenter()!!.onCloseClicked()
    }

    /**
     * Receives clicks only from the close icon, wired in onCreate, and the payment button, wired
     * in showPaymentButton; other ids fall through unhandled.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.btn_make_payment -> {
                getPresenter()!!.onPaymentClicked()
            }
            R.id.iv_close -> {
                getPresenter()!!.onCloseClicked()
            }
        }
    }

    override fun showSubtext(text: String?) {
        // A null text returns before assignment, leaving whatever the view already shows.
        findViewById<TextView>(R.id.tv_subtext).text = text?:return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_abandon_cart_cal_activity)
        planContainer = findViewById(R.id.parent_plan_details)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        // Runs after setContentView and the container lookup, because the presenter may call view
        // methods that need both.
        getPresenter()!!.handleIntent(intent)
    }

    override fun showPlan(plan: Plan?) {
        plan?:return
        addPlanView(LayoutInflater.from(this).inflate(R.layout.item_abandon_cart_package_info, planContainer, false),plan, null)
    }

    companion object {
        /**
         * Packs the response object under "intent_data_key" and the triggering action under
         * "point_initiated" before launching the screen.
         */
        fun start(activity: Activity, vo: CalResponseVO?, actionPerformed: String?) {
            val intent = Intent(activity, AbandonCartCALActivity::class.java)
            intent.putExtra("intent_data_key", vo)
            intent.putExtra("point_initiated", actionPerformed)
            activity.startActivity(intent)
        }

        /**
         * Styles the first case-insensitive match of the trimmed [toBeHighlighted] text.
         * The match is searched in the trimmed [wholeString], while the spans are set on the untrimmed text.
         */
        fun highlightMatch(wholeString: String, toBeHighlighted: String, color: Int,
                                   bold: Boolean, span: ClickableSpan?): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder(wholeString)

            // Trimming drops every character at or below a space, and lowercasing both sides makes
            // the search case-insensitive.
            val wholeStringTrimmed = wholeString.trim { it <= ' ' }.toLowerCase()
            val toBeHighlightedTrimmed = toBeHighlighted.trim { it <= ' ' }.toLowerCase()
            val wordToBeHighlighted = toBeHighlightedTrimmed
            // The highlight must occur in wholeString: with no match indexOf gives -1, and setSpan
            // rejects the negative range.
            val indexOfHighlight = wholeStringTrimmed.indexOf(wordToBeHighlighted)
            // Example: wholeString "Change Plan", highlight "change plan" gives start 0 and end
            // 11, covering the full text.
            val endHighlightIndex = indexOfHighlight + wordToBeHighlighted.length

            if (bold) {
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), indexOfHighlight, endHighlightIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            if (span != null) {
                spannableStringBuilder.setSpan(span, indexOfHighlight, endHighlightIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // The color span is always set, even when bold is false and no clickable span is
            // given; INCLUSIVE_INCLUSIVE extends every span over text later inserted at either
            // edge.
            spannableStringBuilder.setSpan(ForegroundColorSpan(color), indexOfHighlight, endHighlightIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableStringBuilder
        }
    }
}
