/*
 * The activity lifecycle callbacks that an implementation receives to create, save, attach and
 * release a presenter of type P for a view of type V.
 */
package com.telmelia.android.mvp.delegate

import android.os.Bundle
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter

/** The activity callbacks a presenter's life follows. */
interface ActivityMvpDelegate<V : MvpView?, P : Presenter<V>?> {
    fun onCreate(bundle: Bundle?)
    fun onDestroy()
    fun onPause()
    fun onResume()
    fun onStart()
    fun onStop()
    fun onRestart()
    fun onContentChanged()
    fun onSaveInstanceState(outState: Bundle)
    fun onPostCreate(savedInstanceState: Bundle?)
}
