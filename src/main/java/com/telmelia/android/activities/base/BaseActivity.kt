/*
 * Base activity that logs each screen's class name to Crashlytics and registers with the factory's
 * model store on create, unregistering on destroy. Resume and stop are forwarded to ScreenTracker,
 * and a CalResponseEvent received on the main thread opens profile verification.
 */
package com.telmelia.android.activities.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.base.CalResponseEvent as AcceptClickEvent
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {
    /**
     * MAIN thread mode is required here because the handler starts an activity from the event's
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptClickEvent(event: AcceptClickEvent) {
        Logger2.debug("Event", " receive")
        ProfileVerificationCalActivity.startForResult(this, event.calResponseVO, event.screen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("Screen: " + this.javaClass.simpleName)
        // Paired with the unregister in onDestroy, so the store holds the activity only while it
        // exists.
        JS.getInstance().getFactory().modelStore.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        JS.getInstance().getFactory().modelStore.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.onScreenResumed()
    }

    override fun onStop() {
        super.onStop()
        ScreenTracker.onScreenStopped()
    }
}
