/*
 * Reports a repository result: data with an optional extra, or a failure.
 */
package com.telmelia.android.network

interface RepositoryCallback<T> {
    fun onSuccess(data: T?, extra: Any?)
    fun onFailure(t: Throwable)
}
