/*
 * Full-screen prompt that pages through two notification slides and asks the user to enable
 * auto-start. The enable button opens the MIUI auto-start manager if it resolves, otherwise the
 * system settings, and records that in AutoStartPromptHelper. The cross button records both a
 * cross click and a dismissal. Both buttons log an event carrying the registration state read in
 * onCreate, then finish the activity.
 */
package com.telmelia.android.redmi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.swipefragmentview.CirclePageIndicator
import com.telmelia.android.ui.FixedSpeedScroller

class RedmiNotificationActivity : AppCompatActivity() {


    private var vPager: ViewPager? = null
    /**
     * Placeholder until onCreate replaces it with the stored registration status.
     */
    private var registrationState = "Uregistered"

    private fun initViews(view: View) {

        vPager = view.findViewById<View>(R.id.pager) as ViewPager
        val myPagerAdapter = NotificationPagerAdapter(applicationContext)
        vPager?.adapter = myPagerAdapter
        val circlePageIndicator =
                view.findViewById<View>(R.id.page_indicator) as CirclePageIndicator
        // vPager was just assigned above, so the non-null assertion holds here.
        circlePageIndicator.setViewPager(vPager!!)
        // Must run after vPager is set, since setFixedScroller dereferences it.
        setFixedScroller()
    }

    // Back press does nothing on this screen
    override fun onBackPressed() {}
    fun isIntentResolvable(intent:Intent):Boolean{
        val packageManager = packageManager
        // An empty result means no installed activity can handle the explicit MIUI component.
        val resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfos.size > 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redmi_notification)
        val view = findViewById<View>(R.id.relativeLayout)
        initViews(view)
        JS.getInstance().factory.crashReporter.trackScreen("RedmiNotification")
        // Throws if the store returns null registration status.
        registrationState = JS.getInstance().factory.userSessionStore.getRegistrationStatus()!!
        val bt = findViewById<View>(R.id.saveButton)
        bt.setOnClickListener {
            JS.getInstance().factory.eventTracker.trackEvent("RedmiNotification","ClickedEnableButton",registrationState,null)
            openAutoStartSettings()
        }
        val crossBtn = findViewById<View>(R.id.im_cross)
        crossBtn.setOnClickListener() {
            JS.getInstance().factory.eventTracker.trackEvent("RedmiNotification","ClickedCrossButton",registrationState,null)
            // Both flags are written before finish, so the prompt state is saved even though this
            // screen closes.
            AutoStartPromptHelper.getInstance().markCrossClicked()
            AutoStartPromptHelper.getInstance().markPromptDismissed()
            finish()
        }

    }

    fun setFixedScroller() {
        try {
            // ViewPager keeps its scroller in a private field, so it is replaced via reflection
            val viewpager = ViewPager::class.java
            // Fails with NoSuchFieldException if the ViewPager implementation lacks this field.
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible=true
            scroller.set(vPager,FixedSpeedScroller(vPager!!.context,DecelerateInterpolator()))
        }catch (e:NoSuchFieldException) {
            e.printStackTrace();
        } catch (e:IllegalAccessException) {
            e.printStackTrace();
        }
    }

    fun openAutoStartSettings() {
        val intent = Intent()
        intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        // Falls back to the general settings screen when the MIUI activity is absent.
        if(isIntentResolvable(intent))
            startActivity(intent);
        else
            startActivity(Intent(Settings.ACTION_SETTINGS));
        // Recorded whichever screen was opened, including the general-settings fallback.
        AutoStartPromptHelper.getInstance().markAutoStartOpened()
        finish()
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, RedmiNotificationActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns the placeholder if called before onCreate has run.
     */
    fun getRegistrationState() : String{
        return registrationState
    }
}
