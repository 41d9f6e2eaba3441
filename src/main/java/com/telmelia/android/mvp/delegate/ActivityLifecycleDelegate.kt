/*
 * Binds an activity's presenter to its lifecycle through PresenterStore: onCreate obtains an id
 * and presenter using the saved bundle, keeps both and attaches the owner's view;
 * onSaveInstanceState saves the id, and onDestroy detaches and releases.
 */
package com.telmelia.android.mvp.delegate

import android.app.Activity
import android.os.Bundle
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter

/**
 * Creates the activity's presenter in onCreate and attaches the view; detaches it in onDestroy.
 * With keepPresenterInstance the presenter outlives a configuration change.
 */
class ActivityLifecycleDelegate<V : MvpView?, P : Presenter<V>?>(
    private val activity: Activity,
    private val owner: PresenterOwner<V, P>,
    private val keepPresenterInstance: Boolean
) : ActivityMvpDelegate<V, P> {

    private var viewId: String? = null

    override fun onCreate(bundle: Bundle?) {
        val (id, presenter) = PresenterStore.obtain(owner, bundle, keepPresenterInstance)
        viewId = id
        owner.presenter = presenter
        presenter?.attachView(owner.mvpView)
    }

    override fun onDestroy() {
        // Retained only when keeping is enabled and the activity is being recreated for a
        // configuration change; then detachView gets false and the store entry is not released.
        val retained = keepPresenterInstance && activity.isChangingConfigurations
        owner.presenter?.detachView(!retained)
        if (!retained) PresenterStore.release(viewId)
    }

    override fun onSaveInstanceState(outState: Bundle) = PresenterStore.save(viewId, outState)

    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    override fun onRestart() {}
    override fun onContentChanged() {}
    override fun onPostCreate(savedInstanceState: Bundle?) {}
}
