/*
 * Base activity that acts as its own MVP view and forwards each lifecycle callback, after the
 * framework's super call, to a lazily built ActivityLifecycleDelegate. The presenter sits in a
 * plain field reached through the PresenterOwner getter and setter. onCreate also logs the
 * screen's class name to Crashlytics before handing off to the delegate, and onDestroy unregisters
 * the activity from the app event bus. A main-thread event handler opens the profile verification
 * screen for each CalResponseEvent it receives.
 */
package com.telmelia.android.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telmelia.android.activities.JS
import com.telmelia.android.base.CalResponseEvent
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.mvp.delegate.ActivityLifecycleDelegate
import com.telmelia.android.mvp.delegate.ActivityMvpDelegate
import com.telmelia.android.mvp.delegate.PresenterOwner
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<V : MvpView?, P : Presenter<V>?> : AppCompatActivity(),
    PresenterOwner<V, P>, MvpView {
    /**
     * The getter builds the delegate on first read and the setter is private, so reads never
     * return null and the !! calls in the callbacks below cannot throw.
     */
    protected var mvpDelegate: ActivityMvpDelegate<V, P>? = null
        get() {
            if (field == null) {
                field = ActivityLifecycleDelegate(this, this, true)
            }
            return field
        }
        private set

    override fun getMvpView(): V = this as V
    private var presenterField: P? = null

    override fun getPresenter(): P? = presenterField

    override fun setPresenter(presenter: P?) {
        presenterField = presenter
    }

    /**
     * Runs on the main thread for every CalResponseEvent posted while this activity is registered,
     * passing null as the third argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptClickEvent(event: CalResponseEvent) {
        ProfileVerificationCalActivity.startWithLimit(this, event.calResponseVO, null, event.screen)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        mvpDelegate!!.onContentChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("Screen: ${javaClass.simpleName}")
        mvpDelegate!!.onCreate(savedInstanceState)
        // maybeInject leaves an unbound activity as it is; BaseMvpActivity screens were injected before
        // super.onCreate, and a second injection would replace the presenter attached above.
        if (this !is com.telmelia.android.mvp3.BaseMvpActivity<*, *>) JS.getInstance().activityInjector().maybeInject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate!!.onDestroy()
        // Unregistering after the delegate's onDestroy stops further events from reaching a
        // destroyed activity.
        JS.getInstance().eventBus.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        mvpDelegate!!.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mvpDelegate!!.onPostCreate(savedInstanceState)
    }

    override fun onRestart() {
        super.onRestart()
        mvpDelegate!!.onRestart()
    }

    override fun onResume() {
        super.onResume()
        mvpDelegate!!.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate!!.onStart()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate!!.onStop()
    }
}
