/*
 * View contract for a status summary: a loading state, an empty state, a total, counts of photos,
 * fields, views and likes, a message and a status code.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.MvpView

interface ProfileStatusView : MvpView {
    fun showLoading()
    fun showTotal(total: Int)
    fun showPhotoCount(count: Int)
    fun showFieldCount(count: Int)
    fun showViewCount(count: Int)
    fun showLikeCount(count: Int)
    fun showMessage(msg: String?)
    fun showStatusCode(code: Int)
    fun showEmptyState()
}
