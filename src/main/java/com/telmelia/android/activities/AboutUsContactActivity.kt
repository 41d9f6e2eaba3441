/*
 * Tabbed "Contact us" screen. The `TemplateContactUsSuper` passed in the intent is turned into one
 * pager page per detail entry, with a title strip bound to the pager. A call button on any page
 * reaches `onClick` through the `ContactClickListener` hookup, logs a call event, and dials the
 * number stored in the button's tag. All setup in `onCreate` sits inside one try block that prints
 * any exception, so a failed setup leaves a partly built screen instead of a crash.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as q
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.contactus.AboutUsContactFragment
import com.telmelia.android.models.TemplateContactUsSuper
import com.telmelia.android.swipefragmentview.TitlePageIndicator
import com.telmelia.android.ui.CustomViewPager

class AboutUsContactActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener, AboutUsContactFragment.ContactClickListener {
    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null

    @JvmField
    @BindView(R.id.contact_layout)
    var mSnackView: LinearLayout? = null
    /**
     * Created last in `onCreate`, so a setup failure before that point leaves it null, and
     * `onClick` dereferences it with `!!`.
     */
    private var callHelper: DialerHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_about_us_contact)
            ButterKnife.bind(this)
            setupToolbar()
            // The contact data comes from the "ABOUT_US_CONTACT" serializable extra. A missing
            // extra yields null, and the adapter then throws on first use.
            val contactUsInfo = intent.getSerializableExtra("ABOUT_US_CONTACT") as TemplateContactUsSuper?
            val pager = findViewById<View>(R.id.pager) as CustomViewPager
            val indicator = findViewById<View>(R.id.pager_title_strip) as TitlePageIndicator
            indicator.setOnPageChangeListener(this)
            indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline)
            val adapter =
                    ContactPagerAdapter(
                            supportFragmentManager, contactUsInfo)
            pager.adapter = adapter
            // The pager is given its adapter before the indicator is bound to it, so the indicator
            // can read page titles.
            indicator.setViewPager(pager)
            pager.currentItem = 0
            callHelper = DialerHelper()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setupToolbar() {
        title = "Contact us"
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_white)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)
        }
    }

    private fun trackCallClick() {
        val loginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        val tracker = JS.getInstance().factory.eventTracker
        // The event category depends on login state. Logged-out calls are tagged "Uregistered"
        // instead of a gender.
        if (loginInfo != null) {
            tracker.trackEvent("Call - Contact Us - Logged In", "Call", loginInfo.gender, null)
        } else {
            tracker.trackEvent("Call - Contact Us - Logged Out", "Call", "Uregistered", null)
        }
    }

    override fun onStart() {
        super.onStart()
        JS.getInstance().factory.userSessionStore.setScreenVisitCount(
                JS.getInstance().factory.userSessionStore.getScreenVisitCount() + 1)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonCall -> {
                trackCallClick()
                // The phone number is read from the button's tag under `R.id.id_value`. A tag that
                // is not a string throws `ClassCastException`.
                callHelper!!.call(this, view.getTag(R.id.id_value) as String?, false)
            }
            else -> {
            }
        }
    }

    override fun onPageScrollStateChanged(arg0: Int) {
        // no-op
    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        // no-op
    }

    override fun onPageSelected(arg0: Int) {
        // no-op
    }

    /**
     * Builds one `AboutUsContactFragment` per entry in `contactInfo.details`. For example, three
     * entries give three pages, indexed 0 to 2, each titled by its entry's header. A null
     * `contactInfo` or null `details` throws in every method.
     */
    private class ContactPagerAdapter
        (fm: FragmentManager?,
         private val contactInfo: TemplateContactUsSuper?) : q(fm!!) {

        @SuppressLint("ValidFragment")
        override fun getItem(position: Int): Fragment {
            return AboutUsContactFragment.newInstance(contactInfo!!.details!![position])
        }

        override fun getCount(): Int {
            return contactInfo!!.details!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return contactInfo!!.details!![position].header
        }
    }

    companion object
}
