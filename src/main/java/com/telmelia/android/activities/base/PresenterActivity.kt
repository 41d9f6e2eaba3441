/*
 * Base for MVP screens. The activity acts as its own view and holds a presenter supplied through
 * setPresenter. Each lifecycle callback calls super first and then forwards to one
 * ActivityLifecycleDelegate, created on first use with this activity as both arguments. It also
 * offers a permission dialog whose button opens the system settings page for this app.
 */
package com.telmelia.android.activities.base

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import com.telmelia.android.mvp.delegate.ActivityMvpDelegate
import com.telmelia.android.mvp.delegate.ActivityLifecycleDelegate as ActivityMvpDelegateImpl
import com.telmelia.android.mvp.delegate.PresenterOwner

abstract class PresenterActivity<V : MvpView, P : Presenter<V>> : BaseActivity(), MvpView,
    PresenterOwner<V, P> {
    /**
     * Stays null until the first getMvpDelegate call. Every forwarder goes through that getter, so
     * the field itself is never read directly.
     */
    private var mvpDelegate: ActivityMvpDelegate<V, P>? = null
    /**
     * Calling getPresenter before setPresenter has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenterBaseActivity: P

    override fun getPresenter(): P {
        return presenterBaseActivity
    }

    override fun getMvpView(): V {
        // This is an unchecked cast, so the subclass must itself implement V. Because of erasure,
        // a mismatch only fails where the caller uses the result.
        return this as V
    }

    // Lazily creates the MVP delegate on first use
    protected fun getMvpDelegate(): ActivityMvpDelegate<V, P> {
        if (mvpDelegate == null) {
            mvpDelegate = ActivityMvpDelegateImpl(
                this, this, true
            )
        }
        return mvpDelegate!!
    }

    /**
     * The three flags run the settings page in its own task, keep it out of the history once left,
     * and hide it from recents.
     */
    protected fun openAppDetailsSettings() {
        val intent = Intent()
        with(intent) {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            // The package: scheme tells the settings screen which app's details to show.
            data = Uri.parse("package:$packageName")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        startActivity(intent)
    }

    override fun setPresenter(presenter: P) {
        this.presenterBaseActivity = presenter
    }

    /**
     * Shows a permission_title and image res_id in a dialog. Its settings button closes the dialog
     * before leaving for the app details page.
     */
    protected open fun showPermissionDialog(
        permission_title: String,
        res_id: Int
    ) {
        val dialog =
            Dialog(this, R.style.MD_Light)
        val inflater = layoutInflater
        val view =
            inflater.inflate(R.layout.permmisson_dailog, null)
        val tvPermissionTittle =
            view.findViewById<View>(R.id.tv_permission_tittle) as TextView
        tvPermissionTittle.text = permission_title
        val imPermission = view.findViewById<View>(R.id.im_permission) as ImageView
        imPermission.setImageResource(res_id)
        view.findViewById<View>(R.id.tv_setting)
            .setOnClickListener { v: View? ->
                dialog.dismiss()
                openAppDetailsSettings()
            }
        dialog.setContentView(view)
        val donotShowAgain = Rect()
        // The width comes from the window's visible frame. For example, 1080 px wide times 0.85
        // gives a minimum of 918 px.
        window.decorView.getWindowVisibleDisplayFrame(donotShowAgain)
        val pct = 0.85f
        view.minimumWidth = (donotShowAgain.width() * pct).toInt()
        dialog.show()
    }

    /**
     * Called after setContentView, so the delegate learns when the view content has been set.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        getMvpDelegate().onContentChanged()
    }

    /**
     * super.onCreate runs BaseActivity's setup before the delegate sees the Bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMvpDelegate().onCreate(savedInstanceState)
        JS.getInstance().getFactory().modelStore.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getMvpDelegate().onDestroy()
        JS.getInstance().getFactory().modelStore.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        getMvpDelegate().onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        getMvpDelegate().onPostCreate(savedInstanceState)
    }

    override fun onRestart() {
        super.onRestart()
        getMvpDelegate().onRestart()
    }

    override fun onResume() {
        super.onResume()
        getMvpDelegate().onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMvpDelegate().onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        getMvpDelegate().onStart()
    }

    override fun onStop() {
        super.onStop()
        getMvpDelegate().onStop()
    }
}
