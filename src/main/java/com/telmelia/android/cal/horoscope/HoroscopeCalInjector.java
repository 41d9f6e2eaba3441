/*
 * Sets the presenter a HoroscopeCalActivity uses by writing its field directly.
 */
package com.telmelia.android.cal.horoscope;

public final class HoroscopeCalInjector {

    public static void setHoroscope(HoroscopeCalActivity instance, HoroscopePresenterImpl presenter) {
        instance.mHoroscopePresenter = presenter;
    }
}
