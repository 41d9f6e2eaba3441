/*
 * View type that adds nothing to MvpView and serves as OptionsPresenter's view type.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.MvpView

interface OptionsView : MvpView
