/*
 * Lists the callbacks a tag selection view implements: loading state, the tag list, errors,
 * selection count, success, retry prompt and closing the screen.
 */
package com.telmelia.android.videoprofile.tagselection.view

import androidx.annotation.StringRes
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

interface TagSelectionView:MvpView {

    fun showLoading()

    fun showTags(list: List<VideoProfileTag>?)

    fun hideLoading()

    fun showError(throwable: Throwable, @StringRes stringId: Int)

    fun showSelectionCount(value: Int)

    fun finish()

    fun showSuccess()

    fun showRetryPrompt()
}
