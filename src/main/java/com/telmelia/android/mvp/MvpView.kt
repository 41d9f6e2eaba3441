/*
 * Memberless marker type that MVP views implement for presenter generics.
 */
package com.telmelia.android.mvp

interface MvpView
