/*
 * Base fragment for feedback bottom sheets that fixes their theme, dismisses without crashing on
 * lost state and loads profile images through the shared Glide cache.
 */
package com.telmelia.android.feedbackdialog.view

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.mvvm.BaseMvpFragment
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.ui.CircleImageView

abstract class FeedbackBottomSheetDialog<V : FeedbackDialogView, P : FeedbackDialogPresenter<V>, VM : BaseViewModel> : BaseMvpFragment<V, P, VM>() {


    override fun getTheme(): Int {
        // Every subclass shares this bottom-sheet style unless it overrides the theme again.
        return R.style.BottomSheetDialogThemeClose
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dismiss a [BottomSheetDialogFragment].
     */
    fun dismissDialog() {
        try {
            // Dismissing only when shown and attached skips hidden or detached fragments, and the
            // state-loss variant still works after instance state has been saved.
            if (isVisible && !isDetached) {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            // Failures are reported to the crash reporter and swallowed, so callers never see an
            // exception from dismissal.
            JS.instance.factory.crashReporter.logException(e)
        }

    }

    fun loadProfileImage(url: String?, circleImageView: CircleImageView) {
        // The third argument is a drawable from the app-wide cache; the URL may be null.
        GlideDrawableCache.loadImage(url, circleImageView, JS.instance.factory.glideDrawableCache.getDrawable(5))
    }
}
