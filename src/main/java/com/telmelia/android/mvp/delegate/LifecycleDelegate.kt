/*
 * A fragment forwards each of its lifecycle callbacks, from onAttach through onDetach and
 * onSaveInstanceState, to an implementation of this contract, which is typed by the view and the
 * presenter it manages.
 */
package com.telmelia.android.mvp.delegate

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter

/** The fragment callbacks a presenter's life follows. */
interface LifecycleDelegate<V : MvpView?, P : Presenter<V>?> {
    fun onCreate(saved: Bundle?)
    fun onDestroy()
    fun onViewCreated(view: View, savedInstanceState: Bundle?)
    fun onDestroyView()
    fun onPause()
    fun onResume()
    fun onStart()
    fun onStop()
    fun onActivityCreated(savedInstanceState: Bundle?)
    fun onAttach(activity: Activity)
    fun onDetach()
    fun onSaveInstanceState(outState: Bundle)
}
