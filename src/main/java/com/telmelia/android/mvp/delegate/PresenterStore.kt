package com.telmelia.android.mvp.delegate

import android.os.Bundle
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import com.telmelia.android.mvp.PresenterRegistry
import java.util.UUID

/**
 * Keeps presenters across a configuration change: a screen that is recreated finds its presenter
 * again under the id it saved in its state.
 */
internal object PresenterStore {
    private const val KEY_VIEW_ID = "com.telmelia.android.mvp.delegate.VIEW_ID"
    private val registry = PresenterRegistry()

    /** The presenter kept for this screen, or the owner's new one. */
    fun <V : MvpView?, P : Presenter<V>?> obtain(owner: PresenterOwner<V, P>, saved: Bundle?, keep: Boolean): Pair<String?, P> {
        val savedId = if (keep) saved?.getString(KEY_VIEW_ID) else null
        val kept: P? = savedId?.let { registry.getPresenter<P>(it) }
        val presenter = kept ?: owner.createPresenter()
        val viewId = if (keep) savedId ?: UUID.randomUUID().toString() else null
        if (viewId != null && presenter != null) registry.putPresenter(viewId, presenter as Presenter<out MvpView>)
        return Pair(viewId, presenter)
    }

    fun save(viewId: String?, outState: Bundle) {
        if (viewId != null) outState.putString(KEY_VIEW_ID, viewId)
    }

    fun release(viewId: String?) {
        if (viewId != null) registry.removePresenter(viewId)
    }
}
