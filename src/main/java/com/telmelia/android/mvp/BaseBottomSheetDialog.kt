/*
 * Bottom sheet dialog base that serves as its own MVP view and forwards each fragment lifecycle
 * callback, after super, to a LifecycleDelegateImpl that getMvpDelegate creates on first use. The
 * presenter is kept in a field exposed through the PresenterOwner methods. Subclasses also get a
 * helper that opens this app's page in the system settings, and show adds the dialog through a
 * plain committed transaction.
 */
package com.telmelia.android.mvp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.mvp.delegate.LifecycleDelegate
import com.telmelia.android.mvp.delegate.LifecycleDelegateImpl
import com.telmelia.android.mvp.delegate.PresenterOwner

abstract class BaseBottomSheetDialog<V : MvpView?, P : Presenter<V>?> : BottomSheetDialogFragment(),
    PresenterOwner<V, P>, MvpView {

    private var cachedViews: HashMap<Any?, Any?>? = null

    private var mvpDelegate: LifecycleDelegate<V, P>? = null

    override fun getMvpView(): V = this as V

    private var presenterField: P? = null

    override fun getPresenter(): P? = presenterField

    override fun setPresenter(presenter: P?) {
        presenterField = presenter
    }

    /**
     * Creates the delegate lazily, so whichever callback arrives first builds it and every later
     * callback reuses the same instance.
     */
    protected fun getMvpDelegate(): LifecycleDelegate<V, P> {
        if (mvpDelegate == null) {
            mvpDelegate = LifecycleDelegateImpl(this, this, true, true)
        }

        return mvpDelegate!!
    }

    /**
     * Targets the app details screen with a package: URI, and activity!! throws if the dialog is
     * not attached. The three flags open that screen in a new task that is kept neither in history
     * nor in recents.
     */
    protected fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity!!.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getMvpDelegate().onActivityCreated(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        getMvpDelegate().onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        getMvpDelegate().onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMvpDelegate().onDestroyView()
        // The cache is emptied after the delegate handles view destruction, so no cached view
        // outlives the destroyed view.
        clearCachedViews()
    }

    override fun onDetach() {
        super.onDetach()
        getMvpDelegate().onDetach()
    }

    override fun onPause() {
        super.onPause()
        getMvpDelegate().onPause()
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMvpDelegate().onViewCreated(view, savedInstanceState)
    }

    /**
     * Adds the fragment under the given tag and commits; like any commit, this throws
     * IllegalStateException if the manager has already saved its state.
     */
    override
    fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
    }

    /**
     * Does nothing while the cache is null.
     */
    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }
}
