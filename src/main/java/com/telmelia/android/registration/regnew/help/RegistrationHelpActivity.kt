/*
 * Shows the registration help screen: a card pager backed by HelpCardAdapter with a page
 * indicator, and a header pager backed by HelpLabelAdapter that follows it. When the selected card
 * changes, mapLabelPage compares the new page with the previous one kept in currentPage and moves
 * the header only on certain transitions. The activity registers on the event bus at the end of
 * onCreate and unregisters in onDestroy. While registered, a CountEvent from a card's sample link
 * moves the card pager to its fifth card.
 */
package com.telmelia.android.registration.regnew.help

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.registration.commons.events.CountEvent
import com.telmelia.android.swipefragmentview.CirclePageIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegistrationHelpActivity : AppCompatActivity() {

    /**
     * Holds the last selected card page, starting at 0 to match the pager's initial item.
     * onPageSelected reads it before overwriting it.
     */
    var currentPage = 0

    @JvmField @BindView(R.id.vp_help) var helpViewPager: ViewPager? = null
    @JvmField @BindView(R.id.vp_label) var viewPagerLabel: ViewPager? = null
    @JvmField @BindView(R.id.page_indicator) var circlePageIndicator: CirclePageIndicator? = null
    @JvmField @BindView(R.id.toolbar) var toolbar: Toolbar? = null
    private var isHindi: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickViewSample(countEvent: CountEvent) {
        try {
            // Runs on the main thread, as the subscription requests. Any exception from the pager
            // is printed and swallowed.
            helpViewPager!!.setCurrentItem(4)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_help)
        // Must run before any bound field is used, because those fields stay null until binding.
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        isHindi = intent.getBooleanExtra("key_data_hindi", false)
        helpViewPager!!.setAdapter(HelpCardAdapter(this, isHindi))
        circlePageIndicator!!.setViewPager(helpViewPager!!)
        helpViewPager!!.setPageMargin(dpToPx(applicationContext, 10))
        val dpToPx = dpToPx(applicationContext, 25)
        helpViewPager!!.setClipToPadding(false)
        // With clipping off, the 25dp side padding lets parts of the neighbouring cards show
        // beside the current one, separated by the 10dp page margin.
        helpViewPager!!.setPadding(dpToPx, 0, dpToPx, 0)
        setTitle(R.string.about_yourself)
        viewPagerLabel!!.setAdapter(HelpLabelAdapter(this, isHindi))
        circlePageIndicator!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(currentPage: Int) {
                // The parameter shadows the field, so the qualified name is needed to read the
                // stored previous page.
                when (mapLabelPage(currentPage, this@RegistrationHelpActivity.currentPage)) {
                    0 -> viewPagerLabel!!.setCurrentItem(0)
                    1 -> viewPagerLabel!!.setCurrentItem(1)
                    2 -> viewPagerLabel!!.setCurrentItem(2)
                }
                this@RegistrationHelpActivity.currentPage = currentPage
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        findViewById<View>(R.id.im_cross)?.setOnClickListener {
            JS.getInstance().factory.eventTracker.trackEvent("About Me", "Close", JS.getInstance().factory.sessionManager.getTrackingLabel(), null)
            finish()
        }
        JS.getInstance().eventBus.register(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so each menu selection counts as handled.
        return true
    }

    override fun onDestroy() {
        JS.getInstance().eventBus.unregister(this)
        super.onDestroy()
    }

    // Maps a card page change to the header label page; -1 leaves the label as it is.
    private fun mapLabelPage(newPage: Int, old: Int): Int {
        // For example, swiping from card 3 to card 4 shows label 2. Swiping from card 1 to card 2
        // returns -1, so the label is left as it is.
        return when {
            (old == 0 && newPage == 1) -> 1
            (old == 1 && newPage == 0) -> 0
            (old == 3 && newPage == 4) -> 2
            (old == 4 && newPage == 3) -> 1
            else -> -1
        }
    }

    companion object {
        fun dpToPx(context: Context, dp: Int): Int {
            // The float result is truncated; for example, 25dp at density 1.5 gives 37.5, which
            // becomes 37 pixels.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
        }
    }
}
