/*
 * Holds presenters keyed by view id in an ArrayMap, each inside an Entry. putPresenter reuses an
 * existing entry and swaps its presenter, while getPresenter casts unchecked to the caller's P and
 * returns null for unknown ids.
 */
package com.telmelia.android.mvp

import androidx.collection.ArrayMap

class PresenterRegistry {
    private val entries = ArrayMap<String, Entry>()

    fun clear() {
        entries.clear()
    }

    fun <P> getPresenter(viewId: String): P? =
        entries[viewId]?.presenter as P?

    fun putPresenter(viewId: String, presenter: Presenter<out MvpView>) {
        val entry = entries[viewId]
        if (entry == null) {
            entries[viewId] = Entry().also { it.presenter = presenter }
        } else {
            entry.presenter = presenter
        }
    }

    fun removePresenter(viewId: String) {
        entries.remove(viewId)
    }

    class Entry {
        var presenter: Presenter<out MvpView>? = null
    }
}
