package com.telmelia.android.mvp.delegate

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter

/**
 * Creates the fragment's presenter in onCreate, attaches the view once it exists and detaches it
 * when the view goes. The presenter is kept across a configuration change and, with
 * keepOnBackStack, while the fragment sits on the back stack.
 */
class LifecycleDelegateImpl<V : MvpView?, P : Presenter<V>?>(
    private val fragment: Fragment,
    private val owner: PresenterOwner<V, P>,
    private val keepOnConfigurationChange: Boolean,
    private val keepOnBackStack: Boolean
) : LifecycleDelegate<V, P> {

    private var viewId: String? = null

    override fun onCreate(saved: Bundle?) {
        val (id, presenter) = PresenterStore.obtain(owner, saved, keepOnConfigurationChange)
        viewId = id
        owner.presenter = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        owner.presenter?.attachView(owner.mvpView)
    }

    override fun onDestroyView() {
        owner.presenter?.detachView(!retained())
    }

    override fun onDestroy() {
        if (!retained()) PresenterStore.release(viewId)
    }

    private fun retained(): Boolean {
        val activity = fragment.activity
        if (activity != null && activity.isChangingConfigurations) return keepOnConfigurationChange
        if (activity != null && activity.isFinishing) return false
        return keepOnBackStack && !fragment.isRemoving
    }

    override fun onSaveInstanceState(outState: Bundle) = PresenterStore.save(viewId, outState)

    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    override fun onActivityCreated(savedInstanceState: Bundle?) {}
    override fun onAttach(activity: Activity) {}
    override fun onDetach() {}
}
