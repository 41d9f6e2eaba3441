/*
 * Narrows the shared MVP presenter so its view must implement PermissionView.
 */
package com.telmelia.android.videoCall.ui.base

abstract class BasePresenter<T : PermissionView> : com.telmelia.android.mvp.BasePresenter<T>()
