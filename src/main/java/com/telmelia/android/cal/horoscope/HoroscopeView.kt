/*
 * Display calls the horoscope presenter makes; each accepts null text.
 */
package com.telmelia.android.cal.horoscope

import com.telmelia.android.mvp.MvpView

interface HoroscopeView : MvpView {
    fun showTitle(title: String?)
    fun showButtonText(text: String?)
    fun setContent(content: String?)
}
