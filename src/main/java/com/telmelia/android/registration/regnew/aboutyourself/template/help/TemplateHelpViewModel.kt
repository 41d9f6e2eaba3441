/*
 * Loads about-me template help data and publishes it through a LiveData that the screen observes.
 * loadTemplateHelp checks the TokenProvider first and builds request params that include the
 * language only when Hindi mode is on. It then calls the repository on the io scheduler and
 * delivers on the main thread. Results go to templateLiveData, and failures with a message become
 * ErrorEvents. Subscriptions are tracked and released in onCleared.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help

import androidx.lifecycle.MutableLiveData
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.AboutMeHelpRepository
import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.TemplateHelpDataModel
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.utils.AppUtils2

class TemplateHelpViewModel(private val networkManager: TokenProvider, private val templateHelpApiManager: AboutMeHelpRepository, private val schedulerProvider: SchedulerProvider) : BaseViewModel() {
    private var templateLiveData = MutableLiveData<TemplateHelpDataModel?>()
    private var hindiMode: Boolean = false
    private val languageKey = "language"
    private val hindiValue = "hindi"

    fun templateLiveData(): MutableLiveData<TemplateHelpDataModel?> {
        return templateLiveData
    }

    /**
     * Affects only requests built after the call, because buildRequestParams reads the flag each
     * time.
     */
    fun setHindiEnabled(enabled: Boolean) {
        hindiMode = enabled
    }

    private fun buildRequestParams(): Map<String, String> {
        val params = java.util.HashMap<String, String>()
        // Example: with Hindi mode on the map holds language to hindi, and otherwise it is empty.
        if (hindiMode) {
            params[languageKey] = hindiValue
        }
        return params
    }

    // errors without a message are not reported to the view
    private fun onError(throwable: Throwable, errorType: Byte) {
        val message = throwable.message
        if (message != null) {
            postErrorEvent(ErrorEvent(message, errorType.toInt()))
        }
    }

    fun loadTemplateHelp() {
        // The error carries a message, so onError reports it with type 0 and the load stops.
        if(!networkManager.isEnabled()) {
            onError(Throwable("Network is disabled"), 0)
            return
        }
        val params = buildRequestParams()
        AppUtils2.removeNullValuesStrict(params)
        addDisposable(
            templateHelpApiManager.loadAboutMeHelp(params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    templateLiveData.postValue(it)
                }, {
                    // Network failures report type -1, distinct from the 0 used when the provider
                    // is disabled.
                    onError(it, -1)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }
}
