/*
 * Contract for the horoscope screen's presenter: binding the response, then reacting to close and
 * create.
 */
package com.telmelia.android.cal.horoscope

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BasePresenter

abstract class HoroscopePresenter : BasePresenter<HoroscopeView>() {


    abstract fun bindCalResponse(calIntent: CalResponseVO)

    abstract fun onCloseRequested()

    abstract fun onCreateClicked()

}
