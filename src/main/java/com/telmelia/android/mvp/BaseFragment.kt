/*
 * Base fragment that acts as its own MVP view and forwards each lifecycle callback, after the
 * framework's super call, to a LifecycleDelegateImpl built on first use. The presenter is held in
 * a plain field that is set and read through the PresenterOwner methods, and onDestroyView also
 * empties the view cache once the delegate has run.
 */
package com.telmelia.android.mvp

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telmelia.android.mvp.delegate.LifecycleDelegate
import com.telmelia.android.mvp.delegate.LifecycleDelegateImpl
import com.telmelia.android.mvp.delegate.PresenterOwner

abstract class BaseFragment<V : MvpView?, P : Presenter<V>?> : Fragment(), PresenterOwner<V, P>,
    MvpView {

    private var cachedViews: HashMap<Any?, Any?>? = null

    private var mvpDelegate: LifecycleDelegate<V, P>? = null
    /**
     * Unchecked cast: a subclass that is not really a V fails only where the result is used as V.
     */
    override fun getMvpView(): V = this as V

    private var presenterField: P? = null

    override fun getPresenter(): P? = presenterField

    override fun setPresenter(presenter: P?) {
        presenterField = presenter
    }
    /**
     * Every callback goes through this getter, so the first one to run creates the delegate and
     * later ones reuse it.
     */
    protected fun getMvpDelegate(): LifecycleDelegate<V, P> {
        if (mvpDelegate == null) {
            mvpDelegate = LifecycleDelegateImpl(this, this, true, true)
        }

        return mvpDelegate!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getMvpDelegate().onActivityCreated(savedInstanceState)
    }

    /**
     * Uses the Activity overload of onAttach, so the delegate receives the host activity rather
     * than a Context.
     */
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
     * A no-op while the cache is null.
     */
    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }
}
