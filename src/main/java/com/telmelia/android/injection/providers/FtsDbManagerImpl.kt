/*
 * Wraps each FtsDbHelper call in Single.fromCallable, so the database work runs only when the
 * Single is subscribed, and again on each subscription. The work runs on the io scheduler and the
 * result is delivered on the Android main thread. An exception thrown by the helper reaches the
 * subscriber as an error, whereas insertAllSuggestions reports failure as -1 because the helper
 * catches its own exceptions.
 */
package com.telmelia.android.injection.providers

import android.content.res.Resources
import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FtsDbManagerImpl(private val mDbHelper: FtsDbHelper) : FtsDbManager {
    @Throws(Resources.NotFoundException::class, NullPointerException::class)
    override fun insertAllSuggestions(entities: List<SuggestionRecentSearchEntity?>?): Single<Int> {
        return Single.fromCallable { mDbHelper.insertAllSuggestions(entities) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteAllSuggestions(): Single<Int> {
        return Single.fromCallable { mDbHelper.deleteAllSuggestions() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun searchSuggestions(searchQuery: String): Single<List<SuggestionRecentSearchEntity>> {
        return Single.fromCallable { mDbHelper.searchSuggestions(searchQuery) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
